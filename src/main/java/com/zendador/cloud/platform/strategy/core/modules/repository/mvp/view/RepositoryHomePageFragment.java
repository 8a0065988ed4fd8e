/*
 * Runs the repository home page: category tabs over a knowledge list, a search with two text
 * inputs, two search-history popups and a list of common phenomena. All state lives in the
 * RepositoryDataModel of the controller registered as "repositoryController", which this view
 * reads and writes alongside the presenter. onDisplay fills the screen from data the model already
 * holds and asks the presenter for whatever is missing. The presenter's results come back through
 * the View interface methods below. A list click stores the chosen entity in that model before
 * routing to the detail screen.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.Indicator;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.holder.RepositoryHomePageViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryHomePageFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter.DefaultRepositoryHomePagePresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultKnowledgeAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

@RequiresPresenter(DefaultRepositoryHomePagePresenterImpl.class)
public class RepositoryHomePageFragment
        extends DefaultTitleBarFragment<DefaultRepositoryHomePagePresenterImpl, RepositoryDataModel>
        implements IDefaultRepositoryHomePageFunction.View {

    /**
     * Created in onContentLayoutCreated; every other method dereferences it, so that callback must
     * run before them.
     */
    protected RepositoryHomePageViewHolder viewHolder;

    /**
     * Built lazily on the first tabItemsSetCategories call and reused afterwards, so rebuilding
     * the tabs never creates a second listener instance.
     */
    protected Indicator.OnItemSelectedListener indicatorListener;

    @Override
    protected int onBindContentLayoutId() {
        return RepositoryHomePageViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View root) {
        viewHolder = new RepositoryHomePageViewHolder(root);
        viewHolder.setSearchListener(new RepositoryHomePageViewHolder.SearchClickListener() {
            @Override
            public void onSearch(String text1, String text2) {
                // Two empty inputs mean a reset: the model's InitType becomes "normal" and
                // initData reloads the unfiltered list. If either field has text, both strings go
                // to searchData, so one of them may still be empty.
                if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)) {
                    RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    controller.$model().InitType = "normal";
                    getPresenter().initData();
                } else {
                    getPresenter().searchData(text1, text2);
                }
            }

            @Override
            public void getSearchHistory() {
                getPresenter().getSearchHistory();
            }

            @Override
            public void getOtherSearchHistory() {
                getPresenter().getOtherSearchHistory();
            }

            @Override
            public void onClearHistory(int type) {
                getPresenter().clearSearchHistory(type);
            }
        });

        viewHolder.setKnowledgeListener(new DefaultKnowledgeAdapter.OnItemListener() {
            @Override
            protected void onItemClick(int i, KnowledgeEntity knowledgeBean) {
                // The entity must be in the shared model before the route starts, because the
                // detail screen reads it from that model, as
                // RepositoryItemDetailFragment.onDisplay does, and shows nothing if it is null.
                RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                RepositoryDataModel model = controller.$model();
                model.setCurrentknowledgeEntity(knowledgeBean);
                Router.startActivity(getContext(), "repository$item_detail");
            }
        });
    }

    @Override
    protected void onDisplay() {
        RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
        RepositoryDataModel model = controller.getDataModel().execute();
        // getInitType() must be non-null here, because equals is called on it. The "withdtcode"
        // mode prefills the second search input with the model's dt code.
        if (model.getInitType().equals("withdtcode")) {
            viewHolder.repository_input_other_et.setText(model.getDtCode());
        }

        List<Category> categories = model.getCategories();
        // Categories already cached in the model rebuild the tabs right away. If the list is null
        // or empty, the presenter's getCategory is asked to load them instead.
        if (categories != null && categories.size() != 0) {
            tabItemsSetCategories(categories);
        } else {
            getPresenter().getCategory();
        }

        // getCommonPhonemone() must not return null, because size() is called on it. An empty list
        // triggers a fetch; otherwise the cached list is shown directly.
        List<String> commonPhonemone = model.getCommonPhonemone();
        int size = commonPhonemone.size();
        if (size == 0) {
            getPresenter().getCommonPhenomon();
        } else {
            viewHolder.commonPhenomenonAdapter.setList(commonPhonemone);
        }
    }

    @Override
    public void tabItemsSetCategories(List<Category> categories) {
        // The selected tab position indexes model.getCategories() directly, so the tabs must be built from
        // that same list in the same order. initData runs only after the tabs exist.
        viewHolder.initTab(categories
                ,indicatorListener==null?indicatorListener = (view, select, preSelect) -> {
                    // select is the index of the newly chosen tab. The model is looked up again on
                    // every selection, and its category at that index becomes current. For
                    // example, select 2 makes categories.get(2) current. The adapter then shows
                    // getListByCategory(), so select must be smaller than the model's category
                    // count.
                    RepositoryDataModel model = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model();
                    model.setCurrentCategory(model.getCategories().get(select));
                    List<KnowledgeEntity> listByCategory = model.getListByCategory();
                    viewHolder.repositoryHomePageAdapter.setList(listByCategory);
                }:indicatorListener);
        // Runs only after initTab, so the data load always finds the tabs built.
        getPresenter().initData();
    }

    @Override
    public void setInitData(RepositoryDataModel model) {
        // Shows the list for the current category, moves the indicator to the model's current
        // index and then refreshes the tab views from the model's categories.
        viewHolder.repositoryHomePageAdapter.setList(model.getListByCategory());
        int currentCategoryIndex = model.getCurrentCategoryIndex();
        viewHolder.tabIndicatorView.setCurrentItem(currentCategoryIndex);
        viewHolder.refreshTab(model.getCategories());
    }

    @Override
    public void setSearchData(RepositoryDataModel model) {
        // Search results are drawn exactly as initial data, from the same model fields.
        setInitData(model);
    }

    @Override
    public void getSearchHistory(List<SearchHistoryEntiy> searchHistoryEntiyList) {
        // Fills the popup that pairs with the getSearchHistory request; the other history popup is
        // filled by getSearchHistoryOther.
        viewHolder.popHistoryAdapter.setList(searchHistoryEntiyList);
    }

    @Override
    public void getSearchHistoryOther(List<SearchHistoryEntiy> searchHistoryEntiyList) {
        viewHolder.popHistoryOtherAdapter.setList(searchHistoryEntiyList);
    }

    @Override
    public void setCommonPhenomenon(List<String> list) {
        viewHolder.commonPhenomenonAdapter.setList(list);
    }
}
