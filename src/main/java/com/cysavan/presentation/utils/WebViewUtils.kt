/*
 * Groups WebView helpers: pausing and resuming, a settings setup for a transparent, non-scrolling
 * page that does not use the cache, teardown, and a connectivity check. onPause and onResume work
 * as a pair. After clearWebView the view is destroyed and must not be used again.
 */
package com.cysavan.presentation.utils

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import com.cysavan.presentation.ui.widget.FixedWebView
import com.cysavan.publiclib.utils.LeiaBoxUtils

object WebViewUtils {
    private val TAG = WebViewUtils::class.java.simpleName

    /**
     * 页面退后台
     */
    fun onPause(fixedWebView: WebView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fixedWebView.onPause()
        }
        // pauseTimers applies to the whole process and pauses JavaScript timers in every WebView,
        // so it needs the matching resumeTimers in onResume.
        fixedWebView.pauseTimers()
    }

    /**
     * 页面前台
     */
    fun onResume(fixedWebView: WebView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fixedWebView.onResume()
        }
        fixedWebView.resumeTimers()
    }

    /**
     * 网页设置
     */
    fun readyWebView(fixedWebView: FixedWebView) {
        //支持JavaScript
        fixedWebView.settings.javaScriptEnabled = true
        //设置可以访问文件
        fixedWebView.settings.allowFileAccess = true
        //将图片调整到适合webView的大小
        fixedWebView.settings.useWideViewPort = true
        //缩放比例适合当前屏幕
        fixedWebView.settings.loadWithOverviewMode = true
        // LOAD_NO_CACHE makes every load go to the network instead of using the HTTP cache.
        fixedWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //开启DOM存储
        fixedWebView.settings.domStorageEnabled = true
        // 开启文件读取
        fixedWebView.settings.allowFileAccess = true
        fixedWebView.settings.databaseEnabled = true
        //设置默认的文本编码名称
        fixedWebView.settings.defaultTextEncodingName = "utf-8"
        //设置文本的缩放百分比
        fixedWebView.settings.textZoom = 100
        //设置默认的字体大小 默认是16号
        fixedWebView.settings.defaultFontSize = 16
        //设置字体可变的最小值
        fixedWebView.settings.minimumFontSize = 12
        fixedWebView.setBackgroundColor(Color.TRANSPARENT) //设置背景颜色透明
        // The alpha is set on the background drawable after setBackgroundColor has supplied one.
        fixedWebView.background.alpha = 0 //设置填充透明度 范围：0-255
        fixedWebView.isScrollContainer = false
        fixedWebView.isVerticalScrollBarEnabled = false
        fixedWebView.isHorizontalScrollBarEnabled = false

        // SINGLE_COLUMN is used from KitKat onward; older versions use NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fixedWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        } else {
            fixedWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
    }

    /**
     * 清理并销毁WebView（仅在主线程执行）
     */
    fun clearWebView(fixedWebView: WebView) {
        // When called off the main thread, the method returns without doing anything.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        // An empty page is loaded first to replace the current content. The WebView must still
        // have a ViewGroup parent here. destroy comes last because the view cannot be used after
        // it.
        fixedWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        fixedWebView.stopLoading()
        fixedWebView.handler?.removeCallbacksAndMessages(null)
        fixedWebView.removeAllViews()
        (fixedWebView.parent as ViewGroup).removeView(fixedWebView)
        fixedWebView.webChromeClient = null
        fixedWebView.tag = null
        fixedWebView.clearHistory()
        fixedWebView.destroy()
    }

    /**
     * 检查网络是否已连接
     */
    fun checkNetwork(): Boolean {
        // activeNetworkInfo is null when there is no default network, and in that case the method
        // returns false.
        val manager = LeiaBoxUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = manager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * webView截图（空实现）
     */
    fun snapshotWebView(fixedWebView: WebView) {
    }
}
