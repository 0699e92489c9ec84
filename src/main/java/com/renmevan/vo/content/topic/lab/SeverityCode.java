/*
 * Short lab severity codes, including NONE.
 */
package com.renmevan.vo.content.topic.lab;

public enum SeverityCode {
	A, H, L, N, Neg, Pos, NONE
}
