/*
 * Declares a back-press hook for fragments that returns a boolean.
 */
package com.cysavan.presentation.navigation;

public interface FragmentBackHandler {
    /**
     * 处理返回事件
     */
    boolean onBackPressed();
}
