/*
 * Binds the fault search screen, which pairs a two-column grid of part categories with a vertical
 * paged list of diagnosis solutions inside a refresh layout. The constructor wires the search
 * field first: a hint from resources, a key listener that hides the soft keyboard on Enter, and a
 * text watcher that shows the clear icon only while the field holds text. Each list gets its own
 * adapter, created once here. Callers reach the adapters and the empty and data containers through
 * public fields.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultDtcInfoSolutionListPageAdapter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultDtcInfoSolutionTypeListPageAdapter;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.support.smart.refresh.layout.SmartRefreshLayout;

/**
 * 故障码搜索的ViewHolder
 */
public class DefaultDtcInfoSolutionListViewHolder extends ViewHolder {
    /**
     * Layout resource the screen inflates; the ids looked up in the constructor must exist in it.
     */
    public static int LAYOUT_ID = R.layout.fragment_default_aux_diagnosis_list;


    public EditText mEtDiagnosisInfo; //部件名称/故障现象
    public TextView mTextDiagnosisSearch; //搜索
    public ImageView mImageClear; //清除输入框中的内容
    public RecyclerView dtcSolutionRecyclerView; //常用部件分类
    public RecyclerView pageRecyclerView;
    public SmartRefreshLayout refreshLayout;
    public DefaultDtcInfoSolutionTypeListPageAdapter mPageTypeAdapter;
    public DefaultDtcInfoSolutionListPageAdapter mPageAdapter;
    public LinearLayout mLlEmpty;
    public LinearLayout mLlData;

    public DefaultDtcInfoSolutionListViewHolder(View itemView) {
        super(itemView);

        //初始化搜索框数据
        mEtDiagnosisInfo = itemView.findViewById(R.id.et_diagnosis_info); //部件名称/故障现象
        mTextDiagnosisSearch = itemView.findViewById(R.id.text_diagnosis_search); //搜索
        mImageClear = itemView.findViewById(R.id.image_clear); //清除输入框中的内容
        mEtDiagnosisInfo.setHint($context().getString(R.string.hint_part_fault_search));
        // The listener checks only the key code and not the action, so it runs for both the press
        // and the release of Enter.
        mEtDiagnosisInfo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) { //监听到回车
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                    // isActive() with no argument reports whether the input method is active for
                    // any view, so hiding is attempted only while the keyboard is attached.
                    if (imm.isActive()) {
                        //主动隐藏输入法
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        // Returning false leaves the Enter event unconsumed, so the field and
                        // other handlers still receive it; the path without an active keyboard
                        // also returns false below.
                        return false;
                    }

                }
                return false;
            }
        });

        //常用部件分类
        dtcSolutionRecyclerView = itemView.findViewById(R.id.dtc_solution_page_rv);
        //诊断方案
        pageRecyclerView = itemView.findViewById(R.id.aux_diagnosis_page_rv);
        refreshLayout = itemView.findViewById(R.id.refresh_layout);

        //诊断方案分类
        GridLayoutManager gridLayoutManager = new GridLayoutManager($context(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        dtcSolutionRecyclerView.setLayoutManager(gridLayoutManager);
        mPageTypeAdapter = new DefaultDtcInfoSolutionTypeListPageAdapter();
        dtcSolutionRecyclerView.setAdapter(mPageTypeAdapter);

        //故障码诊断方案分页数据
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($context());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pageRecyclerView.setLayoutManager(linearLayoutManager);
        mPageAdapter = new DefaultDtcInfoSolutionListPageAdapter();
        pageRecyclerView.setAdapter(mPageAdapter);

        mLlEmpty = itemView.findViewById(R.id.ll_empty);
        mLlData = itemView.findViewById(R.id.ll_data);

        // Every edit passes through onTextChanged, whether it is typed or set from code, which
        // keeps the clear icon in step with the content.
        mEtDiagnosisInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The test is for exact emptiness, so whitespace counts as text: typing "P" shows
                // the icon, a single space also shows it, and deleting back to "" hides it with
                // GONE.
                if (!"".equals(s.toString())) {
                    mImageClear.setVisibility(View.VISIBLE);
                } else {
                    mImageClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
