/*
 * Defines the contract for one diagnostic trouble code's detail screen: its freeze-frame data, its
 * related parts and failure modes, its fault symptoms and its related function modules. Every
 * Model operation reports its result as a DtcInfoDataModel through a callback rather than a return
 * value. Presenter methods take only the code and no callback. View methods each take one piece of
 * data: a title, the DtcInfoEntity, or a list of symptom, part, function, freeze-frame or XSET
 * entries.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

/** Dtc-Item业务【默认】功能模型 */
public interface IDefaultDtcItemFunction {
    /**
     * Of the seven operations, readSubFreezeFrame and selectDtcItem have no Presenter counterpart,
     * and getFunction is the only one that takes no code argument.
     */
    interface Model extends IDefaultModel<DtcInfoDataModel> {

        /** 读取冻结帧数据 */
        void readSubFreezeFrame(String dtcCode, ExecuteConsumer<DtcInfoDataModel> callback);
        /** 获取部件及故障模式 */
        void getPartsList(String dtcCode, ExecuteConsumer<DtcInfoDataModel> callback);
        /** 获取故障现象 */
        void getFaultPhenomena(String dtcCode, ExecuteConsumer<DtcInfoDataModel> callback);
        /** 故障相关的功能模块 */
        void getFunction(ExecuteConsumer<DtcInfoDataModel> callback);
        /** 加载故障码详情 */
        void loadDtcItem(String dtcCode, ExecuteConsumer<DtcInfoDataModel> callback);
        /** 选择故障码项 */
        void selectDtcItem(String dtcCode, ExecuteConsumer<DtcInfoDataModel> callback);
        /** 关闭详情项 */
        void closeItem(ExecuteConsumer<DtcInfoDataModel> callback);
    }

    /**
     * closeItem is the only Presenter method with a callback, and that callback carries Void
     * rather than a data model.
     */
    interface Presenter {
        /** 获取部件及故障模式 */
        void getPartsList(String dtcCode);
        /** 获取故障现象 */
        void getFaultPhenomena(String dtcCode);
        /** 故障相关的功能模块 */
        void getFunction();
        /** 关闭详情项 */
        void closeItem(ExecuteConsumer<Void> callback);
        /** 加载故障码详情 */
        void loadDtcItem(String dtcCode);
    }

    /**
     * Both title setters take plain strings, so the View does no formatting of codes or frame
     * numbers itself.
     */
    interface View extends IDefaultView<DtcInfoDataModel>{

        void showDtcItemTitle(String dtcCode);

        void setFreezeFrameTitle(String freezeNo);

        void showDtcItem(DtcInfoEntity dtcInfo);

        void showFaultPhenomena(List<DtcFaultPhenomenaBean> faultPhenomena);

        void showParts(List<PartsAndFailureModeBean> partList);

        void showFunction(List<DtcFunctionBean> functionList);

        void showFreezeFrameInfos(List<FreezeFrameInfoEntity> freezeFrameInfos);

        void showXsetInfos(List<XsetInfoEntity> xsetInfos);

        /**
         * The View's closeItem answers with a Boolean, unlike the Void callback of
         * Presenter.closeItem and the DtcInfoDataModel callback of Model.closeItem.
         */
        void closeItem(ExecuteConsumer<Boolean> callback);

    }
}
