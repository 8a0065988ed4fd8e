package com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;

import java.util.List;

/** The OBD info home: the menu list loaded and the entry chosen, the client function mode and the kind of device read. */
public class DefaultOBDInfoDataModel extends DefaultDataModel {
    private List<OBDInfoMenuInfo> menuList;
    private OBDInfoMenuInfo currentMenu;

    public List<OBDInfoMenuInfo> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<OBDInfoMenuInfo> menuList) {
        this.menuList = menuList;
    }
    private ClientFunctionMode clientFunctionMode;
    private DeviceType deviceType = DeviceType.OBD;

    public OBDInfoMenuInfo getCurrentMenu() {
        return currentMenu;
    }

    public void setCurrentMenu(OBDInfoMenuInfo currentMenu) {
        this.currentMenu = currentMenu;
    }

    public ClientFunctionMode getClientFunctionMode() {
        return clientFunctionMode;
    }

    public void setClientFunctionMode(ClientFunctionMode clientFunctionMode) {
        this.clientFunctionMode = clientFunctionMode;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /** The kind of device the OBD info is read from. */
    public enum DeviceType { OBD, ECU }
}
