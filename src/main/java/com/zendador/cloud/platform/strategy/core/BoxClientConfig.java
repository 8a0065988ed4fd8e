/*
 * Process-wide client settings held in one lazily created instance. Startup code fills it through
 * setters that each return this, so calls can be chained. The matchList lookups turn keys into
 * names and back. Feature fields typed as boxed Boolean or Integer start as null, meaning unset,
 * while getProjectExtensionConfig supplies a default object when none was set. Fields are plain
 * and unsynchronized, and collection and array setters keep the caller's own object rather than a
 * copy. appContext must be set before matchNameById finds a matching key.
 */
package com.zendador.cloud.platform.strategy.core;

import android.content.Context;
import android.content.res.Resources;

import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.config.VehicleAssemblyMatch;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.BaseRemoteClientWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BoxClientConfig {

    /**
     * volatile makes sure a thread that sees a non-null instance also sees it fully constructed,
     * which double-checked locking relies on.
     */
    private static volatile BoxClientConfig				instance					;
    public static BoxClientConfig getInstance(){
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if(null == instance){
            synchronized (BoxClientConfig.class){
                if(null == instance){
                    instance = new BoxClientConfig();
                }
            }
        }
        return instance;
    }

    /**
     * matchNameById reads string resources through this context.
     */
    private Context                             appContext          		;
    public Context getAppContext(){
        return appContext;
    }
    public BoxClientConfig setAppContext(Context appContext){
        this.appContext = appContext;
        return this;
    }

    /**
     * Defaults apply until a setter replaces them.
     */
    private ClientType                          clientType                  = ClientType.Technician                                 ;
    public ClientType getClientType(){
        return clientType;
    }
    public BoxClientConfig setClientType(ClientType clientType){
        this.clientType = clientType;
        return this;
    }

    private ClientFunctionMode                  clientFunctionMode          = ClientFunctionMode.Vehicle                            ;
    public ClientFunctionMode getClientFunctionMode(){
        return clientFunctionMode;
    }
    public BoxClientConfig setClientFunctionMode(ClientFunctionMode clientFunctionMode){
        this.clientFunctionMode = clientFunctionMode;
        return this;
    }

    /**
     * null until set, and nothing here creates one.
     */
    private BaseRemoteClientWrapper             remoteClientWrapper         = null                                                  ;
    public BaseRemoteClientWrapper getRemoteClientWrapper(){
        return remoteClientWrapper;
    }
    public BoxClientConfig setRemoteClientWrapper(BaseRemoteClientWrapper remoteClientWrapper){
        this.remoteClientWrapper = remoteClientWrapper;
        return this;
    }

    /**
     * Defaults to true, unlike the other two flags below.
     */
    private boolean				                enabledSecurityRole        = true                                                    ;
    public boolean isEnabledSecurityRole(){
        return enabledSecurityRole;
    }
    public BoxClientConfig setEnabledSecurityRole(boolean enabledSecurityRole){
        this.enabledSecurityRole = enabledSecurityRole;
        return this;
    }

    private boolean 							disconnectHasLoginAgain     = false                                                 ;
    public boolean isDisconnectHasLoginAgain(){
        return disconnectHasLoginAgain;
    }
    public BoxClientConfig setDisconnectHasLoginAgain(boolean disconnectHasLoginAgain){
        this.disconnectHasLoginAgain = disconnectHasLoginAgain;
        return this;
    }

    private boolean 							workCondition   		    = false                                                 ;
    public boolean isWorkCondition(){
        return workCondition;
    }
    public BoxClientConfig setWorkCondition(boolean workCondition){
        this.workCondition = workCondition;
        return this;
    }

    /**
     * The getter returns the live set, and the setter stores the caller's set as given, so later
     * changes on either side are seen by both.
     */
    private Set<Integer> carBoxTypes = new HashSet<>();
    public Set<Integer> getCarBoxTypes(){
        return carBoxTypes;
    }
    public BoxClientConfig setCarBoxTypes(Set<Integer> carBoxTypes){
        this.carBoxTypes = carBoxTypes;
        return this;
    }

    /**
     * Same sharing rule as carBoxTypes: getter and setter pass the map itself, not a copy.
     */
    private Map<String, RXDModule>  			moduleMap			    	= new HashMap<>()				                                        ;                 //模块组装对象
    public Map<String, RXDModule> getModuleMap(){
        return moduleMap;
    }
    public BoxClientConfig setModuleMap(Map<String, RXDModule> moduleMap){
        this.moduleMap = moduleMap;
        return this;
    }

    private Map<String, String> routerMap 					= new HashMap<>()	                        		                        ;                 //路由表映射
    public Map<String, String> getRouterMap(){
        return routerMap;
    }
    /**
     * Returns null when className has no entry.
     */
    public String getValueByRouterMap(String className){
        return routerMap.get(className);
    }
    public BoxClientConfig setRouterMap(Map<String, String> routerMap){
        this.routerMap = routerMap;
        return this;
    }

    /**
     * Scanned in order by the lookups below, so if two entries share a key or name, the first one
     * wins.
     */
    private List<VehicleAssemblyMatch>			matchList					= new ArrayList<>()				                        ;                 //诊断特征配置信息
    public List<VehicleAssemblyMatch> getMatchList(){
        return matchList;
    }
    public BoxClientConfig setMatchList(List<VehicleAssemblyMatch> list){
        this.matchList = list;
        return this;
    }

    private List<String> ecuInfoFilterClassList                                   = new ArrayList<>()                               ;
    public BoxClientConfig setEcuInfoFilterClassList(List<String> ecuInfoFilterClassList) {
        this.ecuInfoFilterClassList = ecuInfoFilterClassList;
        return this;
    }
    public List<String> getEcuInfoFilterClassList() {
        return ecuInfoFilterClassList;
    }
    /**
     * Returns hasVehicleDtc of the first entry with this key. Keys not in the list report true.
     */
    public boolean matchHasVehicleDtcById(int key) {

        for (VehicleAssemblyMatch match:
                matchList) {
            if (match.getKey() == key)
                return match.hasVehicleDtc();
        }
        return true;
    }
    /**
     * True when any entry has this key.
     */
    public boolean getMatchById(int key){

        for (VehicleAssemblyMatch match:
                matchList) {
            if(match.getKey() == key)
                return true;
        }

        return false;
    }

    /**
     * Example: for key 7 the entry's resource string is returned. If that resource id is not
     * found, the entry's default value is returned instead. With no entry for the key, the key
     * itself is returned as a string, so 42 becomes "42".
     */
    public String matchNameById(int key){

        for (VehicleAssemblyMatch match:
                matchList) {
            if(match.getKey() == key){
                try {
                    return appContext.getString(match.getValueResId());
                }catch (Resources.NotFoundException e){
                    return match.getDefaultValue();
                }
            }
        }

        return key + "";
    }

    /**
     * Compares against the default value with case-sensitive equals, not against the resource
     * string. Returns -1 when no entry matches.
     */
    public int matchIdByName(String name){

        for (VehicleAssemblyMatch match:
                matchList) {
            if(match.getDefaultValue().equals(name)){
                return match.getKey();
            }
        }
        return -1;
    }

    /**
     * An empty string by default, while routerHttpHost below starts as null.
     */
    private String 							        routerScheme		    	= ""                                                        ;                 //路由Scheme定义
    public String getRouterScheme(){
        return routerScheme;
    }
    public BoxClientConfig setRouterScheme(String routerScheme){
        this.routerScheme = routerScheme;
        return this;
    }

    private String 						            routerHttpHost	    		                                        ;                 //地址
    public String getRouterHttpHost(){
        return routerHttpHost;
    }
    public BoxClientConfig setRouterHttpHost(String routerHttpHost){
        this.routerHttpHost = routerHttpHost;
        return this;
    }

    /**
     * Pairing rules for Wi-Fi names; null until set, and the getter returns the stored array
     * itself.
     */
    private ICarBoxPairingRule[]                    wifiNameRules                                             ;
    public ICarBoxPairingRule[] getWifiNameRules() {
        return wifiNameRules;
    }
    public BoxClientConfig setWifiNameRules(ICarBoxPairingRule[] wifiNameRules) {
        this.wifiNameRules = wifiNameRules;
        return this;
    }

    private ICarBoxPairingRule[]                    bluetoothNameRules                                             ;
    public ICarBoxPairingRule[] getBluetoothNameRules() {
        return bluetoothNameRules;
    }
    public BoxClientConfig setBluetoothNameRules(ICarBoxPairingRule[] bluetoothNameRules) {
        this.bluetoothNameRules = bluetoothNameRules;
        return this;
    }

    /**
     * Boxed, so null means unset. Unboxing a null Boolean into a boolean throws
     * NullPointerException, so callers must check for null first.
     */
    private Boolean									hasCanResistances;
    public Boolean getHasCanResistances() {
        return hasCanResistances;
    }
    public BoxClientConfig setHasCanResistances(Boolean hasCanResistances) {
        this.hasCanResistances = hasCanResistances;
        return this;
    }

    private String eolFileDefaultRule                                                       ;
    public String getEolFileDefaultRule() {
        return eolFileDefaultRule;
    }
    public BoxClientConfig setEolFileDefaultRule(String eolFileDefaultRule) {
        this.eolFileDefaultRule = eolFileDefaultRule;
        return this;
    }
    private String eolFileRules                                                                 ;
    public String getEolFileRules() {
        return eolFileRules;
    }
    public BoxClientConfig setEolFileRules(String eolFileRules) {
        this.eolFileRules = eolFileRules;
        return this;
    }

    /**
     * Null until set, like the other boxed flags.
     */
    private Boolean isMultiLanguage ;
    public Boolean getMultiLanguage() {
        return isMultiLanguage;
    }
    public BoxClientConfig setMultiLanguage(Boolean multiLanguage) {
        isMultiLanguage = multiLanguage;
        return this;
    }

    private Boolean isAutoReloadCarBox;
    public Boolean isAutoReloadCarBox() {
        return isAutoReloadCarBox;
    }
    public BoxClientConfig setAutoReloadCarBox(Boolean autoReloadCarBox) {
        isAutoReloadCarBox = autoReloadCarBox;
        return this;
    }

    /**
     * Every flag and limit from here on is null until its setter runs. The getters below use no
     * get prefix.
     */
    private Boolean                                 hasArbitrationOperation;
    private Boolean                                 hasIniInfoWriteOperation;
    private Boolean                                 hasIniInfoImportOperation;
    private Boolean                                 hasIniInfoExportOperation;
    private Boolean                                 hasCodeInfoWriteOperation;
    private Boolean                                 hasCodeInfoImportOperation;
    private Boolean                                 hasCodeInfoExportOperation;
    private Boolean                                 parameterTestCanSelectAll;
    private Boolean                                 parameterTestCanCancelAll;
    private Integer                                 parameterTestItemMaxNum;
    private Integer                                 parameterTestCurveMaxNum;

    private Boolean hasCanBusMultipleOperation;
    private Boolean hasCanBusFourWays;

    private String                                  softwareProvider;
    private String                                  serviceWebsite;
    private String                                  serviceContact;
    private String                                  customerName;

    private ProjectExtensionConfig                  projectExtensionConfig;

    public Boolean hasArbitrationOperation() {
        return hasArbitrationOperation;
    }

    public Boolean hasIniInfoWriteOperation() {
        return hasIniInfoWriteOperation;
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

    public String softwareProvider() {
        return softwareProvider;
    }

    public String serviceWebsite() {
        return serviceWebsite;
    }

    public String serviceContact() {
        return serviceContact;
    }

    public String customerName() {
        return customerName;
    }

    /**
     * When nothing was set, a new default is built on every call. A default builder's
     * isWebViewProgressBar value is copied into a second builder. Changes made to that returned
     * object are not kept here.
     */
    public ProjectExtensionConfig getProjectExtensionConfig() {
        return projectExtensionConfig != null ? projectExtensionConfig :
                new ProjectExtensionConfig.Builder().setWebViewProgressBar(
                        new ProjectExtensionConfig.Builder().create().isWebViewProgressBar()
                ).create();
    }

    /**
     * These setters, like all the others, store the value as given, null included, and return this
     * for chaining.
     */
    public BoxClientConfig setHasArbitrationOperation(Boolean hasArbitrationOperation) {
        this.hasArbitrationOperation = hasArbitrationOperation;
        return this;
    }

    public BoxClientConfig setHasIniInfoWriteOperation(Boolean hasIniInfoWriteOperation) {
        this.hasIniInfoWriteOperation = hasIniInfoWriteOperation;
        return this;
    }

    public BoxClientConfig setHasIniInfoImportOperation(Boolean hasIniInfoImportOperation) {
        this.hasIniInfoImportOperation = hasIniInfoImportOperation;
        return this;
    }

    public BoxClientConfig setHasIniInfoExportOperation(Boolean hasIniInfoExportOperation) {
        this.hasIniInfoExportOperation = hasIniInfoExportOperation;
        return this;
    }

    public BoxClientConfig setHasCodeInfoWriteOperation(Boolean hasCodeInfoWriteOperation) {
        this.hasCodeInfoWriteOperation = hasCodeInfoWriteOperation;
        return this;
    }

    public BoxClientConfig setHasCodeInfoImportOperation(Boolean hasCodeInfoImportOperation) {
        this.hasCodeInfoImportOperation = hasCodeInfoImportOperation;
        return this;
    }

    public BoxClientConfig setHasCodeInfoExportOperation(Boolean hasCodeInfoExportOperation) {
        this.hasCodeInfoExportOperation = hasCodeInfoExportOperation;
        return this;
    }

    public BoxClientConfig setParameterTestCanSelectAll(Boolean parameterTestCanSelectAll) {
        this.parameterTestCanSelectAll = parameterTestCanSelectAll;
        return this;
    }

    public BoxClientConfig setParameterTestCanCancelAll(Boolean parameterTestCanCancelAll) {
        this.parameterTestCanCancelAll = parameterTestCanCancelAll;
        return this;
    }

    public BoxClientConfig setParameterTestItemMaxNum(Integer parameterTestItemMaxNum) {
        this.parameterTestItemMaxNum = parameterTestItemMaxNum;
        return this;
    }

    public BoxClientConfig setParameterTestCurveMaxNum(Integer parameterTestCurveMaxNum) {
        this.parameterTestCurveMaxNum = parameterTestCurveMaxNum;
        return this;
    }

    public BoxClientConfig setHasCanBusMultipleOperation(Boolean hasCanBusMultipleOperation) {
        this.hasCanBusMultipleOperation = hasCanBusMultipleOperation;
        return this;
    }

    public BoxClientConfig setHasCanBusFourWays(Boolean hasCanBusFourWays) {
        this.hasCanBusFourWays = hasCanBusFourWays;
        return this;
    }

    public BoxClientConfig setSoftwareProvider(String softwareProvider) {
        this.softwareProvider = softwareProvider;
        return this;
    }

    public BoxClientConfig setServiceWebsite(String serviceWebsite) {
        this.serviceWebsite = serviceWebsite;
        return this;
    }

    public BoxClientConfig setServiceContact(String serviceContact) {
        this.serviceContact = serviceContact;
        return this;
    }

    public BoxClientConfig setCustomerName(String customerName) {
        this.customerName = customerName;
        return this;
    }

    public BoxClientConfig setProjectExtensionConfig(ProjectExtensionConfig projectExtensionConfig) {
        this.projectExtensionConfig = projectExtensionConfig;
        return this;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private BoxClientConfig(){

    }

}
