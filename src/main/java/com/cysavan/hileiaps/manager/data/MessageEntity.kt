/*
 * Carries a message record in mutable fields with defaults: zero for messageID and reason, -1 for
 * conferenceID, and empty strings for the rest.
 */
package com.cysavan.hileiaps.manager.data

data class MessageEntity(
    var messageID: Int = 0,
    var conferenceID: Int = -1,
    var callerID: String = "",
    var calleeID: String = "",
    var calleeIDs: String = "",
    var reason: Int = 0,
    var userData1: String = "",
    var userData2: String = "",
    var userData3: String = "")
