/*
 * Builds the body of a delete-conversation confirmation card as a Compose content lambda that
 * receives a ColumnScope, a composer and a change mask. invoke nests three layouts. The first is
 * an outer full-width column on the color_normal_row background. Inside it sits a column padded by
 * 20 that holds a title and an explanation. Below that is a full-width row on the
 * reg_merge_alert_bar background, padded by 8 and arranged to the end, holding two buttons. The
 * two callbacks given at construction go straight to those buttons, and nothing else in the card
 * changes state.
 */
package com.renmevan.android.expertclinician

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.d1
import androidx.compose.material3.f
import androidx.compose.runtime.i
import androidx.compose.runtime.i4
import androidx.compose.runtime.m
import androidx.compose.runtime.p
import androidx.compose.runtime.z
import androidx.compose.ui.e
import androidx.compose.ui.graphics.q1
import androidx.compose.ui.graphics.z2
import androidx.compose.ui.k
import androidx.compose.ui.l
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.g
import androidx.compose.ui.text.font.a0
import androidx.compose.ui.unit.h
import androidx.compose.ui.unit.w
import com.renmevan.android.R
import com.renmevan.android.util.notoSansFontFamily

/**
 * Keeps the dismiss and confirm callbacks, and every call to invoke hands the same two instances
 * to the buttons.
 */
internal class DeleteConversationContent(onDismiss: Function0<Unit>, onConfirmDelete: Function0<Unit>) : Function3<ColumnScope, m, Int, Unit> {
    private final val onDismiss: Function0<Unit>
    private final val onConfirmDelete: Function0<Unit>

    init {
        this.onDismiss = onDismiss
        this.onConfirmDelete = onConfirmDelete
    }

    override fun invoke(cardScope: ColumnScope, composer: m, changed: Int) {
        // (changed and 17) == 16 holds only when bit 4 is set and bit 0 is clear. For example,
        // changed = 16 gives 16 and can take this branch, while 17 gives 17 and 0 gives 0, so
        // neither can. The branch is taken only if composer.h() also returns true.
        if ((changed and 17) == 16 && composer.h()) {
            composer.J()
        } else {
            // p.H() guards both p.P here and p.O at the end, so the closing call happens only when
            // the opening one did.
            if (p.H()) {
                p.P(-1897056797, changed, -1, "com.renmevan.android.expertclinician.DeleteConversationDialog.<anonymous>.<anonymous>.<anonymous> (ExpertClinicianActivity.kt:2121)")
            }

            val modifier: l.a = l.a_4
            // The card fills the width, sizes its height to its content and paints
            // color_normal_row behind everything nested inside it.
            val cardModifier: l = BackgroundKt.`background_bw27NRU$default`(SizeKt.`wrapContentHeight$default`(SizeKt.`fillMaxWidth$default`(modifier, 0.0F, 1, null), null, false, 3, null), androidx.compose.ui.res.a.a(R.color.color_normal_row, composer, 6), null, 2, null)
            val arrangement: Arrangement = Arrangement.INSTANCE
            val top: Arrangement.Vertical = arrangement.getTop()
            val alignment: e.a = e.a_4

            // Outer column holding the message and the button bar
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
            // The stored hash is rewritten only when columnUpdater.e() is true or the stored value
            // differs from columnKeyHash, so an unchanged hash skips the r and l calls.
            if (columnUpdater.e() || columnUpdater.A() != columnKeyHash) {
                columnUpdater.r(columnKeyHash)
                columnUpdater.l(columnKeyHash, setColumnKeyHash)
            }

            i4.b(columnUpdater, columnModifier, nodeFactory.d())

            // Padded column with the title and the explanation text
            val textColumnModifier: l = PaddingKt.padding_3ABfNKs(SizeKt.`wrapContentHeight$default`(SizeKt.`fillMaxWidth$default`(modifier, 0.0F, 1, null), null, false, 3, null), h.g(20.0F))
            // Uses the same top arrangement and alignment.j() as the outer column, so the title
            // and the message stack from the top.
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
            val titleFontFamily = notoSansFontFamily
            val titleWeight: a0 = a0.s.e()
            val titleSize: Long = w.g(16)
            // Only the last of the four padding values is set, which gives the title a 12 bottom
            // gap above the message. The title has size 16, the weight from a0.s.e() and the Noto
            // Sans family, and passes 0L where the message passes a color.
            d1.b("Delete Conversation ?", PaddingKt.`padding_qDBjuR0$default`(modifier, 0.0F, 0.0F, 0.0F, h.g(12.0F), 7, null), 0L, titleSize, null, titleWeight, titleFontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1772598, 0, 130964)
            val messageFontFamily = notoSansFontFamily
            val messageSize: Long = w.g(14)
            // The message passes size 14, the search_result_title_text color and a second size
            // value of 20, and keeps the same font family as the title.
            d1.b("You will no longer see this conversation. This will also delete activity related to this conversation such as feedback and any other data.", null, androidx.compose.ui.res.a.a(R.color.search_result_title_text, composer, 6), messageSize, null, null, messageFontFamily, 0L, null, null, w.g(20), 0, false, 0, 0, null, null, composer, 1575942, 6, 129970)
            // This composer.t() follows the text column's children, so the button bar built next
            // is a sibling inside the outer column rather than part of the padded text.
            composer.t()

            // Button bar aligned to the end
            val buttonBarModifier: l = BackgroundKt.`background_bw27NRU$default`(SizeKt.`fillMaxWidth$default`(modifier, 0.0F, 1, null), androidx.compose.ui.res.a.a(R.color.reg_merge_alert_bar, composer, 6), null, 2, null)
            // 8 is used both as the bar's inner padding and as the spacer width between the
            // buttons, so changing it moves both.
            val buttonSpacing = 8.0F
            val paddedButtonBar: l = PaddingKt.padding_3ABfNKs(buttonBarModifier, h.g(buttonSpacing))
            // Arranging to the end with the vertical alignment.k() puts the dismiss button, the
            // 8-wide spacer and the confirm button at the right edge, in that order.
            val rowPolicy: MeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getEnd(), alignment.k(), composer, 6)
            val rowKeyHash: Int = i.a(composer, 0)
            val rowLocals: z = composer.p()
            val rowModifier: l = k.e(composer, paddedButtonBar)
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
            val buttonDefaults: f = f.a
            val colors: q1.a = q1.b
            // The two buttons differ in colors: dismiss is built from colors.f() and confirm from
            // colors.e(), and each passes 0L for the other three color values.
            val dismissColors: androidx.compose.material3.e = buttonDefaults.b(colors.f(), 0L, 0L, 0L, composer, (f.o_2 shl 12) or 6, 14)
            val singletons = `ComposableSingletons$ExpertClinicianActivityKt`.INSTANCE
            androidx.compose.material3.h.a(this.onDismiss, null, false, null, dismissColors, null, null, null, null, singletons.`getLambda_3$app_productionRelease`(), composer, 805306368, 494)
            SpacerKt.Spacer(SizeKt.width_3ABfNKs(modifier, h.g(buttonSpacing)), composer, 6)
            val confirmColors: androidx.compose.material3.e = buttonDefaults.b(colors.e(), 0L, 0L, 0L, composer, (f.o_2 shl 12) or 6, 14)
            // The confirm button runs onConfirmDelete. It also differs from the dismiss button by
            // passing z2.a() as its fourth argument and by using lambda 4 instead of lambda 3 for
            // its content.
            androidx.compose.material3.h.a(this.onConfirmDelete, null, false, z2.a(), confirmColors, null, null, null, null, singletons.`getLambda_4$app_productionRelease`(), composer, 805309440, 486)
            // These two closing calls come after the row's children, the first for the button row
            // and the second for the outer column, so they must stay last and in this order.
            composer.t()
            composer.t()
            if (p.H()) {
                p.O()
            }
        }
    }
}
