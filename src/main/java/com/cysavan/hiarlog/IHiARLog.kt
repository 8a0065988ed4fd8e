/*
 * Public contract of the logger: configure it, attach user info and events, and read back its
 * context and debug flag.
 */
package com.cysavan.hiarlog

import android.content.Context

interface IHiARLog {

    fun initWith(context: Context, logConfig: LogConfig)
    fun updateUserInfo(id: String?, name: String?)
    fun addEvent(attributes: Map<String, Any>)
    fun getContext(): Context?
    fun isDebug(): Boolean
    fun updateIpConfig(ip: String, port: String)
}
