/*
 * The two phases a ContentRefreshable reports from its getPhase method.
 */
package com.renmevan.tools;

public enum ContentRefreshablePhase {
    ONE, TWO;
}
