/*
 * Shows a Compose confirmation dialog before opening a URL in another app. The caller owns the
 * shouldShow state and is expected to clear it in onDismiss.
 */
package com.renmevan.android.tools

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.renmevan.android.R

class NewDialogFactory {
    @Composable
    fun ExternalLinkDialog(
        shouldShow: Boolean,
        onDismiss: () -> Unit,
        url: String,
    ) {
        // The context is read here in composable scope, because composition locals cannot be read
        // inside the click lambda that starts the activity.
        val ctx = LocalContext.current
        // When shouldShow is false, nothing is emitted, so hiding the dialog depends on the caller
        // changing shouldShow in onDismiss.
        if (shouldShow) {
            // Tapping outside, No and Yes all call onDismiss. Yes calls it before launching
            // ACTION_VIEW on the parsed url, so the dismiss state is cleared first.
            AlertDialog(
                shape = RectangleShape,
                title = {
                    Text(
                        text = stringResource(R.string.external_link),
                        fontSize = 16.sp
                    )
                },
                text = {
                    Text(text = stringResource(id = R.string.external_link_open))
                },
                dismissButton = {
                    TextButton(onClick = { onDismiss() }) {
                        Text(
                            text = stringResource(id = R.string.no),
                            color = colorResource(id = R.color.green_header_color)
                        )
                    }
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            onDismiss()
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                            )
                            ctx.startActivity(intent)
                        }
                    ) {
                        Text(
                            text = stringResource(id = R.string.yes),
                            color = colorResource(id = R.color.green_header_color)
                        )
                    }
                },
                onDismissRequest = { onDismiss() }
            )
        }
    }
}
