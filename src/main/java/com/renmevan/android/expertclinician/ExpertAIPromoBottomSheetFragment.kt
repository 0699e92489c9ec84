package com.renmevan.android.expertclinician

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The defaults show the skip button and leave the web view off. launch() always passes useWebView
 * = true.
 */
class ExpertAIPromoBottomSheetFragment(
    private val showSkipButton: Boolean = true,
    private val useWebView: Boolean = false
) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ExpertAIPromoBottomSheetContent(
                    showSkipButton = showSkipButton,
                    useWebView = useWebView,
                    onDismiss = { dismiss() }
                )
            }
        }
    }
}
