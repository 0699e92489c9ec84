/*
 * Builds the body of a disclaimer card as a Compose content lambda for a ColumnScope. invoke nests
 * an outer column on color_normal_row, a column padded by 20, and a heading row. The heading row
 * shows the product name, a small registered mark and a title. The disclaimer comes from a string
 * resource id, and a tagged, colored licence line is appended to it. Tapping that line calls
 * handleLicenseClick with the stored context, and a single end-aligned button runs onDismiss.
 */
package com.renmevan.android.expertclinician

import android.content.Context
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.ClickableTextKt
import androidx.compose.material3.d1
import androidx.compose.material3.f
import androidx.compose.runtime.i
import androidx.compose.runtime.i4
import androidx.compose.runtime.m
import androidx.compose.runtime.p
import androidx.compose.runtime.z
import androidx.compose.ui.e
import androidx.compose.ui.graphics.z2
import androidx.compose.ui.k
import androidx.compose.ui.l
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.g
import androidx.compose.ui.text.c0
import androidx.compose.ui.text.d
import androidx.compose.ui.text.font.a0
import androidx.compose.ui.text.r0
import androidx.compose.ui.unit.h
import androidx.compose.ui.unit.w
import com.renmevan.android.R

/**
 * Keeps the context used both to resolve disclaimerText and to open the licence, the string
 * resource id, and the dismiss callback.
 */
internal class DisclaimerCardContent(context: Context, disclaimerText: Int, onDismiss: Function0<Unit>) : Function3<ColumnScope, m, Int, Unit> {
    private final val context: Context
    private final val disclaimerText: Int
    private final val onDismiss: Function0<Unit>

    init {
        this.context = context
        this.disclaimerText = disclaimerText
        this.onDismiss = onDismiss
    }

    override fun invoke(cardScope: ColumnScope, composer: m, changed: Int) {
        // Uses the same skip test as the other card bodies: only masks with bit 4 set and bit 0
        // clear, such as 16, can skip, and only when composer.h() is true.
        if ((changed and 17) == 16 && composer.h()) {
            composer.J()
        } else {
            if (p.H()) {
                p.P(-209496278, changed, -1, "com.renmevan.android.expertclinician.DisclaimerDialog.<anonymous>.<anonymous>.<anonymous> (ExpertClinicianActivity.kt:1996)")
            }

            val modifier: l.a = l.a_4
            // The card fills the width, wraps its height and has the same color_normal_row
            // background as the delete card.
            val cardModifier: l = BackgroundKt.`background_bw27NRU$default`(SizeKt.`wrapContentHeight$default`(SizeKt.`fillMaxWidth$default`(modifier, 0.0F, 1, null), null, false, 3, null), androidx.compose.ui.res.a.a(R.color.color_normal_row, composer, 6), null, 2, null)
            // Local copies of the fields. The click lambda below captures the local context and
            // the annotated text rather than this object.
            val context: Context = this.context
            val disclaimerText: Int = this.disclaimerText
            val arrangement: Arrangement = Arrangement.INSTANCE
            val top: Arrangement.Vertical = arrangement.getTop()
            val alignment: e.a = e.a_4

            // Outer column holding the disclaimer and the button bar
            val columnPolicy: MeasurePolicy = ColumnKt.columnMeasurePolicy(top, alignment.j(), composer, 0)
            val columnKeyHash: Int = i.a(composer, 0)
            val columnLocals: z = composer.p()
            val columnModifier: l = k.e(composer, cardModifier)
            val nodeFactory: g.a = g.c2_2
            val columnConstructor = nodeFactory.a()
            if (composer.i() == null) {
                i.c()
            }

            composer.F()
            if (composer.e()) {
                composer.I(columnConstructor)
            } else {
                composer.q()
            }

            val columnUpdater: m = i4.a(composer)
            i4.b(columnUpdater, columnPolicy, nodeFactory.c())
            i4.b(columnUpdater, columnLocals, nodeFactory.e())
            val setColumnKeyHash = nodeFactory.b()
            // The key hash is written only when columnUpdater.e() is true or the stored hash
            // differs from the current one.
            if (columnUpdater.e() || columnUpdater.A() != columnKeyHash) {
                columnUpdater.r(columnKeyHash)
                columnUpdater.l(columnKeyHash, setColumnKeyHash)
            }

            i4.b(columnUpdater, columnModifier, nodeFactory.d())

            // Padded column with the heading and the disclaimer text
            val textColumnModifier: l = PaddingKt.padding_3ABfNKs(SizeKt.`wrapContentHeight$default`(SizeKt.`fillMaxWidth$default`(modifier, 0.0F, 1, null), null, false, 3, null), h.g(20.0F))
            // The text column stacks the heading row and the clickable disclaimer from the top.
            val textColumnPolicy: MeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignment.j(), composer, 0)
            val textColumnKeyHash: Int = i.a(composer, 0)
            val textColumnLocals: z = composer.p()
            val textColumnMaterialized: l = k.e(composer, textColumnModifier)
            val textColumnConstructor = nodeFactory.a()
            if (composer.i() == null) {
                i.c()
            }

            composer.F()
            if (composer.e()) {
                composer.I(textColumnConstructor)
            } else {
                composer.q()
            }

            val textColumnUpdater: m = i4.a(composer)
            i4.b(textColumnUpdater, textColumnPolicy, nodeFactory.c())
            i4.b(textColumnUpdater, textColumnLocals, nodeFactory.e())
            val setTextColumnKeyHash = nodeFactory.b()
            if (textColumnUpdater.e() || textColumnUpdater.A() != textColumnKeyHash) {
                textColumnUpdater.r(textColumnKeyHash)
                textColumnUpdater.l(textColumnKeyHash, setTextColumnKeyHash)
            }

            i4.b(textColumnUpdater, textColumnMaterialized, nodeFactory.d())

            // Heading row: product name, registered mark and title
            val centerVertically: e.c = alignment.k()
            // A 12 bottom gap separates the heading row from the disclaimer text.
            val headingModifier: l = PaddingKt.`padding_qDBjuR0$default`(modifier, 0.0F, 0.0F, 0.0F, h.g(12.0F), 7, null)
            // The row starts at the left and centers its items vertically through alignment.k(),
            // so the three text pieces sit side by side.
            val headingPolicy: MeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), centerVertically, composer, 48)
            val headingKeyHash: Int = i.a(composer, 0)
            val headingLocals: z = composer.p()
            val headingMaterialized: l = k.e(composer, headingModifier)
            val headingConstructor = nodeFactory.a()
            if (composer.i() == null) {
                i.c()
            }

            composer.F()
            if (composer.e()) {
                composer.I(headingConstructor)
            } else {
                composer.q()
            }

            val headingUpdater: m = i4.a(composer)
            i4.b(headingUpdater, headingPolicy, nodeFactory.c())
            i4.b(headingUpdater, headingLocals, nodeFactory.e())
            val setHeadingKeyHash = nodeFactory.b()
            if (headingUpdater.e() || headingUpdater.A() != headingKeyHash) {
                headingUpdater.r(headingKeyHash)
                headingUpdater.l(headingKeyHash, setHeadingKeyHash)
            }

            i4.b(headingUpdater, headingMaterialized, nodeFactory.d())
            val rowScope: RowScope = RowScopeInstance.INSTANCE
            val fontWeights: a0.a = a0.s
            val productWeight: a0 = fontWeights.e()
            // The product name is drawn at size 16 with weight fontWeights.e() and no explicit
            // color.
            d1.b("ClinicalRef", null, 0L, w.g(16), null, productWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
            // The mark text comes from the R.string.r resource rather than a literal.
            val registeredMark: String = androidx.compose.ui.res.h.a(R.string.r, composer, 6)
            val markWeight: a0 = fontWeights.e()
            val markSize: Long = w.g(10)
            // At size 10 the mark is smaller than the 16-size texts beside it, and alignByBaseline
            // puts it on the row's shared baseline.
            d1.b(registeredMark, rowScope.alignByBaseline(modifier), 0L, markSize, null, markWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131028)
            val titleWeight: a0 = fontWeights.e()
            val titleSize: Long = w.g(16)
            // A left padding of 2 and the leading space in the string both separate the title from
            // the mark.
            d1.b(" Expert AI Disclaimer", PaddingKt.`padding_qDBjuR0$default`(modifier, h.g(2.0F), 0.0F, 0.0F, 0.0F, 14, null), 0L, titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199734, 0, 131028)
            composer.t()

            // Disclaimer text followed by a tagged, styled licence link
            composer.T(-236862526)
            // The annotated text is assembled piece by piece and finished by builder.p() below.
            val builder = d.b(0, 1, null)
            // getString throws Resources.NotFoundException if disclaimerText is not a valid string
            // id, which would stop the whole card from building.
            val disclaimer: String = context.resources.getString(disclaimerText)
            builder.g(disclaimer)
            // Two line breaks put the licence line on its own paragraph below the disclaimer.
            builder.g("\n\n")
            // "LICENSE_AGREEMENT" is the same tag the click handler searches for, so the two
            // literals must match for the link to work.
            builder.m("LICENSE_AGREEMENT", "license_agreement")
            // The link style carries only the wk_menu_blue color, and the returned index is needed
            // to end it.
            val linkStyleIndex: Int = builder.o(c0(androidx.compose.ui.res.a.a(R.color.wk_menu_blue, composer, 6), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65534, null))
            // The finally block makes builder.k(linkStyleIndex) run even if appending the link
            // text throws, so the style index is always closed.
            try {
                builder.g("End User License Agreement")
            } finally {
                builder.k(linkStyleIndex)
            }

            val annotatedText: d = builder.p()
            composer.N()
            val textStyle: r0 = androidx.compose.material3.z.a.c(composer, androidx.compose.material3.z.b).b()
            composer.T(-236831412)
            // The click lambda is rebuilt only when composer.S(annotatedText) or
            // composer.C(context) reports a change, or when the stored value equals m.a_4.a().
            // Otherwise the lambda kept from an earlier pass is reused.
            val invalid: Boolean = composer.S(annotatedText) or composer.C(context)
            var onTextClick: Any? = composer.A()
            if (invalid || onTextClick === m.a_4.a()) {
                // Each tap passes a character offset. If the LICENSE_AGREEMENT lookup at that
                // offset finds nothing, as for a tap inside the disclaimer body, nothing happens;
                // otherwise handleLicenseClick opens the licence.
                onTextClick = { offset: Int ->
                    if (annotatedText.i("LICENSE_AGREEMENT", offset, offset).firstOrNull() != null) {
                        handleLicenseClick(context)
                    }
                }
                composer.r(onTextClick)
            }

            @Suppress("UNCHECKED_CAST")
            val onClick = onTextClick as (Int) -> Unit
            composer.N()
            // The click handler and the style from the z.a lookup are both applied to the whole
            // annotated text, and the tag check inside the handler is what limits the action to
            // the link part.
            ClickableTextKt.ClickableText_4YKlhWE(annotatedText, null, textStyle, false, 0, 0, null, onClick, composer, 0, 122)
            composer.t()

            // Button bar aligned to the end
            val buttonBarModifier: l = PaddingKt.padding_3ABfNKs(BackgroundKt.`background_bw27NRU$default`(SizeKt.`fillMaxWidth$default`(modifier, 0.0F, 1, null), androidx.compose.ui.res.a.a(R.color.reg_merge_alert_bar, composer, 6), null, 2, null), h.g(8.0F))
            // As in the delete card, the buttons sit at the end of the row and are centered
            // vertically.
            val rowPolicy: MeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getEnd(), alignment.k(), composer, 6)
            val rowKeyHash: Int = i.a(composer, 0)
            val rowLocals: z = composer.p()
            val rowModifier: l = k.e(composer, buttonBarModifier)
            val rowConstructor = nodeFactory.a()
            if (composer.i() == null) {
                i.c()
            }

            composer.F()
            if (composer.e()) {
                composer.I(rowConstructor)
            } else {
                composer.q()
            }

            val rowUpdater: m = i4.a(composer)
            i4.b(rowUpdater, rowPolicy, nodeFactory.c())
            i4.b(rowUpdater, rowLocals, nodeFactory.e())
            val setRowKeyHash = nodeFactory.b()
            if (rowUpdater.e() || rowUpdater.A() != rowKeyHash) {
                rowUpdater.r(rowKeyHash)
                rowUpdater.l(rowKeyHash, setRowKeyHash)
            }

            i4.b(rowUpdater, rowModifier, nodeFactory.d())
            // The dismiss button's color comes from the login_button resource, and the other three
            // color values are 0L.
            val dismissColors: androidx.compose.material3.e = f.a.b(androidx.compose.ui.res.a.a(R.color.login_button, composer, 6), 0L, 0L, 0L, composer, f.o_2 shl 12, 14)
            // This card has only one button, and it runs onDismiss. It passes z2.a() as its fourth
            // argument and uses lambda 2 for its content.
            androidx.compose.material3.h.a(this.onDismiss, null, false, z2.a(), dismissColors, null, null, null, null, `ComposableSingletons$ExpertClinicianActivityKt`.INSTANCE.`getLambda_2$app_productionRelease`(), composer, 805309440, 486)
            // These two closing calls follow the button row's children and match the button row
            // and then the outer column.
            composer.t()
            composer.t()
            if (p.H()) {
                p.O()
            }
        }
    }
}
