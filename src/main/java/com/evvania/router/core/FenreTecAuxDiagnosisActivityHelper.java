/*
 * Builds navigation parameters for the auxiliary diagnosis activity through chained setters. Each
 * with method stores one value under a fixed string key through the inherited put and returns
 * this, so calls can be chained on one helper.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

/**
 * 辅助诊断
 */
public class FenreTecAuxDiagnosisActivityHelper extends ActivityHelper {

  /**
   * Binds diagnosis_float_window$auxiliary_diagnosis, which must match the entry in
   * CoreRouterInitializer for FenreTecAuxDiagnosisActivity.
   */
  public FenreTecAuxDiagnosisActivityHelper() {
    super("diagnosis_float_window$auxiliary_diagnosis");
  }

  /**
   * 跳转到别的界面用的Id
   */
  public FenreTecAuxDiagnosisActivityHelper withId(String id) {
    put("id", id);
    return this;
  }

  /**
   * 节点Id
   */
  public FenreTecAuxDiagnosisActivityHelper withNodeId(String nodeId) {
    put("nodeId", nodeId);
    return this;
  }

  /**
   * 是否是故障码
   */
  public FenreTecAuxDiagnosisActivityHelper withIsErrorCode(String isErrorCode) {
    // The flag is passed as a String rather than a boolean, so callers choose its text form.
    put("isErrorCode", isErrorCode);
    return this;
  }

  /**
   * dtc等标题
   */
  public FenreTecAuxDiagnosisActivityHelper withDtcTreeName(String dtcTreeName) {
    put("dtcTreeName", dtcTreeName);
    return this;
  }

  /**
   * 辅助诊断界面DTC的code值
   */
  public FenreTecAuxDiagnosisActivityHelper withCode(String code) {
    put("code", code);
    return this;
  }

  /**
   * 辅助诊断界面DTC详情数据
   */
  public FenreTecAuxDiagnosisActivityHelper withContent(String content) {
    put("content", content);
    return this;
  }

  /**
   * 是否隐藏搜索布局
   */
  public FenreTecAuxDiagnosisActivityHelper withHideSearchLayout(boolean isHideSearchLayout) {
    // Unlike the other setters, the stored key is_hide_search differs from the parameter name, and
    // the value is a boolean rather than a String.
    put("is_hide_search", isHideSearchLayout);
    return this;
  }

  /**
   * 辅助诊断中进入当前页面所处DTC类型
   */
  public FenreTecAuxDiagnosisActivityHelper withDtcItemPageType(String dtcItemPageType) {
    put("dtcItemPageType", dtcItemPageType);
    return this;
  }

  /**
   * 与服务端交互的系列ID
   */
  public FenreTecAuxDiagnosisActivityHelper withVehicleSeriesId(String vehicleSeriesId) {
    put("vehicleSeriesId", vehicleSeriesId);
    return this;
  }

  /**
   * 与服务端交互的车型ID
   */
  public FenreTecAuxDiagnosisActivityHelper withVehicleModelId(String vehicleModelId) {
    put("vehicleModelId", vehicleModelId);
    return this;
  }

  /**
   * 与服务端交互的总成ID
   */
  public FenreTecAuxDiagnosisActivityHelper withAssemblyId(String assemblyId) {
    put("assemblyId", assemblyId);
    return this;
  }

  /**
   * 与服务端交互的总成标识ID
   */
  public FenreTecAuxDiagnosisActivityHelper withAssemblyMarkerId(String assemblyMarkerId) {
    put("assemblyMarkerId", assemblyMarkerId);
    return this;
  }

  /**
   * Stores its argument under the plain key value, kept apart from the code and content keys.
   */
  public FenreTecAuxDiagnosisActivityHelper withValue(String value) {
    put("value", value);
    return this;
  }
}
