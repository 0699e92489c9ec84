/*
 * Connects a ViewGraphicActivity's view fields to views in its layout and later disconnects them.
 * A constructor looks up each field's view by resource ID, either in the activity window's decor
 * view or in a given source view, and assigns it straight to the activity's field. unbind sets
 * every one of those fields back to null and can succeed only once per binding.
 */
package com.renmevan.android.content;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.renmevan.android.R;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;

/**
 * Unbinder is Butterknife's interface with its single unbind method.
 */
public class ViewGraphicActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind checks it to reject a second call.
     */
    private ViewGraphicActivity target;


    public ViewGraphicActivity_ViewBinding(ViewGraphicActivity target) {
        // Searches the whole window from its decor view, so the activity's content view has to be
        // set before this runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ViewGraphicActivity_ViewBinding(ViewGraphicActivity target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing from source, and the quoted field name appears
        // in that error. drawerLeft accepts any View, while the typed lookups below also check the
        // view against the given class.
        target.drawerLeft = butterknife.internal.Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
        target.drawerLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.bookmarkLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.graphic_bookmark, "field 'bookmarkLayout'", ConstraintLayout.class);
        target.bookmarkText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.graphic_bookmark_text, "field 'bookmarkText'", TextView.class);

        target.rateLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.graphic_rate, "field 'rateLayout'", ConstraintLayout.class);
        target.rateText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.graphic_rate_text, "field 'rateText'", TextView.class);
        target.shareLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.graphic_share, "field 'shareLayout'", ConstraintLayout.class);
        target.shareText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.graphic_share_text, "field 'shareText'", TextView.class);
        target.moreLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.graphic_more, "field 'moreLayout'", ConstraintLayout.class);
        target.moreText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.graphic_more_text, "field 'moreText'", TextView.class);
        target.focusableContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.outer_container, "field 'focusableContainer'", RelativeLayout.class);
        target.dimBackgroundLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dim_background, "field 'dimBackgroundLayout'", FrameLayout.class);
        target.floatingSearchView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.floating_search_view, "field 'floatingSearchView'", FloatingSearchView.class);
        target.bookmarkIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.graphic_bookmark_icon, "field 'bookmarkIcon'", ImageView.class);
        target.rateWindow = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.feedback_window, "field 'rateWindow'", ConstraintLayout.class);
        // Every field assigned here is cleared again in unbind; a new binding needs a matching
        // line in both places.
        target.graphicCounter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.graphic_counter, "field 'graphicCounter'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ViewGraphicActivity target = this.target;
        // A second unbind fails fast instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first is what makes a later unbind call throw.
        this.target = null;

        // Releases the activity's references to the bound views.
        target.drawerLeft = null;
        target.drawerLayout = null;
        target.bookmarkLayout = null;
        target.bookmarkText = null;

        target.rateLayout = null;
        target.rateText = null;
        target.shareLayout = null;
        target.shareText = null;
        target.moreLayout = null;
        target.moreText = null;
        target.focusableContainer = null;
        target.dimBackgroundLayout = null;
        target.floatingSearchView = null;
        target.bookmarkIcon = null;
        target.rateWindow = null;
        target.graphicCounter = null;
    }
}
