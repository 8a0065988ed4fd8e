/*
 * Supplies one action object per repository area (basic info, CAN, ECU, fault codes, vehicles and
 * more) through the provider interface, building each on first request and caching it in a
 * protected field. Every getter follows the same steps: copy its field into a local, construct the
 * matching implementation if that local is null, store it back into both, and return the local.
 * Later calls on the same provider instance return the same object, and a value already placed in
 * a field (by a subclass or same-package code) is returned instead of a new default. The getters
 * share no state beyond their own field, so no call order is required between them.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.provider.impl;

import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IAnnualSurveyVHGAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IBasicInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.ICanAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IChannelInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IDynamicTestAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IEcuAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IEolFileAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IEolRewriteLogAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IFaultCodeAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IIniInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IIqaAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IModelTypeAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IOneKeyDiagnoseAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IParamInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IParamMonitorAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IVehicleAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.ChannelInfoActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGAnnualSurveyActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGBasicInfoActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGCanActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGDynamicTestActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGEcuActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGEolFileActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGEolRewriteLogActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGFaultCodeActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGIniInfoActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGIqaActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGModelTypeActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGOneKeyDiagnoseActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGParamInfoActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGParamMonitorActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGVehicleActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.provider.IVHGApiProvider;

public class VHGApiProvider implements IVHGApiProvider {

    /**
     * Each field caches the object its getter hands out; it stays null until the getter first runs
     * or something else assigns it, and once non-null this class never replaces it.
     */
    protected IBasicInfoAction basicInfoAction;

    protected ICanAction canAction;


    protected IDynamicTestAction dynamicTestAction;

    protected IEcuAction ecuAction;

    protected IEolFileAction eolFileAction;

    protected IEolRewriteLogAction eolRewriteLogAction;

    protected IFaultCodeAction faultCodeAction;

    protected IIniInfoAction iniInfoAction;

    protected IIqaAction iqaAction;

    protected IModelTypeAction modelTypeAction;

    protected IOneKeyDiagnoseAction oneKeyDiagnoseAction;

    protected IParamInfoAction paramInfoAction;

    protected IParamMonitorAction paramMonitorAction;

    protected IVehicleAction vehicleAction;

    protected IChannelInfoAction channelInfoAction;


    protected IAnnualSurveyVHGAction annualSurveyAction;


    /**
     * Other getters in this class repeat these steps; only the field and the implementation class
     * differ.
     */
    @Override
    public IBasicInfoAction basicInfoAction() {
        // The field is read once into a local so the null check and the returned value refer to
        // the same object. For example, on the first call basicInfoAction is null, so a new
        // VHGBasicInfoActionImpl is built, stored and returned; a second call finds the field set
        // and returns that same instance without constructing anything.
        IBasicInfoAction repositoryAction = basicInfoAction;
        if(repositoryAction == null){
            // The chained assignment fills the cache and the local in one statement, so the fresh
            // object is returned without rereading the field.
            basicInfoAction = repositoryAction = new VHGBasicInfoActionImpl();
        }
        return repositoryAction;
    }

    /**
     * First call builds a VHGCanActionImpl and caches it in canAction; every later call returns
     * that cached instance.
     */
    @Override
    public ICanAction canAction() {
        ICanAction repositoryAction = canAction;
        if(repositoryAction == null){
            canAction = repositoryAction = new VHGCanActionImpl();
        }
        return repositoryAction;
    }

    /**
     * Lazily creates VHGDynamicTestActionImpl on first use; a preset dynamicTestAction is returned
     * as is.
     */
    @Override
    public IDynamicTestAction dynamicTestAction() {
        IDynamicTestAction repositoryAction = dynamicTestAction;
        if(repositoryAction == null){
            dynamicTestAction = repositoryAction = new VHGDynamicTestActionImpl();
        }
        return repositoryAction;
    }

    /**
     * Returns the cached ECU action, building VHGEcuActionImpl only when ecuAction is still null.
     */
    @Override
    public IEcuAction ecuAction() {
        IEcuAction repositoryAction = ecuAction;
        if(repositoryAction == null){
            ecuAction = repositoryAction = new VHGEcuActionImpl();
        }
        return repositoryAction;
    }

    /**
     * EOL file action: created once on demand, then reused for every subsequent call on this
     * provider.
     */
    @Override
    public IEolFileAction eolFileAction() {
        IEolFileAction repositoryAction = eolFileAction;
        if(repositoryAction == null){
            eolFileAction = repositoryAction = new VHGEolFileActionImpl();
        }
        return repositoryAction;
    }

    /**
     * Same lazy caching for the EOL rewrite log action; repeated calls do not create new
     * VHGEolRewriteLogActionImpl objects.
     */
    @Override
    public IEolRewriteLogAction eolRewriteLogAction() {
        IEolRewriteLogAction repositoryAction = eolRewriteLogAction;
        if(repositoryAction == null){
            eolRewriteLogAction = repositoryAction = new VHGEolRewriteLogActionImpl();
        }
        return repositoryAction;
    }

    /**
     * Fault code action follows the shared pattern: null field means construct and store,
     * otherwise return the stored object.
     */
    @Override
    public IFaultCodeAction faultCodeAction() {
        IFaultCodeAction repositoryAction = faultCodeAction;
        if(repositoryAction == null){
            faultCodeAction = repositoryAction = new VHGFaultCodeActionImpl();
        }
        return repositoryAction;
    }

    @Override
    public IIniInfoAction iniInfoAction() {
        IIniInfoAction repositoryAction = iniInfoAction;
        if(repositoryAction == null){
            iniInfoAction = repositoryAction = new VHGIniInfoActionImpl();
        }
        return repositoryAction;
    }

    /**
     * Builds VHGIqaActionImpl the first time and keeps it in iqaAction for later calls.
     */
    @Override
    public IIqaAction iqaAction() {
        IIqaAction repositoryAction = iqaAction;
        if(repositoryAction == null){
            iqaAction = repositoryAction = new VHGIqaActionImpl();
        }
        return repositoryAction;
    }

    @Override
    public IModelTypeAction modelTypeAction() {
        IModelTypeAction repositoryAction = modelTypeAction;
        if(repositoryAction == null){
            modelTypeAction = repositoryAction = new VHGModelTypeActionImpl();
        }
        return repositoryAction;
    }

    /**
     * One-key diagnose action is built on demand and cached like the others.
     */
    @Override
    public IOneKeyDiagnoseAction oneKeyDiagnoseAction() {
        IOneKeyDiagnoseAction repositoryAction = oneKeyDiagnoseAction;
        if(repositoryAction == null){
            oneKeyDiagnoseAction = repositoryAction = new VHGOneKeyDiagnoseActionImpl();
        }
        return repositoryAction;
    }

    @Override
    public IParamInfoAction paramInfoAction() {
        IParamInfoAction repositoryAction = paramInfoAction;
        if(repositoryAction == null){
            paramInfoAction = repositoryAction = new VHGParamInfoActionImpl();
        }
        return repositoryAction;
    }

    /**
     * Parameter monitor action: a non-null paramMonitorAction, whether set here or assigned
     * elsewhere beforehand, is returned unchanged.
     */
    @Override
    public IParamMonitorAction paramMonitorAction() {
        IParamMonitorAction repositoryAction = paramMonitorAction;
        if(repositoryAction == null){
            paramMonitorAction = repositoryAction = new VHGParamMonitorActionImpl();
        }
        return repositoryAction;
    }

    /**
     * Vehicle action getter; first call stores a new VHGVehicleActionImpl in vehicleAction.
     */
    @Override
    public IVehicleAction vehicleAction() {
        IVehicleAction repositoryAction = vehicleAction;
        if(repositoryAction == null){
            vehicleAction = repositoryAction = new VHGVehicleActionImpl();
        }
        return repositoryAction;
    }


    /**
     * Unlike its siblings, this getter's default is ChannelInfoActionImpl rather than a
     * VHG-prefixed class; the caching steps are otherwise identical.
     */
    @Override
    public IChannelInfoAction channelInfoAction() {
        IChannelInfoAction repositoryAction = channelInfoAction;
        if(repositoryAction == null){
            channelInfoAction = repositoryAction = new ChannelInfoActionImpl();
        }
        return repositoryAction;
    }

    /**
     * Uses a local named action instead of repositoryAction but behaves the same:
     * VHGAnnualSurveyActionImpl is built only while annualSurveyAction is null.
     */
    @Override
    public IAnnualSurveyVHGAction annualSurveyAction(){
        IAnnualSurveyVHGAction action = annualSurveyAction;
        if(action == null){
            annualSurveyAction = action = new VHGAnnualSurveyActionImpl();
        }
        return action;
    }
}
