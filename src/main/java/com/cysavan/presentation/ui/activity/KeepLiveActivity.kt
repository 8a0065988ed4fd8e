/*
 * Opens an activity whose window is shrunk to a single 1x1 pixel at the top-left corner. A static
 * reference to the latest instance lets the companion functions start it and finish it from
 * anywhere.
 */
package com.cysavan.presentation.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Window

import androidx.appcompat.app.AppCompatActivity

import com.cysavan.publiclib.utils.LeiaBoxUtils

class KeepLiveActivity : AppCompatActivity() {
    companion object {
        private var sKeepLiveActivity: KeepLiveActivity? = null
        fun showOnePixelActivity() {
            val intent = Intent(LeiaBoxUtils.getContext(), KeepLiveActivity::class.java)
            // NEW_TASK is required when starting an activity from a context that is not itself an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            LeiaBoxUtils.getContext().startActivity(intent)
        }

        fun destroyOnePixelActivity() {
            sKeepLiveActivity?.apply {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sKeepLiveActivity = this
        initWindow()
    }

    private fun initWindow() {
        val window: Window = this.window
        window.setGravity(Gravity.START or Gravity.TOP)
        val attributes = window.attributes
        attributes.x = 0
        attributes.y = 0
        attributes.height = 1
        attributes.width = 1
        window.attributes = attributes
    }

    override fun onDestroy() {
        // The reference is cleared only while it still points here, so an older instance being
        // destroyed cannot erase a newer instance's reference.
        if (sKeepLiveActivity === this) {
            sKeepLiveActivity = null
        }
        super.onDestroy()
    }
}
