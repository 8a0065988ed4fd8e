package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;

import java.util.List;

/**
 * The tips above the parameter list: the name of the template whose selection is shown (hidden
 * when none) and the work condition row (a label and the list of work conditions to pick from).
 */
public class TestTemplateTipsView extends LinearLayout {

    private final TextView templateNameView;
    private final LinearLayout workConditionLayout;
    private final TextView workTypeView;
    private final CompatSpinner workConditionSpinner;
    private final SimpleSpinnerAdapter<WorkConditionEntity> workConditionAdapter;
    private WorkConditionChangeListener workConditionChangeListener;

    public TestTemplateTipsView(Context context) {
        this(context, null);
    }

    public TestTemplateTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        templateNameView = new TextView(context);
        templateNameView.setPadding(pad, pad, pad, pad);
        templateNameView.setTextColor(getResources().getColor(R.color.theme_color_primary));
        templateNameView.setVisibility(GONE);
        addView(templateNameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        workConditionLayout = new LinearLayout(context);
        workConditionLayout.setOrientation(HORIZONTAL);
        workConditionLayout.setVisibility(GONE);
        workTypeView = new TextView(context);
        workTypeView.setPadding(pad, pad, pad, pad);
        workTypeView.setText(R.string.parameter_template_tips_work_condition);
        workConditionLayout.addView(workTypeView);
        workConditionSpinner = new CompatSpinner(context);
        workConditionAdapter = new SimpleSpinnerAdapter<WorkConditionEntity>(context) {
            @Override
            protected String getItemContent(WorkConditionEntity data) {
                return data.getName();
            }
        };
        workConditionSpinner.setAdapter(workConditionAdapter);
        workConditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (workConditionChangeListener != null) {
                    workConditionChangeListener.onWorkConditionChanged(getSelectWorkCondition());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        workConditionLayout.addView(workConditionSpinner, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(workConditionLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the template's name; null or empty hides it. */
    public void setTemplateName(String templateName) {
        boolean shown = templateName != null && !templateName.isEmpty();
        templateNameView.setText(shown ? getResources().getString(R.string.parameter_template_tips_template_name) + ": " + templateName : null);
        templateNameView.setVisibility(shown ? VISIBLE : GONE);
    }

    /** Shows or hides the work condition row's label. */
    public void setShowWorkType(boolean show) {
        workTypeView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Shows or hides the work condition row. */
    public void changeWorkCondition(boolean enabled) {
        workConditionLayout.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setWorkConditionList(List<WorkConditionEntity> list) {
        workConditionAdapter.setList(list);
    }

    /** The work condition picked; null when there is none. */
    public WorkConditionEntity getSelectWorkCondition() {
        Object item = workConditionSpinner.getSelectedItem();
        return item instanceof WorkConditionEntity ? (WorkConditionEntity) item : null;
    }

    public void setWorkConditionChangeListener(WorkConditionChangeListener listener) {
        this.workConditionChangeListener = listener;
    }

    public interface WorkConditionChangeListener {
        /** The user picked this work condition. */
        void onWorkConditionChanged(WorkConditionEntity workCondition);
    }
}
