/*
 * Declares the technical contract of a video-call SDK: setup through init, preLoad and the server,
 * token and mode setters; connecting with start; creating or joining conferences; toggling device
 * and call options; and reading configuration, user, conference and version data. Asynchronous
 * operations report back through Kotlin lambdas, such as a success and failure pair or a single
 * error callback, instead of return values. getConfigurationList instead returns an RxJava
 * Observable, which does nothing until the caller subscribes. Many parameters have defaults. For
 * example, init uses "30177" for both serverPort and mirirenPort and "http" for protocal, and
 * setServerAddress uses "30177" for leiaPort, so callers pass only the values that differ. unit is
 * the only member marked @Throws(IOException::class). Java callers must catch or declare that
 * checked exception, while Kotlin callers are not forced to.
 */
package com.cysavan.hileiaps.manager.interfaces

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap

import com.cysavan.hileiaps.manager.data.Caller
import com.cysavan.hileiaps.manager.data.PSConferenceModel
import com.cysavan.hileiaps.navigation.NavigatorEngine
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ConfigurationResponse
import com.cysavan.mediaengine.FrameDataCallback
import com.cysavan.mediaengine.entity.ExtImageInfo

import io.reactivex.Observable

import java.io.IOException

/**
 * 所有技术相关的接口
 */
interface IApiInterface {

    /**
     * 初始化
     */
    fun init(
        application: Application,
        serverIp: String = "",
        serverPort: String = "30177",
        mirirenPort:String = "30177",
        protocal: String = "http",
        appKey: String = "",
        secret: String = ""
    )

    /**
     * 预加载
     */
    fun preLoad(application: Application)

    /**
     * 暂停视频通话。
     */
    fun pause()

    /**
     * 恢复视频通话
     */
    fun resume()

    /**
     * 退出视频通话。
     */
    @Throws(IOException::class)
    fun unit()

    /**
     *  设置服务端url
     * @param serverIp String
     * @param serverPort String
     */
    fun setServerAddress(serverIp: String, serverPort: String, isHttps: Boolean = false, leiaPort: String = "30177")

    /**
     * 设置token
     */
    fun setToken(tokenValue: String)
    /**
     * 设置Aes模式
     */
    fun setAesMode(mode:Boolean)

    /**
     *设置摄像头自动预览模式
     */
    fun setAutoPreviewMode(mode: Boolean = false)


    /**
     *设置USB摄像头自动预览模式
     */
    fun setUSBAutoPreviewMode(mode: Boolean = false)
    /**
     * 连接服务
     *
     * @param success 成功回调
     * @param failure 失败回调
     */
    fun start(activity: Activity, caller: Caller, success: () -> Unit, failure: (exception: Exception) -> Unit)

    /**
     * 挂断并退出会议
     */
    fun stop()

    /**
     * 设置呼叫分辨率
     */
    fun setCallResolution(resolution: Int)


    /**
     *设置嗅探时间
     */
    fun setSniffTime(time: Int = 1)

    /**
     * 设置超时时间
     * @param time Int
     */
    fun setTimeout(time: Int = 20)

    //创建会议
    fun callCreate(callee: List<Caller> = arrayListOf(), userData1: String = "", userData2: String = "", userData3:String = "", scheduleCode: String? = null, autoAnswer: Boolean = false, callResolution: Int = 100, success: () -> Unit, failure: (exception: Exception) -> Unit)
    /**
    *
    *加入会议
    *
    */
    fun joinConference(conferenceCode:String, success: () -> Unit, failure: (exception: Exception) -> Unit)
    /**
     * 设置是否启用自动应答
     *
     *
     * @param bEnable 是否启用
     */
    fun setAutoAnswerEnable(bEnable: Boolean = false)


    /**
     * 设置自动应答等待模式
     *
     *
     * @param mode 自动应答等待模式
     */
    fun setAutoAnswerWaitingMode(mode: Boolean = false)


    /**
     *  设置App本地闪灯模式
     * @param bOpen Boolean
     */
    fun openFlashLightMode(bOpen: Boolean)

    /**
     *  打开高低码流
     * @param bOpen Boolean
     */

    fun openHighLowStream(bOpen: Boolean)

    /**
     *  设置App本地震动模式
     * @param bOpen Boolean
     */
    fun openVibrateMode(bOpen: Boolean)

    /**
     *  打开日志上传功能
     * @param bOpen Boolean
     */

    fun openLogUpload(bOpen: Boolean)

    /**
     *  打开自动测试
     * @param bOpen Boolean
     */
    fun openAutoTest(bOpen: Boolean)

    /**
     * 打开Debug日志输出
     */
    fun setDebugMode(isDebug: Boolean)
    /**
     * 设置NavigatorEngine相关的事件
     */
    fun setNavigatorEngine(navigatorEngine: NavigatorEngine)
    /**
     * 设置SDK内部错误抛出
     */
    fun setErrorEventMode(onOff: Boolean)
    /**
     * 设置Aec模式
     */
    fun setAecMode(isDebug: Boolean)

    /**
     * 设置是否打开共享
     */
    fun setScreenShare(onOff: Boolean)


    /**
     * 结束会议
     */
    fun endCall(error: (String) -> Unit)
    /**
     * 添加扩展图片
     */
    fun addExtImage(info: ExtImageInfo, error: ((Int) -> Unit))

    /**
     * 清除所有扩展图片
     */
    fun clearExtImage()


    /**
     * 获取配置文件列表
     */
    fun getConfigurationList(): Observable<ApiResponse<ArrayList<ConfigurationResponse>>>

    /**
     * 监听来电
     */
    fun showComingCall()

    /**
     * 摄像头拍照
     */
    fun cameraShot(success: (bitmap: Bitmap) -> Unit, error: (msg: String) -> Unit)

    /** 设置 log 上传的 Sentry dsn
    * @param dsn
    */
    fun setSentryDsn(dsn: String)


    /**
     * 获取当前登录用户
     */
    fun getCurrentUser(): Caller?

    /**
     * 获取会议详情
     */
    fun getConferenceDetail(conferenceId: String, isSelf: Boolean, success: (conferenceDetail: PSConferenceModel?) -> Unit): Unit

    /**
     * 注册三方回调 获取当前使用的摄像头视频帧
     */
    fun setCameraFrameListener(listener: FrameDataCallback?)

    /**
     * The return type is a non-null String, so an implementation must return some text here and
     * cannot return null.
     */
    fun getVersion(): String

    /**
     * The return type is nullable, so callers must check for null before using the result as a
     * directory path.
     */
    fun getSDKFileDir(): String?

}
