package com.renmevan.android.tools;

import android.view.View;

/**
 * Callback for when a fragment has created its view
 */

public interface FragmentLifeCycleListener {

    /**
     * @param view the Fragment's outer view
     */
    void onCreatedView(View view);
}
