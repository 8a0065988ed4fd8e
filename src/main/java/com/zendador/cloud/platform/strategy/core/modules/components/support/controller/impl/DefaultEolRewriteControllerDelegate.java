/*
 * Keeps one EolRewriteTracker for the file last passed to acceptEolRewrite. It saves that tracker
 * with true on acceptEolSuc and with false on acceptEolFail, so acceptEolRewrite must be called
 * first.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tracker.EolRewriteTracker;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IEolRewriteControllerDelegate;

import java.io.File;

public class DefaultEolRewriteControllerDelegate extends ControllerDelegate
		implements IEolRewriteControllerDelegate {

	public DefaultEolRewriteControllerDelegate(RmiController<?> controller) {
		super(controller);
	}

	/**
	 * Set by the latest acceptEolRewrite call, and stays null if that constructor threw.
	 */
	protected EolRewriteTracker tracker;

	@Override
	public void acceptEolRewrite(File eolFile) {
		// Cleared first so that a failed construction leaves null instead of the previous file's
		// tracker.
		this.tracker = null;
        try {
            this.tracker = new EolRewriteTracker(eolFile);
        }catch (Exception e){
            e.printStackTrace();
        }
	}

	@Override
	public void acceptEolSuc() {
		try {
            // If no tracker was built, the NullPointerException is caught and printed like any
            // other failure.
            this.tracker.save(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void acceptEolFail() {
		try {
            this.tracker.save(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

}
