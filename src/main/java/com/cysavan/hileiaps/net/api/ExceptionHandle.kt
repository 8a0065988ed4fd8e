package com.cysavan.hileiaps.net.api

import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

/** Turns a request's failure into an AppException with its Error code. */
object ExceptionHandle {
    @JvmStatic
    fun handleException(e: Throwable?): AppException = when (e) {
        is AppException -> e
        is HttpException, is ConnectException -> AppException(Error.NETWORK_ERROR, e)
        is SocketTimeoutException -> AppException(Error.TIMEOUT_ERROR, e)
        is UnknownHostException -> AppException(Error.UNKNOWN_HOST, e)
        is NoRouteToHostException -> AppException(Error.NO_ROUTE_TO_HOST, e)
        is SSLException -> AppException(Error.SSL_ERROR, e)
        is JsonParseException, is JSONException -> AppException(Error.UNKNOWN, e)
        is java.io.IOException -> if (e.message?.contains("shut", true) == true) AppException(Error.IO_SHUT_DOWN, e) else AppException(Error.NETWORK_ERROR, e)
        else -> AppException(Error.UNKNOWN, e)
    }
}
