/*
 * Wraps a header row and a RecyclerView of ValueFormData in one LinearLayout and forwards data and
 * selection calls to a DefaultOBDInfoFormAdapter. It has two display modes. setDataForm shows the
 * unit column and hides the check column. setCheckForm shows the check column, hides the value and
 * unit columns, and registers the listener the adapter uses to report the all-selected state. The
 * filter dialog uses check mode: it calls setCheckForm and then setData, and later calls
 * setAllSelectState, updateByKeyword and getSelectedData.
 */
package com.zendador.cloud.platform.strategy.core.widget.obdInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo.DefaultOBDInfoFormAdapter;

import java.util.List;

public class DefaultOBDInfoFormView extends LinearLayout {
    /**
     * Built in every constructor, so it is non-null for all public methods.
     */
    protected ViewHolder mViewHolder;

    public DefaultOBDInfoFormView(Context context) {
        this(context, null);
    }

    public DefaultOBDInfoFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultOBDInfoFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching, then added explicitly, so the layout root becomes the single
        // child of this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_obd_info_form, this, false);
        addView(view);
        mViewHolder = new ViewHolder(view);
    }

    public void setData(List<ValueFormData> data) {
        mViewHolder.mFormInfoAdapter.setData(data);
    }

    /**
     * maxItemNum goes to the adapter unchanged; the one-argument overload leaves that choice to
     * the adapter.
     */
    public void setData(int maxItemNum, List<ValueFormData> data) {
        mViewHolder.mFormInfoAdapter.setData(maxItemNum, data);
    }

    /**
     * mTvValue is not touched here. If setCheckForm is called and then setDataForm, the value
     * column stays hidden while the unit column reappears.
     */
    public void setDataForm() {
        mViewHolder.mTvCheck.setVisibility(GONE);
        mViewHolder.mTvUnit.setVisibility(VISIBLE);
        mViewHolder.mFormInfoAdapter.setDataForm(true);
    }

    /**
     * The adapter is switched to check mode before the listener is attached.
     */
    public void setCheckForm(DefaultOBDInfoFormAdapter.SelectedStateListener listener) {
        mViewHolder.mTvCheck.setVisibility(VISIBLE);
        mViewHolder.mTvValue.setVisibility(GONE);
        mViewHolder.mTvUnit.setVisibility(GONE);
        mViewHolder.mFormInfoAdapter.setCheckForm(true);
        mViewHolder.mFormInfoAdapter.setSelectedStateListener(listener);
    }

    public void setAllSelectState(boolean isAllSelect) {
        mViewHolder.mFormInfoAdapter.setAllSelectState(isAllSelect);
    }

    public List<ValueFormData> getSelectedData() {
        return mViewHolder.mFormInfoAdapter.getSelectedData();
    }

    public void updateByKeyword(String keyword) {
        mViewHolder.mFormInfoAdapter.updateByKeyword(keyword);
    }

    /**
     * Caches the header text views, the list and its adapter, all looked up once from the inflated
     * layout.
     */
    protected static class ViewHolder {
        @NonNull
        private final TextView mTvId;
        @NonNull
        private final TextView mTvName;
        @NonNull
        private final TextView mTvValue;
        @NonNull
        private final TextView mTvCheck;
        @NonNull
        private final TextView mTvUnit;
        @NonNull
        private final RecyclerView mFormRecyclerView;
        @NonNull
        private final DefaultOBDInfoFormAdapter mFormInfoAdapter;

        public ViewHolder(@NonNull View view) {
            mTvCheck = view.findViewById(R.id.tv_select);
            mTvId = view.findViewById(R.id.tv_id);
            mTvName = view.findViewById(R.id.tv_name);
            mTvValue = view.findViewById(R.id.tv_value);
            mTvUnit = view.findViewById(R.id.tv_unit);
            mFormRecyclerView = view.findViewById(R.id.recycler_view);
            // Each form view creates its own adapter, so the rows and selection state are not
            // shared between instances.
            mFormInfoAdapter = new DefaultOBDInfoFormAdapter();
            // A recycler view shows no rows without a layout manager (the layout gives none).
            mFormRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            mFormRecyclerView.setAdapter(mFormInfoAdapter);
        }
    }
}
