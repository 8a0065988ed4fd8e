package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

import java.io.File;

/**
 * 工单
 */
@RequestAction("task")
public interface ITaskAction {

    /**
     * 上报工单
     * @param taskEntity 任务记录
     * @return 调用结果
     */
    @RequestMethod("add")
    Observable<ResponseResult<String>> add(Object taskEntity);

    /**
     * 上传工单操作记录
     * @param taskId 工单ID
     * @param type 操作类型
     * @param operationLog 日志文件
     * @return 调用结果
     */
    @RequestMethod("uploadCsv")
    Observable<ResponseResult<String>> uploadCsv(String taskId, String type, File operationLog);

    /**
     * 上传工单附件
     * @param taskLog 附件文件
     * @return 调用结果
     */
    @RequestMethod("uploadLogFile")
    Observable<ResponseResult<String>> uploadLogFile(File taskLog);
}
