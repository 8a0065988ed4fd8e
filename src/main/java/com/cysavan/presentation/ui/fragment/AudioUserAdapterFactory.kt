/*
 * Supplies a new AudioUserAdapter on each call, for use wherever a no-argument function is
 * expected.
 */
package com.cysavan.presentation.ui.fragment

import com.cysavan.presentation.ui.adapter.AudioUserAdapter

internal object AudioUserAdapterFactory : () -> AudioUserAdapter {
    override fun invoke(): AudioUserAdapter {
        return AudioUserAdapter()
    }
}
