/*
 * Logger settings where only key and secret are required; intervalTime defaults to 2 * 1000 * 60 =
 * 120000 ms.
 */
package com.cysavan.hiarlog

class LogConfig(var appKey: String, var secret: String) {
    var isDebug: Boolean = false
    var ip: String = "https://192.168.20.184"
    var port: String = "30177"
    var intervalTime: Long = 2 * 1000 * 60L
}
