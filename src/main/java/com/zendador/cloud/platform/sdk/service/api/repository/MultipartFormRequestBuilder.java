package com.zendador.cloud.platform.sdk.service.api.repository;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A multipart form: one file under its key, and form fields.
 */
public class MultipartFormRequestBuilder {

    public static MultipartFormRequestBuilder create() {
        return new MultipartFormRequestBuilder();
    }

    public MultipartBody buildBody(File file, String key, Param... params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        if (params != null) {
            for (Param p : params) {
                if (p != null && p.key != null && p.value != null) builder.addFormDataPart(p.key, p.value);
            }
        }
        return builder.build();
    }
}
