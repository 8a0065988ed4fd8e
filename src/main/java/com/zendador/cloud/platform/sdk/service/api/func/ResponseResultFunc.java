package com.zendador.cloud.platform.sdk.service.api.func;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.TypeFactory;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import java.lang.reflect.Type;

import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

/**
 * Reads a response body as a {@link ResponseResult} whose data has the given type.
 */
public class ResponseResultFunc<T> implements Function<ResponseBody, ResponseResult<T>> {

    private final Type dataType;

    public ResponseResultFunc(Type dataType) {
        this.dataType = dataType;
    }

    @Override
    public ResponseResult<T> apply(ResponseBody body) throws Exception {
        try {
            return GsonConvertFactory.getInstance().fromJson(body.string(),
                    TypeFactory.$Parameterized(ResponseResult.class, dataType));
        } finally {
            body.close();
        }
    }
}
