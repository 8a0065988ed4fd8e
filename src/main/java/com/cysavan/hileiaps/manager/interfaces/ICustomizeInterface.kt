/*
 * Declares business-level operations layered beside the technical API: contact search, login by
 * name, password or token, video-source registration, and in-call features such as marks, points,
 * drawing, whiteboard, screen share, muting, recording and location updates. searchContact pages
 * its results with start and count passed as Strings, defaulting to "0" and "20". It returns an
 * RxJava Observable wrapping an ApiPagerResponse of ContactResponse lists. The three bind methods
 * share one callback shape: success receives a ContactResponse (labelled scheduleCode in the
 * lambda type) and failure receives an Exception. Video sources go through matching add/remove and
 * register/unregister pairs, typed to either IVideoSource or IMiriRenPSVideoSource.
 */
package com.cysavan.hileiaps.manager.interfaces

import android.app.Activity

import com.cysavan.hileiaps.net.model.ApiPagerResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.mediaengine.engines.IMiriRenPSVideoSource
import com.cysavan.mediaengine.engines.IVideoSource

import io.reactivex.Observable

/**
 *  所有业务实现，后期可根据接口变化增加
 */
interface ICustomizeInterface {


    /**
     * 输入文本搜索
     */
    fun searchContact(no: String, keyword: String, start: String = "0", count: String = "20"): Observable<ApiResponse<ApiPagerResponse<ArrayList<ContactResponse>>>>

    /**
     * 设置被叫提示
     * @param content：提示内容
     * @param time：提示时间
     */
    fun setCalleeTip(content: String = "", time: Int = 10)

    /**
     * 设置当前通话本地音频
     */
    fun setLocalVolume(volume: Int)

    /**
     * 打开标注功能
     */
    fun openARMarks(bOpen: Boolean, userId: String)

    /**
     * 打开点标注功能
     */
    fun openARPoints(bOpen: Boolean, userId: String)

    /**
     * 打开涂鸦功能
     */
    fun openSnapDraw(bOpen: Boolean, path: String)

    /**
     * 通过用户ID和昵称登录
     */
    fun bindByName(userID: String, userName: String, success: (scheduleCode: ContactResponse) -> Unit, failure: (exception: Exception) -> Unit)

    /**
     * 使用账号密码进行登陆
     */
    fun bindByPassword(user: String, password: String, success: (scheduleCode: ContactResponse) -> Unit, failure: (exception: Exception) -> Unit)

    /**
     * 使用token进行登陆
     */
    fun bindByToken(token: String, success: (scheduleCode: ContactResponse) -> Unit, failure: (exception: Exception) -> Unit)

    /**
     * 显示联系人列表
     */
    fun showContactList(activity: Activity)

    /**
     * 注册CameraEngine
     */
    fun registerCameraEngine(videoSource: IVideoSource)

    /**
     * 反注册CameraEngine
     */
    fun unRegisterCameraEngine(videoSource: IVideoSource)
    /**
     * 添加视频源数据
     */
    fun addMiriRenPSVideoSource(videoSource: IMiriRenPSVideoSource)

    /**
     * 移除视频源数据
     */
    fun removeMiriRenPSVideoSource(videoSource: IMiriRenPSVideoSource)
    /**
     * 添加视频源数据
     */
    fun addVideoSource(videoSource: IVideoSource)

    /**
     *  移除视频源数据
     */
    fun removeVideoSource(videoSource: IVideoSource)
    /**
     * Calling this with no argument passes true, so hiding the button needs an explicit false.
     */
    fun showImageSaveButton(show: Boolean = true)
    /**
     * 设置是否需要录制
     */
    fun needRecord(open: Boolean = true)

    /**
     * 打开日程配置
     */
    fun openScheduleConfig(open: Boolean = true)

    /**
     * 打开白板
     */
    fun openWhiteBoard(bOpen: Boolean, userId: String)
    /**
     * 打开屏幕共享
     */
    fun openScreenShare(bOpen: Boolean)


    /**
     * 设置所有人静音
     */
    fun openMuteAll()

    /**
     * 更新经纬度信息
     */
    fun setLongitudeAndLatitude(longitude: String, latitude: String)


    /**
     * 设置深度定制模式
     */
    fun setDeepCustomize(mode :Int)
    /**
     * 打开摄像头图传功能
     */
    fun openCameraVideo(ownerId: String, onOff: Boolean)

}
