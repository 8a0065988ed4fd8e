/*
 * Installs a FenretecEolRewriteTracker as the inherited tracker each time an EOL rewrite file is
 * accepted.
 */
package com.privobex.fenretec_core.ui.framework.controller.impl.delegate;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate;

import java.io.File;

public class FenretecEolRewriteControllerDelegate
        extends DefaultEolRewriteControllerDelegate {
    public FenretecEolRewriteControllerDelegate(RmiController<?> context) {
        super(context);
    }

    @Override
    public void acceptEolRewrite(File eolRewriteFile) {
    	// Clearing first means that if construction throws, the tracker stays null rather than
    	// keeping the previous file's tracker.
    	this.tracker = null;
    	try{this.tracker = new FenretecEolRewriteTracker(eolRewriteFile);}
		catch (Exception e){
			e.printStackTrace();
		}
    }
}
