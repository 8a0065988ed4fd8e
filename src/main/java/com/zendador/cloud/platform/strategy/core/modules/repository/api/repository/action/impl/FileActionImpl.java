/*
 * Uploads one file with a POST to the /uploadFile action path and asks build to produce a single
 * FileUploadBean from the reply.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.FileUploadBean;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IFileAction;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

import okhttp3.ResponseBody;

public class FileActionImpl extends BaseClientApiAction implements IFileAction {

    @Override
    public Observable<ResponseResult<FileUploadBean>> uploadFile(final File file) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("/uploadFile");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("file", file)
                        .build();
                return service.post(apiPath,params);
            }
        },FileUploadBean.class);
    }

}
