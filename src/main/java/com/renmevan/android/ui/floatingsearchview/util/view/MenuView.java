package com.renmevan.android.ui.floatingsearchview.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmevan.android.databinding.ActionItemLayoutBinding;
import com.renmevan.android.databinding.OverflowActionItemLayoutBinding;

/**
 * The action items of the search bar: each visible item of its menu as an icon (layout
 * action_item_layout); an item without an icon is shown with the overflow icon
 * (overflow_action_item_layout). A tap reports the item.
 */
public class MenuView extends LinearLayout {

    public interface OnMenuItemClickListener {
        void onMenuItemClicked(MenuItem item);
    }

    private OnMenuItemClickListener listener;

    public MenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the visible items of the menu, replacing what was shown.
     */
    public void setMenu(Menu menu) {
        removeAllViews();
        if (menu == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            ImageView view;
            if (item.getIcon() != null) {
                view = ActionItemLayoutBinding.inflate(inflater, this, false).getRoot();
                view.setImageDrawable(item.getIcon());
            } else {
                view = OverflowActionItemLayoutBinding.inflate(inflater, this, false).getRoot();
            }
            view.setContentDescription(item.getTitle());
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMenuItemClicked(item);
                }
            });
            addView(view);
        }
    }
}
