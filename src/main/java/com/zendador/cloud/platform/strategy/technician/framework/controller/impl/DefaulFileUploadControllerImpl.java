/*
 * Uploads one file through the service API and reports the outcome to the caller's consumer as
 * this controller's file-upload data model. On a response, the success flag follows the response,
 * and the upload data and message are copied in both the success and the failure case. On a
 * transport failure, only the flag and the display message are set. Exceptions thrown by the
 * consumer are caught and printed, so they do not escape the callback.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.FileUploadBean;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiFileUploadController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.FileUploadDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.FileActionImpl;
import com.zendador.sdk.knife.annotation.Controller;

import java.io.File;

@RequiresDataModel(FileUploadDataModel.class)
@Controller(name = "fileUploadController")
public class DefaulFileUploadControllerImpl
		extends DefaultController<FileUploadDataModel>
		implements RmiFileUploadController {

	@Override
	public void fileUpload(File file, ExecuteConsumer<FileUploadDataModel> consumer) {
		ServiceApiManager.getInstance()
				.put(new FileActionImpl().uploadFile(file))
				.execute(new Callback<ResponseResult<FileUploadBean>>() {
					@Override
					public void onSuccess(ResponseResult<FileUploadBean> result) {
						// 成功
						if(result.isSuccessful()){
							// Each write goes through getDataModel().execute(), and the consumer
							// receives what a further call to it returns.
							getDataModel().execute().setSuccessful(true);
							getDataModel().execute().setFileUploadBean(result.getData());
							getDataModel().execute().setMessage(result.getMsg());
						} else {
							getDataModel().execute().setSuccessful(false);
							getDataModel().execute().setFileUploadBean(result.getData());
							getDataModel().execute().setMessage(result.getMsg());
						}

						try {
							consumer.accept(getDataModel().execute());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(ErrorResult result) {
						// The file-upload data is not touched on this path, so the consumer sees
						// whatever the model already held.
						FileUploadDataModel model = getDataModel().execute();
						model.setSuccessful(false);
						model.setMessage(result.getDisplayMessage());

						try {
							consumer.accept(model);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
