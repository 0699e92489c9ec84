package com.renmevan.android.content

import android.view.View

import androidx.drawerlayout.widget.DrawerLayout

/**
 * Drawer callbacks for the topic screen: opening hides the subheading; closing restores text mode,
 * the graphics tab and the bars.
 */
class TopicDrawerListener(private val activity: ViewTopicActivity) : DrawerLayout.DrawerListener {
    override fun onDrawerOpened(drawerView: View) {
        //hide the subheading text when drawer is open.
        activity.subHeadingText.visibility = View.GONE
    }


    override fun onDrawerClosed(drawerView: View) {
        //change webview back to text mode in case it was modified.
        val currentTopic = activity.currentTopic
        // No topic loaded means nothing to reset.
        currentTopic?.setViewState(TopicViewIntentWrapper.ViewState.text)

        //show the graphics pane when the drawer closes.
        activity.showGraphicsTab(true)

        //show the actionbar and footer when drawer is closed.
        activity.listenerWeb.setActionBarAndFooterVisible(true)
    }

    override fun onDrawerStateChanged(newState: Int) {}
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
}
