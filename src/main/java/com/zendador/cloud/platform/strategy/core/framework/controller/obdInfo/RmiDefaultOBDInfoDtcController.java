/*
 * Extends the data-stream controller with DTC-type operations over DefaultOBDInfoDtcDataModel; all
 * return DataModelObservable except readFrameInfo, which returns a plain RxJava Observable of the
 * model, so its result type differs from the rest.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;

import io.reactivex.Observable;

public interface RmiDefaultOBDInfoDtcController extends RmiDefaultOBDInfoBaseController<DefaultOBDInfoDtcDataModel> {

    static final String ControllerName = "obdInfoDtcController";

    // 初始化 DTC 类型
    DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType();

    // 切换 DTC 故障码类型
    DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem( String WORD_ID);

    // 读取定格数据
    Observable<DefaultOBDInfoDtcDataModel> readFrameInfo();

}
