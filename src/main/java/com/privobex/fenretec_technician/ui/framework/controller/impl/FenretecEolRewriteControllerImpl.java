/*
 * Registers the controller named `eolRewriteController`, an EOL rewrite controller that uses a
 * Fenretec delegate and places each rewrite target next to its source file, named after the source
 * without its extension.
 */
package com.privobex.fenretec_technician.ui.framework.controller.impl;

import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultEolRewriteControllerImpl;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fenretec_core.ui.framework.controller.impl.delegate.FenretecEolRewriteControllerDelegate;

import java.io.File;

@Controller(name = "eolRewriteController")
public class FenretecEolRewriteControllerImpl extends DefaultEolRewriteControllerImpl {

    public FenretecEolRewriteControllerImpl() {
        super();
        // Replaces the delegate set by the super constructor, so EOL rewrite work runs through
        // FenretecEolRewriteControllerDelegate.
        this.delegate = new FenretecEolRewriteControllerDelegate(this);
    }

    @Override
    protected String obtainEolTargetDir(String srcFilePath) {
        try {
            File srcFile = new File(srcFilePath);
            // A source with no parent directory gets a target relative to the working directory,
            // because `File` accepts a null parent.
            File targetFile = new File(srcFile.getParent(), subFileName(srcFile.getName()));
            return targetFile.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, such as a null path making `new File` throw, falls back to returning
            // the source path unchanged.
            return srcFilePath;
        }
    }

    private String subFileName(String srcFileName) {
        // A dot at index 0 is not treated as an extension: "/d/a.bin" gives "a", while ".cfg" and
        // "file" give "rewrite_.cfg" and "rewrite_file".
        int splitIndex = srcFileName.lastIndexOf('.');
        if (splitIndex > 0)
            return srcFileName.substring(0, splitIndex);
        else
            return "rewrite_" + srcFileName;
    }
}
