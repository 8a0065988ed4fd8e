/*
 * Holds shared constants: two string action keys and one integer code.
 */
package com.cysavan.hileiaps.manager.data

object BusAction {
    const val DELETE_EVENT = "deleteEvent"
    const val RET_Call_Term_Status_Server_VALUE = 108
    const val UPLOAD_EVENT = "uploadEvent"
}
