/*
 * Offline EOL flash controller that installs FenretecEolRewriteControllerDelegate and places each
 * EOL file's target directory beside the file, named after it.
 */
package com.privobex.fenretec_core.ui.framework.controller.impl;

import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultEolOfflineFlashControllerImpl;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fenretec_core.ui.framework.controller.impl.delegate.FenretecEolRewriteControllerDelegate;

import java.io.File;

@Controller(name = "eolRewriteOfflineController")
public class FenreTecEolOfflineFlashControllerImpl extends DefaultEolOfflineFlashControllerImpl {
    public FenreTecEolOfflineFlashControllerImpl() {
        delegate = new FenretecEolRewriteControllerDelegate(this);
    }

    @Override
    protected String obtainEolTargetDir(String eolFileAbsPath) {
        // Example: /a/pkg.zip gives /a/pkg and /a/pkg gives /a/rewrite_pkg. Any exception, e.g. a
        // null path making new File throw NullPointerException, returns the input unchanged.
        try {
            File file = new File(eolFileAbsPath);
            String subFileName = subFileName(file.getName());
            File parent = file.getParentFile();
            File eolDir = new File(parent, subFileName);
            eolFileAbsPath = eolDir.getAbsolutePath();
        } catch (Exception e) {

        }
        return eolFileAbsPath;
    }

    //去掉扩展名作为目录名，没有扩展名时加上前缀
    private String subFileName(String fileName) {
        int index = fileName.lastIndexOf('.');
        // The test is > 0, not >= 0, so a name starting with a dot, e.g. .cfg, keeps its dot and
        // becomes rewrite_.cfg.
        if (index > 0) {
            return fileName.substring(0, index);
        } else {
            return "rewrite_" + fileName;
        }
    }
}
