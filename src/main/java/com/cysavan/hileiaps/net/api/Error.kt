/*
 * Network failure kinds, each pairing a code with a localized message that AppException copies.
 */
package com.cysavan.hileiaps.net.api

import com.drasarex.hileiaps.R
import com.cysavan.publiclib.utils.LeiaBoxUtils

enum class Error(val key: Int, val value: String) {

    /**
     * Messages resolve once when the enum initializes, so LeiaBoxUtils must already have a
     * context, and later locale changes are not reflected.
     */
    UNKNOWN(1000, LeiaBoxUtils.getContext().getString(R.string.network_unknown)),
    NETWORK_ERROR(1002, LeiaBoxUtils.getContext().getString(R.string.network_connect_fail)),
    SSL_ERROR(1004, LeiaBoxUtils.getContext().getString(R.string.network_ssl_out)),
    TIMEOUT_ERROR(1006, LeiaBoxUtils.getContext().getString(R.string.network_time_out)),
    UNKNOWN_HOST(1007, LeiaBoxUtils.getContext().getString(R.string.network_unknown_host)),
    NO_ROUTE_TO_HOST(1008, LeiaBoxUtils.getContext().getString(R.string.network_no_route)),
    IO_SHUT_DOWN(1009, LeiaBoxUtils.getContext().getString(R.string.io_shut_down));


}
