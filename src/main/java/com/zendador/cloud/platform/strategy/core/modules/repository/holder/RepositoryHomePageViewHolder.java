/*
 * Binds the repository home page: two search inputs, each with its own history drop-down, a
 * category drop-down, a tab strip of categories and a list of knowledge items. Clicks are passed
 * to a SearchClickListener that the owner sets. The history icons first ask that listener to load
 * history and then build a fresh PopupWindow around the shared adapters, so rows the owner pushes
 * into those adapters appear there. Choosing a history entry or a common phrase writes it into the
 * matching input, and choosing a category switches the tab strip. initTab fills both the tabs and
 * the category pop-up, and refreshTab only rewrites badge counts on tab views that already exist.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.Indicator;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.RecyclerIndicatorView;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.TabIndicatorAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ColorBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.BasePopCategoryAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultKnowledgeAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultPopHistoryAdapter;

import java.util.List;

public class RepositoryHomePageViewHolder extends ViewHolder {

    /**
     * Layout resource whose view IDs this holder looks up in its constructor.
     */
    public static int LAYOUT_ID = R.layout.fragment_repository_home_page;

    public final ImageView repository_show_all_category;
    public final ImageView repository_show_search_history_iv;

    public final ImageView repository_show_search_other_history_iv;
    /**
     * Cached screen width in pixels, null until getDisplayWidth computes it for the first time.
     */
    protected Integer displayWidth;
    public final View searchFancybtn;
    public EditText repository_input_et;
    public EditText repository_input_other_et;
    public DefaultPopHistoryAdapter popHistoryAdapter;
    public DefaultPopHistoryAdapter popHistoryOtherAdapter;
    public BasePopCategoryAdapter<Category> popCategoryAdapter;
    public BasePopCategoryAdapter<String> commonPhenomenonAdapter;

    private final RecyclerView repository_home_page_rv;
    public DefaultKnowledgeAdapter repositoryHomePageAdapter;

    public RecyclerIndicatorView tabIndicatorView;
    public TabIndicatorAdapter<Category> tabIndicatorAdapter;

    /**
     * Owner callbacks, null until setSearchListener is called. Click handlers check for null, and
     * the clear links are only wired while a listener is set.
     */
    protected SearchClickListener listener;

    /**
     * Implemented by the owner to run searches and to load or clear history. The holder only shows
     * the data the owner puts into its adapters.
     */
    public interface SearchClickListener {
        //点击搜索按钮
        void onSearch(String dtLeft, String dtRight);

        //左侧加载搜索历史
        void getSearchHistory();

        //右侧加载搜索历史
        void getOtherSearchHistory();

        //清空搜索历史
        void onClearHistory(int type);
    }

    public RepositoryHomePageViewHolder(View contentView) {
        super(contentView);
        final Context context = contentView.getContext();
        //查询栏的视图
        repository_show_all_category = (ImageView) contentView.findViewById(R.id.repository_show_all_category);
        repository_show_search_history_iv = (ImageView) contentView.findViewById(R.id.repository_show_search_history_iv);
        repository_show_search_other_history_iv = (ImageView) contentView.findViewById(R.id.repository_show_search_other_history_iv);
        searchFancybtn = contentView.findViewById(R.id.repository_search_fancybtn);
        repository_input_et = (EditText) contentView.findViewById(R.id.repository_input_dt_phenomen_et);
        repository_input_other_et = (EditText) contentView.findViewById(R.id.repository_input_other_et);

        //各种adapter
        popHistoryAdapter = new DefaultPopHistoryAdapter();
        popHistoryOtherAdapter = new DefaultPopHistoryAdapter();
        // Shows category names. initTab gives it the same list as the tab strip, so a pop-up
        // position equals a tab index.
        popCategoryAdapter = new BasePopCategoryAdapter<Category>() {
            @Override
            protected void onBindPopupViewHolder(Category entity, PopupCategoryViewHolder holder) {
                holder.setText(entity.getName());
            }
        };
        // Plain text phrases shown under the left history list inside its pop-up.
        commonPhenomenonAdapter = new BasePopCategoryAdapter<String>() {
            @Override
            protected void onBindPopupViewHolder(String entity, PopupCategoryViewHolder holder) {
                holder.setText(entity);
            }
        };


        //给所有件绑定监听事件
        this.repository_show_search_history_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Loading is requested before the pop-up is built. Whether the clear link
                    // shows is decided from the adapter's row count at build time.
                    listener.getSearchHistory();
                }
                // Every click builds a new PopupWindow anchored below the icon, and no reference
                // to earlier ones is kept.
                setupPopupwindowForHistory().showAsDropDown(v);
            }
        });

        this.repository_show_all_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupPopupwindowCategory().showAsDropDown(v);
            }
        });

        this.repository_show_search_other_history_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.getOtherSearchHistory();
                }
                setupPopupwindowForHistoryOther().showAsDropDown(v);
            }
        });

        //搜索按钮
        this.searchFancybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把输入框左右两个搜索关键字拿出来
                if (listener != null) {
                    // Both fields are trimmed, and empty strings are passed on unchanged, so the
                    // listener decides whether an empty search is allowed.
                    listener.onSearch(repository_input_et.getText().toString().trim(),
                            repository_input_other_et.getText().toString().trim());
                }
            }
        });

        //下面知识库列表的RecyclerView
        repository_home_page_rv = (RecyclerView) contentView.findViewById(R.id.recyclerRepositoryHistory);
        // Knowledge items are shown as a vertical list, and item clicks reach the owner through
        // setKnowledgeListener.
        repositoryHomePageAdapter = new DefaultKnowledgeAdapter(context);
        repository_home_page_rv.setAdapter(repositoryHomePageAdapter);
        repository_home_page_rv.setLayoutManager(new LinearLayoutManager(context));

        //顶部TAB向导的视图
        tabIndicatorView = (RecyclerIndicatorView) contentView.findViewById(R.id.repository_home_page_tab);
        // Draws the selection bar under the current tab in the theme accent colour.
        tabIndicatorView.setScrollBar(new ColorBar(context, context.getResources().getColor(R.color.theme_color_accent), 5));
        tabIndicatorAdapter=new TabIndicatorAdapter<Category>(context){
            //适配器要展示的布局
            @Override
            public int getConvertViewLayoutId() {
                return R.layout.item_repository_home_page_tab;
            }

            @Override
            public void bindConvertView(Category item, View convertView, ViewGroup parent) {
                TextView repository_tab_content_tv = (TextView) convertView.findViewById(R.id.repository_tab_content);
                repository_tab_content_tv.setText(item.getName());

                TextView repository_tab_num_tv = (TextView) convertView.findViewById(R.id.repository_tab_num_tv);
                int num = item.getNum();
                // A count of 0 hides the badge with INVISIBLE rather than GONE, so each tab keeps
                // the same width whether or not a number shows.
                if (num != 0) {
                    repository_tab_num_tv.setVisibility(View.VISIBLE);
                    repository_tab_num_tv.setText(String.valueOf(num));
                } else {
                    repository_tab_num_tv.setVisibility(View.INVISIBLE);
                }
            }
        };
        tabIndicatorView.setAdapter(tabIndicatorAdapter);
    }

    //获取屏幕宽度
    public int getDisplayWidth() {
        // Computed once from the host Activity's default display and then cached. $context() must
        // be an Activity, or the cast throws ClassCastException.
        if (displayWidth == null) {
            displayWidth = (((Activity) $context()).getWindowManager().getDefaultDisplay().getWidth());
        }
        return displayWidth;
    }

    //设置搜索历史的弹出框
    public PopupWindow setupPopupwindowForHistory() {
        final Context context = $context();
        /*左侧的搜索历史列表*/
        final PopupWindow popupWindow = new PopupWindow(context);
        // Inflated with a null parent, so the root's layout params are ignored, and the window
        // size comes from setWidth and setHeight below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_repository_history, null);
        ListView repository_popupwindow_history_lv = (ListView) contentView.findViewById(R.id.repository_popupwindow_history_lv);    //历史记录列表
        repository_popupwindow_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list items must be SearchHistoryEntiy, or this cast fails on click.
                String phe = ((SearchHistoryEntiy) parent.getItemAtPosition(position)).getHis_keyword();
                // A null keyword becomes empty text, so setSelection receives 0 and the cursor
                // position stays within the text.
                phe = phe == null ? "" : phe.trim();
                // Focuses the left input and puts the cursor at the end. For example, " abc " is
                // trimmed to "abc" and the cursor goes to position 3.
                repository_input_et.requestFocus();
                repository_input_et.setText(phe);
                repository_input_et.setSelection(phe.length());

                popupWindow.dismiss();
            }
        });
        repository_popupwindow_history_lv.setAdapter(popHistoryAdapter);

        // The clear link appears only if rows exist when the pop-up is built. A click empties the
        // local list, hides the link and asks the owner to clear type 1.
        if (listener != null && popHistoryAdapter.getCount() > 0) { //当前共用历史记录数量大于0
            View clear = contentView.findViewById(R.id.popupwindow_history_clear);
            clear.setVisibility(View.VISIBLE);
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popHistoryAdapter.clearData();
                    v.setVisibility(View.GONE);
                    listener.onClearHistory(1);
                }
            });
        }
        // Only the left pop-up makes the common-phrase title and list visible. The right pop-up
        // inflates the same layout and leaves them in their layout state.
        View repository_popup_category_title = contentView.findViewById(R.id.popupwindow_common_phenomenon_title);
        repository_popup_category_title.setVisibility(View.VISIBLE);

        RecyclerView repository_popup_category_rv = (RecyclerView) contentView.findViewById(R.id.repository_popup_category);
        repository_popup_category_rv.setVisibility(View.VISIBLE);

        if(commonPhenomenonAdapter != null) {
            // The click listener is registered again on every build, so its lambda dismisses the
            // pop-up just created and not an earlier one.
            commonPhenomenonAdapter.setItemClickListener((holder, position) -> {
                String item = commonPhenomenonAdapter.getItem(position);
                String s = item == null ? "" : item.trim();
                repository_input_et.setText(s);
                repository_input_et.requestFocus();
                repository_input_et.setSelection(s.length());

                popupWindow.dismiss();
            });
            repository_popup_category_rv.setAdapter(commonPhenomenonAdapter);
        }

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the screen width minus 100 pixels. On a 1080-pixel screen, for example, the
        // pop-up is 980 pixels wide.
        popupWindow.setWidth(getDisplayWidth() - 100);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        return popupWindow;
    }

    //设置右侧的弹出框
    public PopupWindow setupPopupwindowForHistoryOther() {
        Context context = $context();
        final PopupWindow popupWindow = new PopupWindow(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_repository_history, null);

        ListView repository_popupwindow_history_lv = (ListView) contentView.findViewById(R.id.repository_popupwindow_history_lv);    //历史记录列表
        repository_popupwindow_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the left pop-up, but the chosen keyword goes into the right input.
                String positionKeyWord = ((SearchHistoryEntiy) parent.getItemAtPosition(position)).getHis_keyword();
                String s = positionKeyWord == null ? "" : positionKeyWord.trim();
                repository_input_other_et.requestFocus();
                repository_input_other_et.setText(s);
                repository_input_other_et.setSelection(s.length());

                popupWindow.dismiss();
            }
        });
        repository_popupwindow_history_lv.setAdapter(popHistoryOtherAdapter);

        // The right clear link tells the owner to clear type 2 first, then empties the local list
        // and hides itself.
        if (listener != null && popHistoryOtherAdapter.getCount() > 0) { //当前共用历史记录数量大于0
            View clear = contentView.findViewById(R.id.popupwindow_history_clear);
            clear.setVisibility(View.VISIBLE);
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClearHistory(2);
                    popHistoryOtherAdapter.clearData();
                    v.setVisibility(View.GONE);
                }
            });
        }

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(getDisplayWidth() - 100);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        return popupWindow;
    }

    //设置全部分类的弹出框
    public PopupWindow setupPopupwindowCategory() {
        final Context context = $context();
        final PopupWindow popupWindow = new PopupWindow(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_repository_category, null);

        RecyclerView repository_category_rv = (RecyclerView) contentView.findViewById(R.id.repository_popup_category);
        if (popCategoryAdapter != null) {
            // The pop-up position is used directly as the tab index, which depends on initTab
            // giving both adapters the same list.
            popCategoryAdapter.setItemClickListener((holder, position) -> {
                tabIndicatorView.setCurrentItem(position);
                popupWindow.dismiss();
            });
            repository_category_rv.setAdapter(popCategoryAdapter);
        }

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(getDisplayWidth() - 100);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        return popupWindow;

    }

    //顶部tab向导的初始化操作
    public void initTab(List<Category> data, Indicator.OnItemSelectedListener listener) {
        // A null list leaves the selection listener, the tabs and the category pop-up unchanged.
        if (data == null) {
            return;
        }
        tabIndicatorView.setOnItemSelectListener(listener);
        tabIndicatorAdapter.update(data);
        // The same list feeds the pop-up, which keeps pop-up positions aligned with tab positions.
        popCategoryAdapter.setList(data);
    }

    //顶部tab向导的刷新数据的操作
    public void refreshTab(List<Category> data) {
        // A null list changes nothing.
        if (data == null) {
            return;
        }
        int size = data.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Entry i of data is applied to tab i, so the list must be in the same order as
                // the one given to initTab. Tabs whose view does not exist yet are skipped.
                View itemView = tabIndicatorView.getItemView(i);
                if (itemView == null) {
                    continue;
                }
                TextView repository_tab_num_tv = (TextView) itemView.findViewById(R.id.repository_tab_num_tv);
                int num = data.get(i).getNum();
                // Same badge rule as bindConvertView: 0 hides the badge with INVISIBLE, and any
                // other value is shown as text.
                if (num != 0) {
                    repository_tab_num_tv.setVisibility(View.VISIBLE);
                    repository_tab_num_tv.setText(String.valueOf(num));
                } else {
                    repository_tab_num_tv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    //知识库资料列表适配器
    public void setKnowledgeListener(DefaultKnowledgeAdapter.OnItemListener listener) {
        // Passes the listener to the list adapter, which reports item clicks to it.
        repositoryHomePageAdapter.setOnItemListener(listener);
    }

    //搜索框Listener
    public void setSearchListener(SearchClickListener listener) {
        this.listener = listener;
    }
}
