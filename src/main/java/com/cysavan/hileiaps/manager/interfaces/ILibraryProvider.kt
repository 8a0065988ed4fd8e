/*
 * Declares one hook, initMiriRenProvider, that takes no parameters and returns nothing.
 */
package com.cysavan.hileiaps.manager.interfaces

interface ILibraryProvider {

    fun initMiriRenProvider()

}
