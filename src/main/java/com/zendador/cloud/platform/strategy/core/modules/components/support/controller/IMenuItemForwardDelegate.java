/*
 * Callback contract that takes a module name so a menu jump can be recorded.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

public interface IMenuItemForwardDelegate {

    /**
     * 结构跳转记录
     *
     * @param moduleName
     */
    void recordForward(String moduleName);

}
