package com.cysavan.hileiaps

object Constants {
    /** The most users in one call; the account's config may change it. */
    @JvmField
    var MAX_CALL_MEMBER = 9
}
