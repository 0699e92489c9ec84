package com.renmevan

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.renmevan.android.R
import com.renmevan.android.content.ViewTopicActivity

/**
 * The topic reader opened from Expert AI (TopicViewIntentWrapper.newIntentForExpertClinician,
 * extra is_bottom_sheet): the same screen as ViewTopicActivity, laid out as a sheet over the
 * lower part of the screen that slides up from the bottom. Links that leave the topic ask first
 * (AppActionInterface / GraphicsGalleryResultsAdapter show DialogFactory.aiModal for it).
 */
class ViewTopicBottomSheetActivity : ViewTopicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra("is_bottom_sheet", true)) {
            layAsBottomSheet(this)
        }
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.slide_on_screen_from_bottom, 0)
    }

    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(0, R.anim.slide_off_screen_to_bottom)
    }

    companion object {
        /** Share of the screen height the sheet takes */
        private const val SHEET_HEIGHT_FRACTION = 0.9f

        /** Sizes an activity's window as a bottom sheet: full width, most of the height, at the bottom */
        @JvmStatic
        fun layAsBottomSheet(activity: android.app.Activity) {
            val window = activity.window
            val height = (activity.resources.displayMetrics.heightPixels * SHEET_HEIGHT_FRACTION).toInt()
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height)
            window.setGravity(Gravity.BOTTOM)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = window.attributes.also { it.dimAmount = 0.5f }
        }
    }
}
