/*
 * Groups mutable settings into one data class with a default for every property, so it can be
 * built empty and edited field by field.
 */
package com.cysavan.hileiaps.manager.core

/**
 * Location strings default to null; showAvatarAndInvitation, showImageButton and needRecord
 * default to true, and the other toggles default to false.
 */
data class ExternalConfig(var latitude: String? = null,
                          var longitude: String? = null,
                          var autoAnswerWaitingMode: Boolean = false,
                          var autoAnswerMode: Boolean = false,
                          var autoPreviewMode: Boolean = false,
                          var usbCameraAutoPreviewMode: Boolean = false,
                          var showAvatarAndInvitation: Boolean = true,
                          var hideWorkbench: Boolean = false,
                          var showImageButton: Boolean = true,
                          var scheduleConfig: Boolean = false,
                          var needRecord: Boolean = true,
                          var sniffToast: String = "", //for sniff
                          var sniffCount: Int = 10,
                          var loginMiriRenTime: Long = 0L)
