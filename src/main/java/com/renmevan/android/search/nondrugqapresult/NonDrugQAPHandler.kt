/*
 * Decides whether a Pathways, PCU or Lab panel is shown in full or clipped to 125 dp behind an
 * expand control and a blur layer. setPanelHeight is the entry point: after layout it measures the
 * panel list, converts the height to dp and passes it to setNonDrugQAPState. That method applies
 * the state for the holder's type and wires the expand tap. The three flags keep each panel type's
 * expansion across rebinds, and nothing here ever sets them back to false.
 */
package com.renmevan.android.search.nondrugqapresult

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

import com.renmevan.android.search.FragmentSearchResults
import com.renmevan.android.ui.Utils
import com.renmevan.android.ui.hide
import com.renmevan.android.ui.show

import kotlin.math.roundToInt

class NonDrugQAPHandler(val context: Context) {
    var isPathwaysExpanded = false
    var isPCUExpanded = false
    var isLabIExpanded = false


    private fun setNonDrugQAPState(holderBase: FragmentSearchResults.BaseViewHolder, height: Int) {
        when(holderBase) {
            is FragmentSearchResults.PathwaysPanelViewHolder -> {
                toggleNonDrugQAPExpandCollapse(isPathwaysExpanded, holderBase, height)

                // The tap sets the flag first so the next bind of this panel type stays open. The
                // 3000 height default does not matter here because expand is true.
                holderBase.expandView.setOnClickListener {
                    isPathwaysExpanded = true
                    toggleNonDrugQAPExpandCollapse(true, holderBase)
                }

            }
            is FragmentSearchResults.PCUPanelViewHolder -> {
                toggleNonDrugQAPExpandCollapse(isPCUExpanded, holderBase, height)

                holderBase.expandView.setOnClickListener {
                    isPCUExpanded = true
                    toggleNonDrugQAPExpandCollapse(true, holderBase)
                }
            }
            is FragmentSearchResults.LabIPanelViewHolder -> {

                toggleNonDrugQAPExpandCollapse(isLabIExpanded, holderBase, height)

                holderBase.expandView.setOnClickListener {
                    isLabIExpanded = true
                    toggleNonDrugQAPExpandCollapse(true, holderBase)
                }
            }
        }
    }

    private fun toggleNonDrugQAPExpandCollapse(expand: Boolean, holderBase: FragmentSearchResults.NonDrugQAPViewHolder, height: Int = 3000) {
        val sixtyPercentHeight = 125 // panels at least this tall (in dp) are collapsed to this height

        // Example: a 200 dp panel that is not expanded is cut to 125 dp with the expand view and
        // blur shown. A 100 dp panel, or any expanded panel, is left at wrap_content with both
        // hidden.
        if (!expand && height >= sixtyPercentHeight) {
            val params = holderBase.panelList.layoutParams
            val finalHeight = sixtyPercentHeight
            params.height = Utils.convertDpToPixels(finalHeight, context)

            holderBase.panelList.layoutParams = params

            show(holderBase.expandView)
            show(holderBase.blurLayout)
        }
        else {
            // New params reset the list to full width and content height, undoing an earlier clip.
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

            holderBase.panelList.layoutParams = params
            hide(holderBase.expandView)
            hide(holderBase.blurLayout)
        }

    }

    fun setPanelHeight(holder: FragmentSearchResults.NonDrugQAPViewHolder) {
        // Posting waits for the pending layout pass, so measuredHeight holds the laid-out size.
        holder.itemView.post {
            val panelHeight = holder.panelList.measuredHeight
            val panelDHeight: Double =
                Utils.convertPixelsToDp(panelHeight, context)
            // Rounds to the nearest whole dp, e.g. 124.6 gives 125, which is already tall enough
            // to be clipped.
            val finalHeight = panelDHeight.roundToInt()
            setNonDrugQAPState(holder, finalHeight)
        }
    }
}
