/*
 * Turns an EditText's edits into a cold Flow of its full current text: collecting adds a
 * TextWatcher, and cancelling removes it.
 */
package com.cysavan.hileiaps.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow

fun EditText.textChangeFlow(): Flow<String> = callbackFlow {
    val watch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s ?: return
            // trySend does not suspend, so when the channel buffer is full the value is dropped.
            trySend(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }
    addTextChangedListener(watch)
    awaitClose { removeTextChangedListener(watch) }
}
