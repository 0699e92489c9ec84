/*
 * Returns true only when the argument is an Activity; null gives false.
 */
package com.renmevan.android.expertclinician

import android.app.Activity

object ActivityFilter : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return p1 is Activity
    }

}
