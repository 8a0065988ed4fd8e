/*
 * Forwards initMiriRenProvider to every ILibraryProvider implementation that ServiceLoader finds.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.interfaces.ILibraryProvider
import java.util.ServiceLoader

class LoadLibraryProxy : ILibraryProvider {

    private var mLoader: ServiceLoader<ILibraryProvider> = ServiceLoader.load(ILibraryProvider::class.java)

    override fun initMiriRenProvider() {
        // Iterating instantiates providers lazily; with none registered, the loop does nothing.
        for (provider in mLoader) {
            provider.initMiriRenProvider()
        }
    }
}
