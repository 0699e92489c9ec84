/*
 * Shows a header panel that switches between a collapsed layout and an expanded layout, and shows
 * a disclaimer text only while expanded. Construction runs in a fixed order: inflate the layout,
 * bind the child views, read two boolean XML attributes, apply the initial visibility from them,
 * then wire the two icon clicks. Views must be bound before anything touches them, and the
 * attributes must be read before the initial state is applied. After construction, each icon click
 * sets the visibilities directly and reports the new collapsed flag through onCollapseChanged. The
 * clicks do not update isCollapsed.
 */
package com.renmevan.android.search.magmutual

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renmevan.android.R

class MagMutualHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var expandedView: View
    private lateinit var collapsedView: View
    private lateinit var disclaimerTextView: TextView
    private lateinit var expandIcon: ImageView
    private lateinit var collapseIcon: ImageView

    /**
     * Read once, by setupViewState during init. It sets only the starting layout.
     */
    private var isCollapsed = true  // Default state
    private var withClose = false

    // Expose state change via callback
    var onCollapseChanged: ((Boolean) -> Unit)? = null

    init {
        inflate(context, R.layout.magmutual_access_panel_header, this)
        initViews()
        applyAttributes(attrs)
        setupViewState()
        setupToggleBehavior()
    }

    /**
     * Reads styleable index 0 as the collapsed flag (default true) and index 1 as the close-icon
     * flag (default false). With null attrs, both fields keep their declared defaults.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val ta = context.obtainStyledAttributes(
                it,
                R.styleable.MagMutualHeaderView,
                0,
                0
            )
            isCollapsed = ta.getBoolean(0, true)
            withClose = ta.getBoolean(1, false)
            // Returns the TypedArray to the framework pool. It must come after both reads.
            ta.recycle()
        }
    }

    private fun initViews() {
        collapsedView = findViewById(R.id.collapsed_view)
        expandedView = findViewById(R.id.expanded_view)
        expandIcon = findViewById(R.id.expand_icon)
        collapseIcon = findViewById(R.id.collapse_icon)
        disclaimerTextView = findViewById(R.id.mm_disclaimer_tv)
    }

    /**
     * Each listener sets all three visibilities itself, so a click gives the same result whatever
     * the current state is.
     */
    private fun setupToggleBehavior() {
        expandIcon.setOnClickListener {
            collapsedView.visibility = View.GONE
            expandedView.visibility = View.VISIBLE
            disclaimerTextView.visibility = View.VISIBLE
            onCollapseChanged?.invoke(false)
        }

        collapseIcon.setOnClickListener {
            expandedView.visibility = View.GONE
            disclaimerTextView.visibility = View.GONE
            collapsedView.visibility = View.VISIBLE
            onCollapseChanged?.invoke(true)
        }
    }

    private fun setupViewState() {
        if (isCollapsed) {
            collapsedView.visibility = View.VISIBLE
            expandedView.visibility = View.GONE
            disclaimerTextView.visibility = View.GONE
            // With withClose set, the icon that expands a collapsed panel shows the close drawable
            // instead of its layout image.
            if (withClose)  expandIcon.setImageResource(R.drawable.ic_close)
        } else {
            collapsedView.visibility = View.GONE
            expandedView.visibility = View.VISIBLE
            disclaimerTextView.visibility = View.VISIBLE
            // In the expanded start, the collapse icon gets the close drawable instead.
            if (withClose)  collapseIcon.setImageResource(R.drawable.ic_close)

        }
    }

}
