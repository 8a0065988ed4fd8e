/*
 * Wraps network calls and background work so results reach a success callback and failures reach
 * an error callback as an AppException built by ExceptionHandle.handleException. The coroutine
 * request runs its block on the IO dispatcher. executeResponse then passes responseData on, or
 * throws an AppException when isSuccess is false, and request routes that exception to error. The
 * RxJava helpers deliver callbacks on the Android main thread and return the Disposable, which the
 * caller disposes to stop pending callbacks. The receiver forms at the end only reorder arguments
 * and delegate.
 */
package com.cysavan.hileiaps.utils

import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.net.api.ExceptionHandle
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.BaseResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * 网络请求统一扩展
 * （CoroutineScope)：表示一定要在协程中启动
 * request里面装载协程体
 */
suspend fun <T> request(
    block: suspend () -> BaseResponse<T>,
    success: (T) -> Unit,
    error: (AppException) -> Unit = {}
) {
    runCatching {
        // Only the block is switched to IO, so success and error run back on the caller's
        // dispatcher.
        withContext(Dispatchers.IO) {
            block()
        }
    }.onSuccess {
        // A response with isSuccess false counts as a success of runCatching, so the throw from
        // executeResponse, or one from success itself, must be caught here to reach error.
        try {
            executeResponse(it) { t ->
                success(t)
            }
        } catch (e: Exception) {
            error(ExceptionHandle.handleException(e))
        }
    }.onFailure {
        error(ExceptionHandle.handleException(it))
    }
}

/**
 * RxJava 初始化的扩展函数
 */
fun <T> requestObservable(
    block: () -> Observable<ApiResponse<T>>,
    success: (T) -> Unit = {},
    error: (AppException) -> Unit = {}
): Disposable {
    // No subscribeOn is applied, so the Observable returned by block decides where the request
    // itself runs.
    return block()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            // A non-success ApiResponse throws inside executeRxjavaResponse and is reported here
            // through error.
            try {
                executeRxjavaResponse(it) { t ->
                    success(t)
                }
            } catch (e: Exception) {
                error(ExceptionHandle.handleException(e))
            }
        }, {
            error(ExceptionHandle.handleException(it))
        })
}

fun <T> requestDefaultObservable(
    block: () -> Observable<T>,
    success: (T) -> Unit = {},
    error: (AppException) -> Unit = {}
): Disposable {
    return block()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
        success(it)
    }, {
        error(ExceptionHandle.handleException(it))
    })
}

/**
 * RxJava 延迟 time 毫秒后在主线程回调 success
 */
fun requestDelayObservable(
    time: Long,
    block: () -> Unit,
    success: () -> Unit = {},
    error: (AppException) -> Unit = {}
): Disposable {
    // timer emits once after time milliseconds on RxJava's default computation scheduler, so block
    // runs there before the hop to the main thread, and a throw from block reaches error.
    return Observable.timer(time, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .doOnNext { block() }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            success()
        }, {
            error(ExceptionHandle.handleException(it))
        })
}

/**
 * RxJava 初始化的扩展函数
 */
fun requestSimpleObservable(
    block: () -> Unit,
    success: () -> Unit = {},
    error: (AppException) -> Unit = {}
): Disposable {
    // The emitted value is only a signal that block finished and is ignored by success.
    return Observable.create<String> {
        try {
            block()
            it.onNext("")
            it.onComplete()
        } catch (e: Exception) {
            // An exception from block ends the stream here, so success never runs for that call.
            it.onError(e)
        }
    }.subscribeOn(Schedulers.single())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            success()
        }, {
            error(ExceptionHandle.handleException(it))
        })
}

/**
 * RxJava
 */
private fun <T> executeRxjavaResponse(response: BaseResponse<T>, success: (T) -> Unit) {
    when {
        response.isSuccess -> {
            success(response.responseData)
        }
        else -> {
            throw AppException(response.responseCode, response.responseMsg, response.responseMsg)
        }
    }
}


/**
 * 运行在协程作用域（CoroutineScope)的简单函数
 * 作用：帮我们去请求结果的判断，如果成功了就返回数据的Data
 */
private suspend fun <T> executeResponse(
    response: BaseResponse<T>,
    success: suspend CoroutineScope.(T) -> Unit
) {
    // coroutineScope lets success launch coroutines on its receiver and does not return until they
    // finish.
    coroutineScope {
        when {
            response.isSuccess -> {
                success(response.responseData)
            }
            else -> {
                //把AppException定义在一请求数据为依据抛出异常
                throw AppException(response.responseCode, response.responseMsg, response.responseMsg)
            }
        }
    }
}

/** The receiver forms of the three request helpers: the request first, then its handlers. */
@JvmName("requestObservableOf")
fun <T> (() -> Observable<ApiResponse<T>>).requestObservable(
    success: (T) -> Unit = {}, error: (AppException) -> Unit = {}
): Disposable = requestObservable(this, success, error)

/**
 * JvmName is needed because each receiver form compiles to a static method with the same JVM
 * signature as the top-level function it delegates to.
 */
@JvmName("requestDefaultObservableOf")
fun <T> (() -> Observable<T>).requestDefaultObservable(
    success: (T) -> Unit = {}, error: (AppException) -> Unit = {}
): Disposable = requestDefaultObservable(this, success, error)

@JvmName("requestSimpleObservableOf")
fun (() -> Unit).requestSimpleObservable(
    success: () -> Unit = {}, error: (AppException) -> Unit = {}
): Disposable = requestSimpleObservable(this, success, error)
