/*
 * Binds actions to the base URL and ApiService that DataApiServiceHelper provides.
 */
package com.zendador.cloud.platform.sdk.service.api.repository.base;

public class BaseDataApiAction extends  BaseApiAction {

   public BaseDataApiAction() {
      super(DataApiServiceHelper.getBaseUrl(), DataApiServiceHelper.getApiService());
   }

}
