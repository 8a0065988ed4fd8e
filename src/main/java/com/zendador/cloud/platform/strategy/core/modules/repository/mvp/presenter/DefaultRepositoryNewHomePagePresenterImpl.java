/*
 * Drives the newer repository home page: keyword searches with paging, recent records, a
 * brand-series-model drill-down, and a per-user keyword history in RepositoryNewSearchHistoryDao.
 * Keyword searches reuse one KnowledgeNewListRequestEntity, which createRequestEntity must build
 * before searchRepositoryData runs; reSetRequestEntity discards it. Each model request takes a
 * lambda that passes the RepositoryNewDataModel to an attached view, and also to onUpdateDataModel
 * when the result is not successful.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchNewHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.dao.RepositoryNewSearchHistoryDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultNewRepositoryHomePageFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model.DefaultRepositoryNewHomePageModelImpl;

import java.util.List;

public class DefaultRepositoryNewHomePagePresenterImpl
        extends DefaultPresenter<IDefaultNewRepositoryHomePageFunction.View,
        IDefaultNewRepositoryHomePageFunction.Model, RepositoryNewDataModel>
        implements IDefaultNewRepositoryHomePageFunction.Presenter {

    /**
     * Cached user name, filled by getUserName.
     */
    protected String mUserName = null;
    /**
     * Shared search request that holds the keyword and page between calls. It is null until
     * createRequestEntity runs.
     */
    public KnowledgeNewListRequestEntity requestEntity = null;

    /**
     * Builds the request only on first use. Later calls keep the existing filters and just reset
     * the page to 0: create("1","0","A") followed by create("0","1","B") still searches with
     * "1","0","A" from page 0. Call reSetRequestEntity first to apply new filters.
     */
    public void createRequestEntity(String isFixCode, String isManual, String carsId) {
        if (requestEntity == null) {
            requestEntity = new KnowledgeNewListRequestEntity(isFixCode, isManual, carsId);
        } else {
            requestEntity.setPage(0);
        }
    }

    public void reSetRequestEntity() {
        requestEntity = null;
    }

    /**
     * Same lazy lookup as the other home page presenter. An empty cache triggers a read of the
     * stored LoginInfoEntity, falling back to LoginInfoEntityPreferencesFactory, and a non-empty
     * name is kept for later calls.
     */
    public String getUserName(){
        if(TextUtils.isEmpty(mUserName)){
            LoginInfoEntity loginInfoEntity = PreferenceSettings.getInstance()
                                                                .obtainTargetInfo(
                                                                        PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO,
                                                                        LoginInfoEntity.class);
            mUserName = (loginInfoEntity != null) && (loginInfoEntity.userName != null)
                        ? loginInfoEntity.userName
                        : LoginInfoEntityPreferencesFactory.get().getUserName();
        }
        return mUserName;
    }

    @Override
    protected IDefaultNewRepositoryHomePageFunction.Model onCreateModel(Context context) {
        return new DefaultRepositoryNewHomePageModelImpl(context);
    }

    @Override
    public void searchRepositoryData(String keyword) {
        // A refresh request skips the progress indicator. The callback checks the same flag, so it
        // dismisses only an indicator this call showed. requestEntity must already exist when this
        // runs.
        if (!requestEntity.isRefresh()) {
            getUiHelper().showProgress();
        }
        // A non-empty keyword is stored in history before the search; an empty keyword still
        // searches but is not recorded.
        if (!StringUtils.isEmpty(keyword)) {
            String username = getUserName();
            RepositoryNewSearchHistoryDao.get().updateKeyByUserName(username, keyword);
        }
        // The keyword stays on the shared entity until a later call replaces it.
        requestEntity.setKeyWord(keyword);
        $model().searchRepositoryData(result -> {
            if (!requestEntity.isRefresh()) {
                getUiHelper().dismissProgress();
            }
            IDefaultNewRepositoryHomePageFunction.View view = getViewType();
            if (view != null) {
                view.showSearchResultList(result);
                if (!result.isSuccessful()) {
                    view.onUpdateDataModel(result);
                }
            }
        }, requestEntity);
    }

    @Override
    public void searchRecentlyData(String diagCode) {
        getUiHelper().showProgress();
        // Non-empty codes go into the same keyword history that searchRepositoryData uses.
        if (!StringUtils.isEmpty(diagCode)) {
            String username = getUserName();
            RepositoryNewSearchHistoryDao.get().updateKeyByUserName(username, diagCode);
        }
        $model().searchRecentlyData(result -> {
            getUiHelper().dismissProgress();
            IDefaultNewRepositoryHomePageFunction.View view = getViewType();
            if (view != null) {
                view.showSearchRecently(result);
                if (!result.isSuccessful()) {
                    view.onUpdateDataModel(result);
                }
            }
        }, diagCode, 0);
    }

    @Override
    public void searchByBrand(String keyword) {
        // Shows progress but does not dismiss it in the callback. searchBySeries, searchByModel
        // and clearRecentlyRecord dismiss progress without showing it, so an indicator left open
        // here is closed by whichever of those runs next.
        getUiHelper().showProgress();
        $model().searchByBrand(keyword,result -> {
            IDefaultNewRepositoryHomePageFunction.View view = getViewType();
            if (view != null) {
                // Only the brand list from the result is passed to the view.
                view.showBrandsList(result.getKnowledgeBrandsDataList());
                if (!result.isSuccessful()) {
                    view.onUpdateDataModel(result);
                }
            }
        });
    }

    @Override
    public void searchBySeries(String brand) {
        $model().searchBySeries(brand,result -> {
            getUiHelper().dismissProgress();
            IDefaultNewRepositoryHomePageFunction.View view = getViewType();
            if (view != null) {
                view.showSeriesList(result.getKnowledgeSeriesDataList());
                if (!result.isSuccessful()) {
                    view.onUpdateDataModel(result);
                }
            }
        });
    }

    @Override
    public void searchByModel(String serviesID, String carsId) {
        $model().searchByModel(serviesID,carsId,result -> {
            getUiHelper().dismissProgress();
            IDefaultNewRepositoryHomePageFunction.View view = getViewType();
            if (view != null) {
                view.showVehicleModelList(result.getKnowledgeVehicleModelDataList());
                if (!result.isSuccessful()) {
                    view.onUpdateDataModel(result);
                }
            }
        });
    }

    @Override
    public void clearRecentlyRecord() {
        $model().clearRecentlyRecord(result -> {
            getUiHelper().dismissProgress();
            IDefaultNewRepositoryHomePageFunction.View view = getViewType();
            if (view != null) {
                view.clearRecentlyHistory(result);
                if (!result.isSuccessful()) {
                    view.onUpdateDataModel(result);
                }
            }
        });
    }

    @Override
    public void getSearchKeyword() {
        String username = getUserName();
        // Unlike the search methods, reading history requires a non-empty user name; with none,
        // the view is not called.
        if (TextUtils.isEmpty(username)) {
            return;
        }
        List<SearchNewHistoryEntiy> historys = RepositoryNewSearchHistoryDao.get()
                                                                             .queryByUserName(username);
        IDefaultNewRepositoryHomePageFunction.View view = getViewType();
        if (view != null) {
            view.showSearchKeyword(historys);
        }
    }

}
