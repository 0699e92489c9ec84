@file:JvmName("ViewVisibility")

package com.renmevan.android.ui

import android.view.View

/**
 * Shows a view (VISIBLE); a null view is left alone.
 */
fun View?.show() {
    this?.visibility = View.VISIBLE
}

/**
 * Hides a view so it takes no room (GONE); a null view is left alone.
 */
fun View?.hide() {
    this?.visibility = View.GONE
}

/**
 * Shows the view when the condition holds, hides it otherwise.
 */
fun View?.conditionalVisibilityToggle(visible: Boolean) {
    if (visible) show() else hide()
}

@JvmName("showView")
fun show(view: View?) = view.show()

@JvmName("hideView")
fun hide(view: View?) = view.hide()
