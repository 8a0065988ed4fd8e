/*
 * Extracts the menu list from a load message: accept reads payload entry 0 as a
 * DefaultOBDInfoDataModel and passes only its getMenuList result to onLoadMenuList. The model is
 * used directly, so entry 0 must resolve to a non-null instance.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

import java.util.List;

public abstract class OnLoadMenuListListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onLoadMenuList(obtainParameter(data, 0, DefaultOBDInfoDataModel.class).getMenuList());
    }
    protected abstract void onLoadMenuList(List<OBDInfoMenuInfo> list);
}
