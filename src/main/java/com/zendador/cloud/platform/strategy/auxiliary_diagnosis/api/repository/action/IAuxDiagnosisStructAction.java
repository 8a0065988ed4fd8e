package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllDtcEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllKnowledgeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructKnowledgeGetEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListDtcTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeByDtcTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeTypesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructVehicleAssemblyInfoEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 辅助诊断远程服务接口
 */
@RequestAction("")
public interface IAuxDiagnosisStructAction {

    /**
     * 【零件树】根据模块获取部件列表
     * @return List<DefaultStructListPartTreeNodesEntity>
     */
    @RequestMethod("")
    Observable<ResponseResult<List<DefaultStructListPartTreeNodesEntity>>> listPartTreeNodes(long moduleId);


    /**
     * 【辅助诊断】车型信息树
     * @return DefaultStructVehicleAssemblyInfoEntity
     */
    Observable<ResponseResult<List<DefaultStructVehicleAssemblyInfoEntity>>> listVehicleAssemblyModel(
            String vin,
            String brand,
            String model);

    /**
     *  【零件树】获取全部故障码树节点
     * @param vin  vin
     * @param brand  brand
     * @param model  model
     * @param system  system
     * @return DefaultStructAllDtcEntity
     */
    @RequestMethod("")
    Observable<ResponseResult<List<DefaultStructAllDtcEntity>>> listAllDtcTreeNode(
            String vin,
            String brand,
            String model,
            String system,
            String moduleId
            );

    /**
     *  【零件树】获取全部知识树节点
     * @return DefaultStructAllKnowledgeEntity
     */
    @RequestMethod("")
    Observable<ResponseResult<List<DefaultStructAllKnowledgeEntity>>> listAllKnowledge(
            String vin,
            String brand,
            String model,
            String system,
            String moduleId
    );

    /**
     *  故障码知识点内容
     * @return DefaultStructKnowledgeGetEntity
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultStructKnowledgeGetEntity>> knowledgeGet(long knowledgeId);

    /**
     * 【零件树】分页获取故障码列表
     * @return  DefaultStructListDtcTreeNodeEntity
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultStructListDtcTreeNodeEntity>> listDtcTreeNode(
            String vin,
            String brand,
            String model,
            String system,
            String moduleId,
            String name,
            Integer page,
            Integer limit);

    /**
     * 【零件树】根据故障码名称 分页获取 故障码列表
     * @return  DefaultStructListDtcTreeNodeEntity
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultStructListDtcTreeNodeEntity>> listDtcTreeNodeByName(
            String vin,
            String brand,
            String model,
            String system,
            String moduleId,
            String fault,
            Integer page,
            Integer limit);

    /**
     * 【零件树】根据故障码树节点id 获取 关联知识
     * @return  DefaultStructListKnowledgeByDtcTreeNodeEntity
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultStructListKnowledgeByDtcTreeNodeEntity>> listKnowledgeByDtcTreeNodeId(
            long treeNodeId);




    /**
     * 【零件树】分页知识树
     * @return  DefaultStructListKnowledgeEntity
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultStructListKnowledgeEntity>> listKnowledge(
            String vin,
            String brand,
            String model,
            String system,
            String moduleId,
            long treeNodeId,
            String name,
            Integer page,
            Integer limit);

    /**
     * 【零件树】获取知识分类树
     * @return  DefaultStructListKnowledgeTypesEntity
     */
    @RequestMethod("")
    Observable<ResponseResult<List<DefaultStructListKnowledgeTypesEntity>>> listKnowledgeTypes(
            String vin,
            String brand,
            String model,
            String system,
            String moduleId,
            String knowledgeTreeId);
}
