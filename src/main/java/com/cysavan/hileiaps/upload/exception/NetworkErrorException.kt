/*
 * Marks a network failure, carrying only a fixed message and nothing else.
 */
package com.cysavan.hileiaps.upload.exception

class NetworkErrorException :Exception("network is error") {
}
