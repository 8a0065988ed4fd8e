/*
 * Base for client actions: the constructor takes its base URL and ApiService from
 * ClientApiServiceHelper, both created lazily on first use, and getUserName reads the user name
 * from the stored login info.
 */
package com.zendador.cloud.platform.sdk.service.api.repository.base;

import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;

/**********************************************************
 * @文件描述：基于云诊断客户端API基类
 **********************************************************/

public class BaseClientApiAction extends  BaseApiAction {

   public BaseClientApiAction() {
      super(ClientApiServiceHelper.getBaseUrl(), ClientApiServiceHelper.getApiService());
   }

   protected String getUserName() {
      return LoginInfoEntityPreferencesFactory.get().getUserName();
   }

}
