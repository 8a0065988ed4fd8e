/*
 * Drives the parameter-template screen: a category tab bar, a vertical template list inside a
 * swipe-to-refresh wrapper, and a delete button that appears only in select mode. The constructor
 * finds the views, sets up the list layout, hides the button, sets its enabled state and fills the
 * tab bar from a string array. Callers supply the list adapter and every listener later through
 * setters. Selected templates live in one lazily created list, and updateDeleteStatus hands off to
 * an aspect's around advice, whose proceed path runs updateDeleteStatusBody through
 * UpdateDeleteStatusClosure to enable the button from that list.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.TabBarView;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.DeleteButton;
import com.zendador.cloud.platform.strategy.core.ui.adapters.ParameterTemplateListAdapter;
import com.privobex.fenretec_core.aop.DefaultParameterTemplatePresenterImplAspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DefaultParameterTemplateViewHolder extends ViewHolder {

    /**
     * Static description of the updateDeleteStatus execution join point. It is filled once by
     * initJoinPoints and passed to every Factory.makeJP call.
     */
    private static JoinPoint.StaticPart updateDeleteStatusJoinPoint = null;

    public static final int LAYOUT_ID;

    private Context context;

    private TabBarView parameterTemplateCategory;
    private RecyclerView parameterTemplateRecyclerView;
    private ParameterTemplateListAdapter parameterTemplateListAdapter;
    private DeleteButton parameterTemplateDeleteButton;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The selection that decides whether the delete button is enabled. It stays null until
     * getSelectTemplates first runs, and updateDeleteStatusBody reads the field directly.
     */
    private List<ParameterTemplateItemEntity> selectTemplates;

    static {
        // Runs before any instance exists, so the join point is set by the time the constructor
        // calls updateDeleteStatus.
        initJoinPoints();
        LAYOUT_ID = R.layout.fragment_default_parameter_template;
    }

    // Describes the updateDeleteStatus() execution join point for the around advice.
    private static void initJoinPoints() {
        Factory factory = new Factory("DefaultParameterTemplateViewHolder.java",
                DefaultParameterTemplateViewHolder.class);
        updateDeleteStatusJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "updateDeleteStatus",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultParameterTemplateViewHolder", "",
                        "", "", "void"), 117);
    }

    public DefaultParameterTemplateViewHolder(View view) {
        super(view);
        // Kept for the tab bar's string lookup and its tab view inflation.
        context = $context();

        this.parameterTemplateCategory = view.findViewById(R.id.parameter_template_category);
        this.parameterTemplateRecyclerView = view.findViewById(R.id.parameter_template_listView);
        this.parameterTemplateDeleteButton = view.findViewById(R.id.parameter_template_delete_button);
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Stays hidden until enableSelectMode(true) shows it.
        this.parameterTemplateDeleteButton.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.parameterTemplateRecyclerView.setLayoutManager(layoutManager);
        // The RecyclerView's own size does not depend on adapter changes, so it can skip relayout
        // when items change.
        this.parameterTemplateRecyclerView.setHasFixedSize(true);

        // Sets the first enabled state while selectTemplates is still null.
        updateDeleteStatus();
        bindView();
    }

    private void bindView() {
        // The array length is the tab count, and each position indexes strings directly.
        final String[] strings = context.getResources().getStringArray(R.array.parameter_template_categories);

        parameterTemplateCategory.setAdapter(new TabBarView.TabBarAdapter() {

            @Override
            public int getCount() {
                return strings.length;
            }

            @Override
            public View getOnView(int position, View convertView) {
                return getView(position, convertView, true);
            }

            @Override
            public View getOffView(int position, View convertView) {
                return getView(position, convertView, false);
            }

            // Used for both tab states. It inflates only when no view is recycled, sets the label
            // and shows the underline only when focused. For example, position 1 unfocused gives
            // the second label with view_line INVISIBLE, which keeps its space so the tab does not
            // resize.
            private View getView(int position, View convertView, boolean isFocused) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_parameter_model_tab, null);
                }
                ((TextView) convertView.findViewById(R.id.textView))
                                       .setText(strings[position]);
                convertView.findViewById(R.id.view_line)
                           .setVisibility(isFocused ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }

            @Override
            public void onFocus(View view, boolean isFocused) {

            }

        });
    }

    public void selectDefaultItem() {
        this.parameterTemplateCategory.selectItem(0);
    }

    public ParameterTemplateListAdapter getAdapter() {
        return parameterTemplateListAdapter;
    }

    /**
     * Stores the adapter for getAdapter and enableSelectMode and attaches it to the list. It must
     * run before enableSelectMode.
     */
    public void setAdapter(ParameterTemplateListAdapter parameterTemplateListAdapter) {
        this.parameterTemplateListAdapter = parameterTemplateListAdapter;
        parameterTemplateRecyclerView.setAdapter(parameterTemplateListAdapter);
    }

    /**
     * Creates the list on first use and then returns that same instance, so callers edit the
     * selection in place. The button only changes when updateDeleteStatus runs.
     */
    public List<ParameterTemplateItemEntity> getSelectTemplates() {
        if (selectTemplates == null) {
            selectTemplates = new ArrayList<>();
        }
        return selectTemplates;
    }

    /**
     * Enables the delete button exactly when Check.isEmpty finds the selection not empty.
     */
    static final void updateDeleteStatusBody(DefaultParameterTemplateViewHolder holder, JoinPoint point) {
        if (Check.isEmpty(holder.selectTemplates)) {
            holder.parameterTemplateDeleteButton.setEnabled(false);
        } else {
            holder.parameterTemplateDeleteButton.setEnabled(true);
        }
    }

    // The body runs through the aspect's around advice.
    public void updateDeleteStatus() {
        // This holder is both this and target of the join point. The holder and the join point are
        // then packed in that order, because UpdateDeleteStatusClosure.run unpacks them by
        // position.
        JoinPoint point = Factory.makeJP(updateDeleteStatusJoinPoint, this, this);
        DefaultParameterTemplatePresenterImplAspect aspect = DefaultParameterTemplatePresenterImplAspect.aspectOf();
        Object[] args = {this, point};
        aspect.updateDeleteStatus(new UpdateDeleteStatusClosure(args).linkClosureAndJoinPoint(69648));
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public void setRwipeRefreshLayoutRefreshing(boolean status) {
        swipeRefreshLayout.setRefreshing(status);
    }

    public void setOnItemSelectedListener(TabBarView.OnItemSelectedListener listener) {
        parameterTemplateCategory.setOnItemSelectedListener(listener);
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        parameterTemplateDeleteButton.setOnClickListener(listener);
    }

    /**
     * Either direction empties the selection first. It then tells the adapter the mode and shows
     * the button only in select mode. setAdapter must have run before this.
     */
    public void enableSelectMode(boolean enable) {
        getSelectTemplates().clear();
        parameterTemplateListAdapter.setEditMode(enable);
        parameterTemplateDeleteButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * The current tab's index, which matches positions in the category string array.
     */
    public int getTabBarViewPosition() {
        return parameterTemplateCategory.getCurrentPosition();
    }
}
