/*
 * Sets the given bar INVISIBLE when an animation ends if it was built for hiding, and leaves
 * visibility untouched if it was built for showing.
 */
package com.renmevan.android.content

import android.view.View
import android.view.animation.Animation

class BottomBarAnimationListener(
    private val isSetToVisible: Boolean,
    private val bottomBar: View
) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        //hide the bar after an "out" animation.
        if (!isSetToVisible) {
            bottomBar.visibility = View.INVISIBLE
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
