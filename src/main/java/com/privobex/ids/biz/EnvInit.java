/*
 * Copies the client and environment configuration into the BoxClientConfig singleton in one
 * chained call. Most values pass through unchanged from EnvConfig. Two are derived here: the set
 * of box connection types and the function mode.
 */
package com.privobex.ids.biz;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.privobex.ids.RXDClient;
import com.privobex.ids.RXDClientConfig;
import com.privobex.ids.configuration.BoxConnectType;
import com.privobex.ids.configuration.EnvConfig;
import com.privobex.ids.configuration.SupplierType;

import java.util.LinkedHashSet;
import java.util.Set;

public class EnvInit implements Initializer {

    @Override
    public void init(Context context) {
        // RXDClient must already hold its client config, because every value below comes from it.
        RXDClientConfig rxdClientConfig = RXDClient.getInstance().getClientConfig();
        EnvConfig envConfig = rxdClientConfig.getEnvConfig();
        ProjectExtensionConfig projectExtensionConfig = rxdClientConfig.getProjectExtensionConfig();
        // LinkedHashSet keeps the configured order and drops repeats. For example, types whose
        // ordinals are 2, 0, 2 become {2, 0}.
        Set<Integer> typeSet = new LinkedHashSet<>();
        for (BoxConnectType carBoxType : envConfig.getCarBoxTypes()) {
            // Stores the enum ordinal, so reordering the BoxConnectType constants changes the
            // numbers handed to BoxClientConfig.
            typeSet.add(carBoxType.ordinal());
        }

        // Each setter returns the config, so the whole chain fills one shared instance. The
        // supplier type maps to Assembly mode only for ASSEMBLY, and every other type gives
        // Vehicle mode. The router scheme and host set here are the same values RouterInit passes
        // to Router.
        BoxClientConfig.getInstance()
                .setAppContext(context)
                .setEnabledSecurityRole(envConfig.isSecurityRole())
                .setClientFunctionMode(rxdClientConfig.getSupplierType() == SupplierType.ASSEMBLY
                        ? ClientFunctionMode.Assembly : ClientFunctionMode.Vehicle)
                .setDisconnectHasLoginAgain(envConfig.isDisconnectHasLoginAgain())
                .setWorkCondition(envConfig.isWorkCondition())
                .setCarBoxTypes(typeSet)
                .setModuleMap(rxdClientConfig.getModuleConfig().getModuleMap())
                .setRouterMap(envConfig.getRouterMap())
                .setMatchList(envConfig.getVehicleAssemblyMatchList())
                .setEcuInfoFilterClassList(envConfig.getEcuInfoFilterClassList())
                .setRouterScheme(envConfig.getRouterScheme())
                .setRouterHttpHost(envConfig.getRouterHttpHost())
                .setWifiNameRules(envConfig.getWifiNameRules())
                .setBluetoothNameRules(envConfig.getBluetoothNameRules())
                .setHasCanResistances(envConfig.getHasCanResistances())
                .setEolFileDefaultRule(envConfig.getEolFileDefaultRule())
                .setEolFileRules(envConfig.getEolFileRules())
                .setMultiLanguage(envConfig.getMultiLanguage())
                .setAutoReloadCarBox(envConfig.isAutoReloadCarBox())
                .setHasArbitrationOperation(envConfig.hasArbitrationOperation())
                .setHasIniInfoWriteOperation(envConfig.hasIniInfoWriteOperation())
                .setHasIniInfoImportOperation(envConfig.hasIniInfoImportOperation())
                .setHasIniInfoExportOperation(envConfig.hasIniInfoExportOperation())
                .setHasCodeInfoWriteOperation(envConfig.hasCodeInfoWriteOperation())
                .setHasCodeInfoImportOperation(envConfig.hasCodeInfoImportOperation())
                .setHasCodeInfoExportOperation(envConfig.hasCodeInfoExportOperation())
                .setParameterTestItemMaxNum(envConfig.parameterTestItemMaxNum())
                .setParameterTestCurveMaxNum(envConfig.parameterTestCurveMaxNum())
                .setParameterTestCanSelectAll(envConfig.parameterTestCanSelectAll())
                .setParameterTestCanCancelAll(envConfig.parameterTestCanCancelAll())
                .setHasCanBusMultipleOperation(envConfig.hasCanBusMultipleOperation())
                .setHasCanBusFourWays(envConfig.hasCanBusFourWays())
                .setSoftwareProvider(envConfig.softwareProvider())
                .setServiceWebsite(envConfig.serviceWebsite())
                .setServiceContact(envConfig.serviceContact())
                .setCustomerName(envConfig.customerName())
                .setProjectExtensionConfig(projectExtensionConfig);
    }

}
