/*
 * Sends task requests to the server: posting an object as JSON, uploading one log file, and
 * uploading a CSV tagged with two task codes. Each method wraps its request in an anonymous
 * RequestBuilder. That builder's build method resolves the action path, assembles the body and
 * calls the inherited service. The method then hands the builder, with String.class, to the
 * inherited build, so every call yields an Observable of a String result.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITaskAction;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class TaskActionImpl extends BaseClientApiAction implements ITaskAction
{
	@Override
	public Observable<ResponseResult<String>> add(Object object)
    {
        // The object is turned into a JSON request body by the inherited createJson and posted to
        // the add action path through postJson rather than as form parameters.
        return build(new RequestBuilder(){
            @Override
            public Observable<ResponseBody> build()
            {
                String apiPath = getActionPath("add");
                RequestBody body = createJson(object);
                return service.postJson(apiPath, body);
            }
        }, String.class);
    }

	@Override
	public Observable<ResponseResult<String>> uploadLogFile(final File file)
    {
        return build(new RequestBuilder(){
            @Override
            public Observable<ResponseBody> build()
            {
                String apiPath = getActionPath("uploadLogFile");
                // Uploads go out as a list of multipart parts even when there is only one; the
                // file travels under the form field name file, with its own name as the filename.
                List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
                parts.add(MultipartBody.Part.createFormData("file", file.getName(), createFile(file)));
                return service.uploadFiles(apiPath, parts);
            }
        }, String.class);
    }

	@Override
	public Observable<ResponseResult<String>> uploadCsv(
            final String workOrderCode,
            final String taskItemCode,
            final File   file)
    {
        return build(new RequestBuilder(){
            @Override
            public Observable<ResponseBody> build()
            {
                String apiPath = getActionPath("uploadCsv");
                List<MultipartBody.Part> parts = new ArrayList<>();
                // The work order code is sent under the field generalTaskCode and the task item
                // code under taskCode, followed by the CSV part named csv.
                parts.add(MultipartBody.Part.createFormData("generalTaskCode", workOrderCode));
                parts.add(MultipartBody.Part.createFormData("taskCode", taskItemCode));
                parts.add(MultipartBody.Part.createFormData("csv", file.getName(), createFile(file)));
                return service.uploadFiles(apiPath, parts);
            }
        }, String.class);
    }
}
