/*
 * HomeNavigationUtil sets up and toggles the fragments of the home layout. Each install method
 * creates a new fragment and replaces whatever is in its container under a fixed tag. It then
 * commits with commitAllowingStateLoss and returns the instance so the caller can keep a
 * reference. The error-message fragment is the exception: it is looked up in the layout by id
 * instead of being created.
 */
package com.renmevan.android.home.helpers

import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.renmevan.android.R
import com.renmevan.android.home.FragmentCMEDisplayOnly
import com.renmevan.android.home.FragmentCMEMessagesOnly
import com.renmevan.android.home.FragmentHomeMenu
import com.renmevan.android.ui.FragmentVersionBuildTag

object HomeNavigationUtil {

    /**
     * These fixed tags identify the installed fragments within the fragment manager.
     */
    private val FRAG_MENU = "fragMENU"
    private val FRAG_COPYRIGHT = "fragCopyright"
    private val FRAG_CME_DISPLAY_ONLY = "fragCMEDisplayOnly"

    fun hideErrorMessages(shouldHide: Boolean, fragmentManager: FragmentManager, fragmentErrorMessages: FragmentCMEMessagesOnly) {
        val transaction = fragmentManager.beginTransaction()
        if (shouldHide) {
            transaction.hide(fragmentErrorMessages)
        } else {
            transaction.show(fragmentErrorMessages)
        }
        // commitAllowingStateLoss does not throw when state has already been saved, but the change
        // may be lost if the activity is later restored. The commit also runs later, not
        // immediately.
        transaction.commitAllowingStateLoss()
    }

    fun installErrorMessages(fragmentManager: FragmentManager, altPending: TextView): FragmentCMEMessagesOnly? {
        // The lookup returns null when no fragment is in error_message_area, and then no pending
        // view is attached. The cast throws if a fragment of another type sits there.
        val fragmentErrorMessages = fragmentManager.findFragmentById(R.id.error_message_area) as FragmentCMEMessagesOnly?
        if(fragmentErrorMessages != null) {
            fragmentErrorMessages.setPendingAlt(altPending)
        }
        return fragmentErrorMessages
    }

    fun installMenuFragment(fragmentManager: FragmentManager): FragmentHomeMenu {
        val fragmentMenu = FragmentHomeMenu()
        val transaction = fragmentManager.beginTransaction()
        // replace removes any fragment already in options_panel, so repeated calls do not stack
        // menus, and the returned fragment is not yet attached when this returns.
        transaction.replace(R.id.options_panel, fragmentMenu, FRAG_MENU)
        transaction.commitAllowingStateLoss()
        return fragmentMenu
    }

    fun installVersionFragment(fragmentManager: FragmentManager): FragmentVersionBuildTag {
        val versionFragment = FragmentVersionBuildTag()
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.copywrite_label, versionFragment, FRAG_COPYRIGHT)
        transaction.commitAllowingStateLoss()
        return versionFragment
    }

    fun installCMEFragmentInActionBar(fragmentManager: FragmentManager): FragmentCMEDisplayOnly {
        val fragmentCMEDisplayOnly = FragmentCMEDisplayOnly()
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.actionbar_fragment_cme, fragmentCMEDisplayOnly, FRAG_CME_DISPLAY_ONLY)
        transaction.commitAllowingStateLoss()
        return fragmentCMEDisplayOnly
    }
}
