/*
 * Builds schedule page URLs as strings. Each method collects its arguments into a parameter map,
 * lets the inherited getPageUrl combine a page path with them, and prefixes getBaseUrl().
 * User-name arguments left null or empty fall back to the inherited getUserName().
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BasePageUrlAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IMaintenanceScheduleAction;

import java.util.Map;

@RequestAction("/html/example")
public class MaintenanceScheduleActionImpl extends BasePageUrlAction implements IMaintenanceScheduleAction {

    @Override
    public String handleList(String userName) {
        // Callers may pass null or "" to mean the current user; any other name is sent as given.
        if (userName == null || userName.isEmpty()){
            userName = getUserName();
        }
        String action = getPageUrl(
                "/handleList.html", ParameterBuilder.create()
                        .addParam("userName", userName)
                        .build()
        );
        return getBaseUrl() +  action;
    }

    @Override
    public String historyList(String uesrName) {
        // Same null-or-empty fallback as handleList, sent under the same userName key.
        if (uesrName == null || uesrName.isEmpty()){
            uesrName = getUserName();
        }
        String action =  getPageUrl(
                "/historicalRecordList.html",
                ParameterBuilder.create()
                        .addParam("userName", uesrName)
                        .build()
        );
        return getBaseUrl() + action;
    }

    @Override
    public String get(int id) {
        // The int id goes to addParam directly, while the built map holds string values.
        String action =  getPageUrl(
                "/index.html",
                ParameterBuilder.create()
                        .addParam("id", id)
                        .build()
        );
        return getBaseUrl() +  action;
    }

    @Override
    public String create(String accendant, String assembly, String ecuModel, String vehicleModel, String vin, String code) {
        // A null or empty accendant falls back to getUserName(), as in the list methods.
        if (accendant == null || accendant.isEmpty()){
            accendant = getUserName();
        }
        Map<String, String> params = ParameterBuilder.create()
                .addParam("accendant", accendant)
                .build();
        // The code picks the form mode. Without a code, only accendant and manual=1 are sent, and
        // the assembly, ecuModel, vehicleModel and vin arguments are dropped. With a code, all
        // five are added. Example: create("", "A1", null, null, null, "") sends accendant=current
        // user and manual=1.
        if (code == null || code.isEmpty()){
            params.put("manual", "1");
        }else {
            // Each descriptive field passes through parseValue, so null is sent as an empty value
            // rather than left out.
            params.put("assembly", parseValue(assembly));
            params.put("ecuModel", parseValue(ecuModel));
            params.put("vehicleModel", parseValue(vehicleModel));
            params.put("vin", parseValue(vin));
            params.put("code", code);
        }
        String action =  getPageUrl("/index.html", params);
        return getBaseUrl() +  action;
    }

    @Override
    public String edit(String id) {
        // Opens the same page as create, but selects the record by id and adds edit=1.
        String action =  getPageUrl(
                "/index.html",
                ParameterBuilder.create()
                        .addParam("id", id)
                        .addParam("edit", 1)
                        .build()
        );
        return getBaseUrl() +  action;
    }

    /**
     * Returns "" for null or any casing of the word null, so "NULL" becomes "". Other values come
     * back unchanged.
     */
    private String parseValue(String value){
        if (value == null || value.equalsIgnoreCase("null")){
            return "";
        }
        return value;
    }
}
