/*
 * Shows the Expert AI promo as a Compose modal bottom sheet hosted in a BottomSheetDialogFragment.
 * The fragment keeps its two options in its arguments bundle and reads them back through getters,
 * so a recreated fragment keeps them. onCreateView builds a ComposeView whose content is
 * ExpertAIPromoBottomSheetContent, passing the fragment's dismiss() as the callback. The primary
 * button opens a Google Play listing, and the optional skip button hands control back to
 * ExpertAILauncher.launchFallback. Every way out of the sheet ends by calling onDismiss, which
 * closes the host fragment.
 */
package com.renmevan.android.expertclinician

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renmevan.android.R
import kotlinx.coroutines.launch

/**
 * The defaults show the skip button and leave the web view off. launch() passes the web view
 * setting (its developer override, else the remote value). Both are kept in the arguments, which
 * the framework hands back to the copy it recreates.
 */
class ExpertAIPromoBottomSheetFragment(
    showSkipButton: Boolean = true,
    useWebView: Boolean = false
) : BottomSheetDialogFragment() {

    /**
     * The keys written here must match the ones the getters below read.
     */
    init {
        arguments = Bundle().apply {
            putBoolean("showSkipButton", showSkipButton)
            putBoolean("useWebView", useWebView)
        }
    }

    /**
     * These getters read the bundle on each access, so they follow whatever arguments the
     * framework restores; init always sets a bundle, so requireArguments has one to return.
     */
    private val showSkipButton get() = requireArguments().getBoolean("showSkipButton")
    private val useWebView get() = requireArguments().getBoolean("useWebView")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The ComposeView is the fragment's whole view, and onDismiss maps to dismiss() so closing
        // the sheet also removes the fragment.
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

/**
 * Callers decide what dismissal means through onDismiss. The store button and the skip button each
 * start their activity before calling onDismiss, so the start happens while the host still exists.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpertAIPromoBottomSheetContent(
    showSkipButton: Boolean = true,
    useWebView: Boolean = false,
    onDismiss: () -> Unit
) {
    // The sheet state is remembered across recompositions, and the coroutine scope is needed
    // because hide() is a suspend function.
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // On a swipe down, back press or scrim tap, hide() is launched to animate the sheet away, but
    // onDismiss runs at once without waiting for that animation to finish.
    ModalBottomSheet(
        onDismissRequest = {
            scope.launch { sheetState.hide() }
            onDismiss()
        },
        sheetState = sheetState,
        containerColor = Color.White,
        scrimColor = Color.Black.copy(alpha = 0.32f),
        dragHandle = { AlaskaDragHandle() }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 24.dp, bottom = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Color.Unspecified leaves the drawable's own colors as they are instead of tinting it
            // with the content color.
            Icon(
                painter = painterResource(R.drawable.ic_wk_sparkle),
                contentDescription = "Expert AI Logo",
                modifier = Modifier
                    .size(81.dp, 82.dp)
                    .padding(bottom = 24.dp),
                tint = Color.Unspecified
            )

            Text(
                text = "Expert AI has a new app",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                color = Color(0xFF474747),
                fontSize = 20.sp,
                lineHeight = 21.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            Text(
                text = "Expert AI is moving to a new and improved app. Install now to get instant access.",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp),
                color = Color(0xFF757575),
                fontSize = 14.sp,
                lineHeight = 21.sp,
                textAlign = TextAlign.Center
            )

            // widthIn(max = 240.dp) before fillMaxWidth caps the button column: on a 360 dp
            // screen, 48 dp of side padding leaves 312 dp, and the buttons take 240 dp of it.
            Column(
                modifier = Modifier
                    .widthIn(max = 240.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // ACTION_VIEW with a web address lets the system choose the handler, such as the
                // store app or a browser. The sheet is dismissed afterward either way, and the 100
                // dp corner radius is clamped to half the 41 dp minimum height, which gives a pill
                // shape.
                Button(
                    onClick = {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse("https://play.google.com/store/apps/details?id=com.renmevan.expertai&hl=en_US")
                        }
                        context.startActivity(intent)
                        onDismiss()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 41.dp),
                    shape = RoundedCornerShape(100.dp),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF52403C))
                ) {
                    Text(
                        text = "Go to New App",
                        fontSize = 14.sp,
                        lineHeight = 21.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }

                // The skip button is composed only when showSkipButton is true; without it the
                // user can leave only by dismissing the sheet or choosing the new app.
                if (showSkipButton) {
                    // Skipping opens the web view or ExpertClinicianActivity through
                    // launchFallback, using the flag resolved in ExpertAILauncher.launch; when
                    // offline, that call may show the no-network dialog instead.
                    Button(
                        onClick = {
                            ExpertAILauncher.launchFallback(context, useWebView)
                            onDismiss()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 41.dp),
                        shape = RoundedCornerShape(100.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                        border = BorderStroke(1.dp, Color(0xFFF0EBE8)),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
                    ) {
                        Text(
                            text = "Skip for now",
                            color = Color(0xFF2F3033),
                            fontSize = 14.sp,
                            lineHeight = 21.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

/**
 * Drag handle of the Compose bottom sheets: a 32x4 dp rounded bar in 0xFF79747E, with 16 dp above
 * and 12 dp below.
 */
@Composable
internal fun AlaskaDragHandle() {
    // Padding comes before size, so the 16 and 12 dp sit outside the 4 dp bar. clip comes before
    // background so the fill takes the rounded shape, and its 100 dp radius is clamped to give
    // fully round ends.
    Box(
        modifier = Modifier
            .padding(top = 16.dp, bottom = 12.dp)
            .size(width = 32.dp, height = 4.dp)
            .clip(RoundedCornerShape(100.dp))
            .background(color = Color(0xFF79747E))
    )
}
