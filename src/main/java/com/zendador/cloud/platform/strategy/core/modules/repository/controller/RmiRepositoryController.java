/*
 * Declares the operations of the repository controller. Each operation answers asynchronously
 * through an ExecuteConsumer rather than a return value. Every method delivers a
 * RepositoryDataModel except getNumByDtcode, which delivers an Integer count. RepositoryController
 * implements it by calling the knowledge API and filling the model before calling the consumer.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;

public interface RmiRepositoryController extends RmiController<RepositoryDataModel>{

    String ControllerName = "repositoryController";

    /**
     * 获取知识库分类信息
     * @param consumer
     */
    void getCategory(ExecuteConsumer<RepositoryDataModel> consumer);

    /**
     * 初始化知识库列表的数据
     * @param consumer
     */
    void initData(ExecuteConsumer<RepositoryDataModel> consumer);


    /**
     * 搜索知识库列表的数据
     * @param consumer
     * @param dtType
     * @param otherParam
     */
    void searchData(ExecuteConsumer<RepositoryDataModel> consumer, String dtType, String otherParam);


    /**
     * 获取详情
     * @param consumer
     * @param id
     */
    void getDetailById(ExecuteConsumer<RepositoryDataModel> consumer, long id);

    /**
     * 获取关联故障码的资料条目的数量
     * @param dtCode
     */
    void getNumByDtcode(ExecuteConsumer<Integer> consumer, String dtCode);


    /**
     * 获取常用故障现象
     * @param consumer
     */
    void getCommonPhonemon(ExecuteConsumer<RepositoryDataModel> consumer);
}
