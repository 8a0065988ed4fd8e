/*
 * Defines the model-coverage lookup for an ECU type as a single paged GET request. The request is
 * wrapped in an anonymous RequestBuilder and handed to the inherited build method together with
 * AuxModelInfoListBean.class. The server address and ApiService come from
 * BaseAuxDiagnosisApiAction.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxModelInfoAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base.BaseAuxDiagnosisApiAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.bean.AuxModelInfoListBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

@RequestAction("")
public class AuxModelInfoActionImpl extends BaseAuxDiagnosisApiAction implements IAuxModelInfoAction {

    @Override
    public Observable<ResponseResult<AuxModelInfoListBean>> getModelInfo(final String ecuType) {
        // The anonymous builder only describes the request. The inherited build method receives it
        // along with the bean class that the ResponseResult is declared to carry.
        return build(
                new RequestBuilder() {
                    @Override
                    public Observable<ResponseBody> build() {
                        // The class-level RequestAction value is empty, so the path string here is
                        // the only path given to getActionPath.
                        String url = getActionPath("/ModelCoverageAction/page");
                        // Asks for page 1 with a page size of 10000 and never requests later
                        // pages. Any entries past the first page are not fetched. The ecuType
                        // search term is sent under the key "seacherValue" exactly as spelled.
                        Map<String,String> parameters = ParameterBuilder.create()
                                .addParam("seacherValue", ecuType)
                                .addParam("current", 1)
                                .addParam("size", 10000)
                                .build();
                        return service.get(url,parameters);
                    }
                },
                AuxModelInfoListBean.class);
    }
}
