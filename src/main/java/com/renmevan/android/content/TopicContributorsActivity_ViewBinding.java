/*
 * Binds the two drawer fields of TopicContributorsActivity by view id and clears them again. The
 * one-argument constructor searches the window's decor view. unbind nulls both fields and throws
 * IllegalStateException if it is called a second time.
 */
package com.renmevan.android.content;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class TopicContributorsActivity_ViewBinding implements Unbinder {
    private TopicContributorsActivity target;

    public TopicContributorsActivity_ViewBinding(TopicContributorsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TopicContributorsActivity_ViewBinding(TopicContributorsActivity target, View source) {
        this.target = target;

        target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        TopicContributorsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawerLeft = null;
        target.drawerLayout = null;
    }
}
