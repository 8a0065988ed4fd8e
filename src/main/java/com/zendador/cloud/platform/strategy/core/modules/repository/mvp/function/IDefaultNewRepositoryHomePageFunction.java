/*
 * Declares the three-part contract for the newer repository home page. The View renders tag,
 * brand, series and vehicle-model lists, search results, recent records and keyword history. The
 * Presenter's actions take plain strings. The Model's operations take an ExecuteConsumer that
 * receives a RepositoryNewDataModel. View and Model are bound to RepositoryNewDataModel through
 * their generic base interfaces, while the Presenter extends nothing, so any wiring between the
 * three lives in the implementing classes.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchNewHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDfData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;

import java.util.List;

public interface IDefaultNewRepositoryHomePageFunction {

    /**
     * 效果函数：负责展现
     */
    interface View extends IDefaultView<RepositoryNewDataModel> {
        void showKnowledgeTabList(List<KnowledgeTagData> data);
        void showBrandsList(List<KnowledgeDfData> data);
        void showSeriesList(List<KnowledgeDfData> data);
        void showVehicleModelList(List<KnowledgeDfData> data);
        void showSearchResultView(final String keyword);
        void showSearchResultList(RepositoryNewDataModel data);
        void showSearchRecently(RepositoryNewDataModel data);
        void showSearchKeyword(List<SearchNewHistoryEntiy> history);
        void clearRecentlyHistory(RepositoryNewDataModel data);
        /**
         * These two return the view's own refresh and load state, unlike the void display methods
         * around them.
         */
        boolean isRefreshing();
        boolean isLoading();
        void finishRefresh();
    }

    /**
     * 逻辑函数：负责组织
     */
    interface Presenter {
        void searchRepositoryData(final String keyword);
        void searchRecentlyData(final String keyword);
        void searchByBrand(final String brand);
        void searchBySeries(final String series);
        /**
         * Takes both a brand and a series string, where searchByBrand and searchBySeries take one
         * each.
         */
        void searchByModel(final String brand,final String series);
        void getSearchKeyword();
        void clearRecentlyRecord();
    }

    /**
     * 数据函数：负责存储
     */
    interface Model extends IDefaultModel<RepositoryNewDataModel> {
        /**
         * The consumer's position differs across these methods: it comes first here and in
         * searchRecentlyData and last in the others, so check the order when implementing or
         * calling them.
         */
        void searchRepositoryData(ExecuteConsumer<RepositoryNewDataModel> consumer,  final KnowledgeNewListRequestEntity requestEntity);
        /**
         * Takes the title text plus an int type, while the Presenter's searchRecentlyData takes
         * only the keyword, so the type must be supplied by whatever calls the Model.
         */
        void searchRecentlyData(ExecuteConsumer<RepositoryNewDataModel> consumer, final String title, final int type);
        void searchData(final String keyword, ExecuteConsumer<RepositoryNewDataModel> consumer);
        void searchByBrand(final String brand,ExecuteConsumer<RepositoryNewDataModel> consumer);
        void searchBySeries(final String series, ExecuteConsumer<RepositoryNewDataModel> consumer);
        void searchByModel(final String brandId,final String series,ExecuteConsumer<RepositoryNewDataModel> consumer);
        void getTagData(ExecuteConsumer<RepositoryNewDataModel> consumer);
        void clearRecentlyRecord(ExecuteConsumer<RepositoryNewDataModel> consumer);
    }
}
