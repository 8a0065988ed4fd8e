/*
 * Keeps one ApiService and one base URL per process for the data server. Each is read from
 * data_api.properties on first request, using double-checked locking.
 */
package com.zendador.cloud.platform.sdk.service.api.repository.base;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;

/**********************************************************
 * @文件描述：ApiService的代理创建工厂
 **********************************************************/

class DataApiServiceHelper extends ApiServiceHelper {

   static final String PROPERTIES_FILE_NAME = "data_api.properties";

   private DataApiServiceHelper() {
   }

   private static volatile ApiService service;

   public static ApiService getApiService() {
      if(service == null) {
         synchronized (DataApiServiceHelper.class) {
            if(service == null) {
               // Errors from reading the properties file reach the caller, and the service stays
               // unset.
               service = generateApiServiceBuilder(PROPERTIES_FILE_NAME).build();
            }
         }
      }
      return service;
   }

   private static volatile String baseUrl;

   public static String getBaseUrl() {
      // An empty URL counts as unset, so the lookup repeats until a non-empty address is stored.
      if(baseUrl == null || "".equals(baseUrl)) {
         // This lock is the ClientApiServiceHelper class, the same one the client helper's methods
         // hold, while getApiService here locks DataApiServiceHelper.
         synchronized (ClientApiServiceHelper.class) {
            if(baseUrl == null || "".equals(baseUrl)) {
               try {
                  baseUrl = getServerConfig(PROPERTIES_FILE_NAME).gainConfigInfo().gainServerAddress();
               } catch (Exception ex) {
                  baseUrl = new ServerConfig().gainConfigInfo().gainServerAddress();
                  ex.printStackTrace();
               }

            }
         }
      }
      return baseUrl;
   }

}
