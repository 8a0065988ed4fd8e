/*
 * Sends one check record to the uploadYearCheck action as a multipart upload. Five scalar fields
 * of the record are packed into a single JSON form field, and the CSV file the record points to is
 * attached as a second part. The request is assembled inside the RequestBuilder callback handed to
 * the inherited build(...), which is told to read the reply as a String result.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IAnnualSurveyAction;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class AnnualSurveyActionImpl extends BaseClientApiAction implements IAnnualSurveyAction {

    @Override
    public Observable<ResponseResult<String>> add(final AnnualSurveyCheckRecordEntity record) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                //上传记录
                String actionPath = getActionPath("uploadYearCheck");

                // Every map value must be a String, so the result field is converted with
                // String.valueOf first; the five keys are the field names carried inside the JSON.
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("vin", record.getVin());
                paramsMap.put("result", String.valueOf(record.getResult()));
                paramsMap.put("suserName", record.getSuserName());
                paramsMap.put("yeartime", record.getYeartime());
                paramsMap.put("detail", record.getDetail());

                // The inherited gson() turns the map into one JSON text, which becomes the value
                // of the single yearCheck form field rather than five separate fields.
                String strEntity = gson().toJson(paramsMap);

                // The file part is named by file.getName(), the last segment of getCsvFilePath();
                // for a path such as /data/check.csv the part is sent as check.csv.
                File file = new File(record.getCsvFilePath());
                RequestBody rbFile = createFile(file);

                List<MultipartBody.Part> parts = new ArrayList<>();
                parts.add(MultipartBody.Part.createFormData("yearCheck", strEntity));
                parts.add(MultipartBody.Part.createFormData("file", file.getName(), rbFile));

                return service.uploadFiles(actionPath, parts);
            }
        }, String.class);
    }
}
