package com.cysavan.hileiaps.manager.enums

/**
 * @ClassName PSMainState
 */
enum class PSMainState(val value: Int) {
    /**
     * 服务未启动。
     */
    PSMainStateInit(0),

    /**
     * 服务启动中。
     */
    PSMainStateStartPending(1),

    /**
     * 服务运行中。
     */
    PSMainStateRunning(2),

    /**
     * 服务暂停中。
     */
    PSMainStatePausePending(3),

    /**
     * 服务已暂停。
     */
    PSMainStatePaused(4),

    /**
     * 服务关闭中。
     */
    PSMainStateStopPending(5),

    /**
     * 服务已退出。
     */
    PSMainStateStopped(6)
}
