@file:JvmName("ExtUtilsKt")

package com.cysavan.hileiaps.utils

import android.os.Build
import com.cysavan.hileiaps.manager.MiriRenPS
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Small helpers of the SDK: disposables, empty strings, the token, the glasses models. */
object ExtUtils {
    @JvmStatic
    @JvmName("addToComposite")
    fun addTo(disposable: Disposable, composite: CompositeDisposable): Disposable {
        composite.add(disposable)
        return disposable
    }

    @JvmName("addToExt")
    fun Disposable.addTo(composite: CompositeDisposable): Disposable = addTo(this, composite)

    /** True for null, "" and "null". */
    @JvmStatic
    fun isNullString(text: String?): Boolean = text == null || text.isEmpty() || text == "null"

    @JvmStatic
    fun hasToken(): Boolean = !isNullString(MiriRenPS.getSDKConfig().token)

    @JvmStatic
    fun isRealWear(): Boolean = Build.MANUFACTURER.equals("RealWear", true)

    @JvmStatic
    fun isArgooz(): Boolean = Build.MODEL.contains("Argooz", true)

    @JvmStatic
    fun isHiARGlasses(): Boolean = Build.MODEL.contains("HiAR", true)
}

fun Disposable.addTo(composite: CompositeDisposable): Disposable = ExtUtils.addTo(this, composite)

@JvmName("isNullStringExt")
fun String?.isNullString(): Boolean = ExtUtils.isNullString(this)

fun isNullString(text: String?): Boolean = ExtUtils.isNullString(text)
