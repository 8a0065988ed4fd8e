package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.config.ModuleTable;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;

/**
 * The power names (functions) the connected ECU supports and this client offers: the ECU's
 * supported functions (else all but its unsupported ones), less those whose module is off for the
 * current session (local or remote).
 */
public class EcuSupportFunctionFixFunc implements Function<DiagnoseEcuInfoCompat, List<String>> {

    private static final Map<PowerType, String> MODULES = new HashMap<>();

    static {
        MODULES.put(PowerType.EngineCar, ModuleTable.Diagnosis.NAME + ModuleTable.Diagnosis.BASIC_INFO);
        MODULES.put(PowerType.Ini, ModuleTable.Diagnosis.NAME + ModuleTable.Diagnosis.INI_INFO);
        MODULES.put(PowerType.DtcCode, ModuleTable.Diagnosis.NAME + ModuleTable.Diagnosis.DTC_INFO);
        MODULES.put(PowerType.ParameterTest, ModuleTable.Diagnosis.NAME + ModuleTable.Diagnosis.PARAMETER_TEST);
        MODULES.put(PowerType.DynamicTest, ModuleTable.Diagnosis.NAME + ModuleTable.Diagnosis.DYNAMIC_TEST);
        MODULES.put(PowerType.Can, ModuleTable.Diagnosis.NAME + ModuleTable.Diagnosis.CAN_BUS);
        MODULES.put(PowerType.QrIQa, ModuleTable.Diagnosis.NAME + ModuleTable.Diagnosis.CODE_INFO);
        MODULES.put(PowerType.DPF, ModuleTable.Diagnosis.NAME + ModuleTable.Diagnosis.DPF);
        MODULES.put(PowerType.HistoryData, ModuleTable.Diagnosis.NAME + ModuleTable.Diagnosis.HISTORY_DATA);
        MODULES.put(PowerType.Eol, ModuleTable.Rewrite.NAME + ModuleTable.Rewrite.EOL_APPLY_REWRITE);
        MODULES.put(PowerType.EolOffline, ModuleTable.Rewrite.NAME + ModuleTable.Rewrite.EOL_OFFLINE_REWRITE);
        MODULES.put(PowerType.EolRemote, ModuleTable.Rewrite.NAME + ModuleTable.Rewrite.EOL_REMOTE_REWRITE);
    }

    /** The configured module of a power; null when none is configured. */
    public RXDModule getRXDModule(PowerType powerType) {
        Map<String, RXDModule> modules = BoxClientConfig.getInstance().getModuleMap();
        String key = MODULES.get(powerType);
        return modules == null || key == null ? null : modules.get(key);
    }

    @Override
    public List<String> apply(DiagnoseEcuInfoCompat ecuInfo) {
        String supported = ecuInfo.getSupportedFunction();
        List<String> powers = supported != null && !supported.isEmpty()
                ? PowerTypeHelper.getPowerNames(supported)
                : PowerTypeHelper.getConfigPowerNames(null, ecuInfo.getUnsupportedFunction());
        boolean remote = RemoteAgency.getInstance().isRemoteMode();
        List<String> result = new ArrayList<>();
        for (String power : powers) {
            RXDModule module = getRXDModule(PowerType.valueOfType(power));
            if (module == null || (remote ? !module.isSupportRemote() : !module.isSupportLocal())) {
                continue;
            }
            result.add(power);
        }
        return result;
    }
}
