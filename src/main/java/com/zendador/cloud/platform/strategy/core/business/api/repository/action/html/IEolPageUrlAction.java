/*
 * Declares one synchronous call that turns a type value into a URL string for the order page.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.html;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;

public interface IEolPageUrlAction {

    @RequestMethod("geteolorder.html")
    String getEolOrderUrl(String type);

}
