/*
 * Binds the left drawer and DrawerLayout of a ViewHtmlAssetActivity to its fields by resource id;
 * unbind may run at most once and releases both views.
 */
package com.renmevan.android.content;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class ViewHtmlAssetActivity_ViewBinding implements Unbinder {
    private ViewHtmlAssetActivity target;

    public ViewHtmlAssetActivity_ViewBinding(ViewHtmlAssetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ViewHtmlAssetActivity_ViewBinding(ViewHtmlAssetActivity target, View source) {
        this.target = target;

        // drawerLeft stays a plain View, while drawerLayout is checked and cast to DrawerLayout,
        // failing on a view of any other type.
        target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        ViewHtmlAssetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawerLeft = null;
        target.drawerLayout = null;
    }
}
