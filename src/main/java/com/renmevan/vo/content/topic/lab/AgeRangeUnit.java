/*
 * Units an AgeRange start or end can be given in.
 */
package com.renmevan.vo.content.topic.lab;

public enum AgeRangeUnit {
    DAY, MONTH, YEAR
}
