/*
 * Supplies each VHG action with its base URL and ApiService. It also provides getters for session
 * values, each read again from the VHGCacheManager singleton on every call rather than kept in the
 * action.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.base;

import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseApiAction;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;

public class BaseVHGApiAction extends BaseApiAction {
    public BaseVHGApiAction(String baseApi, ApiService service) {
        super(baseApi, service);
    }


    /**
     * The action implementations call this implicitly from their constructors. The URL and service
     * it passes up are created once by VHGApiServiceHelper and shared.
     */
    public BaseVHGApiAction() {
        super(VHGApiServiceHelper.getBaseUrl(), VHGApiServiceHelper.getApiService());
    }

    /**
     * Unlike the other getters, the user name comes from the stored login info, not
     * VHGCacheManager.
     */
    protected String userName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    public String mcode() {
        return VHGCacheManager.getInstance().getMcode();
    }

    public Integer terminalType() {
        return VHGCacheManager.getInstance().getTerminalType();
    }

    public Integer diagnoseRecordId() {
        //诊断记录ID
        return VHGCacheManager.getInstance().getDiagnoseRecordId();
    }



    public Integer pid() {
        return VHGCacheManager.getInstance().getPid();
    }



    public String vin() {
        return VHGCacheManager.getInstance().getVin();
    }



    public String ein() {
        return VHGCacheManager.getInstance().getEin();
    }

    public int connectionType() {
        return VHGCacheManager.getInstance().getConnectionType();
    }


}
