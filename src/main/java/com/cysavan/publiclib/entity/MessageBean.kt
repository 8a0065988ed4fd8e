/*
 * Carries a titled message with a severity type, plus bundle key names and Long timing limits and
 * a count cap for showing messages.
 */
package com.cysavan.publiclib.entity

class MessageBean {
    var title: String? = null
    var message: String? = null
    /**
     * Defaults to 0, which equals MESSAGE_INFO.
     */
    var messageType = 0

    companion object {
        const val SHOW_AVATAR_VIEW = 1000L
        const val FOCUS_INDEX = 600L
        const val MAX_VISIBLE_TIME = 10000L
        const val MAX_COUNT                                 = 10

        /**
         * 常规
         */
        const val MESSAGE_INFO                              = 0

        /**
         * 警戒
         */
        const val MESSAGE_WARNING                           = 1

        /**
         * 错误
         */
        const val MESSAGE_ERROR                             = 2

        /**
         * 返回的bean的键
         */
        const val TITLE                                     = "title"
        const val MESSAGE                                   = "message"
        /**
         * Key for messageType; the key string differs from the property name.
         */
        const val TYPE                                      = "message_type"
    }
}
