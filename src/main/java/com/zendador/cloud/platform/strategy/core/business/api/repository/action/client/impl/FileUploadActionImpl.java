/*
 * Uploads a single file as multipart form data to the upload action and reads the reply as a
 * FileUploadResultEntity. The one-argument upload and uploadDbcInfo both funnel into upload(file,
 * params). That method chooses between two MultipartFormRequestBuilder.buildBody overloads,
 * depending on whether extra Param values were given.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.repository.MultipartFormRequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.Param;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.FileUploadResultEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IFileUploadAction;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class FileUploadActionImpl extends BaseClientApiAction implements IFileUploadAction {
    /**
     * Form field name under which the file itself is sent, used by both buildBody branches.
     */
    private static final String KEY_FILE = "file";

    @Override
    public Observable<ResponseResult<FileUploadResultEntity>> upload(File file) {
        return upload(file, null);
    }

    @Override
    public Observable<ResponseResult<FileUploadResultEntity>> upload(final File file, final Param[] params) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("upload");
                MultipartFormRequestBuilder requestBuilder = MultipartFormRequestBuilder.create();
                // When Check.isEmpty(params) holds, only the file under KEY_FILE goes to
                // buildBody; otherwise the Param array is handed to buildBody as well.
                // upload(file) reaches this line with params set to null.
                MultipartBody requestBody = Check.isEmpty(params) ? requestBuilder.buildBody(file, KEY_FILE) :
                        requestBuilder.buildBody(file, KEY_FILE, params);
                // Only the parts of the built body are forwarded, because uploadFiles takes a list
                // of MultipartBody.Part.
                return service.uploadFiles(actionPath, requestBody.parts());
            }
        }, FileUploadResultEntity.class);
    }

    /**
     * Adds one extra field, subPath with value "dbc", to the same upload call.
     */
    @Override
    public Observable<ResponseResult<FileUploadResultEntity>> uploadDbcInfo(File dbcFile) {
        Param param_dbc = new Param("subPath", "dbc");
        return upload(dbcFile, new Param[]{param_dbc});
    }
}
