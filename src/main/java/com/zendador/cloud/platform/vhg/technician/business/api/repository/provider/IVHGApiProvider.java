package com.zendador.cloud.platform.vhg.technician.business.api.repository.provider;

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

/** The VHG service's actions, one per area (VHGApiProvider by default; a module registered as "IVHGApiProvider" replaces it). */
public interface IVHGApiProvider {
    IBasicInfoAction basicInfoAction();
    ICanAction canAction();
    IDynamicTestAction dynamicTestAction();
    IEcuAction ecuAction();
    IEolFileAction eolFileAction();
    IEolRewriteLogAction eolRewriteLogAction();
    IFaultCodeAction faultCodeAction();
    IIniInfoAction iniInfoAction();
    IIqaAction iqaAction();
    IModelTypeAction modelTypeAction();
    IOneKeyDiagnoseAction oneKeyDiagnoseAction();
    IParamInfoAction paramInfoAction();
    IParamMonitorAction paramMonitorAction();
    IVehicleAction vehicleAction();
    IChannelInfoAction channelInfoAction();
    IAnnualSurveyVHGAction annualSurveyAction();
}
