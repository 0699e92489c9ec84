/*
 * Fixed set of lab result interpretations.
 */
package com.renmevan.vo.content.topic.lab;

public enum ResultCode {
		Abnormal, High, Low, Normal, Positive, Negative
}
