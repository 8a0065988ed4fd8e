/*
 * Declares the auxiliary diagnosis controller in callback form. None of its four requests returns
 * a value; each delivers an AuxiliaryDiagnosisDataModel to the ExecuteConsumer passed in, so
 * callers must act inside the consumer rather than on a return value.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AuxiliaryDiagnosisDataModel;

public interface RmiAuxiliaryDiagnosisController extends RmiController<AuxiliaryDiagnosisDataModel> {

    String ControllerName = "auxiliaryDiagnosisController";

    // 请求辅助诊断项
    void getTab(String vin, ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer);

    // 请求辅助诊断原因项
    void getReasonList(String subTabId, ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer);

    // 请求辅助诊断原因详细信息
    void getH5Content(String sessionId, String reasonId, ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer);

    // 提交辅助诊断原因详细信息
    void submitH5Content(String content, ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer);
}
