/*
 * Generic control-operation result: status flag, ids, type, error text and a nullable payload of
 * type T.
 */
package com.cysavan.publiclib.entity.reqresult

class CtrlResult<T> {
    var status: Boolean = false
    var ownerId: String = ""
    var isMyself: Boolean = false //是否是自己操作的 true:是 false：不是
    var btCtrlId: String = ""
    var type: Int = 0
    var errorMsg: String = ""
    var data: T? = null

}
