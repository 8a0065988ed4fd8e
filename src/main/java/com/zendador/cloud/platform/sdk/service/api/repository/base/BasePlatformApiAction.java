/*
 * Base for platform actions: the constructor binds the URL and ApiService from
 * PlatformApiServiceHelper, and getUserName returns the stored login's user name.
 */
package com.zendador.cloud.platform.sdk.service.api.repository.base;

import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;

public class BasePlatformApiAction extends BaseApiAction {

   public BasePlatformApiAction() {
      super(PlatformApiServiceHelper.getBaseUrl(), PlatformApiServiceHelper.getApiService());
   }

   protected String getUserName() {
      return LoginInfoEntityPreferencesFactory.get().getUserName();
   }

}
