/*
 * Decides which files a listing keeps. A null or missing file is rejected, and a directory passes
 * when the flag allows it. Any other file passes only if FileUtils.isRuleFile accepts it for the
 * configured types.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.filter;

import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;

import java.io.File;

public class FileFilter implements java.io.FileFilter {
    private String[] types;
    private boolean isAcceptDirectory;

    public FileFilter(String[] types) {
        this.types = types;
        this.isAcceptDirectory = true;
    }

    public FileFilter(String[] types, boolean isAcceptDirectory) {
        this.types = types;
        this.isAcceptDirectory = isAcceptDirectory;
    }

    @Override
    public boolean accept(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // This is checked before the type test, so with the flag set a directory is kept whatever
        // its name.
        if (this.isAcceptDirectory && file.isDirectory()) {
            return true;
        }
        if (FileUtils.isRuleFile(file, this.types)) {
            return true;
        }
        return false;
    }
}
