/*
 * Runs a sign-in search screen where the text typed into the search field fetches matching
 * institution suggestions and shows them in a card holding a list. The text watcher controls the
 * clear button on every edit and calls searchItems once the text reaches two characters.
 * searchItems asks SSOInst for suggestions, and its callback either installs a new adapter and
 * shows the card, or hides the card. The views are bound in onCreate, so the watcher and callbacks
 * depend on that setup having run first.
 */
package com.renmevan.android.login.sso

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.widget.EditText
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.renmevan.android.R
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.databinding.ActivitySiyowBinding
import com.renmevan.android.databinding.CustomSearchViewBinding
import com.renmevan.android.ui.hide
import com.renmevan.android.ui.show

class SignInYourOwnWayActivity : UtdActivityBase() {
    /**
     * These views are assigned in onCreate, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchEditText: EditText
    lateinit var clearText: ImageView
    lateinit var suggestionCardView: CardView
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: SIYOWSuggestionAdapter
    lateinit var customSearchViewBinding: CustomSearchViewBinding
    /**
     * Only assigned when the options menu is created, which is separate from onCreate.
     */
    lateinit var menuOptions: Menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val siyowBinding = ActivitySiyowBinding.inflate(layoutInflater)
        setContentView(siyowBinding.root)
        suggestionCardView = siyowBinding.suggestionCardView

        customSearchViewBinding = siyowBinding.customSearchView
        searchEditText = customSearchViewBinding.searchEditText
        clearText = customSearchViewBinding.clearText

        this.supportActionBar?.setTitle(R.string.siyow_view_title)
        // Clearing the text also fires afterTextChanged with an empty string, which hides the same
        // views, so both paths leave the same state.
        clearText.setOnClickListener {
            searchEditText.text.clear()
            clearText.hide()
            suggestionCardView.hide()
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                val searchStr = p0.toString()
                if (searchStr.isNotEmpty()) clearText.show() else clearText.hide()
                // Typing "a" shows the clear button and hides the card, and typing "ab" starts a
                // search; every qualifying edit starts its own request.
                if (searchStr.length >= 2) searchItems(searchStr) else suggestionCardView.hide()
            }
        })

        searchEditText.requestFocus()

        recyclerView = siyowBinding.recyclerView
        // The list needs a layout manager before any adapter rows can appear.
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Add MDC divider between suggestion rows
        val divider = MaterialDividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        divider.dividerColor = ContextCompat.getColor(this, R.color.search_result_row_divider)
        recyclerView.addItemDecoration(divider)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuOptions = menu
        menuInflater.inflate(R.menu.base_activity_menu_newui, menu)
        // Hides the home entry that comes from the shared menu resource while this screen is
        // showing.
        menuOptions.findItem(R.id.home_activity).isVisible = false
        return true
    }

    /**
     * Exceptions thrown while building or starting the request are caught here, leaving the
     * current views as they are.
     */
    private fun searchItems(searchString: String) {
        try {
            val ssoInst = SSOInst(utdClient)
            ssoInst.getSIYOWSuggestions(searchString, object : SIYOWCallback {
                override fun onFailure(errorMessage: String) {
                    suggestionCardView.hide()
                }

                override fun onSuccess(siyowResponse: SIYOWResponse) {
                    // An empty result hides the card instead of showing an empty list.
                    if (siyowResponse.data.isNotEmpty()) {
                        suggestionCardView.show()
                        // A fresh adapter replaces the previous one on each success, so the list
                        // always shows the latest response that arrived.
                        adapter = SIYOWSuggestionAdapter(
                            this@SignInYourOwnWayActivity,
                            siyowResponse.data as MutableList<SIYOWInstitution>
                        )
                        recyclerView.adapter = adapter
                    } else {
                        suggestionCardView.hide()
                    }
                }
            })
        } catch (_: Exception) {
        }
    }
}
