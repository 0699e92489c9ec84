/*
 * Extends a and overrides its hooks to control how Markdown is rendered into a TextView. Link
 * clicks are routed by URL pattern to the view model. Node types get spacing spans sized from dp
 * converted to pixels, and theme values come from app resources. A custom block-end handler
 * decides spacing between blocks. After text is set, the shared view model may swap in a version
 * with its block quotes processed.
 */
package com.renmevan.android.expertclinician

import android.content.Context
import android.text.style.TypefaceSpan
import android.widget.TextView
import android.widget.Toast

import com.renmevan.android.R
import com.renmevan.android.ui.Utils

import io.noties.markwon.a
import io.noties.markwon.b
import io.noties.markwon.core.c
import io.noties.markwon.g
import io.noties.markwon.j
import io.noties.markwon.l

import org.commonmark.node.Heading
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.Paragraph
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.ThematicBreak

class CustomMarkwonConfig(
    private val context: Context,
    private val followupPrefix: String,
    private val viewModel: ExpertClinicianViewModel
) : a() {

    /**
     * If processBlockQuotes returns null, the rendered text stays as it is; otherwise the view's
     * text is replaced with the result.
     */
    override fun afterSetText(textView: TextView) {
        viewModel.processBlockQuotes(context, textView.text)?.let { processedText ->
            textView.text = processedText
        }

    }

    override fun configureConfiguration(builder: g.b) {
        // Checks run in order, so a link that starts with followupPrefix and also contains
        // /contents/ is handled as a follow-up. Contents links are passed the UI state value read
        // at click time. Any other link only shows a short toast.
        builder.i { view, link ->
            when {
                link.startsWith(followupPrefix) -> {
                    viewModel.handleFollowUpLink(context, link, followupPrefix, view)
                }

                link.contains("/contents/") -> {
                    viewModel.handleContentsLink(link, context, viewModel._uiState.value, view)
                }

                else -> {
                    Toast.makeText(context, "Unsupported Link", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun configureSpansFactory(builder: j.a) {

        // The 4dp spacing is converted once and shared by the paragraph and list item factories.
        val paraBottomSpacingSpan = Utils.convertDpToPixels(4, context)
        // The font is loaded once here, and each StrongEmphasis factory call wraps it in a new
        // TypefaceSpan.
        val notoSansBold = context.resources.getFont(R.font.notosans_bold)
        builder.c(StrongEmphasis::class.java) { _, _ ->
            TypefaceSpan(notoSansBold)
        }
        builder.a(Paragraph::class.java) { _, _ ->
            io.noties.markwon.core.spans.g(paraBottomSpacingSpan)
        }
        builder.a(ListItem::class.java) { _, _ ->
            io.noties.markwon.core.spans.g(paraBottomSpacingSpan)
        }
        // Spacing for headings
        builder.a(Heading::class.java) { _, _ ->
            io.noties.markwon.core.spans.g(
                Utils.convertDpToPixels(8, context)
            )
        }
        // Spacing for thematic breaks
        builder.b(ThematicBreak::class.java) { _, _ ->
            io.noties.markwon.core.spans.g(Utils.convertDpToPixels(16, context))
        }

    }

    /**
     * Colors are read with a null theme, and the 1dp value is converted to pixels before it is
     * passed to J.
     */
    override fun configureTheme(builder: c.a) {
        builder.B(12)
            .H(context.resources.getColor(R.color.link_blue, null))
            .I(context.resources.getColor(R.color.gray_tint_1, null))
            .J(Utils.convertDpToPixels(1, context))
            .F(context.resources.getFont(R.font.notosans_bold))
            .E(floatArrayOf(2f, 1.5f, 1.25f, 1.125f, 1f, 1f))
            .G(false)
            .y(1)
    }

    /**
     * Only block-end behaviour changes. Each branch chooses its action from the node's type and
     * its next sibling.
     */
    override fun configureVisitor(builder: l.b) {
        builder.b(object : b() {
            override fun blockEnd(visitor: l, node: Node) {
                when (node) {
                    is Heading, is ThematicBreak -> {
                        // Headings and thematic breaks call visitor.i() only when visitor.b(node)
                        // is true; otherwise nothing is done for them.
                        if (visitor.b(node)) {
                            visitor.i()
                        }
                    }

                    is Paragraph -> {
                        // A paragraph that fails either check gets no end handling, and unlike the
                        // else branch it does not fall back to super.
                        if (visitor.b(node) && node.next is Heading) {
                            // The length is read before h() runs and is then passed to a() as the
                            // start position for the 16dp span.
                            val start = visitor.length()
                            visitor.h()
                            // The 16dp value is converted on every call rather than cached like
                            // the 4dp paragraph spacing.
                            val convertToPx = Utils.convertDpToPixels(16, context)
                            visitor.a(start, io.noties.markwon.core.spans.g(convertToPx))
                        }
                    }

                    else -> {
                        // This branch covers every node type except Heading, ThematicBreak and
                        // Paragraph. It decides only from the next sibling and skips the visitor.b
                        // check.
                        val nextNode = node.next
                        when (nextNode) {
                            is Heading -> {
                                val start = visitor.length()
                                visitor.h()
                                val convertToPx = Utils.convertDpToPixels(16, context)
                                visitor.a(start, io.noties.markwon.core.spans.g(convertToPx))
                            }

                            is ThematicBreak, is Paragraph -> {
                                visitor.h()
                            }

                            else -> super.blockEnd(visitor, node)
                        }
                    }
                }
            }
        })
    }
}
