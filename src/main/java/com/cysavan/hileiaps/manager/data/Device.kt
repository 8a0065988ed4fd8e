/*
 * Holds one mutable record of device, battery, memory, storage, locale and app details.
 */
package com.cysavan.hileiaps.manager.data

/**
 * Every property has a default, so Device() can be built with no arguments and filled in later; as
 * a data class, its equals, hashCode and copy use all 25 properties.
 */
data class Device(
    var name: String = "",
    var manufacturer: String = "",
    var brand: String = "",
    var family: String = "",
    var model: String = "",
    var modelId: String = "",
    var batteryLevel: Int = 0,
    var charging: Boolean = false,
    var online: Boolean = false,
    var simulator: Boolean = false,
    var memorySize: Long = 0L,
    var freeMemory: Long = 0L,
    var usableMemory: Long = 0L,
    var lowMemory: Boolean = false,
    var storageSize: Long = 0L,
    var freeStorage: Long = 0L,
    var timezone: String = "",
    var packageName: String = "",
    var applicationName: String = "",
    var id: String = "",
    var language: String = "",
    var locale: String = "",
    var connectionType: String = "",
    var batteryTemperature: Float = 0f,
    var appVersion: String = ""
)
