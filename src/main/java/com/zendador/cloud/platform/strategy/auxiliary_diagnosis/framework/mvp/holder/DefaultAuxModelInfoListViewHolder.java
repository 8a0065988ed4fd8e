/*
 * Binds the model-info list screen. The constructor looks up the search button, the keyword field,
 * the list and its two containers from the inflated view, then attaches a fresh adapter and a
 * vertical linear layout to the list. Callers fill the adapter and call showList to switch between
 * the list container and the empty-data container.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultAuxModelInfoListAdapter;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

public class DefaultAuxModelInfoListViewHolder extends ViewHolder {

    /**
     * Layout resource the owning screen inflates before passing its root to the constructor; every
     * findViewById below expects its ids to be in it.
     */
    public static int LAYOUT_ID = R.layout.fragment_default_aux_model_info_list;

    public Button                                      btnSearch;
    public AutoCompleteTextView                        keyword;

    public RecyclerView                                recyclerView;
    protected LinearLayout                             llRecyclerViewContainer;
    protected LinearLayout                             llEmptyDataContainer;

    public DefaultAuxModelInfoListAdapter              adapter;


    public DefaultAuxModelInfoListViewHolder(View view) {
        super(view);
        btnSearch = view.findViewById(R.id.btn_model_info_search);
        keyword = view.findViewById(R.id.auto_text_model_info_search);
        recyclerView = view.findViewById(R.id.rv_model_info_list);
        llRecyclerViewContainer = view.findViewById(R.id.ll_model_info_list_container);
        llEmptyDataContainer = view.findViewById(R.id.ll_model_info_list_empty);

        // The adapter is created once and exposed as a public field, so data must be pushed
        // through this same instance to reach the list.
        adapter = new DefaultAuxModelInfoListAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Orientation is set after the manager is attached; vertical is also what
        // LinearLayoutManager(Context) starts with, so the list scrolls top to bottom.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    /**
     * Exactly one container is visible afterwards: true shows the list and hides the empty view
     * with GONE so it takes no space, and false does the reverse.
     */
    public void showList(boolean isShow){
        if(isShow){
            llRecyclerViewContainer.setVisibility(View.VISIBLE);
            llEmptyDataContainer.setVisibility(View.GONE);
        }else{
            llRecyclerViewContainer.setVisibility(View.GONE);
            llEmptyDataContainer.setVisibility(View.VISIBLE);
        }
    }

}
