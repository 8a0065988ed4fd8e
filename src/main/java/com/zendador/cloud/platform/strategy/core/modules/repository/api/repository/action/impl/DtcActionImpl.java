/*
 * Builds the client requests for diagnostic-code data: parts and failure modes, fault phenomena,
 * tabs, reasons, functions, and an HTML content record that can be read by tree code and name and
 * written back. Each public method wraps its request in an anonymous RequestBuilder. That
 * builder's build() forms a path with getActionPath, collects parameters with ParameterBuilder and
 * calls service.get or service.post. The RequestBuilder and the expected result class then go to
 * the inherited build or buildList, and the Observable that comes back is returned to the caller
 * unchanged.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.H5ContentBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.bean.ReasonBean;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IDtcAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * No fields are declared here; the only shared pieces are the inherited service, getActionPath,
 * build and buildList, which every method relies on.
 */
public class DtcActionImpl extends BaseClientApiAction implements IDtcAction {

    //返回部件和故障模式
    @Override
    public Observable<ResponseResult<List<PartsAndFailureModeBean>>> getPartsList(String code) {
        // buildList gets the element class, so the caller receives a list of
        // PartsAndFailureModeBean. getFaultPhenomenaList sends the same /failure path and the same
        // code parameter, and differs only in the element class it asks for.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("/failure");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("code", code)
                        .build();

                return service.get(apiPath, params);
            }
        }, PartsAndFailureModeBean.class);
    }

    @Override
    public Observable<ResponseResult<List<ADTabBean>>> getTab(String treeCode) {
        // Sends treeCode as the only query parameter of a GET to /selectTab and asks buildList for
        // ADTabBean elements.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("/selectTab");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("treeCode", treeCode)
                        .build();

                return service.get(apiPath, params);
            }
        }, ADTabBean.class);
    }

    //获取原因bean
    @Override
    public Observable<ResponseResult<List<ReasonBean>>> getReasonList(String reasonCode) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The reason code travels under the query key id, not reasonCode, and the sub-path
                // passed to getActionPath is empty, unlike every other call in this class.
                String apiPath = getActionPath("");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("id", reasonCode)
                        .build();

                return service.get(apiPath, params);
            }
        }, ReasonBean.class);
    }

    @Override
    public Observable<ResponseResult<List<DtcFunctionBean>>> getFunctionList() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("/selectFunction");
                // No parameters are added, so the GET to /selectFunction carries only what
                // getActionPath and the service add themselves.
                Map<String, String> params = ParameterBuilder.create()
                        .build();

                return service.get(apiPath, params);
            }
        }, DtcFunctionBean.class);
    }

    @Override
    public Observable<ResponseResult<List<DtcFaultPhenomenaBean>>> getFaultPhenomenaList(String dtcCodeId) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("/failure");

                Map<String, String> params = ParameterBuilder.create()
                        .addParam("code", dtcCodeId)
                        .build();

                return service.get(apiPath, params);
            }
        }, DtcFaultPhenomenaBean.class);
    }

    @Override
    public Observable<ResponseResult<H5ContentBean>> getH5Content(String treeCode, String name) {
        // Uses build rather than buildList because a single H5ContentBean is expected; both
        // treeCode and name are sent as query parameters of the same GET.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("/selectByTreeCodeAndName");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("treeCode", treeCode)
                        .addParam("name", name)
                        .build();

                return service.get(apiPath, params);
            }
        }, H5ContentBean.class);
    }

    @Override
    public Observable<ResponseResult<String>> submitH5Content(String dtcH5ContentJsonStr) {
        // The whole content string is sent as one form parameter named KnowledgeRegistry in a
        // POST, the only write in this class, and the reply is requested as a plain String.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("/updateKnowledge");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("KnowledgeRegistry", dtcH5ContentJsonStr)
                        .build();

                return service.post(apiPath, params);
            }
        }, String.class);
    }

}
