package com.cysavan.hileiaps.manager.enums

/**
 * @ClassName ConfigurationCallState
 *
 */
enum class ConfigurationCallState(val value: String) {
    /**
     * Keys keep their exact case, for example "whiteBoard" but "ARPoint".
     */
    WhiteBoard("whiteBoard"),//简单协作（白板）
    SnapDraw("snapDraw"),//简单协作（标注）
    ARPoint("ARPoint"),//指点
    ARMark("ARMark"),//使用标注
    AddUser("addUser"),//添加成员
    /**
     * The string key differs from the constant name here: PictureInPicture maps to
     * "floatingWindow".
     */
    PictureInPicture("floatingWindow"),//画中画
    HiTag("HiTag"),//开启热词检测和克隆
    MuteAll("muteAll")//静音
}
