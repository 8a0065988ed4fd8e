/*
 * Binds a fault search list page: an input field with a clear icon and a search label, plus a
 * refresh layout around a vertical RecyclerView and separate empty and data containers. The
 * constructor looks up every view and sets the input hint. It hides the soft keyboard on Enter,
 * toggles the clear icon as the text changes, and attaches one of two page adapters chosen by
 * isUseStruct.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultAuxDiagnosisListPageAdapter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultAuxDiagnosisListPageAdapterBackup;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.support.smart.refresh.layout.SmartRefreshLayout;

public class DefaultAuxDiagnosisListViewHolder extends ViewHolder {

    public static int LAYOUT_ID = R.layout.fragment_default_aux_diagnosis_list;

    public EditText mEtDiagnosisInfo;
    public TextView mTextDiagnosisSearch;

    public ImageView mImageClear;
    public boolean isUseStruct = true;

    public RecyclerView pageRecyclerView;

    public DefaultAuxDiagnosisListPageAdapter mPageAdapter;
    public DefaultAuxDiagnosisListPageAdapterBackup mPageBackupAdapter;

    public SmartRefreshLayout refreshLayout;

    public LinearLayout mLlEmpty;
    public LinearLayout mLlData;

    public DefaultAuxDiagnosisListViewHolder(View contentView) {
        super(contentView);

        mEtDiagnosisInfo = (EditText) contentView.findViewById(R.id.et_diagnosis_info);
        mTextDiagnosisSearch = (TextView) contentView.findViewById(R.id.text_diagnosis_search);

        mImageClear = (ImageView) contentView.findViewById(R.id.image_clear);

        mEtDiagnosisInfo.setHint($context().getString(R.string.hint_dtc_fault_search));
        // Enter hides the soft keyboard if the input method is active. The key action is not
        // checked, so both the down and up events trigger it. Returning false leaves the event
        // unconsumed, so the EditText still handles it.
        mEtDiagnosisInfo.setOnKeyListener((view, keyCode, event) -> {
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    InputMethodManager imm = ( InputMethodManager ) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //判断是否处于打开状态
                    if (imm.isActive()) {
                        //调用写好的隐藏方法
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                }
                return false;
        });

        pageRecyclerView = (RecyclerView) contentView.findViewById(R.id.aux_diagnosis_page_rv);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refresh_layout);

        // isUseStruct is read here after its field initializer has run, so the adapter choice is
        // fixed at construction. Only the matching adapter field is non-null, and changing the
        // flag later does not swap it.
        if(isUseStruct) {
            mPageAdapter = new DefaultAuxDiagnosisListPageAdapter();
        } else {
            mPageBackupAdapter = new DefaultAuxDiagnosisListPageAdapterBackup();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($context());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pageRecyclerView.setLayoutManager(linearLayoutManager);

        // Attaches whichever adapter the earlier branch built; both checks use the same flag, so
        // they must stay in step.
        if(isUseStruct) {
            pageRecyclerView.setAdapter(mPageAdapter);
        } else {
            pageRecyclerView.setAdapter(mPageBackupAdapter);
        }

        mLlEmpty = (LinearLayout) contentView.findViewById(R.id.ll_empty);
        mLlData = (LinearLayout) contentView.findViewById(R.id.ll_data);
        mEtDiagnosisInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear icon is shown for any non-empty text and removed from layout (GONE)
                // once the field is empty, for example after the last character is deleted.
                if(!"".equals(charSequence.toString())) {
                    mImageClear.setVisibility(View.VISIBLE);
                } else {
                    mImageClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

}
