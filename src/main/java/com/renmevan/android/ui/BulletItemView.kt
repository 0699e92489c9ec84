/*
 * A compound row that inflates a layout holding a bullet image and a text view, then fills them
 * from the bulletDrawable and sampleText XML attributes of the CustomItemView styleable.
 */
package com.renmevan.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renmevan.android.R

class BulletItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    private val sampleTextView: TextView
    private val numberImageView: ImageView

    init {
        // Inflating into this view attaches the layout before the two children are looked up.
        inflate(context, R.layout.custom_bulleted_item_layout, this)
        sampleTextView = findViewById(R.id.sampleTextView)
        numberImageView = findViewById(R.id.customBulletView)

        // Load attributes
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.CustomItemView
        )

        // 0 is the default when the attribute is absent, and the checks below then leave the
        // inflated layout's image or text as it is.
        val bulletId = typedArray.getResourceId(
            R.styleable.CustomItemView_bulletDrawable, 0
        )

        val sampleTextResourceId = typedArray.getResourceId(
            R.styleable.CustomItemView_sampleText, 0
        )
        // The typed array is recycled once both ids are read, before either id is used.
        typedArray.recycle()

        if (bulletId != 0) {
            setCustomDrawable(bulletId)
        }
        if (sampleTextResourceId != 0) {
            setSampleText(sampleTextResourceId)
        }
    }

    private fun setCustomDrawable(bulletDrawable: Int) {
        numberImageView.setImageResource(bulletDrawable)
    }

    private fun setSampleText(sampleTextResourceId: Int) {
        sampleTextView.setText(sampleTextResourceId)
    }
}
