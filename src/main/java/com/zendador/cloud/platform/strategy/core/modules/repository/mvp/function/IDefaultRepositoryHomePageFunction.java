/*
 * Declares the View, Presenter and Model contract for the category-based repository home page,
 * with View and Model bound to RepositoryDataModel. The Model covers only categories, initial
 * data, search and common phenomena, and delivers each of them to an ExecuteConsumer. The
 * Presenter's methods for saving, reading and clearing search history have no Model counterpart
 * here.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;

import java.util.List;

public interface IDefaultRepositoryHomePageFunction
{

    /**
     * 效果函数：负责展现
     */
    interface View extends IDefaultView<RepositoryDataModel> {

        void tabItemsSetCategories(List<Category> data);

        void setInitData(RepositoryDataModel model);

        void setSearchData(RepositoryDataModel model);

        void setCommonPhenomenon(List<String> data);

        /**
         * Despite the get prefix, these two take a list and return nothing, so they push history
         * into the view rather than fetch it.
         */
        void getSearchHistory(List<SearchHistoryEntiy> data);

        void getSearchHistoryOther(List<SearchHistoryEntiy> data);
    }

    /**
     * 逻辑函数：负责组织
     */
    interface Presenter {

        void getCategory();

        void initData();

        /**
         * Searches by a title string and an id string; the Model's searchData takes the same two
         * values after its consumer.
         */
        void searchData(String titile,String id);

        void getCommonPhenomon();

        void clearSearchHistory(int data);

        void saveSearchText(String data);

        void saveOtherSearchText(String data);

        void getSearchHistory();

        void getOtherSearchHistory();
    }

    /**
     * 数据函数：负责存储
     */
    interface Model extends IDefaultModel<RepositoryDataModel> {
        void getCategory(ExecuteConsumer<RepositoryDataModel> consumer);

        void initData(ExecuteConsumer<RepositoryDataModel> consumer);

        void searchData(ExecuteConsumer<RepositoryDataModel> consumer,String titile,String id);

        void getCommonPhenomon(ExecuteConsumer<RepositoryDataModel> consumer);
    }
}
