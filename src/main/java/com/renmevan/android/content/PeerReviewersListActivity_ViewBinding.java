/*
 * Looks up the left drawer and the DrawerLayout for a PeerReviewersListActivity by id and assigns
 * them to its fields, then nulls those fields and its own target reference when unbind is called.
 */
package com.renmevan.android.content;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class PeerReviewersListActivity_ViewBinding implements Unbinder {
    private PeerReviewersListActivity target;

    public PeerReviewersListActivity_ViewBinding(PeerReviewersListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PeerReviewersListActivity_ViewBinding(PeerReviewersListActivity target, View source) {
        this.target = target;

        // The quoted field name only feeds the message of the exception raised when the id is not
        // found.
        target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        PeerReviewersListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawerLeft = null;
        target.drawerLayout = null;
    }
}
