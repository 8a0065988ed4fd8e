/*
 * Four states a service broadcast of data can report, including Error.
 */
package com.cysavan.hileiaps.upload.data

/**
 *
 * 服务返回状态
 */
enum class BroadcastDataStatus {
    InProgress, Success, Error,Completed
}
