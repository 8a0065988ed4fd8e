/*
 * WebView subclass that works around platform issues during construction and teardown. The
 * constructor builds the view on a configuration context on API 21–22 and removes the
 * searchBoxJavaBridge_ interface on API 11–16, then sets isInit. destroy hides the view, detaches
 * it from its parent and, on releases below 19, clears a static config callback by reflection
 * before calling the parent. destroy and clearHistory skip the parent implementation until isInit
 * is set, which covers any call made before the constructor body has finished.
 */
package com.cysavan.presentation.ui.widget

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

/**
 *
 * @property isInit Boolean 构造完成标记，未完成时 destroy/clearHistory 不调用父类实现
 */
open class FixedWebView : WebView {
    private var isInit = false

    /**
     * getFixedContext must be usable before super runs, which is why it lives in the companion
     * object.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(getFixedContext(context), attrs) {
        removeSearchBoxJavaBridge()
        isInit = true
    }


    /**
     * remove searchBoxJavaBridge_ Interface
     */
    private fun removeSearchBoxJavaBridge():Boolean{
        try {
            // Covers API 11 up to 16. Outside that range nothing is removed and the result is
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The method is looked up by reflection on the runtime class. Any failure is
                // printed and reported as false.
                val method =
                    javaClass.getMethod("removeJavascriptInterface",
                        String::class.java)
                method.invoke(this, "searchBoxJavaBridge_")
                return true
            }
        } catch (t: Exception) {
            t.printStackTrace()
        }
        return false
    }

    override fun destroy() {
        // Order: hide, drop child views, leave the parent, clear the static config callback, and
        // only then destroy the WebView, and only if construction finished.
        visibility = View.GONE
        // Drops the child views without requesting a layout pass.
        removeAllViewsInLayout()

        fixedStillAttached()
        releaseConfigCallback()
        if (isInit) {
            super.destroy()
        }
    }


    override fun clearHistory() {
        if (isInit) {
            super.clearHistory()
        }
    }

    private fun isWebViewPackageException(ex: Throwable): Pair<Boolean, String> {
        val errorMessage = ex.cause?.toString() ?: "$ex"
        val trace = Log.getStackTraceString(ex)
        return if (trace.contains("android.content.pm.PackageManager\$NameNotFoundException")
            || trace.contains("java.lang.RuntimeException: Cannot load WebView")
            || trace.contains("android.webkit.WebViewFactory\$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")
        ) {
            Pair(true, "WebView load failed, $errorMessage")
        } else Pair(false, errorMessage)
    }

    private fun releaseConfigCallback() {
        // Below API 16 the field is reached through the declared types mWebViewCore, then
        // mBrowserFrame, then sConfigCallback. API 16–18 reads it straight from BrowserFrame, and
        // API 19 and later do nothing. A missing field or class, or denied access, is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // 通过反射将 WebView.mWebViewCore.mBrowserFrame.sConfigCallback 置空
                val webViewCoreField = WebView::class.java.getDeclaredField("mWebViewCore")
                val mWebViewCoreValue = webViewCoreField.type
                val mBrowserFrameField = mWebViewCoreValue.getDeclaredField("mBrowserFrame")
                val mBrowserFrameValue = mBrowserFrameField.type
                val sConfigCallbackField = mBrowserFrameValue.getDeclaredField("sConfigCallback")
                sConfigCallbackField.isAccessible = true
                // sConfigCallback is static, so it is set with a null receiver.
                sConfigCallbackField[null] = null
            } catch (ignored: NoSuchFieldException) {
            } catch (ignored: IllegalAccessException) {
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                val sConfigCallbackField = Class.forName("android.webkit.BrowserFrame")
                    .getDeclaredField("sConfigCallback")
                if (sConfigCallbackField != null) {
                    sConfigCallbackField.isAccessible = true
                    sConfigCallbackField[null] = null
                }
            } catch (ignored: NoSuchFieldException) {
            } catch (ignored: ClassNotFoundException) {
            } catch (ignored: IllegalAccessException) {
            }
        }
    }

    /**
     * Detaches this view from a ViewGroup parent. With any other parent, or none, nothing happens.
     */
    private fun fixedStillAttached() {
        val parent = parent
        // Removes this WebView from its parent, without requesting a layout
        // pass.
        if (parent is ViewGroup) {
            parent.removeViewInLayout(this)
        }
    }


    companion object {

        const val TAG = "LollipopFixedWebView"

        /**
         * On the affected API levels a configuration context is created from the given context,
         * so that the WebView can be instantiated with it.
         */
        fun getFixedContext(context: Context): Context {
            // On API 21–22 the WebView is built on a context made from an empty Configuration.
            // Other levels use the given context unchanged.
            return if (isLollipopWebViewBug()) context.createConfigurationContext(Configuration()) else context
        }

        /**
         * Bug in WebView from API Level 21 to 22.
         */
        private fun isLollipopWebViewBug(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        }

    }
}
