package com.renmevan.android.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.drawerlayout.widget.DrawerLayout
import com.renmevan.android.R
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.tools.DrawerTools
import com.renmevan.web.api.content.TopicBundle

/**
 * Activity for showing drug contributor disclosure.
 * Accept argument on create, provides layout with web view to which the disclosure html is loaded.
 */
class DrugContributorDisclosureActivity : UtdActivityBase() {
    /** The drawer layout of the menu fragment  */
    private lateinit var drawerLayout: DrawerLayout

    /** the left drawer view of the menu  */
    private lateinit var drawerLeft: View

    /** handler to delay menu opening  */
    var handler = Handler(Looper.getMainLooper())

    /** The web view showing the disclosure html  */
    private lateinit var disclosureContentView: WebView

    // PUBLIC METHODS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.simple_web_view)

        // The views must be bound first: the lateinit fields throw if read before assignment, and
        // both the web view load and the delayed drawer call use them.
        setupViews()
        loadDataToWebView()
        setupBar()
        setupMenus()
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) button acts like back. Every other item goes to the shared drawer menu
        // handling.
        return if (android.R.id.home == item.itemId) {
            onBackPressed()
            true
        } else {
            DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item)
        }
    }

    // PRIVATE METHODS

    /**
     * Reads the disclosure html from the Intent arguments.
     *
     * @return The string containing the disclosure data of the given topic
     */
    private fun extractDisclosureData(): String? {
        // Null when the activity was started without the extra.
        return intent.getStringExtra(DRUG_DISCLOSURE_HTML_TAG)
    }

    /**
     * Loads the disclosure html from the Intent into the web view, if present.
     */
    private fun loadDataToWebView() {
        val data = extractDisclosureData()
        if (data != null) {
            // Without the extra the web view is left empty rather than failing.
            disclosureContentView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
        }
    }

    /** sets up the action bar  */
    private fun setupBar() {
        val bar = supportActionBar
        bar?.setTitle(R.string.disclosures)
    }

    /** Setup the menu contents  */
    private fun setupMenus() {
        DrawerTools.installMenuFragment(this)
        // Runs on the main looper 50 ms later, after the menu fragment has been installed.
        handler.postDelayed({ drawerLayout.closeDrawers() }, 50)
    }

    private fun setupViews() {
        // pane layout containing both actionbar menu and fragment menu
        drawerLayout = findViewById(R.id.drawer_layout)
        drawerLeft = findViewById(R.id.left_drawer)
        disclosureContentView = findViewById(R.id.disclosure_content_view)
    }

    companion object {
        /**
         * Identification tag for the drug disclosure description html text in intent.
         * This is the data that needs to be displayed in the web view of
         * [DrugContributorDisclosureActivity].
         */
        private const val DRUG_DISCLOSURE_HTML_TAG = "drugDisclosureHtml"

        /**
         * Starts [DrugContributorDisclosureActivity] by putting the drugDisclosureHtml into [Intent].
         *
         * @param topicBundle The source of the drugDisclosureHtml that needs to be shown in the activity
         * @param context The base context from where the activity is started
         */
        fun startDisclosuresListActivity(
            topicBundle: TopicBundle,
            context: Context
        ) {
            Log.d("Topic", "Showing drug contributor disclosure")
            val intent =
                Intent(context, DrugContributorDisclosureActivity::class.java)
            // Stored under the key that extractDisclosureData reads. A null drugDisclosureHtml
            // means nothing is loaded.
            intent.putExtra(
                DRUG_DISCLOSURE_HTML_TAG, topicBundle.drugDisclosureHtml
            )
            context.startActivity(intent)
        }
    }
}
