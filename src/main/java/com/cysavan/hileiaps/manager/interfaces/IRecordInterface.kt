package com.cysavan.hileiaps.manager.interfaces

import com.cysavan.publiclib.video.media.BaseMedia

/**
 * 所有会议录制视频配置接口
 */
interface IRecordInterface {

    /**
     * 设置会议视频录制配置
     */
    fun configRecord(title: String = "", categoryList: ArrayList<String>, tagList: ArrayList<String>)

    /**
     * 设置会议视频录制媒介
     */
    fun configVideoMedia(mediaClass: Class<out BaseMedia>)

}
