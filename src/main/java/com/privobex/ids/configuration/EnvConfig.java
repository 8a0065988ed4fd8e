/*
 * Holds the app-wide feature switches, router titles, pairing rules and vendor text that screens
 * read through getters. Instances come only from Builder, which writes straight into one EnvConfig
 * and hands that same object back from create(). DEFAULT is the preset built once when the class
 * loads. A variant is made by starting a Builder from DEFAULT and overriding single values.
 * Collections and arrays pass by reference at every step, from setter to field to getter and into
 * copy builders, so a change through any holder is seen by all the others.
 */
package com.privobex.ids.configuration;

import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.core.config.VehicleAssemblyMatch;
import com.zendador.cloud.platform.strategy.sdk.R;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultBluetoothPairingRuleImpl;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultWifiPairingRuleImpl;
import com.privobex.ids.assembly.RXDVehicleAssemblyMatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文件：EnvConfig.java
 * 描述：环境配置
 */
public class EnvConfig {
    /**
     * Fields this chain never sets keep their declared initial values: disconnectHasLoginAgain and
     * workCondition stay false, and dataDir stays empty. The connection set holds WIFI then
     * BLUETOOTH, in the enum's declaration order kept by LinkedHashSet. The router map gets seven
     * route-to-title pairs, and the assembly list gets eight entries with ids 1 to 5 and 11 to 13.
     * This object is static and shared, and its getters return the live collections, so any change
     * made through them changes DEFAULT for every reader.
     */
    public static final EnvConfig DEFAULT = (new Builder())
            .setDebug(false)
            .setCarBoxTypes(new LinkedHashSet<BoxConnectType>(Arrays.asList(BoxConnectType.values())))
            .addRouterMatch("detection$diagnosis$basic_info", "基本信息")
            .addRouterMatch("detection$diagnosis$ini_info", "整车信息")
            .addRouterMatch("detection$diagnosis$dtc_info", "故障码")
            .addRouterMatch("detection$diagnosis$parameter_test", "参数监测")
            .addRouterMatch("detection$diagnosis$dynamic_test", "动态测试")
            .addRouterMatch("detection$diagnosis$can_bus", "CAN总线")
            .addRouterMatch("detection$diagnosis$code_info", "QR/IQA信息")
            .addVehicleAssemblyMatchList(Arrays.asList(
                    new RXDVehicleAssemblyMatch(1, "发动机", R.string.strategy_config_vehicle_assembly_ecm,true),
                    new RXDVehicleAssemblyMatch(2, "后处理", R.string.strategy_config_vehicle_assembly_scr,true),
                    new RXDVehicleAssemblyMatch(3, "制动系统", R.string.strategy_config_vehicle_assembly_abs,true),
                    new RXDVehicleAssemblyMatch(4, "行车记录仪", R.string.strategy_config_vehicle_assembly_drm,true),
                    new RXDVehicleAssemblyMatch(5, "胎压监测仪", R.string.strategy_config_vehicle_assembly_tpms,true),
                    new RXDVehicleAssemblyMatch(11, "变速箱", R.string.strategy_config_vehicle_assembly_amt,true),
                    new RXDVehicleAssemblyMatch(12, "缓速器", R.string.strategy_config_vehicle_assembly_retarder,true),
                    new RXDVehicleAssemblyMatch(13, "车身电器", R.string.strategy_config_vehicle_assembly_electric,true)
            ))
            .addEcuInfoFilterClassList(new ArrayList<String>() {{
                // The anonymous ArrayList subclass is filled by its instance initializer.
                // addEcuInfoFilterClassList then copies these elements into the builder's own
                // list, so only the names are kept, not this list object.
                add("DefaultTechnicianDetectionMenuActivity");
                add("DefaultVehicleDiagnosisPageMenuActivity");
                add("DefaultDetectionMenuActivity");
                add("DefaultTechnicianDetectionMenuActivity");
                add("DefaultOBDInfoActivity");
                add("DefaultAuxDiagnosisActivity");
                add("DefaultIntelligentDetectionMenuActivity");
            }})
            .setWifiNameRules(new ICarBoxPairingRule[]{new DefaultWifiPairingRuleImpl()})
            .setBluetoothNameRules(new ICarBoxPairingRule[]{new DefaultBluetoothPairingRuleImpl()})
            .setLogTag("ZendaDor")
            .setSecurityRole(true)
            .setRouterScheme("ZendaDor")
            .setRouterHttpHost("http://app.router.example")
            .setHasCanResistances(true)
            .setEolFileDefaultRule("ZIP")
            .setEolFileRules("HEX,ECU,EOL,S19")
            .setMultiLanguage(true)
            .setAutoReloadCarBox(false)
            .setHasArbitrationOperation(false)
            .setHasIniInfoWriteOperation(true)
            .setHasIniInfoImportOperation(true)
            .setHasIniInfoExportOperation(true)
            .setHasCodeInfoWriteOperation(true)
            .setHasCodeInfoImportOperation(true)
            .setHasCodeInfoExportOperation(true)
            .setParameterTestCanCancelAll(false)
            .setParameterTestCanSelectAll(false)
            .setParameterTestItemMaxNum(20)
            .setParameterTestCurveMaxNum(4)
            .setHasCanBusMultipleOperation(true)
            .setHasCanBusFourWays(true)
            .setSoftwareProvider("示例信息科技有限公司")
            .setServiceWebsite("http://www.provider.example")
            .setServiceContact("")
            .setCustomerName("云平台")
            .create();

    /**
     * debug模式
     */
    private boolean debug = false;
    /**
     * 统一的日志标志
     */
    private String logTag = "";
    /**
     * 是否安全角色模块
     */
    private boolean securityRole = false;
    /**
     * 断开连接后是否重新登录
     */
    private boolean disconnectHasLoginAgain = false;
    /**
     * 车端工况监测
     */
    private boolean workCondition = false;
    /**
     * 数据文件存放目录
     */
    private String dataDir = "";
    /**
     * wifi名称规则
     */
    private ICarBoxPairingRule[] wifiNameRules = new ICarBoxPairingRule[0];
    /**
     * 蓝牙名称规则
     */
    private ICarBoxPairingRule[] bluetoothNameRules = new ICarBoxPairingRule[0];
    /**
     * 车端网关支持的连接类型
     */
    private Set<BoxConnectType> carBoxTypes = new LinkedHashSet<>();
    /**
     * 页面路由映射
     */
    private Map<String, String> routerMap = new HashMap<>();
    /**
     * 车端总成匹配列表
     */
    private List<VehicleAssemblyMatch> vehicleAssemblyMatchList = new ArrayList<>();

    /**
     * ECU信息过滤页面列表
     */
    private List<String> ecuInfoFilterClassList = new ArrayList<>();

    /**
     * 路由schema
     */
    private String routerScheme = "";

    /**
     * 路由Host
     */
    private String routerHttpHost = "";

    /**
     * 是否支持CAN总线电阻测试
     */
    private Boolean hasCanResistances = true;

    /**
     * 默认 EOL 文件规则，未进入配置列表的后缀名默认为该
     */
    private String eolFileDefaultRule = "";

    /**
     * EOL 文件规则列表
     */
    private String eolFileRules = "";

    /**
     * 是否支持多国语言
     */
    private Boolean isMultiLanguage = true;

    /**
     * 是否自动重连
     */
    private Boolean isAutoReloadCarBox = false;

    /**
     * 是否支持仲裁次数操作
     */
    private Boolean hasArbitrationOperation = false;

    /**
     * 是否支持ini读写
     */
    private Boolean hasIniInfoWriteOperation = true;

    /**
     * 是否支持导入ini信息
     */
    private Boolean hasIniInfoImportOperation = true;

    /**
     * 是否支持导出ini信息
     */
    private Boolean hasIniInfoExportOperation = true;

    /**
     * 是否支持QR/IQA信息写入
     */
    private Boolean hasCodeInfoWriteOperation = true;

    /**
     * 是否支持导入QR/IQA信息
     */
    private Boolean hasCodeInfoImportOperation = true;

    /**
     * 是否支持导出QR/IQA信息
     */
    private Boolean hasCodeInfoExportOperation = true;

    /**
     * 参数监测 是否支持全选
     */
    private Boolean parameterTestCanSelectAll = false;

    /**
     * 参数监测 是否支持全不选
     */
    private Boolean parameterTestCanCancelAll = false;

    /**
     * 参数监测 最大选择参数数量
     */
    private Integer parameterTestItemMaxNum = 20;

    /**
     * 参数监测 仪表最大曲线数量
     */
    private Integer parameterTestCurveMaxNum = 4;

    /**
     * Can总线 是否支持多次数据刷新功能
     */
    private Boolean hasCanBusMultipleOperation = true;

    /**
     * Can总线 是否支持四路波形
     */
    private Boolean hasCanBusFourWays = true;

    /**
     * 软件提供商
     */
    private String softwareProvider = "";
    /**
     * 软件提供商 网站
     */
    private String serviceWebsite = "";

    /**
     * 维修信息 - 售后服务联系方式
     */
    private String serviceContact = "";

    /**
     * 客户名称
     */
    private String customerName = "";

    /**
     * Keeps construction inside Builder, so every instance starts from the field initializers and
     * is then changed through the builder.
     */
    private EnvConfig() {

    }

    public boolean isDebug() {
        return debug;
    }

    public String getLogTag() {
        return logTag;
    }

    public boolean isSecurityRole() {
        return securityRole;
    }

    public boolean isDisconnectHasLoginAgain() {
        return disconnectHasLoginAgain;
    }

    public boolean isWorkCondition() {
        return workCondition;
    }

    public String getDataDir() {
        return dataDir;
    }

    /**
     * Returns the stored array itself, not a copy. DEFAULT holds exactly one Wi-Fi rule here and
     * one Bluetooth rule in the next getter.
     */
    public ICarBoxPairingRule[] getWifiNameRules() {
        return wifiNameRules;
    }

    public ICarBoxPairingRule[] getBluetoothNameRules() {
        return bluetoothNameRules;
    }

    /**
     * Returns the live set, so adding or removing through it changes which types supportCarBoxType
     * reports.
     */
    public Set<BoxConnectType> getCarBoxTypes() {
        return carBoxTypes;
    }

    /**
     * Answers by set membership. With DEFAULT both WIFI and BLUETOOTH give true, and a set
     * replaced by setCarBoxTypes with an empty set gives false for both. A null set makes this
     * throw NullPointerException.
     */
    public boolean supportCarBoxType(BoxConnectType boxConnectType) {
        return carBoxTypes.contains(boxConnectType);
    }

    /**
     * Maps each route key to its toolbar title. The map is returned live, so a put through it
     * shows up in every holder of this config.
     */
    public Map<String, String> getRouterMap() {
        return routerMap;
    }


    /**
     * Returns the live list. DEFAULT's list is an ArrayList filled by addVehicleAssemblyMatchList,
     * so it accepts further adds.
     */
    public List<VehicleAssemblyMatch> getVehicleAssemblyMatchList() {
        return vehicleAssemblyMatchList;
    }

    public List<String> getEcuInfoFilterClassList() {
        return ecuInfoFilterClassList;
    }

    /**
     * The only mutator on a built config. It replaces the reference rather than copying, so later
     * changes to the caller's list also reach this config, and calling it on DEFAULT affects every
     * reader.
     */
    public void setEcuInfoFilterClassList(List<String> ecuInfoFilterClassList) {
        this.ecuInfoFilterClassList = ecuInfoFilterClassList;
    }

    public String getRouterScheme() {
        return routerScheme;
    }

    public String getRouterHttpHost() {
        return routerHttpHost;
    }

    /**
     * Boxed like the other feature switches, so it returns null if the builder was given null; a
     * caller that unboxes it then throws NullPointerException.
     */
    public Boolean getHasCanResistances() {
        return hasCanResistances;
    }

    public String getEolFileDefaultRule() {
        return eolFileDefaultRule;
    }

    /**
     * Kept as one comma-separated string, for example "HEX,ECU,EOL,S19" in DEFAULT. Nothing here
     * splits or checks it.
     */
    public String getEolFileRules() {
        return eolFileRules;
    }

    public Boolean getMultiLanguage() {
        return isMultiLanguage;
    }

    public Boolean isAutoReloadCarBox() {
        return isAutoReloadCarBox;
    }

    public Boolean hasIniInfoWriteOperation() {
        return hasIniInfoWriteOperation;
    }

    public Boolean hasArbitrationOperation() {
        return this.hasArbitrationOperation;
    }

    public Boolean hasIniInfoImportOperation() {
        return hasIniInfoImportOperation;
    }

    public Boolean hasIniInfoExportOperation() {
        return hasIniInfoExportOperation;
    }

    public Boolean hasCodeInfoWriteOperation() {
        return hasCodeInfoWriteOperation;
    }

    public Boolean hasCodeInfoImportOperation() {
        return hasCodeInfoImportOperation;
    }

    public Boolean hasCodeInfoExportOperation() {
        return hasCodeInfoExportOperation;
    }

    public Boolean parameterTestCanSelectAll() {
        return parameterTestCanSelectAll;
    }

    public Boolean parameterTestCanCancelAll() {
        return parameterTestCanCancelAll;
    }

    /**
     * Stored with no range check, so zero, negative or null values pass through as given. DEFAULT
     * uses 20 here and 4 for the curve count below.
     */
    public Integer parameterTestItemMaxNum() {
        return parameterTestItemMaxNum;
    }

    public Integer parameterTestCurveMaxNum() {
        return parameterTestCurveMaxNum;
    }

    public Boolean hasCanBusMultipleOperation() {
        return hasCanBusMultipleOperation;
    }

    public Boolean hasCanBusFourWays() {
        return hasCanBusFourWays;
    }

    /**
     * These four accessors drop the get prefix. DEFAULT leaves serviceContact as an empty string,
     * not null.
     */
    public String softwareProvider(){return this.softwareProvider;}

    public String serviceWebsite(){return this.serviceWebsite;}

    public String serviceContact(){return this.serviceContact;}

    public String customerName(){return this.customerName;}

    /**
     * Each setter writes straight into the single env object and returns this for chaining. No
     * values are validated or copied on the way in.
     */
    public static final class Builder {
        private EnvConfig env;

        /**
         * Starts from the field initializers: empty strings, empty mutable collections,
         * zero-length rule arrays and the declared boolean and number defaults.
         */
        public Builder() {
            env = new EnvConfig();
        }

        /**
         * Copies every field into a new EnvConfig. Scalars and strings are then independent, but
         * the arrays, set, map and both lists are the same objects as in the source. For example,
         * new Builder(DEFAULT).addRouterMatch(k, t) also puts k into DEFAULT's router map, while a
         * set method only replaces the reference in the copy.
         */
        public Builder(EnvConfig envConfig) {
            env = new EnvConfig();
            env.debug = envConfig.debug;
            env.logTag = envConfig.logTag;
            env.securityRole = envConfig.securityRole;
            env.disconnectHasLoginAgain = envConfig.disconnectHasLoginAgain;
            env.workCondition = envConfig.workCondition;
            env.dataDir = envConfig.dataDir;
            env.wifiNameRules = envConfig.wifiNameRules;
            env.bluetoothNameRules = envConfig.bluetoothNameRules;
            env.carBoxTypes = envConfig.carBoxTypes;
            env.routerMap = envConfig.routerMap;
            env.vehicleAssemblyMatchList = envConfig.vehicleAssemblyMatchList;
            env.routerScheme = envConfig.routerScheme;
            env.routerHttpHost = envConfig.routerHttpHost;
            env.hasCanResistances = envConfig.hasCanResistances;
            env.eolFileDefaultRule = envConfig.eolFileDefaultRule;
            env.eolFileRules = envConfig.eolFileRules;
            env.isMultiLanguage = envConfig.isMultiLanguage;
            env.isAutoReloadCarBox = envConfig.isAutoReloadCarBox;
            env.hasArbitrationOperation = envConfig.hasArbitrationOperation;
            env.hasIniInfoWriteOperation = envConfig.hasIniInfoWriteOperation;
            env.hasIniInfoImportOperation = envConfig.hasIniInfoImportOperation;
            env.hasIniInfoExportOperation = envConfig.hasIniInfoExportOperation;
            env.hasCodeInfoWriteOperation = envConfig.hasCodeInfoWriteOperation;
            env.hasCodeInfoImportOperation = envConfig.hasCodeInfoImportOperation;
            env.hasCodeInfoExportOperation = envConfig.hasCodeInfoExportOperation;
            env.parameterTestItemMaxNum = envConfig.parameterTestItemMaxNum;
            env.parameterTestCurveMaxNum = envConfig.parameterTestCurveMaxNum;
            env.parameterTestCanSelectAll = envConfig.parameterTestCanSelectAll;
            env.parameterTestCanCancelAll = envConfig.parameterTestCanCancelAll;
            env.hasCanBusMultipleOperation = envConfig.hasCanBusMultipleOperation;
            env.hasCanBusFourWays = envConfig.hasCanBusFourWays;
            env.softwareProvider = envConfig.softwareProvider;
            env.serviceWebsite = envConfig.serviceWebsite;
            env.serviceContact = envConfig.serviceContact;
            env.customerName = envConfig.customerName;
            env.ecuInfoFilterClassList = envConfig.ecuInfoFilterClassList;
        }

        public Builder setDebug(boolean debug) {
            env.debug = debug;
            return this;
        }

        public Builder setLogTag(String logTag) {
            env.logTag = logTag;
            return this;
        }

        public Builder setSecurityRole(boolean securityRole) {
            env.securityRole = securityRole;
            return this;
        }

        public Builder setDisconnectHasLoginAgain(boolean disconnectHasLoginAgain) {
            env.disconnectHasLoginAgain = disconnectHasLoginAgain;
            return this;
        }

        public Builder setWorkCondition(boolean workCondition) {
            env.workCondition = workCondition;
            return this;
        }

        public Builder setDataDir(String dataDir) {
            env.dataDir = dataDir;
            return this;
        }

        /**
         * Stores the caller's array as is, so later writes into that array change the config's
         * rules.
         */
        public Builder setWifiNameRules(ICarBoxPairingRule[] wifiNameRules) {
            env.wifiNameRules = wifiNameRules;
            return this;
        }

        public Builder setBluetoothNameRules(ICarBoxPairingRule[] bluetoothNameRules) {
            env.bluetoothNameRules = bluetoothNameRules;
            return this;
        }

        /**
         * Replaces the whole set by reference; nothing from the previous set is kept.
         */
        public Builder setCarBoxTypes(Set<BoxConnectType> carBoxTypes) {
            env.carBoxTypes = carBoxTypes;
            return this;
        }

        /**
         * A repeated route key overwrites the earlier title, so the last call for a key wins.
         */
        public Builder addRouterMatch(String router, String toolBarTitle) {
            env.routerMap.put(router, toolBarTitle);
            return this;
        }

        /**
         * Copies all entries in, replacing titles for keys already present; the caller's map is
         * not kept.
         */
        public Builder addAllRouterMatch(Map<String, String> toolBarMap) {
            env.routerMap.putAll(toolBarMap);
            return this;
        }

        /**
         * Keeps the given list itself, so later addVehicleAssemblyMatch calls write into it. A
         * fixed-size list such as one from Arrays.asList would make those adds throw
         * UnsupportedOperationException.
         */
        public Builder setVehicleAssemblyMatchList(List<VehicleAssemblyMatch> vehicleAssemblyMatchList) {
            env.vehicleAssemblyMatchList = vehicleAssemblyMatchList;
            return this;
        }

        /**
         * Appends to whatever list is current, either the initial ArrayList or the one given to
         * setVehicleAssemblyMatchList.
         */
        public Builder addVehicleAssemblyMatch(VehicleAssemblyMatch vehicleAssemblyMatch) {
            env.vehicleAssemblyMatchList.add(vehicleAssemblyMatch);
            return this;
        }

        /**
         * Copies the elements into the current list, so a fixed-size argument like DEFAULT's
         * Arrays.asList is only read.
         */
        public Builder addVehicleAssemblyMatchList(List<VehicleAssemblyMatch> vehicleAssemblyMatchList) {
            env.vehicleAssemblyMatchList.addAll(vehicleAssemblyMatchList);
            return this;
        }

        /**
         * Keeps the caller's list by reference, with the same add rules as the assembly list
         * above.
         */
        public Builder setEcuInfoFilterClassList(List<String> ecuInfoFilterClassList) {
            env.ecuInfoFilterClassList = ecuInfoFilterClassList;
            return this;
        }

        /**
         * Duplicates are not filtered; adding a name twice stores it twice.
         */
        public Builder addEcuInfoFilterClass(String ecuInfoFilterClass) {
            env.ecuInfoFilterClassList.add(ecuInfoFilterClass);
            return this;
        }

        public Builder addEcuInfoFilterClassList(List<String> ecuInfoFilterClassList) {
            env.ecuInfoFilterClassList.addAll(ecuInfoFilterClassList);
            return this;
        }

        public Builder setRouterScheme(String routerScheme) {
            env.routerScheme = routerScheme;
            return this;
        }

        public Builder setRouterHttpHost(String routerHttpHost) {
            env.routerHttpHost = routerHttpHost;
            return this;
        }

        /**
         * Accepts null and stores it unchanged. The boxed setters below behave the same way.
         */
        public Builder setHasCanResistances(Boolean hasCanResistances) {
            env.hasCanResistances = hasCanResistances;
            return this;
        }

        public Builder setEolFileDefaultRule(String eolFileDefaultRule) {
            env.eolFileDefaultRule = eolFileDefaultRule;
            return this;
        }

        /**
         * Expects the whole list as one comma-separated string, as DEFAULT passes it.
         */
        public Builder setEolFileRules(String eolFileRules) {
            env.eolFileRules = eolFileRules;
            return this;
        }

        public Builder setMultiLanguage(Boolean multiLanguage) {
            env.isMultiLanguage = multiLanguage;
            return this;
        }


        public Builder setAutoReloadCarBox(Boolean autoReloadCarBox) {
            env.isAutoReloadCarBox = autoReloadCarBox;
            return this;
        }

        public Builder setHasArbitrationOperation(Boolean hasArbitrationOperation) {
            env.hasArbitrationOperation = hasArbitrationOperation;
            return this;
        }

        public Builder setHasIniInfoWriteOperation(Boolean hasIniInfoWriteOperation) {
            env.hasIniInfoWriteOperation = hasIniInfoWriteOperation;
            return this;
        }

        public Builder setHasIniInfoImportOperation(Boolean hasIniInfoImportOperation) {
            env.hasIniInfoImportOperation = hasIniInfoImportOperation;
            return this;
        }

        public Builder setHasIniInfoExportOperation(Boolean hasIniInfoExportOperation) {
            env.hasIniInfoExportOperation = hasIniInfoExportOperation;
            return this;
        }

        public Builder setHasCodeInfoWriteOperation(Boolean hasCodeInfoWriteOperation) {
            env.hasCodeInfoWriteOperation = hasCodeInfoWriteOperation;
            return this;
        }

        public Builder setHasCodeInfoImportOperation(Boolean hasCodeInfoImportOperation) {
            env.hasCodeInfoImportOperation = hasCodeInfoImportOperation;
            return this;
        }

        public Builder setHasCodeInfoExportOperation(Boolean hasCodeInfoExportOperation) {
            env.hasCodeInfoExportOperation = hasCodeInfoExportOperation;
            return this;
        }

        public Builder setParameterTestCanSelectAll(Boolean parameterTestCanSelectAll) {
            env.parameterTestCanSelectAll = parameterTestCanSelectAll;
            return this;
        }

        public Builder setParameterTestCanCancelAll(Boolean parameterTestCanCancelAll) {
            env.parameterTestCanCancelAll = parameterTestCanCancelAll;
            return this;
        }

        /**
         * No bounds are applied; the value reaches parameterTestItemMaxNum() exactly as passed.
         */
        public Builder setParameterTestItemMaxNum(Integer parameterTestItemMaxNum) {
            env.parameterTestItemMaxNum = parameterTestItemMaxNum;
            return this;
        }

        public Builder setParameterTestCurveMaxNum(Integer parameterTestCurveMaxNum) {
            env.parameterTestCurveMaxNum = parameterTestCurveMaxNum;
            return this;
        }

        public Builder setHasCanBusMultipleOperation(Boolean hasCanBusMultipleOperation) {
            env.hasCanBusMultipleOperation = hasCanBusMultipleOperation;
            return this;
        }

        public Builder setHasCanBusFourWays(Boolean hasCanBusFourWays) {
            env.hasCanBusFourWays = hasCanBusFourWays;
            return this;
        }

        public Builder setSoftwareProvider(String softwareProvider) {
            env.softwareProvider = softwareProvider;
            return this;
        }

        public Builder setServiceWebsite(String serviceWebsite) {
            env.serviceWebsite = serviceWebsite;
            return this;
        }

        public Builder setServiceContact(String serviceContact) {
            env.serviceContact = serviceContact;
            return this;
        }

        public Builder setCustomerName(String customerName) {
            env.customerName = customerName;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy. Calling it twice yields the same
         * object, and setters used after it still modify the returned config.
         */
        public EnvConfig create() {
            return env;
        }
    }
}
