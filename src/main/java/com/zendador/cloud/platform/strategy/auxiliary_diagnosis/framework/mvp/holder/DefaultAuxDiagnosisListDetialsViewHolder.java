/*
 * Holds the two views of a list-details page, a title container and a description text, looked up
 * once from the content view.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

public class DefaultAuxDiagnosisListDetialsViewHolder extends ViewHolder {

    /**
     * This is the layout the constructor's content view is expected to come from; a view whose id
     * is not in it is looked up as null.
     */
    public static int LAYOUT_ID = R.layout.fragment_default_aux_diagnosis_list_details;

    public LinearLayout llTitle;
    public TextView mTvDesc;

    public DefaultAuxDiagnosisListDetialsViewHolder(View contentView) {
        super(contentView);

        llTitle = (LinearLayout) contentView.findViewById(R.id.ll_title);
        mTvDesc = (TextView) contentView.findViewById(R.id.desc_tv);
    }

}
