/*
 * Base for dialogs that open centered at a fraction of the visible display, on a transparent
 * window background, and stay open when the user touches outside them. Subclasses may change the
 * fractions with setWidthAndHeightPercentage before show, because show reads them each time it
 * sizes the window.
 */
package com.renmevan.android.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

abstract class BaseDialogNoTitle : Dialog {
    var widthPercent = 0.8f
    var heightPercent = 0.8f

    constructor(context: Context?) : super(context!!)

    /**
     * A null id does nothing, and the view is looked up in the dialog's content, so the layout
     * must already be set.
     */
    fun installDismissOnClickListener(id: Int?) {
        if (id != null) {
            findViewById<View>(id).setOnClickListener { v: View? -> dismiss() }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        // The transparent background lets the content layout draw its own background in place of
        // the default window frame.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setWidthAndHeightPercentage(widthPercentage: Float, heightPercentage: Float) {
        widthPercent = widthPercentage
        heightPercent = heightPercentage
    }

    override fun show() {
        // Size the dialog as a fraction of the visible display frame
        val display = Rect()
        window!!.decorView.getWindowVisibleDisplayFrame(display)
        val layoutParams = WindowManager.LayoutParams()
        // Copying the current attributes means only width, height and gravity change.
        layoutParams.copyFrom(window?.attributes)
        // With a 1080-pixel-wide frame and widthPercent 0.8, the width becomes 864, and the cast
        // drops any fraction of a pixel.
        layoutParams.width = (display.width().toFloat() * widthPercent).toInt()
        layoutParams.height = (display.height().toFloat() * heightPercent).toInt()
        layoutParams.gravity = Gravity.CENTER
        window?.attributes = layoutParams
        super.show()
    }
}
