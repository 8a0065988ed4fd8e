package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * 辅助诊断远程服务接口
 */
@RequestAction("/auxiliaryDiagnostic")
public interface IAuxDiagnosisAction {


    /**
     * 获取dtc信息
     *
     * @param belong   belong
     * @param assembly assembly
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena>> getDtcInfo(
            String belong,
            String assembly,
            String unificationcode,
            String dtc,
            String ecuModel,
            String vmtCode
    );

    /**
     * 根据故障码获取辅助诊断专家系统列表
     *
     * @param belongAssembly belong
     * @param code           code
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultAuxDiagnosisEntity>> getInfoByDtc(
            String belongAssembly,
            String code,
            String unificationCode,
            String dtcCode,
            String errorType,
            boolean pageSize,
            boolean pageNum
    );

    /**
     * 获取指定的总成
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena>> getComponents(
            String belong,
            String code,
            String unificationcode,
            String partCode,
            String ecuModel,
            String vmtCode
    );

    /**
     * 初始化数据
     *
     * @param params            上一个界面带过来的参数
     * @param errCode           不为空传值
     * @param sysComponentRefId 不为空传值
     * @param dtcRefId          不为空传值
     * @param operCondRefId     不为空传值
     * @param faultSymRefId     不为空传值
     * @param faultSymName      不为空传值
     * @param assemblyRefId     不为空传值
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultAuxDiagnosisInfoDataModel>> initData(
            String params,
            String errCode,
            String sysComponentRefId,
            String dtcRefId,
            String operCondRefId,
            String faultSymRefId,
            String faultSymName,
            String assemblyRefId,
            int dataSource,
            int pageSize,
            int pageNum
    );

    /**
     * 根据搜索条件查询案例信息列表
     * @param partCodeNo partCodeNo
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultDtcInfoSolutionListDataModel>> searchSolutionList(
            String scsnm,
            String assemblyCode,
            String ecuModel,
            String partCodeNo,
            String inputProblem,
            String orderBy,
            String vmtCode,
            String remark,
            int dataSource,
            int pageSize,
            int pageNum
    );

    /**
     * 根据条件获取辅助诊断专家系统列表
     *
     * @param belongAssembly belongAssembly
     * @param assembly       code
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultAuxDiagnosisEntity>> getInfoByValue(
            String belongAssembly,
            String assembly,
            String type,
            String value,
            boolean isHot
    );

    /**
     * 根据搜索条件查询案例信息列表
     * @param partCodeNo partCodeNo
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultDtcInfoSolutionListDataModel>> searchSolutionInfoList(
            String scsnm,
            String assemblyCode,
            String ecuModel,
            String partCodeNo,
            String inputProblem,
            String orderBy,
            String vmtCode,
            String remark,
            int dataSource,
            int pageSize,
            int pageNum
    );

    /**
     * 根据VMT信息获取总成信息
     * @param scsnm concat_sys_fx
     * @param assemblyCode assemblyCode
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultAuxDiagnosisListDataModel.SolutionsListBean>> assemblies(
            String scsnm,
            String assemblyCode
    );

    /**
     * 根据条件获取辅助诊断专家系统列表
     *
     * @param belong            belongAssembly
     * @param scsnm             code
     * @param vmtCode           vmtCode
     * @return  DefaultAuxDiagnosisEntity
     */
    @RequestMethod("")
    Observable<ResponseResult<DefaultAuxDiagnosisEntity>> getAuxDiagnosisData(
            String belong,
            String scsnm,
            String vmtCode
    );

    /**
     * 获取知识库目录tab数据
     */
    @RequestMethod("")
    Observable<ResponseResult<List<DefaultDtcKnowledgeTabEntity>>> getKnowledgeTabList(String sysComponentRefId,
                                                                              String operCondRefId,
                                                                              boolean isAuxNew);


}
