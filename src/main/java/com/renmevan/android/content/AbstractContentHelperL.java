/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.renmevan.android.content;

abstract public class AbstractContentHelperL {
}
