/*
 * Declares paired calls that add or remove conference features, passed as Int flags.
 */
package com.cysavan.hileiaps.manager.interfaces

/**
 * 包括基础业务相关接口
 */
interface IBaseSDK {

    fun removeConferenceFeature(flags: Int)

    fun addConferenceFeature(flags: Int)


}
