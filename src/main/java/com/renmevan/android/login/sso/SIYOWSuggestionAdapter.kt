/*
 * Shows institution search suggestions in a RecyclerView and starts SSO login when one is tapped.
 * A tap turns the institution's relative url into a full URI. When online, it clears all cookies,
 * stores the selection with a return URI and opens SsoLoginActivity on that URI. When offline, it
 * shows an OK dialog instead.
 */
package com.renmevan.android.login.sso

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renmevan.android.R
import com.renmevan.android.login.NewLoginActivity
import com.renmevan.android.login.SsoLoginActivity
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.util.EventUtil

/**
 * The list is used as given, not copied, so changes made by its owner show up on the next bind.
 */
class SIYOWSuggestionAdapter(val activity: SignInYourOwnWayActivity, val list: MutableList<SIYOWInstitution>) : RecyclerView.Adapter<SIYOWSuggestionAdapter.ItemViewHolder>() {
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemNameTextView: TextView = itemView.findViewById(R.id.siyow_search_suggestion_text)
        fun bind(item: SIYOWInstitution) {
            itemNameTextView.text = item.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.siyow_search_suggestion, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
        // The listener is set again on every bind, so a recycled row acts on the item now at its
        // position.
        holder.itemView.setOnClickListener {
            val relativePath = item.url
            val title = activity.resources.getString(R.string.other_enterprise_login_window_title)
            // Inside this block, utdClient is resolved on EventUtil as the receiver of run.
            EventUtil.run {
                // The login screen loads this URI, built with the first flag false. The return URI
                // below uses the same path with the flag true.
                val uri = utdClient.utdRestClient.getFullUriFromRelativeUri(false, relativePath, null, null)
                if (utdClient.networkState.isOnline) {
                    // Cookies are cleared before the SSO screen opens, so the login does not carry
                    // the current session.
                    utdClient.clearAllCookies()
                    val intent = Intent(activity, SsoLoginActivity::class.java)
                    intent.putExtra("title", title)
                    intent.putExtra("resource", uri.toString())
                    intent.putExtra("hide_menu", true)
                    intent.putExtra("loginMethod", "sso")
                    val returnUri = utdClient.utdRestClient.getFullUriFromRelativeUri(true, relativePath, null, null).toString()
                    // A new NewLoginActivity instance is created only to call storeSsoSelection,
                    // with this activity as context.
                    NewLoginActivity().storeSsoSelection(activity,item.name, returnUri)
                    activity.startActivity(intent)
                } else {
                    val dialog = DialogFactory.createOkDialog(
                        activity, R.string.network_unavailable,
                        R.string.network_connection_required
                    )
                    DialogFactory.showDialog(activity, dialog)
                }
            }
        }
    }

    override fun getItemCount() = list.size

    /**
     * Empties the shared list. No change notification is sent here.
     */
    fun clearData() {
        list.clear()
    }
}
