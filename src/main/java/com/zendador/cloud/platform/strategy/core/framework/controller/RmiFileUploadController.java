/*
 * Declares a controller with a single upload call that takes a java.io.File, returns nothing
 * itself and hands its FileUploadDataModel result to the supplied ExecuteConsumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.FileUploadDataModel;

import java.io.File;

public interface RmiFileUploadController extends RmiController<FileUploadDataModel> {
    String ControllerName = "fileUploadController";

    void fileUpload(File file, ExecuteConsumer<FileUploadDataModel> executeConsumer);
}
