/*
 * Carries one package-visible flag, cleared, which starts as false.
 */
package com.renmevan.android.useractivity;

public class HistoryClearEvent {
    boolean cleared = false;
}
