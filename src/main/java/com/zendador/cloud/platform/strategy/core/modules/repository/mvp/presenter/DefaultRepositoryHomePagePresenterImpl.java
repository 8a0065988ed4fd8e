/*
 * Drives the repository home page: it loads categories, initial data, search results and common
 * phenomena through the model, and keeps a per-user search history in RepositorySearchHistoryDao.
 * Most remote requests show the progress indicator first, and the model's ExecuteConsumer callback
 * then dismisses it. The callback passes the RepositoryDataModel to the view only if getViewType()
 * still returns one. The history methods resolve the user through getUserName and return early
 * when no name is found, so history is stored only for a known user. History keys are split into
 * types 1 and 2, which getSearchHistory and getOtherSearchHistory read back separately.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.dao.RepositorySearchHistoryDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryHomePageFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model.DefaultRepositoryHomePageModelImpl;

import java.util.List;

public class DefaultRepositoryHomePagePresenterImpl
        extends DefaultPresenter<IDefaultRepositoryHomePageFunction.View,
        IDefaultRepositoryHomePageFunction.Model, RepositoryDataModel>
        implements IDefaultRepositoryHomePageFunction.Presenter {

    /**
     * Cached user name; stays null or empty until getUserName finds a non-empty value.
     */
    protected String userName = null;

    /**
     * Resolves the name lazily. While the cache is empty, it reads the stored LoginInfoEntity and
     * takes its userName, falling back to LoginInfoEntityPreferencesFactory when the entity or its
     * name is null. Because the cache test is emptiness, a lookup that yields null or "" is
     * repeated on the next call. Once a non-empty name is found, it is reused for the life of the
     * presenter.
     */
    public String getUserName(){
        if(TextUtils.isEmpty(userName)){
            LoginInfoEntity loginInfoEntity = PreferenceSettings.getInstance()
                    .obtainTargetInfo(
                            PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO,
                            LoginInfoEntity.class);
            userName = (loginInfoEntity != null) && (loginInfoEntity.userName != null)
                    ? loginInfoEntity.userName
                    : LoginInfoEntityPreferencesFactory.get().getUserName();
        }
        return userName;
    }

    @Override
    protected IDefaultRepositoryHomePageFunction.Model onCreateModel(Context context) {
        return new DefaultRepositoryHomePageModelImpl(context);
    }

    @Override
    public void getCategory() {
        getUiHelper().showProgress();
        $model().getCategory(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel result) throws Exception {
                // Progress is dismissed before the view check, so the indicator closes even when
                // no view is attached. An empty category list leaves the tabs unchanged.
                getUiHelper().dismissProgress();
                List<Category> categoryList = result.getCategories();

                IDefaultRepositoryHomePageFunction.View view = getViewType();
                if(view != null && categoryList.size() != 0){
                    view.tabItemsSetCategories(categoryList);
                }
            }
        });
    }

    @Override
    public void initData() {
        getUiHelper().showProgress();
        $model().initData(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel result) throws Exception {
                getUiHelper().dismissProgress();
                IDefaultRepositoryHomePageFunction.View view = getViewType();
                if(view != null){
                    // The view always receives the result first. A result that is not successful
                    // is then also passed to onUpdateDataModel.
                    view.setInitData(result);
                    if(!result.isSuccessful()) {
                        view.onUpdateDataModel(result);
                    }
                }
            }
        });
    }

    @Override
    public void searchData(String err, String op) {
        getUiHelper().showProgress();
        $model().searchData(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel result) throws Exception {
                getUiHelper().dismissProgress();
                IDefaultRepositoryHomePageFunction.View view = getViewType();
                if(view != null){
                    view.setSearchData(result);
                    if(!result.isSuccessful()) {
                        view.onUpdateDataModel(result);
                    }
                }
            }
        }, err, op);
        // History is written after the search is handed to the model and does not depend on its
        // result. Without a user name the search still runs but nothing is recorded. Both keys can
        // be saved in one call; for example, err "E12" with an empty op stores only a type-1
        // entry.
        String username = getUserName();
        if (TextUtils.isEmpty(username)) {
            return;
        }
        RepositorySearchHistoryDao searchHistoryDao = RepositorySearchHistoryDao.get();
        // type 1: error code search, type 2: other search
        if (!TextUtils.isEmpty(err)) {
            searchHistoryDao.updatKeyByUserNameAndType(username,
                                                       1,
                                                       err);
        }
        if (!TextUtils.isEmpty(op)) {
            searchHistoryDao.updatKeyByUserNameAndType(username,
                                                       2,
                                                       op);
        }
    }

    @Override
    public void getSearchHistory() {
        String username = getUserName();
        if (TextUtils.isEmpty(username)) {
            return;
        }
        // Only type-1 entries are read here, and the view receives whatever list the DAO returns.
        List<SearchHistoryEntiy> historys = RepositorySearchHistoryDao.get()
                                                            .queryByUserNameAndType(username,
                                                            1);
        IDefaultRepositoryHomePageFunction.View view = getViewType();
        if (view != null) {
            view.getSearchHistory(historys);
        }
    }

    @Override
    public void getOtherSearchHistory() {
        String username = getUserName();
        if (TextUtils.isEmpty(username)) {
            return;
        }
        // Same as getSearchHistory, but reads type-2 entries and sends them to
        // getSearchHistoryOther.
        List<SearchHistoryEntiy> historys = RepositorySearchHistoryDao.get()
                                                                    .queryByUserNameAndType(username,
                                                                    2);
        IDefaultRepositoryHomePageFunction.View view = getViewType();
        if (view != null) {
            view.getSearchHistoryOther(historys);
        }
    }

    @Override
    public void clearSearchHistory(int type) {
        String username = getUserName();
        if (TextUtils.isEmpty(username)) {
            return;
        }
        // The type is passed through unchanged, so the caller chooses which history list is
        // deleted for the current user.
        RepositorySearchHistoryDao.get().deleteByUserNameAndType(username, type);
    }

    @Override
    public void saveSearchText(String str) {
        // Empty text is rejected before the user lookup, so an empty search never triggers the
        // preference read.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String username = getUserName();
        if (TextUtils.isEmpty(username)) {
            return;
        }
        // Stores str in the type-1 slot, the same one searchData uses for err.
        RepositorySearchHistoryDao.get().updatKeyByUserNameAndType(username,
                                                                   1,
                                                                   str);
    }

    @Override
    public void saveOtherSearchText(String op) {
        if (TextUtils.isEmpty(op)) {
            return;
        }
        String username = getUserName();
        if (TextUtils.isEmpty(username)) {
            return;
        }
        // Stores op in the type-2 slot, the same one searchData uses for op.
        RepositorySearchHistoryDao.get().updatKeyByUserNameAndType(username,
                                                                   2,
                                                                   op);
    }

    @Override
    public void getCommonPhenomon() {
        // No progress indicator is shown for this request. The view receives only the common
        // phenomenon list taken from the result.
        $model().getCommonPhenomon(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel result) throws Exception {
                IDefaultRepositoryHomePageFunction.View view = getViewType();
                if(view != null){
                    view.setCommonPhenomenon(result.getCommonPhonemone());
                }
            }
        });
    }

}
