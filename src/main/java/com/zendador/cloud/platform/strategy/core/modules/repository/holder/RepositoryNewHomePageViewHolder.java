/*
 * Builds and drives the knowledge-repository home screen, which switches among three layouts on
 * one view: a history list (home), a search input with a history area, and a search result list
 * with brand, series and model spinners. The state methods only toggle visibility and record the
 * current RepositoryPageState, while the registered SearchClickListener and OnSearchResultListener
 * run the actual searches and loads. enterPageState also clears the shared data model from the
 * "repositoryNewController" controller and hands the cleared model back. Separately, showTagPopWin
 * builds a full-width tag popup and a dimming shade whose fade-in and fade-out are run by two
 * ValueAnimator fields that are cancelled before each new run.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.holder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.RecyclerIndicatorView;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.TabIndicatorAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ColorBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDfData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultNewKnowledgeAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultNewKnowledgeHistoryAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.RepositorySimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.LimitSingleLineLayout;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.RepositoryCompatSpinner;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.StatusLayout;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.support.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 资料库 首页（含搜索页）ViewHolder
 */
public class RepositoryNewHomePageViewHolder extends ViewHolder {

    /**
     * Layout resource that the views looked up in the constructor are expected to come from.
     */
    public static int LAYOUT_ID = R.layout.fragment_new_repository_home_page;

    /**
     * Receives the search text from both the search box and the start button, and is asked for
     * history keywords when input state opens; each call is skipped while it is null.
     */
    private SearchClickListener listener;
    /**
     * Receives the cleared data model each time enterPageState resets the screen.
     */
    private OnSearchResultListener onSearchResultListener;

    /**
     * Current screen mode; it starts at HOME_PAGE_STATE and is set by enterPageState,
     * enterSearchState(true) and enterSearchResultState(true).
     */
    public RepositoryPageState pageState;
    private final RecyclerView repository_home_page_rv;
    public RecyclerIndicatorView tabIndicatorView;   //tab标签页
    public ImageView ivRepositoryShowAllTag;         //tab标签页的「查看所有标签」按钮
    public DefaultNewKnowledgeHistoryAdapter historyRepositoryNewHomePageAdapter;   //历史记录的适配器

    public TextView tvRepositoryStartSearch;                            //开始搜索按钮
    public TabIndicatorAdapter<KnowledgeTagData> tabIndicatorAdapter;   //tab标签页的适配器

    public SmartRefreshLayout refreshRepositorySearchResult;    //搜索结果的刷新布局
    //显示搜索历史的ViewStub
    public ViewStub vsRepositorySearchHistory;
    //显示所选车型信息的布局
    public ConstraintLayout cslRepositorySearchVehicleInfo;
    //显示搜索结果的布局
    public LinearLayout llRepositorySearchResult;

    public SearchView searchView;

    public RepositoryCompatSpinner csBrandCompatSpinner;//品牌选择器
    public RepositorySimpleSpinnerAdapter<KnowledgeDfData> brandSpinnerAdapter;//品牌选择器的适配器
    public RepositoryCompatSpinner csVehicleSeriesCompatSpinner;//车系选择器
    public RepositorySimpleSpinnerAdapter<KnowledgeDfData> vehicleSeriesSpinnerAdapter;//车系选择器的适配器

    public RepositoryCompatSpinner csVehicleModelCompatSpinner;//车型选择器
    public RepositorySimpleSpinnerAdapter<KnowledgeDfData> vehicleModelSpinnerAdapter;//车型选择器的适配器


    //是否已进行过搜索
    public boolean isSearch = false;

    //显示搜索历史记录的布局
    public LimitSingleLineLayout lslRepositorySearchHistoryItem;
    //显示搜索结果的适配器
    public DefaultNewKnowledgeAdapter searchRepositoryNewHomePageAdapter;
    //显示搜索结果的多状态布局
    public StatusLayout emptyRepositorySearchResult;

    /**
     * All views are looked up from itemView or mView here, so the later state methods rely on the
     * layout containing every listed id.
     */
    public RepositoryNewHomePageViewHolder(View itemView) {
        super(itemView);

        Context context = itemView.getContext();

        pageState = RepositoryPageState.HOME_PAGE_STATE;

        refreshRepositorySearchResult = itemView.findViewById(R.id.refreshRepositorySearchResult);
        emptyRepositorySearchResult = itemView.findViewById(R.id.emptyRepositorySearchResult);

        emptyRepositorySearchResult.getContentViews();

        //首页（如搜索历史）
        repository_home_page_rv = (RecyclerView) itemView.findViewById(R.id.recyclerRepositoryHistory);

        // The history list and the result list each get their own adapter and a vertical
        // LinearLayoutManager.
        historyRepositoryNewHomePageAdapter = new DefaultNewKnowledgeHistoryAdapter(context);
        repository_home_page_rv.setAdapter(historyRepositoryNewHomePageAdapter);
        repository_home_page_rv.setLayoutManager(new LinearLayoutManager(context));
        historyRepositoryNewHomePageAdapter.setList(null);

        //搜索结果列表
        RecyclerView mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerRepositorySearchResult);

        searchRepositoryNewHomePageAdapter = new DefaultNewKnowledgeAdapter(context);
        mRecyclerView.setAdapter(searchRepositoryNewHomePageAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        searchRepositoryNewHomePageAdapter.setList(null);

        vsRepositorySearchHistory = itemView.findViewById(R.id.vsRepositorySearchHistory);

        //品牌选择器
        csBrandCompatSpinner = mView.findViewById(R.id.csBrand);
        // Each spinner's dropdown opens 20 pixels below the spinner and spans the full screen
        // width in pixels, and all three use the same item layout at text size 12.
        csBrandCompatSpinner.setDropDownVerticalOffset(20);
        csBrandCompatSpinner.setDropDownWidth($context().getResources().getDisplayMetrics().widthPixels);
        brandSpinnerAdapter = new RepositorySimpleSpinnerAdapter<>(mView.getContext());
        brandSpinnerAdapter.setTextSize(12);
        brandSpinnerAdapter.setDropDownViewResource(R.layout.item_repository_brand_spinner);
        csBrandCompatSpinner.setAdapter(brandSpinnerAdapter);

        //车系选择器
        csVehicleSeriesCompatSpinner = mView.findViewById(R.id.csVehicleSeries);
        csVehicleSeriesCompatSpinner.setDropDownVerticalOffset(20);
        csVehicleSeriesCompatSpinner.setDropDownWidth($context().getResources().getDisplayMetrics().widthPixels);
        vehicleSeriesSpinnerAdapter = new RepositorySimpleSpinnerAdapter<>(mView.getContext());
        vehicleSeriesSpinnerAdapter.setTextSize(12);
        vehicleSeriesSpinnerAdapter.setDropDownViewResource(R.layout.item_repository_brand_spinner);
        csVehicleSeriesCompatSpinner.setAdapter(vehicleSeriesSpinnerAdapter);

        //车型选择器
        csVehicleModelCompatSpinner = mView.findViewById(R.id.spVehicleModel);
        csVehicleModelCompatSpinner.setDropDownVerticalOffset(20);
        csVehicleModelCompatSpinner.setDropDownWidth($context().getResources().getDisplayMetrics().widthPixels);
        vehicleModelSpinnerAdapter = new RepositorySimpleSpinnerAdapter<>(mView.getContext());
        vehicleModelSpinnerAdapter.setTextSize(12);
        vehicleModelSpinnerAdapter.setDropDownViewResource(R.layout.item_repository_brand_spinner);
        csVehicleModelCompatSpinner.setAdapter(vehicleModelSpinnerAdapter);

        //显示搜索品牌车系车型的布局
        cslRepositorySearchVehicleInfo = itemView.findViewById(R.id.cslRepositorySearchVehicleInfo);
        //显示搜索结果的布局
        llRepositorySearchResult = itemView.findViewById(R.id.llRepositorySearchResult);

        //搜索框
        searchView = itemView.findViewById(R.id.svRepositoryInputSearch);
        // Both the keyboard search action and the start button send the same value: the box text
        // trimmed, or an empty string when getText() returns null, so "  brake  " arrives as
        // "brake".
        searchView.setOnSearchClickListener(v -> {
            if (listener != null) {
                listener.onSearch(searchView.getText() == null ? "" : searchView.getText().toString().trim());
            }
        });

        //开始搜索按钮
        tvRepositoryStartSearch = itemView.findViewById(R.id.tvRepositoryStartSearch);
        tvRepositoryStartSearch.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSearch(searchView.getText() == null ? "" : searchView.getText().toString().trim());
            }
        });


        // tab标签页
        tabIndicatorView = itemView.findViewById(R.id.repository_home_page_tab);
        // Tabs are underlined with a ColorBar in the theme's primary color.
        tabIndicatorView.setScrollBar(new ColorBar(context, context.getResources().getColor(R.color.theme_color_primary), 5));
        this.tabIndicatorAdapter = new TabIndicatorAdapter<KnowledgeTagData>(context) {
            @Override
            public int getConvertViewLayoutId() {
                return R.layout.item_repository_home_page_tab;
            }

            @Override
            public void bindConvertView(KnowledgeTagData domain, View convertView, ViewGroup viewGroup) {
                TextView tvContent = convertView.findViewById(R.id.repository_tab_content);
                tvContent.setText(domain.getName());
                TextView tvNum = convertView.findViewById(R.id.repository_tab_num_tv);
                int num = domain.getTotal();
                if (num != 0) {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText(num >= 1000 ? "999+" : String.valueOf(num));
                } else {
                    tvNum.setVisibility(View.INVISIBLE);
                }
            }
        };
        tabIndicatorView.setAdapter(tabIndicatorAdapter);

        ivRepositoryShowAllTag = itemView.findViewById(R.id.ivRepositoryShowAllTag);

    }

    /**
     * 添加品牌、车系、车型选择器的默认值
     */
    public void addDefaultSpinner(String vehicle, String vehicleCode, String defaultBranch) {
        // Each spinner gets a single placeholder entry only while it is empty, so repeated calls
        // never stack duplicates; enterPageState clears all three, which lets the next call add
        // placeholders again.
        if (brandSpinnerAdapter.getObjects().size() == 0) {
            KnowledgeDfData tag = new KnowledgeDfData();
            // The brand spinner shows the vehicle argument, the series spinner shows vehicleCode,
            // and the model spinner shows defaultBranch.
            tag.setVehicleName(vehicle);
            brandSpinnerAdapter.add(tag);
        }
        if (vehicleSeriesSpinnerAdapter.getObjects().size() == 0) {
            KnowledgeDfData tag = new KnowledgeDfData();
            tag.setVehicleName(vehicleCode);
            vehicleSeriesSpinnerAdapter.add(tag);
        }
        if (vehicleModelSpinnerAdapter.getObjects().size() == 0) {
            KnowledgeDfData tag = new KnowledgeDfData();
            tag.setVehicleName(defaultBranch);
            vehicleModelSpinnerAdapter.add(tag);
        }
    }

    /**
     * 进入到主页，关闭其余界面
     */
    public void enterPageState() {
        // Full reset to the home screen: search text, focus, results, tabs and spinner contents
        // are all cleared, and only the history list stays visible.
        pageState = RepositoryPageState.HOME_PAGE_STATE;
        isSearch = false;
        searchView.setText("");
        searchView.clearFocus();
        searchRepositoryNewHomePageAdapter.setList(null);
        // Tab views are removed before the adapter is given null, so no tab from the previous
        // search stays on screen.
        tabIndicatorView.removeAllViews();
        tabIndicatorAdapter.update(null);
        brandSpinnerAdapter.clear();
        vehicleSeriesSpinnerAdapter.clear();
        vehicleModelSpinnerAdapter.clear();
        repository_home_page_rv.setVisibility(View.VISIBLE);
        cslRepositorySearchVehicleInfo.setVisibility(View.GONE);
        vsRepositorySearchHistory.setVisibility(View.GONE);
        llRepositorySearchResult.setVisibility(View.GONE);

        // The shared data model is fetched from the controller registered as
        // "repositoryNewController", emptied with clearModel, and then passed to the result
        // listener so observers see the reset state.
        RepositoryNewDataModel model = ((RmiRepositoryNewController) ControllerSupportWrapper
                .getController("repositoryNewController"))
                .getDataModel()
                .execute();
        RepositoryNewDataModel.clearModel(model);

        if (onSearchResultListener != null) {
            onSearchResultListener.onResult(model);
        }
    }

    /**
     * 进入到搜索状态，此时显示搜索框，以及该状态下的内容
     */
    public void enterSearchState(boolean isInputKeyword) {
        // With true, the screen switches to keyword input. With false, it returns to the results
        // if a search has already succeeded (isSearch), otherwise to a full home reset.
        if (isInputKeyword) {
            pageState = RepositoryPageState.INPUT_STATE;
            repository_home_page_rv.setVisibility(View.GONE);
            llRepositorySearchResult.setVisibility(View.GONE);
            cslRepositorySearchVehicleInfo.setVisibility(View.GONE);
            // Making the ViewStub visible inflates it the first time, so the history layout can be
            // found by id only after this line.
            vsRepositorySearchHistory.setVisibility(View.VISIBLE);
            lslRepositorySearchHistoryItem = mView.findViewById(R.id.lslRepositorySearchHistoryItem);
            if (null != listener) {
                // The listener is expected to load saved keywords into the history layout found
                // just above.
                listener.getSearchKeyword();
            }
        } else {
            if (isSearch) {
                enterSearchResultState(true);
            } else {
                enterPageState();
            }
        }

    }

    /**
     * 进入到搜索结果状态，此时显示搜索结果和搜索框等
     */
    public void enterSearchResultState(boolean isSearchSuccess) {
        // A failed search falls back to the full home reset. A successful one sets isSearch, which
        // later lets enterSearchState(false) come back here instead of going home.
        if (isSearchSuccess) {
            pageState = RepositoryPageState.SEARCH_RESULT_STATE;
            isSearch = true;
            repository_home_page_rv.setVisibility(View.GONE);
            vsRepositorySearchHistory.setVisibility(View.GONE);

            cslRepositorySearchVehicleInfo.setVisibility(View.VISIBLE);
            llRepositorySearchResult.setVisibility(View.VISIBLE);
        } else {
            enterPageState();
        }
    }


    /**
     * Called with the tapped tag's TextView before the tag popup closes.
     */
    public interface OnTagClickListener {
        void onItemClick(TextView itemView);
    }

    /**
     * 遮罩层
     */
    public View shadowView;
    /**
     * 标签popupWind
     */
    public PopupWindow tagPopupWin;

    /**
     * tag pop
     */
    public PopupWindow showTagPopWin(Activity activity, List<KnowledgeTagData> tags, OnTagClickListener onTagClickListener) {

        Context ctx = $context();
        tagPopupWin = new PopupWindow(ctx);

        LimitSingleLineLayout lslLabelPop = new LimitSingleLineLayout(ctx);

        lslLabelPop.setTextViewDrawable(R.layout.item_repository_tag);
        lslLabelPop.setPadding(0, 0, 0, 40);
        lslLabelPop.setRowSpace(30);
        lslLabelPop.setLeftAndRightSpace(30);

        // A tap on any tag notifies the caller first and then closes the popup, which in turn
        // starts the shade fade-out.
        lslLabelPop.setOnItemTextViewClickListener(v -> {
            if (onTagClickListener != null) {
                onTagClickListener.onItemClick(v);
            }
            closeTagPopupWin();
        });
        lslLabelPop.setLabelsGenericity(tags);

        FrameLayout contentView = activity.findViewById(R.id.fragment_content);

        // Any shade left from an earlier popup is removed before a new one is added, so at most
        // one shade sits in the container.
        if (shadowView != null) {
            contentView.removeView(shadowView);
        }

        shadowView = new View(ctx);
        contentView.addView(shadowView);

        shadowView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.backgroundColor80000000));

        // The shade starts below the vehicle info bar plus the popup's height and fills the rest
        // of the container. For example, a bar at y 200 with height 120 and a popup height of 80
        // puts the top at 400, and in a 1800-pixel container the shade is 1400 tall.
        float shadowViewTop = cslRepositorySearchVehicleInfo.getY() + cslRepositorySearchVehicleInfo.getHeight() + lslLabelPop.getMeasuredHeight();
        int shadowViewHeight = contentView.getHeight() - (int) shadowViewTop;
        // A width of -1 is MATCH_PARENT, so the shade spans the whole container width.
        shadowView.setLayoutParams(new FrameLayout.LayoutParams(-1, shadowViewHeight));
        shadowView.setY(shadowViewTop);
        shadowView.setOnClickListener(v -> {
            closeTagPopupWin();
        });
        showTagPopupWinShadow();

        // Every dismissal, whether from a tag tap, a tap on the shade, a tap outside, or
        // closeTagPopupWin, runs the shade fade-out through this listener.
        tagPopupWin.setOnDismissListener(() -> dismissTagPopupWinShadow(contentView));

        tagPopupWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tagPopupWin.setWidth(ctx.getResources().getDisplayMetrics().widthPixels);
        // Together with the background set below, this lets a touch outside the popup dismiss it.
        tagPopupWin.setOutsideTouchable(true);

        tagPopupWin.setContentView(lslLabelPop);
        //要为PopupWindow设置一个背景，点击外面的控件才能使其dismiss
        tagPopupWin.setBackgroundDrawable(ctx.getResources().getDrawable(R.color.theme_color_white));

        return tagPopupWin;

    }

    /**
     * Running fade-in and fade-out animators for the shade; each is null when not running.
     */
    private ValueAnimator vaTagShadowShow, vaTagShadowDismiss;

    private void showTagPopupWinShadow() {
        // Both animators are cancelled first, so that an unfinished fade-out from an earlier popup
        // cannot reach alpha 0 and remove the newly created shade.
        closeShowShadow();
        closeDismissShadow();

        // Fades the shade in from fully transparent to opaque over 500 ms.
        vaTagShadowShow = ValueAnimator.ofFloat(0, 1f).setDuration(500);
        vaTagShadowShow.addUpdateListener((animation) -> {
            final float progress = (float) animation.getAnimatedValue();
            if (null != shadowView) {
                shadowView.setAlpha(progress);
            }
        });
        vaTagShadowShow.start();
    }

    private void dismissTagPopupWinShadow(FrameLayout contentView) {
        if (null != shadowView) {
            // Fades the shade out over 250 ms, twice as fast as the fade-in; nothing runs if no
            // shade exists.
            vaTagShadowDismiss = ValueAnimator.ofFloat(1, 0).setDuration(250);
            vaTagShadowDismiss.addUpdateListener((animation) -> {
                final float progress = (float) animation.getAnimatedValue();
                if (null != shadowView) {
                    shadowView.setAlpha(progress);
                    // The last frame lands on exactly 0. At that point the shade is removed from
                    // the container, the field is cleared, and both animators are cancelled and
                    // dropped, including this one.
                    if (progress == 0) {
                        contentView.removeView(shadowView);
                        shadowView = null;
                    }
                }

                if (progress == 0) {
                    closeShowShadow();
                    closeDismissShadow();
                }
            });
            vaTagShadowDismiss.start();
        }
    }

    /**
     * Cancels the fade-in and drops the reference; calling it again does nothing.
     */
    private void closeShowShadow() {
        if (null != vaTagShadowShow) {
            vaTagShadowShow.cancel();
            vaTagShadowShow = null;
        }
    }

    /**
     * Cancels the fade-out and drops the reference; calling it again does nothing.
     */
    private void closeDismissShadow() {
        if (null != vaTagShadowDismiss) {
            vaTagShadowDismiss.cancel();
            vaTagShadowDismiss = null;
        }
    }

    /**
     * A null or empty list is ignored. If the tab view has an adapter, a full rebind is requested;
     * otherwise each existing tab view is rewritten in place with the same name and badge rules as
     * bindConvertView, and positions with no view are skipped.
     */
    public void refreshTab(List<KnowledgeTagData> tags) {
        if (tags == null) return;
        int tabCount = tags.size();
        if (tabCount > 0) {
            RecyclerView.Adapter adapter = tabIndicatorView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                for (int i = 0; i < tabCount; i++) {
                    View item = tabIndicatorView.getItemView(i);
                    if (item != null) {
                        TextView title = item.findViewById(R.id.repository_tab_content);
                        KnowledgeTagData domain = tags.get(i);
                        title.setText(domain.getName());

                        TextView tvNum = item.findViewById(R.id.repository_tab_num_tv);
                        int num = domain.getTotal();
                        if (num != 0) {
                            tvNum.setVisibility(View.VISIBLE);
                            tvNum.setText(num >= 1000 ? "999+" : String.valueOf(num));
                        } else {
                            tvNum.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

        }
    }

    /**
     * Dismissing triggers the shade fade-out through the dismiss listener, and clearing the field
     * makes repeated calls harmless.
     */
    public void closeTagPopupWin() {
        if (null != tagPopupWin) {
            tagPopupWin.dismiss();
            tagPopupWin = null;
        }
    }

    /**
     * 点击事件接口
     */
    public interface SearchClickListener {
        /**
         * Receives the trimmed search text, or an empty string.
         */
        void onSearch(String input);

        /**
         * Asked to supply history keywords when input state opens.
         */
        void getSearchKeyword();
    }

    public void setSearchListener(SearchClickListener l) {
        listener = l;
    }

    public SearchClickListener getSearchListener() {
        return listener;
    }

    /**
     * 搜索结果接口
     */
    public interface OnSearchResultListener {
        void onResult(RepositoryNewDataModel model);
    }

    public void setOnSearchResultListener(OnSearchResultListener searchResultListener) {
        onSearchResultListener = searchResultListener;
    }

    /**
     * The three screen modes, each carrying an integer code: 0 for home, 1 for results and 2 for
     * input.
     */
    public enum RepositoryPageState {
        HOME_PAGE_STATE(0), SEARCH_RESULT_STATE(1), INPUT_STATE(2);

        private int pageState = 0;

        RepositoryPageState(int pageState) {
            this.pageState = pageState;
        }
    }
}
