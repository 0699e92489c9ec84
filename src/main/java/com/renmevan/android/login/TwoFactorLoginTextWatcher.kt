/*
 * Enables the send button only while the two factor code box holds exactly six characters,
 * rechecked on every text change; five or seven characters leave it disabled.
 */
package com.renmevan.android.login

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Text watcher for the two factor authentication text box.
 */
class TwoFactorLoginTextWatcher(private val sendButton: View, private val textArea: EditText) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        sendButton.isEnabled = textArea.text.length == 6
    }

    override fun afterTextChanged(editable: Editable) {}
}
