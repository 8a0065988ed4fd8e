/*
 * Reports SDK logs to Sentry, either as breadcrumbs or as captured messages at INFO or ERROR
 * level. Every public reporting method first checks the SDK config's upload-log flag and returns
 * with no effect when it is off. Before each captured message, scopeConfig tags the Sentry scope
 * with the current conference, user, server address, SDK state and package name. A lazily built IO
 * coroutine scope and a logging exception handler are exposed for callers that report off the
 * calling thread.
 */
package com.cysavan.hileiaps.manager.event

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.publiclib.urlmanager.RetrofitUrlManager
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

/**
 * @ClassName SentryEventCore
 *
 */
object SentryEventCore {
    /** sentry线程 **/
    val sentryEventScope: CoroutineScope by lazy {
        // SupervisorJob keeps sibling coroutines running when one of them fails, so one failed
        // report does not cancel the others.
        CoroutineScope(SupervisorJob() + Dispatchers.IO) + CoroutineName("MiriRenPSGlobalScope")
    }
    val sentryEventExceptionHandler: CoroutineExceptionHandler by lazy {
        object :
            CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            /**
             * Only logs the coroutine name and the exception, so a failure in a reporting
             * coroutine is not rethrown.
             */
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                DebugUtils.logI("SentryEventCore,${context[CoroutineName]} ：$exception")
            }
        }
    }

    /** 上传日志到sentry **/
    fun addBreadcrumbInfo(message: String) {
        if (!MiriRenPSManager.SDK_CONFIG.getUploadLog()) {
            return
        }
        // A breadcrumb is not sent on its own; Sentry attaches it to the next event captured, such
        // as one from sendFailMessage.
        val breadcrumb: Breadcrumb = Breadcrumb()
        breadcrumb.category = "MiriRenPSLog"
        breadcrumb.message = message
        breadcrumb.level = SentryLevel.INFO
        Sentry.addBreadcrumb(breadcrumb)
    }

    /**
     * Same flag check and category as addBreadcrumbInfo, but at ERROR level so the trail marks
     * where failures occurred.
     */
    fun addBreadcrumbError(message: String) {
        if (!MiriRenPSManager.SDK_CONFIG.getUploadLog()) {
            return
        }
        val breadcrumb: Breadcrumb = Breadcrumb()
        breadcrumb.category = "MiriRenPSLog"
        breadcrumb.message = message
        breadcrumb.level = SentryLevel.ERROR
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun sendInfoMessage(message: String) {
        if (!MiriRenPSManager.SDK_CONFIG.getUploadLog()) {
            return
        }
        // Tags are set before capture so this message carries the conference and user context
        // current at the moment it is sent.
        scopeConfig()
        Sentry.captureMessage(message, SentryLevel.INFO)
    }

    fun sendFailMessage(message: String) {
        if (!MiriRenPSManager.SDK_CONFIG.getUploadLog()) {
            return
        }
        scopeConfig()
        Sentry.captureMessage(message, SentryLevel.ERROR)
    }

    private fun scopeConfig() {
        // configureScope changes the shared scope, so these tags also stay on later events until
        // the next call overwrites them.
        Sentry.configureScope { scope ->
            scope.setTag(
                "conferenceId",
                MiriRenPS.conferenceConfig.getCurrentConference().id.toString()
            )
            scope.setTag("userId", MiriRenPS.SDKConfig.getCurrentInfo().no)
            scope.setTag("userName", MiriRenPS.SDKConfig.getCurrentInfo().name)
            scope.setTag(
                "serverUrl",
                RetrofitUrlManager.getInstance().globalDomain.toString()
            )
            scope.setTag(
                "psState",
                MiriRenPS.state.name
            )
            scope.setTag(
                "packageName",
                MiriRenPS.SDKConfig.packageName
            )
        }
    }
}
