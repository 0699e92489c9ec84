/*
 * Shows the account merge notice and puts the passed loginInfo in bold into the first bullet. It
 * offers two exits. dismissWindow returns RESULT_OK with the existing_account_signin extra to the
 * caller. openUTDButtonPressed asks for confirmation, opens the website login page in a browser
 * only on the positive button, and finishes the activity whichever button is chosen.
 */
package com.renmevan.android.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.View
import android.widget.TextView
import com.renmevan.android.R
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.tools.DialogFactory
import com.renmevan.app.client.UtdClient

/**
 * Explains the account merge and lets the user either sign in with the existing
 * account or open the login page on the website.
 */
class MergeAccountNotice : UtdActivityBase() {

    fun dismissWindow(v: View) {
        val data = Intent()
        data.putExtra("existing_account_signin", true)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("title")
        if (title != null) {
            supportActionBar?.title = title
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merge_account_notice)
        val loginInfo = intent.getStringExtra("loginInfo")
        if (loginInfo != null) {
            val textView = findViewById<TextView>(R.id.bullet1)
            var text = textView.text.toString()

            // Every literal %s is replaced, with case-sensitive matching, before the text is
            // parsed as HTML. For example, with loginInfo user1, "Signed in as %s" becomes "Signed
            // in as <b>user1</b>".
            text = text.replace("%s", "<b>$loginInfo</b>", false)
            @Suppress("DEPRECATION")
            textView.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
    }

    @Suppress("UNUSED_PARAMETER")
    public override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returning false means no options menu is shown.
        return false
    }

    fun openUTDButtonPressed(v: View) {
        val clickListener = { dialog: DialogInterface, which: Int ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                val utdDomain = UtdClient.getInstance().utdRestClient.utdDomain
                // The domain is read from the shared REST client at click time, so the browser
                // opens the login page of whatever domain that client holds.
                val startIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://$utdDomain/login"))
                this.startActivity(startIntent)
            }
            DialogFactory.dismissDialog(this, dialog)
            finish()
        }
        val dlg = DialogFactory.createYesNoDialog(this, R.string.external_link, R.string.external_link_open, clickListener)
        DialogFactory.showDialog(this, dlg)
    }
}
