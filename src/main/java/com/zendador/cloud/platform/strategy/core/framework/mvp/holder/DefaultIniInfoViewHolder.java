package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultIniClassifyListAdapter;

import java.util.List;

/** INI info page: the items grouped by class in one list, edited in place. */
public class DefaultIniInfoViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_ini_info;

    private final ListView classifyListView;
    private final DefaultIniClassifyListAdapter adapter;

    public DefaultIniInfoViewHolder(View view) {
        super(view);
        classifyListView = view.findViewById(R.id.ini_info_classify_listView);
        adapter = new DefaultIniClassifyListAdapter(view.getContext());
        classifyListView.setAdapter(adapter);
    }

    public ListView getClassifyListView() {
        return classifyListView;
    }

    public void setClassifyItems(List<ClassifyItemEntity<IniInfoEntity>> items) {
        adapter.setClassifyItems(items);
    }
}
