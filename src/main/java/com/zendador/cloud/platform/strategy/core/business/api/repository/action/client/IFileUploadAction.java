package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.repository.Param;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.FileUploadResultEntity;

import io.reactivex.Observable;

import java.io.File;

/**
 * 内部文件上传
 */
@RequestAction("fileupload")
public interface IFileUploadAction {

    /**
     * 文件上传(附带参数）
     * @param file 待上传的文件
     * @param params 附加参数
     * @return 调用结果
     */
    @RequestMethod("upload")
    Observable<ResponseResult<FileUploadResultEntity>> upload(File file, Param[] params);

    /**
     * 文件上传
     * @param file 待上传的文件
     * @return 调用结果
     */
    @RequestMethod("upload")
    Observable<ResponseResult<FileUploadResultEntity>> upload(File file);

    /**
     * 通用车型信息文件上传
     * @param file 待上传的文件
     * @return 调用结果
     */
    @RequestMethod("upload")
    Observable<ResponseResult<FileUploadResultEntity>> uploadDbcInfo(File file);
}
