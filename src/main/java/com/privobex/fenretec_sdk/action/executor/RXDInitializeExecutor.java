/*
 * Builds the SDK client's configuration and initializes the client as a technician, then starts it
 * and registers its routers and controller loaders. autoInit is the entry that BaseActionExecutor
 * uses when an action arrives before the client is registered. It wraps the caller's callback in
 * an RXDInitializeAction and runs this executor, whose doInBackground does the work. That work has
 * three steps: pick a data directory, build an RXDClientConfig, and call init with a callback that
 * finishes setup. The result is whether the client reports itself registered once init has been
 * called.
 */
package com.privobex.fenretec_sdk.action.executor;

import android.content.Context;

import com.evvania.router.Router;
import com.evvania.router.core.CoreRouterInitializer;
import com.evvania.router.sdk.SDKRouterInitializer;
import com.evvania.router.technician.TechnicianRouterInitializer;
import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.zendador.cloud.platform.strategy.core.config.VehicleAssemblyMatch;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultFullWifiPairingRuleImpl;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultWifiPairingRuleImpl;
import com.zendador.sdk.knife.loader.Knife$$Core$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$SDK$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyAuxiliaryDiagnosis$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$Technician$$ControllerLoader;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.ids.RXDClient;
import com.privobex.ids.RXDClientConfig;
import com.privobex.ids.action.RXDActionExecutor;
import com.privobex.ids.action.callback.Callback;
import com.privobex.ids.assembly.RXDVehicleAssemblyMatch;
import com.privobex.ids.configuration.AppCrashConfig;
import com.privobex.ids.configuration.BoxConnectType;
import com.privobex.ids.configuration.EnvConfig;
import com.privobex.ids.configuration.ModuleConfig;
import com.privobex.ids.configuration.SupplierType;
import com.privobex.ids.configuration.UserType;
import com.privobex.ids.helper.RouterHelperImpl;
import com.privobex.fenretec_sdk.R;
import com.privobex.fenretec_sdk.action.RXDInitializeAction;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Extends RXDActionExecutor directly rather than BaseActionExecutor, so running it never goes
 * through the registration check that would start another initialization.
 */
public class RXDInitializeExecutor extends RXDActionExecutor<RXDInitializeAction> {
    /**
     * Exceptions thrown synchronously by execute go to the same callback as the normal result, so
     * a caller such as BaseActionExecutor.isIntercepter handles errors and results on one path;
     * that caller treats only a Boolean true as success.
     */
    static void autoInit(Context context, Callback<Object> callback) {
        // Built from only the context and the callback; doInBackground later also reads the app id
        // and the parameter test limits from this action.
        RXDInitializeAction action = new RXDInitializeAction(context, callback);
        try {
            new RXDInitializeExecutor().execute(action);
        } catch (Exception e) {
            callback.onCall(e);
        }
    }

    @Override
    protected String obtainActionName(RXDInitializeAction action) {
        // Name under which this initialization action is run.
        return "rxd/app/init";
    }

    @Override
    protected Object doInBackground(RXDInitializeAction action) {
        Context context = action.getContext();
        // getExternalFilesDir returns null when shared storage is not available, and the app's
        // internal files directory is used instead; the chosen directory is both the client's data
        // directory and the parent of the crash folder.
        File debugDir = context.getExternalFilesDir(null);
        if (debugDir == null) {
            debugDir = context.getFilesDir();
            if (!debugDir.mkdir())
                debugDir.mkdir();
        }
        // A LinkedHashSet keeps insertion order, so Bluetooth is listed before WiFi, and adding
        // the same type twice leaves one entry.
        Set carBoxTypes = new LinkedHashSet<>();
        carBoxTypes.add(BoxConnectType.BLUETOOTH);
        carBoxTypes.add(BoxConnectType.WIFI);
        // Debug mode is on. Automatic car box reload, security role and work condition are off.
        // The parameter test limits come from the action. Crash logs go to debugDir/crash and the
        // app is not restarted. The assembly ids run from 1 to 47 with no gaps, so a new entry
        // would take 48. Each entry pairs an id with a display name and a string resource; an
        // entry without a resource of its own (0) shows its display name.
        RXDClientConfig rxdClientConfig = new RXDClientConfig.Builder()
                .setEnvConfig(new EnvConfig.Builder(EnvConfig.DEFAULT)
                        .setDebug(true)
                        .setAutoReloadCarBox(false)
                        .setSecurityRole(false)
                        .setWorkCondition(false)
                        .setDataDir(debugDir.getPath())
                        .setCarBoxTypes(carBoxTypes)
                        .setWifiNameRules(new ICarBoxPairingRule[]{
                                new DefaultWifiPairingRuleImpl(),
                                new DefaultFullWifiPairingRuleImpl(),
                        })
                        .setParameterTestCanCancelAll(true)
                        .setParameterTestCanSelectAll(true)
                        .setParameterTestItemMaxNum(action.getParamMaxNum())
                        .setParameterTestCurveMaxNum(action.getParamCurveMaxNum())
                        .setVehicleAssemblyMatchList(Arrays.asList(new VehicleAssemblyMatch[]{
                                new RXDVehicleAssemblyMatch(1, "发动机管理（EMS）", R.string.style_vehicle_assembly_ems, true),
                                new RXDVehicleAssemblyMatch(2, "后处理（SCR）", R.string.style_vehicle_assembly_scr, true),
                                new RXDVehicleAssemblyMatch(3, "防抱死刹车（ABS）", R.string.style_vehicle_assembly_abs, true),
                                new RXDVehicleAssemblyMatch(4, "行驶记录仪（VDR）", R.string.style_vehicle_assembly_vdr, true),
                                new RXDVehicleAssemblyMatch(5, "胎压监测（TPMS）", R.string.style_vehicle_assembly_tpms, true),
                                new RXDVehicleAssemblyMatch(6, "车身控制（BCM）", R.string.style_vehicle_assembly_bcm, true),
                                new RXDVehicleAssemblyMatch(7, "娱乐控制模块（FICM）", R.string.style_vehicle_assembly_ficm, true),
                                new RXDVehicleAssemblyMatch(8, "网关（GW）", R.string.style_vehicle_assembly_gw, true),
                                new RXDVehicleAssemblyMatch(9, "仪表系统（IC）", R.string.style_vehicle_assembly_ic, true),
                                new RXDVehicleAssemblyMatch(10, "TBOX", R.string.style_vehicle_assembly_tbox, true),
                                new RXDVehicleAssemblyMatch(11, "电动助力转向（EPS）", R.string.style_vehicle_assembly_eps, true),
                                new RXDVehicleAssemblyMatch(12, "电机控制单元（IPU）", R.string.style_vehicle_assembly_ipu, true),
                                new RXDVehicleAssemblyMatch(13, "BMS", R.string.style_vehicle_assembly_bms, true),
                                new RXDVehicleAssemblyMatch(14, "变速箱控制（TCU）", R.string.style_vehicle_assembly_tcu, true),
                                new RXDVehicleAssemblyMatch(15, "整车控制（VCU）", R.string.style_vehicle_assembly_vcu, true),
                                new RXDVehicleAssemblyMatch(16, "换档控制器（SCU）", R.string.style_vehicle_assembly_scu, true),
                                new RXDVehicleAssemblyMatch(17, "功率集成单元（PEU）", R.string.style_vehicle_assembly_peu, true),
                                new RXDVehicleAssemblyMatch(18, "疲劳驾驶提醒系统（DDWS）", R.string.style_vehicle_assembly_ddws, true),
                                new RXDVehicleAssemblyMatch(19, "电子驻车制动（EPB）", R.string.style_vehicle_assembly_epb, true),
                                new RXDVehicleAssemblyMatch(20, "车身稳定控制系统（ESC）", R.string.style_vehicle_assembly_esc, true),
                                new RXDVehicleAssemblyMatch(21, "电子控制空气悬架（ECAS）", R.string.style_vehicle_assembly_ecas, true),
                                new RXDVehicleAssemblyMatch(22, "车门控制器（DCM）", R.string.style_vehicle_assembly_dcm, true),
                                new RXDVehicleAssemblyMatch(23, "一键启动控制系统（PEPS）", R.string.style_vehicle_assembly_peps, true),
                                new RXDVehicleAssemblyMatch(24, "缓速器控制系统（RET）", R.string.style_vehicle_assembly_ret, true),
                                new RXDVehicleAssemblyMatch(25, "自适应巡航控制（ACC）", R.string.style_vehicle_assembly_acc, true),
                                new RXDVehicleAssemblyMatch(26, "防盗系统（IMMO）", R.string.style_vehicle_assembly_immo, true),
                                new RXDVehicleAssemblyMatch(27, "车道偏离预警（LDW）", R.string.style_vehicle_assembly_ldw, true),
                                new RXDVehicleAssemblyMatch(28, "安全气囊（SRS）", R.string.style_vehicle_assembly_srs, true),
                                new RXDVehicleAssemblyMatch(29, "电子稳定系统（ESP）", 0, true),
                                new RXDVehicleAssemblyMatch(30, "电子转向柱锁（ESCL）", 0, true),
                                new RXDVehicleAssemblyMatch(31, "360全景影像（AVM360）", 0, true),
                                new RXDVehicleAssemblyMatch(32, "外挂（plugin）", 0, true),
                                new RXDVehicleAssemblyMatch(33, "电器系统", 0, true),
                                new RXDVehicleAssemblyMatch(34, "多功能方向盘（MSW）", R.string.style_vehicle_assembly_msw, true),
                                new RXDVehicleAssemblyMatch(35, "液力缓速器", R.string.style_vehicle_assembly_hydrodynamic_retarder, true),
                                new RXDVehicleAssemblyMatch(36, "EPSP", R.string.style_vehicle_assembly_epsp, true),
                                new RXDVehicleAssemblyMatch(37, "组合仪表", R.string.style_vehicle_assembly_zuheyibiao, true),
                                new RXDVehicleAssemblyMatch(38, "智能熔断盒", R.string.style_vehicle_assembly_intelligent_fuse_box, true),
                                new RXDVehicleAssemblyMatch(39, "MCU", R.string.style_vehicle_assembly_mcu, true),
                                new RXDVehicleAssemblyMatch(40, "换电控制器", R.string.style_vehicle_assembly_commutator_controller, true),
                                new RXDVehicleAssemblyMatch(41, "EBS_ESC", R.string.style_vehicle_assembly_ebs_esc, true),
                                new RXDVehicleAssemblyMatch(42, "ABS_ESC", R.string.style_vehicle_assembly_abs_esc, true),
                                new RXDVehicleAssemblyMatch(43, "节油传感器", R.string.style_vehicle_assembly_throttle_sensor, true),
                                new RXDVehicleAssemblyMatch(44, "AMT", R.string.style_vehicle_assembly_amt, true),
                                new RXDVehicleAssemblyMatch(45, "双预警", R.string.style_vehicle_assembly_shuangyujing, true),
                                new RXDVehicleAssemblyMatch(46, "车身域控制器", R.string.style_vehicle_assembly_xcu, true),
                                new RXDVehicleAssemblyMatch(47, "通用总成", R.string.style_vehicle_assembly_general, true)
                        }))
                        .create())
                .setSupplierType(SupplierType.VEHICLE)
                .setModuleConfig(new ModuleConfig.Builder()
                        .create())
                .setCrashConfig(new AppCrashConfig.Builder()
                        .setContext(action.getContext()).setCrashDir(new File(debugDir + "/crash")).setEnable(true).setRestartApp(false)
                        .create())
                .setProjectExtensionConfig(new ProjectExtensionConfig.Builder()
                        .setWebViewProgressBar(true)
                        .create())
                .create();
        // The client is set to need no registration and given the TECHNICIAN user type before
        // init. When a login has recorded a different user type, BaseActionExecutor restarts the
        // client with that type after this initialization succeeds.
        RXDClient.getInstance()
                .setNeedRegistered(false)
                .setUserType(UserType.TECHNICIAN)
                .init(action.getContext(), action.getAppId(), integer -> {
                    // Runs once init calls back: the client is started with the repository button
                    // enabled, and only after startup are the three router initializers and the
                    // four controller loaders registered.
                    RXDClient
                            .getInstance()
                            .enableRepositoryButton(true)
                            .startup();
                    // Core, technician and SDK router initializers are registered in that order,
                    // followed by the loader classes imported above.
                    Router.register(new CoreRouterInitializer());
                    Router.register(new TechnicianRouterInitializer());
                    Router.register(new SDKRouterInitializer());
                    ControllerSupportWrapper.register(Knife$$StrategyAuxiliaryDiagnosis$$ControllerLoader.class);
                    ControllerSupportWrapper.register(Knife$$Core$$ControllerLoader.class);
                    ControllerSupportWrapper.register(Knife$$Technician$$ControllerLoader.class);
                    ControllerSupportWrapper.register(Knife$$SDK$$ControllerLoader.class);
                }, rxdClientConfig, new RouterHelperImpl());
        // Read directly after init is called, so it reflects registration at that moment;
        // BaseActionExecutor lets the waiting action run only when a Boolean true reaches its
        // callback.
        return RXDClient.getInstance().isRegistered();
    }
}
