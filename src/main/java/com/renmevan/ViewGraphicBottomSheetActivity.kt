package com.renmevan

import android.os.Bundle
import com.renmevan.android.R
import com.renmevan.android.content.ViewGraphicActivity

/**
 * The graphic viewer opened from Expert AI (extras graphicIds, referer, ItemIndex, as for
 * ViewGraphicActivity), laid out as a sheet over the lower part of the screen that slides up
 * from the bottom.
 */
class ViewGraphicBottomSheetActivity : ViewGraphicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewTopicBottomSheetActivity.layAsBottomSheet(this)
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.slide_on_screen_from_bottom, 0)
    }

    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(0, R.anim.slide_off_screen_to_bottom)
    }
}
