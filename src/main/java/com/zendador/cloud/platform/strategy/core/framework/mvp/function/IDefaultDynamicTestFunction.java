/*
 * Defines the contract for the characteristic-value test screen: reading the test configuration,
 * switching the active test term, writing settings, and receiving pushed data. Model operations
 * deliver a DynamicTestDataModel through a callback. The Presenter repeats those operations
 * without callbacks and adds start and stop calls for data sampling. The View both renders data
 * and supplies the entity to be written, through getDynamicInfo.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

import java.util.Map;

/** 特征值-功能模型 */
public interface IDefaultDynamicTestFunction {

    /**
     * postStartCurveChartTestEvent is the only operation here that has no same-named Presenter
     * method.
     */
    interface Model extends IDefaultModel<DynamicTestDataModel> {
        /** 读取特征值数据 */
        public void   readTestInfos(ExecuteConsumer<DynamicTestDataModel> callback);
        /** 变更特征值监听 */
        public void   changeTestTerm(Integer term, ExecuteConsumer<DynamicTestDataModel> callback);
        /** 设置特征值数据 */
        public void   setting(DynamicInfoEntity dynamicInfo, ExecuteConsumer<DynamicTestDataModel> callback);
        /** 发送控制流监听状态 */
        public void   postStartCurveChartTestEvent(ExecuteConsumer<DynamicTestDataModel> callback);
        /** 获取特征值数据推送 */
        public void   getNotification(ExecuteConsumer<DynamicTestDataModel> callback);
        /** 设置数据推送项 */
        public void   setNotificationCallback(int type, String xMode, boolean isRead, ExecuteConsumer<DynamicTestDataModel> callback);
    }

    /**
     * startGetNotification and stopGetNotification exist only at this layer, and Model has no
     * matching methods.
     */
    interface Presenter {
        /** 启动数据采样 */
        public void   startGetNotification();
        /** 停止数据采样 */
        public void   stopGetNotification();
        /** 读取特征值配置 */
        public void   readTestInfos();
        /** 变更特征值监听 */
        public void   changeTestTerm(Integer term);
        /** 获取特征值数据推送 */
        public void   getNotification();
        /** 设置特征值数据 */
        public void   setting(DynamicInfoEntity dynamicEntity);
        /** 设置数据推送项 */
        public void   setNotificationCallback(int type, String xMode, boolean isRead);
    }

    /**
     * Besides display callbacks, the View declares changeTestTerm, readTestInfos and setting,
     * which share names with Presenter methods but take fewer or no arguments.
     */
    interface View extends IDefaultView<DynamicTestDataModel> {
        /** 显示特征值 */
        public void   onShowDynamicInfo(DynamicInfoEntity dynamicInfo);
        /** 显示数据画面 */
        public void   onShowTestInfos(DynamicTestDataModel dynamicInfos);
        /** 获取设置信息 */
        public DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException;
        /** 显示推送信息 */
        public void   showNotification(DynamicTestDataModel testInfos);
        /** 移除数据推送项 */
        public void   dismissNotification();
        /** 更新特征值 */
        void   onUpdateValues(Map<Integer, String> infoMap);
        /** 显示启动状态 */
        void   onShowTestStatus(boolean isSuccess, String message);
        /** 变更动作提示信息 */
        void   changeTestTerm(Integer term);
        /** 读取特征值配置口令 */
        void   readTestInfos();
        /** 设置特征值配置口令 */
        void   setting();
    }

}
