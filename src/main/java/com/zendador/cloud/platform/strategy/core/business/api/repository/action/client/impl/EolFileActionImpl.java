/*
 * Fetches a list of EOL file entries from the list action, posting only those filters that carry a
 * usable value. Each optional argument is checked before it goes into the parameter map, so a
 * caller may leave any filter unset. The inherited buildList(...) reads the reply as a list of
 * EolFileEntity.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolFileAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class EolFileActionImpl extends BaseClientApiAction implements IEolFileAction {

    @Override
    public Observable<ResponseResult<List<EolFileEntity>>> list(final Integer page, final Integer size, final String cuserName,
                                                                final String ecuModel, final String vehicleSeries, final String vehicleModel) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("list");
                // The builder starts with no entries, and every key below is added conditionally
                // with put.
                Map<String, String> parameters = ParameterBuilder.create()
                        .build();
                // page accepts zero while size needs at least one: page=0 with size=0 sends only
                // page "0", and size is left out.
                if(page != null && page >= 0)
                    parameters.put("page", page.toString());
                if (size != null && size > 0)
                    parameters.put("size", size.toString());
                // Series and model are sent only as a pair. With vehicleSeries "A" and an empty
                // vehicleModel, neither key is posted, even though the series alone is non-empty.
                if (!Check.isEmpty(vehicleSeries) && !Check.isEmpty(vehicleModel)) {
                    parameters.put("vehicleSeries", vehicleSeries);
                    parameters.put("vehicleModel", vehicleModel);
                }
                if (!Check.isEmpty(ecuModel))
                    parameters.put("ecuModel", ecuModel);
                if (!Check.isEmpty(cuserName))
                    parameters.put("cuserName", cuserName);
                return service.post(actionPath, parameters);
            }
        }, EolFileEntity.class);
    }

}
