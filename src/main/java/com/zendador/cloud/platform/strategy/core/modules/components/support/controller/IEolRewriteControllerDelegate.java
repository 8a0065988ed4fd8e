/*
 * Callback contract for writing a chosen code file, with one call to open the file and separate
 * calls for success and failure.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import java.io.File;

public interface IEolRewriteControllerDelegate {

    /**
     * 用户选择的编码文件确定后，进行编码写入，编码成功后调用
     */
    void acceptEolSuc();
    /**
     * 用户选择的编码文件确定后，进行编码写入，编码失败后调用
     */
    void acceptEolFail();

    /**
     *  打开编码文件
     */
    void acceptEolRewrite(File fileCode);
}
