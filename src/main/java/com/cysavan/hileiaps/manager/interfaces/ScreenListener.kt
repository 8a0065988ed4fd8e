package com.cysavan.hileiaps.manager.interfaces

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/** Tells its listener when the screen turns on or off and when the user unlocks it. */
class ScreenListener(private val context: Context) {
    interface ScreenStateListener {
        fun onScreenOn()
        fun onScreenOff()
        fun onUserPresent()
    }

    private var listener: ScreenStateListener? = null
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_SCREEN_ON -> listener?.onScreenOn()
                Intent.ACTION_SCREEN_OFF -> listener?.onScreenOff()
                Intent.ACTION_USER_PRESENT -> listener?.onUserPresent()
            }
        }
    }

    fun begin(listener: ScreenStateListener) {
        this.listener = listener
        context.registerReceiver(receiver, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON); addAction(Intent.ACTION_SCREEN_OFF); addAction(Intent.ACTION_USER_PRESENT)
        })
    }

    fun unregisterListener() {
        if (listener != null) context.unregisterReceiver(receiver)
        listener = null
    }
}
