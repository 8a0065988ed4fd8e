/*
 * Holds the basic-info screen: a header row built from a FormSimpleItemView and a list of
 * BasicInfoEntity rows shown through an adapter. The constructor looks up both views, styles the
 * header in initView, then attaches the adapter in initData. After that, setBasicInfos only
 * replaces the adapter's list.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultBasicInfoListAdapter;

import java.util.List;

public class DefaultBasicInfoViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_basic_info;

    /**
     * This context comes from the constructor argument, not from the view, and is used only to
     * build the adapter.
     */
    private Context context;

    private FormSimpleItemView basicClassify;
    private ListView basicContentListView;

    private DefaultBasicInfoListAdapter basicInfoListAdapter;

    public DefaultBasicInfoViewHolder(Context context, View view) {
        super(view);

        this.context = context;

        this.basicClassify = view.findViewById(R.id.basic_classify);
        this.basicContentListView = view.findViewById(R.id.basic_content_listView);

        // Both init steps depend on the views looked up above, so they must stay after the
        // findViewById calls.
        initView();
        initData();
    }

    private void initView(){
        basicClassify.setItemName(R.string.label_basic_name);
        basicClassify.setItemNameColor(R.color.theme_color_text_black);
        basicClassify.setItemNameBackgroundColor(R.color.theme_color_background_normal);
        basicClassify.setItemNameGravity(Gravity.CENTER);
        // Name and value are given equal weights of 1f with the same colours and centring, so the
        // header's two columns are styled alike.
        basicClassify.setItemNameWeight(1f);
        basicClassify.setItemValue(R.string.label_basic_value);
        basicClassify.setItemValueColor(R.color.theme_color_text_black);
        basicClassify.setItemValueBackgroundColor(R.color.theme_color_background_normal);
        basicClassify.setItemValueGravity(Gravity.CENTER);
        basicClassify.setItemValueWeight(1f);
    }

    private void initData(){
        basicInfoListAdapter = new DefaultBasicInfoListAdapter(context);
        // The adapter is attached once here; setBasicInfos assumes it exists, so initData must
        // have run first.
        basicContentListView.setAdapter(basicInfoListAdapter);
    }

    public void setBasicInfos(List<BasicInfoEntity> list){
        this.basicInfoListAdapter.setList(list);
    }

}
