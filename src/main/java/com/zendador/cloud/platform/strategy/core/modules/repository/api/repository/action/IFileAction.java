/*
 * Declares one call that uploads a java.io.File and yields a FileUploadBean inside a
 * ResponseResult.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.FileUploadBean;

import io.reactivex.Observable;

import java.io.File;

@RequestAction("/rest/upload")
public interface IFileAction {

    /**
     * Takes a File object rather than a path string. The method value is empty, so only the action
     * value /rest/upload is set.
     */
    @RequestMethod("")
    Observable<ResponseResult<FileUploadBean>> uploadFile(File file);
}
