/*
 * Runs the fragment transactions that set up the home screen: it puts new menu, version and CME
 * display fragments into their containers, finds the CME messages fragment already in the layout,
 * and shows or hides it. Each add method replaces whatever fills the container, tags the new
 * fragment, commits, and returns the instance so the caller can keep a reference. Commits are
 * asynchronous, so a returned fragment is not yet attached when the method returns.
 */
package com.renmevan.android.home.helpers

import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.renmevan.android.R
import com.renmevan.android.home.FragmentCMEDisplayOnly
import com.renmevan.android.home.FragmentCMEMessagesOnly
import com.renmevan.android.home.FragmentHomeMenu
import com.renmevan.android.ui.FragmentVersionBuildTag

object HomeFragments {
    /**
     * These tags are passed to replace so each fragment can also be found with findFragmentByTag.
     */
    private val FRAG_CME_DISPLAY_ONLY = "fragCMEDisplayOnly"
    private val FRAG_COPYRIGHT = "fragCopyright"
    private val FRAG_MENU = "fragMENU"

    fun setMessagesVisible(
        hide: Boolean,
        fragmentManager: FragmentManager,
        fragmentErrorMessages: FragmentCMEMessagesOnly,
    ) {
        // If hide is true the messages fragment is hidden, otherwise it is shown; either way it
        // stays added and only its visibility changes.
        val ft: FragmentTransaction = fragmentManager.beginTransaction()
        if (hide) {
            ft.hide(fragmentErrorMessages)
        } else {
            ft.show(fragmentErrorMessages)
        }
        ft.commit()
    }

    fun addCmeDisplayFragment(fragmentManager: FragmentManager): FragmentCMEDisplayOnly {
        val fragCMEDisplayOnly = FragmentCMEDisplayOnly()
        val fragCMEDisplayOnlyTransaction = fragmentManager.beginTransaction()
        fragCMEDisplayOnlyTransaction.replace(
            R.id.actionbar_fragment_cme,
            fragCMEDisplayOnly,
            FRAG_CME_DISPLAY_ONLY
        )
        fragCMEDisplayOnlyTransaction.commit()
        return fragCMEDisplayOnly
    }

    /**
     * Looks up the fragment by its container id rather than by tag. When it is found it is handed
     * altPending; otherwise null is returned and nothing is set.
     */
    fun findCmeMessagesFragment(
        fragmentManager: FragmentManager,
        altPending: TextView
    ): FragmentCMEMessagesOnly? {
        val fragErrorMessages =
            fragmentManager.findFragmentById(R.id.error_message_area) as FragmentCMEMessagesOnly?
        fragErrorMessages?.setPendingAlt(altPending)
        return fragErrorMessages
    }

    fun addMenuFragment(
        fragmentManager: FragmentManager,
    ): FragmentHomeMenu {
        val fragFilter = FragmentHomeMenu()
        val fragFilterTransaction = fragmentManager.beginTransaction()
        fragFilterTransaction.replace(R.id.options_panel, fragFilter, FRAG_MENU)
        fragFilterTransaction.commit()
        return fragFilter
    }

    fun addVersionFragment(
        fragmentManager: FragmentManager,
    ): FragmentVersionBuildTag {
        val fragVersion = FragmentVersionBuildTag()
        val fragVersionTransaction = fragmentManager.beginTransaction()
        fragVersionTransaction
            .replace(R.id.copywrite_label, fragVersion, FRAG_COPYRIGHT)
        fragVersionTransaction.commit()
        return fragVersion
    }
}
