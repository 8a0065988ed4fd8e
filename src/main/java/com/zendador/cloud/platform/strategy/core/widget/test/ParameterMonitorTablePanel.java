package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorTableItemListAdapter;

import java.util.List;

/**
 * The monitor's table page: the template's name, the work condition (when on), a search that
 * highlights the rows whose name holds the keyword, and the monitored parameters with the box's
 * latest values.
 */
public class ParameterMonitorTablePanel extends LinearLayout {

    protected final TextView templateNameTextView;
    protected final TextView workConditionTextView;
    protected final SearchView searchView;
    protected final ParameterMonitorTableItemListAdapter adapter;

    public ParameterMonitorTablePanel(Context context) {
        this(context, null);
    }

    public ParameterMonitorTablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        templateNameTextView = label(context);
        workConditionTextView = label(context);
        adapter = new ParameterMonitorTableItemListAdapter(context);
        searchView = new SearchView(context);
        searchView.setOnSearchClickListener(v -> adapter.updateByKeyword(searchView.getText().toString().trim()));
        addView(searchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView label(Context context) {
        TextView view = new TextView(context);
        view.setPadding(16, 8, 16, 8);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void showTestTemplateName(String name) {
        templateNameTextView.setText(name);
        templateNameTextView.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
    }

    public void showParameterItems(List<ParameterItemModel> items) {
        adapter.setList(items);
    }

    public void setParameterMonitor(ParameterMonitorDataModel dataModel) {
        adapter.setParameterMonitor(dataModel);
    }

    public void setSearchEnabled(boolean enabled) {
        searchView.setVisibility(enabled ? VISIBLE : GONE);
        if (!enabled) adapter.updateByKeyword(null);
    }

    public void setWorkConditionEnabled(boolean enabled, String tag) {
        workConditionTextView.setText(tag);
        workConditionTextView.setVisibility(enabled && !TextUtils.isEmpty(tag) ? View.VISIBLE : View.GONE);
    }

    public void setOnSelectedListener(ParameterMonitorTableItemListAdapter.OnSelectedListener listener) {
        adapter.setOnSelectedListener(listener);
    }
}
