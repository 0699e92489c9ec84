/*
 * Shows a feedback form as a Compose view inside a bottom sheet dialog. newInstance puts
 * isPositive and showThankYou into the arguments, onCreate reads them back, and onCreateView
 * passes them to FeedbackBottomSheetContent. The caller sets listener directly; it hears when the
 * dialog is shown and receives any non-null submitted feedback. onStart sizes the sheet to its
 * content and opens it fully expanded.
 */
package com.renmevan.android.expertclinician

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renmevan.android.R

class FeedbackBottomSheetFragment : BottomSheetDialogFragment() {

    interface FeedbackListener {
        fun onFeedbackSubmitted(feedback: Feedback)
        fun onFeedbackDisplayed()
    }

    var listener: FeedbackListener? = null
    private var isPositive: Boolean = true
    private var showThankYou = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elvis defaults cover a missing arguments bundle and the getBoolean defaults cover a
        // missing key, so a fragment built without newInstance gets isPositive true and
        // showThankYou false.
        isPositive = arguments?.getBoolean(ARG_IS_POSITIVE, true) ?: true
        showThankYou = arguments?.getBoolean(ARG_SHOW_THANKYOU, false) ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The listener is notified before the sheet's background is replaced with bg_bottom_sheet;
        // both happen each time the dialog is shown.
        dialog.setOnShowListener { dialogInterface ->
            listener?.onFeedbackDisplayed()
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            bottomSheet.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_bottom_sheet)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                FeedbackBottomSheetContent(
                    isPositive = isPositive,
                    showThankYou = showThankYou,
                    onSubmit = { feedback ->
                        if (feedback != null) {
                            listener?.onFeedbackSubmitted(feedback)
                        }
                        dismiss()
                    }
                )
            }
        }
    }
    
    override fun onStart() {
        super.onStart()
        // The safe cast skips the sizing when the dialog is absent or of another type.
        val dialog = dialog as? BottomSheetDialog
        if (dialog != null) {
            val bottomSheet = dialog.findViewById<View>(com.renmevan.android.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // let the sheet take only the height its content needs
                bottomSheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                val behavior = BottomSheetBehavior.from(bottomSheet)

                // Expanding here opens the sheet at its full content height instead of a partly
                // collapsed position.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }


    companion object {
        private const val ARG_IS_POSITIVE = "arg_is_positive"
        private const val ARG_SHOW_THANKYOU = "arg_show_thankyou"

        /**
         * showThankYou is false unless the caller passes it.
         */
        fun newInstance(isPositive: Boolean, showThankYou: Boolean = false): FeedbackBottomSheetFragment {
            val fragment = FeedbackBottomSheetFragment()
            val args = bundleOf(
                ARG_IS_POSITIVE to isPositive,
                ARG_SHOW_THANKYOU to showThankYou
            )
            fragment.arguments = args
            return fragment
        }
    }
}
