/*
 * Shows the annual survey check screen: a percentage, a state line, three check items (basic info,
 * fault codes, monitor readiness) and a result panel. setCheckProgress switches between the
 * in-progress and finished layouts. At 100 % it hides the items and reveals the result panel. The
 * setters mark each item finished, and setReportResult labels and tints the result badge.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.widget.DefaultAnnualSurveyCheckItemView;

public class DefaultAnnualSurveyCheckViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_annual_survey_check;

    protected TextView tv_check_state;
    protected TextView tv_check_progress;
    protected TextView tv_check_state_title;
    protected TextView tv_report_check_result;

    protected DefaultAnnualSurveyCheckItemView ci_basic_info;
    protected DefaultAnnualSurveyCheckItemView ci_dtc;
    protected DefaultAnnualSurveyCheckItemView ci_ready_state;

    protected RelativeLayout rl_check_result;

    public DefaultAnnualSurveyCheckViewHolder(View view) {
        super(view);

        tv_check_state = view.findViewById(R.id.tv_check_state);
        tv_check_progress = view.findViewById(R.id.tv_check_progress);
        tv_check_state_title = view.findViewById(R.id.tv_check_state_title);
        tv_report_check_result = view.findViewById(R.id.tv_report_check_result);

        ci_basic_info = view.findViewById(R.id.ci_basic_info);
        ci_dtc = view.findViewById(R.id.ci_dtc);
        ci_ready_state = view.findViewById(R.id.ci_ready_state);

        rl_check_result = view.findViewById(R.id.rl_check_result);

        // Uses the view's own context to set the three item names; if it is null, setView returns
        // and the names stay unset.
        setView(view.getContext());
    }

    protected void setView(Context context) {
        if(context == null){
            return;
        }

        ci_basic_info.setItemName(context.getString(R.string.text_annual_survey_basic_info));
        ci_dtc.setItemName(context.getString(R.string.text_annual_survey_dtc));
        ci_ready_state.setItemName(context.getString(R.string.text_annual_survey_monitor_ready_state));
    }

    public void setCheckProgress(int progress) {
        // Values outside 0 to 100 are ignored and the previous display stays. For example, 40
        // shows "40%" with the result panel hidden, 100 switches to the finished layout, and 101
        // changes nothing.
        if (progress < 0 || progress > 100)
            return;

        tv_check_progress.setText(progress + "%");
        if (progress == 100) {
            ci_dtc.setVisibility(View.GONE);
            ci_basic_info.setVisibility(View.GONE);
            ci_ready_state.setVisibility(View.GONE);

            rl_check_result.setVisibility(View.VISIBLE);

            // Overwrites any title set earlier through setCheckItemsTitle.
            tv_check_state_title.setText(R.string.text_annual_survey_check_result);
            tv_check_state.setText(R.string.text_annual_survey_check_finished);
        } else {
            // Below 100 this branch only resets the state text and hides the result panel; it does
            // not change the visibility of the check items.
            tv_check_state.setText( R.string.text_annual_survey_check_progress);
            rl_check_result.setVisibility(View.GONE);
        }
    }

    public void setCheckItemsTitle(CharSequence titile) {
        tv_check_state_title.setText(titile);
    }

    /**
     * Each of these three setters forwards its flag to the matching item view's setFinished.
     */
    public void setBasicInfoCheckState(boolean isConfim) {
        ci_basic_info.setFinished(isConfim);
    }

    public void setDtcCheckState(boolean isConfim) {
        ci_dtc.setFinished(isConfim);
    }

    public void setReadyStateCheckState(boolean isConfim) {
        ci_ready_state.setFinished(isConfim);
    }

    public void setReportResult(boolean isPass) {
        if (isPass) {
            tv_report_check_result.setText(R.string.text_annual_survey_qualified);
            // ViewCompat tints the existing background instead of replacing it, using one tint
            // colour for a pass and another for a fail.
            ViewCompat.setBackgroundTintList(tv_report_check_result, ColorStateList.valueOf(Color.parseColor("#5EC16E")));
        } else {
            tv_report_check_result.setText(R.string.text_annual_survey_unqualified);
            ViewCompat.setBackgroundTintList(tv_report_check_result, ColorStateList.valueOf(Color.parseColor("#FD3030")));
        }
    }
}
