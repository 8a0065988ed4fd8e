/*
 * Declares synchronous builders of page URL strings for a handle list, a history list, a single
 * record, and a create or edit form. Create and edit share one page path and differ only in their
 * arguments.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.html;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;

public interface IMaintenanceScheduleAction {

    @RequestMethod("/handleList.html")
    String handleList(String uesrName);

    @RequestMethod("/historicalRecordList.html")
    String historyList(String uesrName);

    @RequestMethod("get")
    String get(int id);

    @RequestMethod("/index.html")
    String create(
            String accendant,
            String assembly,
            String ecuModel,
            String vehicleModel,
            String vin,
            String code);

    @RequestMethod("/index.html")
    String edit(String id);
}
