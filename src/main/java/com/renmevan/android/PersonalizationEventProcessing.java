/*
 * Declares a class with no fields or methods, so instances carry no state.
 */
package com.renmevan.android;

public class PersonalizationEventProcessing {}
