package com.zendador.cloud.platform.strategy.core.modules.repository.controller;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;

/**
 * Contract for the newer knowledge base screens. Results arrive through the ExecuteConsumer. The
 * brand, series and model methods each fetch one level of the vehicle tree, and each call narrows
 * the results using the level chosen before it.
 */
public interface RmiRepositoryNewController extends RmiController<RepositoryNewDataModel>{

    String ControllerName = "repositoryNewController";

    /**
     * 初始化标签的数据
     * @param consumer 回调
     */
    void getTagData(ExecuteConsumer<RepositoryNewDataModel> consumer);

    /**
     * 获取详情
     * @param consumer 回调
     * @param id id
     */
    void getDetailData(ExecuteConsumer<RepositoryNewDataModel> consumer, long id);



    /**
     * 搜索知识库列表的数据
     * @param consumer 回调
     * @param requestEntity 搜索条件
     */
    void searchRepositoryData(Context context, ExecuteConsumer<RepositoryNewDataModel> consumer, KnowledgeNewListRequestEntity requestEntity);



    /**
     * 保存最近访问记录
     * @param id 知识库id
     */
    void addRecentlyRecord(long id, ExecuteConsumer<RepositoryNewDataModel> consumer);

    /**
     * 根据关键字模糊搜索最近访问记录
     * @param keyWord 关键字
     * @param count 获取条数
     */
    void searchRecentlyData(ExecuteConsumer<RepositoryNewDataModel> consumer, String keyWord, int count);

    /**
     * 清空最近访问记录
     */
    void clearRecentlyRecord(ExecuteConsumer<RepositoryNewDataModel> consumer);

    /**
     * 获取品牌型号树--品牌目录
     */
    void searchByBrand(ExecuteConsumer<RepositoryNewDataModel> consumer);


    /**
     * 获取品牌型号树-系列目录
     * @param brand 品牌
     */
    void searchBySeries(String brand, ExecuteConsumer<RepositoryNewDataModel> consumer);

    /**
     * 获取品牌型号树--车型目录
     * @param brand 品牌
     * @param series 系列
     */
    void searchByModel(String brand, String series, ExecuteConsumer<RepositoryNewDataModel> consumer);
}
