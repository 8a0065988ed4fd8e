/*
 * Carries a call receiver's user identity and assist and order numbers.
 */
package com.fenretec.tshop.scene.model

class CallReceiverModel(
    var assistNumber: String,
    var userName: String,
    var userId: String,
    var serviceOrderNumber: String,
    var assistRecordNumber: String

) {
}
