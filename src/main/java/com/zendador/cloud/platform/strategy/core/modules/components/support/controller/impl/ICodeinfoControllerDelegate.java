/*
 * Declares the two callbacks a delegate receives for reading and writing code information, each
 * carrying a CodeInfoDataModel.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;

public interface ICodeinfoControllerDelegate {
	
	void readCodeInfo(CodeInfoDataModel dataModel);
	
	void writeCodeInfo(CodeInfoDataModel dataModel);
	
}
