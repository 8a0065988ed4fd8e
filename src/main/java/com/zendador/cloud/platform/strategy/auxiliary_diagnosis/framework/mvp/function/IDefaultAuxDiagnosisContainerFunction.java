/*
 * Groups the view, model and presenter contracts for the auxiliary diagnosis container screen. The
 * presenter takes ids such as project, VIN, brand and model and calls the model, which answers
 * asynchronously through ExecuteConsumer callbacks carrying data models; the view then shows tabs,
 * the DTC tree or a struct tree. The presenter's getInfoByDtc takes only a DTC code and a flag,
 * while the model also needs project, brand, model and series ids, so an implementation has to
 * obtain those elsewhere, for example from values kept by earlier calls. The presenter's isCloud
 * flags feed model parameters named isNew.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListDtcTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListDtcTreeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeTreeNodeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

import java.util.Map;

public class IDefaultAuxDiagnosisContainerFunction {

    /**
     * Uses the same data model type as the Model, DefaultAuxDiagnosisDataModel.
     */
    public interface View extends IDefaultView<DefaultAuxDiagnosisDataModel> {
        /**
         * Receives a map from string keys to the fragments to place as tabs.
         */
        void initContainer(Map<String, Fragment> tabFragmentMap);

        void showDtcTree(DefaultAuxDiagnosisEntity entity);

        /**
         * Overload for the structured tree; it takes the data model that getStructTreeList
         * delivers instead of a single entity.
         */
        void showDtcTree(DefaultStructListKnowledgeTreeNodeDataModel dataModel);

        /**
         * Returns void and takes a DTC tree node, the entity type found in getErrorCodeTreeNode
         * results.
         */
        void getStructTreeForErrorCode(DefaultStructListDtcTreeNodeEntity treeNode);

        /**
         * The view's closeItem takes a Boolean callback, while the Model and Presenter versions
         * take a data-model callback.
         */
        void closeItem(ExecuteConsumer<Boolean> completeCallback);
    }

    /**
     * Each operation returns void, and its result arrives only through completeCallback.
     */
    public interface Model extends IDefaultModel<DefaultAuxDiagnosisDataModel> {
        void initContainer(String projectId,
                                    ExecuteConsumer<DefaultAuxDiagnosisDataModel> completeCallback);

        void getInfoByValue(String projectId, String vin, String brandId, String modelId,
                                    boolean isNew, ExecuteConsumer<DefaultAuxDiagnosisDataModel> completeCallback);

        void getInfoByDtc(String projectId, String dtcCode, String brandId, String modelId, String seriesId,
                                  boolean isNew, ExecuteConsumer<DefaultAuxDiagnosisDataModel> completeCallback);

        /**
         * Yields the knowledge tree data model, unlike initContainer, getInfoByValue and
         * getInfoByDtc, which yield DefaultAuxDiagnosisDataModel.
         */
        void getStructTreeList(String projectId, boolean isCloud,
                                      ExecuteConsumer<DefaultStructListKnowledgeTreeNodeDataModel> completeCallback);

        /**
         * The only lookup here that takes a language id; its result is a DTC tree data model.
         */
        void getErrorCodeTreeNode(String projectId, String vin, String brandId, String modelId, String seriesId, String languageId,
                                          ExecuteConsumer<DefaultStructListDtcTreeDataModel> completeCallback);

        /**
         * 关闭诊断
         */
        void closeItem(ExecuteConsumer<DefaultAuxDiagnosisDataModel> completeCallback);
    }

    /**
     * Presenter methods return void, so results reach the view; closeItem is the one that passes a
     * callback through.
     */
    public interface Presenter {

        /**
         * 初始化容器
         *
         * @param projectId 项目ID
         */
        void initContainer(String projectId);

        /**
         * 加载诊断树菜单
         *
         * @param vin      vin码
         * @param isCloud 是否菜单能不能点击
         */
        void getInfoByValue(String projectId, String vin, String brandId, String modelId, boolean isCloud);

        /**
         * 加载诊断树节点
         * @param dtcCode  dtc码
         * @param isCloud  是否对轮
         */
        void getInfoByDtc(String dtcCode, boolean isCloud);

        /**
         * 加载结构化的诊断树树目录
         * @param projectId   项目id
         * @param isCloud     是否数据在云端
         */
        void getStructTreeList(String projectId, boolean isCloud);

        /**
         * 结构化查找dtc
         */
        void getErrorCodeTreeNode(String projectId, String vin, String brandId, String modelId, String seriesId, String lanId);

        /**
         * 关闭诊断
         */
        void closeItem(ExecuteConsumer<DefaultAuxDiagnosisDataModel> completeCallback);

    }

}
