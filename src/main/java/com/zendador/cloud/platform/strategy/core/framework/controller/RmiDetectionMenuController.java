/*
 * Declares the detection menu controller, made up mostly of navigation calls that each return a
 * DataModelObservable of DetectionMenuDataModel. Three of them, forwardDiagnosis, forwardRemote
 * and forwardRewrite, carry an UmengBehaviorTrace annotation with an event id; the other forward
 * calls carry none. It offers both disconnect and disconnectEcu.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

public interface RmiDetectionMenuController extends RmiController<DetectionMenuDataModel> {

    String ControllerName = "detectionMenuController";

    DataModelObservable<DetectionMenuDataModel> forwardMenu();

    DataModelObservable<DetectionMenuDataModel> disconnect();

    // 显示检测项列表
    DataModelObservable<DetectionMenuDataModel> showMenuList();

    // 跳转车辆年检
    DataModelObservable<DetectionMenuDataModel> forwardAnnualSurvey();

    // 跳转车辆诊断
    @UmengBehaviorTrace(eventId = "detection.menu.action.forwardDiagnosis")
    DataModelObservable<DetectionMenuDataModel> forwardDiagnosis();

    /**
     * Carries no trace annotation; the annotated methods declare theirs on this interface.
     */
    DataModelObservable<DetectionMenuDataModel> forwardOBDInfo();

    // 跳转车辆远程会诊
    @UmengBehaviorTrace(eventId = "detection.menu.action.forwardRemote")
    DataModelObservable<DetectionMenuDataModel> forwardRemote();

    // 跳转车辆重写
    @UmengBehaviorTrace(eventId = "detection.menu.action.forwardRewrite")
    DataModelObservable<DetectionMenuDataModel> forwardRewrite();

    // 跳转一键诊断
    DataModelObservable<DetectionMenuDataModel> forwardOneKey();

    // 断开ECU连接
    DataModelObservable<DetectionMenuDataModel>  disconnectEcu();

    // 跳转车辆配置
    DataModelObservable<DetectionMenuDataModel> config();
}
