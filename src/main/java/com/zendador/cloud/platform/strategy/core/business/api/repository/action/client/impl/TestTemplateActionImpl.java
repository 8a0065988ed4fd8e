/*
 * Lists test templates for the current client mode by posting a parameter map to the list action
 * and decoding the reply through buildList as a list of TemplateEntity.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITestTemplateAction;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class TestTemplateActionImpl extends BaseClientApiAction implements ITestTemplateAction
{
	@Override
	public Observable<ResponseResult<List<TemplateEntity>>> listTemplate(
			final String vehicleSeries,
			final String vehicleModel,
			final String vehicleConfig,
			final String ecuSeries,
			final String ecuModel,
			final String category)
	{
		return buildList(new RequestBuilder() {
			@Override
			public Observable<ResponseBody> build()
			{
				String apiPath = getActionPath("list");
				// The map starts empty and is filled with put, because which keys go in depends on
				// the client mode read when the request is built.
				Map<String, String> params = ParameterBuilder.create().build();
				// Assembly mode sends supplierType 1 with the ECU series and model; any other mode
				// sends supplierType 2 with the vehicle series, model and config. The arguments
				// for the other mode are dropped, so in Assembly mode a call with both
				// vehicleSeries and ecuSeries set sends only ecuSeries.
				if(BoxClientConfig.getInstance().getClientFunctionMode() == ClientFunctionMode.Assembly){
					params.put("supplierType", String.valueOf(1));
					params.put("ecuSeries", ecuSeries);
					params.put("ecuModel", ecuModel);
				}else{
					params.put("supplierType", String.valueOf(2));
					params.put("vehicleSeries", vehicleSeries);
					params.put("vehicleModel", vehicleModel);
					params.put("vehicleConfig", vehicleConfig);
				}
				// category is sent in both modes.
				params.put("category", category);
				return service.post(apiPath, params);
			}
		}, TemplateEntity.class);
	}
}
