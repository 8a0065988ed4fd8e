/*
 * Lazily created singleton client that sends a batch of Eol rewrite log entities in one request.
 * add wraps a RequestBuilder whose build step turns the whole list into JSON in a single form
 * field, sets the Token, Client-Role and Content-Type headers, and posts to the path getActionPath
 * gives for add through the inherited service. The result is handed back as an Observable of
 * ResponseResult with String as the declared result type.
 */
package com.privobex.fenretec_core.api.base;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Header;
import retrofit2.http.Headers;

@RequestAction("eolflushlog")
public class EolRewriteLogApiProvider extends BaseClientApiAction {

    private volatile static EolRewriteLogApiProvider mInstance = null;

    /**
     * Double-checked locking: the volatile field lets other threads see only a fully built
     * instance, and the second null check stops two threads that both passed the first check from
     * each creating one.
     */
    public static EolRewriteLogApiProvider getInstance() {
        if (mInstance == null) {
            synchronized (EolRewriteLogApiProvider.class) {
                if (mInstance == null) {
                    mInstance = new EolRewriteLogApiProvider();
                }
            }
        }
        return mInstance;
    }

    private EolRewriteLogApiProvider() {
    }

    public String getUrl() {
        return baseUrl;
    }

    /**
     * 批量写入Eol写入日志
     *
     * @param token      用户token
     * @param clientRole 客户端角色
     * @param list       日志
     * @return 上传结果
     */
    @Headers({"Content-type:application/x-www-form-urlencoded;"})
    public Observable<ResponseResult<String>> add(@Header("Token") String token,
                                                  @Header("Client-Role") String clientRole,
                                                  List<EolRewriteLogEntity> list) {
        // The anonymous builder captures token, clientRole and list, so they must not be
        // reassigned inside add.
        return this.build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("add");
                Map<String, String> params = new HashMap<>();
                // The entire list goes as one JSON string under the key eolFlushLog, so an empty
                // list is sent as [] rather than skipped.
                params.put("eolFlushLog", gson().toJson(list));
                Map<String, String> heads = new HashMap<>();
                heads.put("Token", token);
                heads.put("Client-Role", clientRole);
                heads.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

                return service.post(actionPath, params, heads);
            }
        }, String.class);
    }
}
