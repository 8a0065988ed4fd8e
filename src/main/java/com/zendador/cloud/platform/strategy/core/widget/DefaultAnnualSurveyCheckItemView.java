package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

/** One item of the annual survey check: its name, and whether it is done (checked) or still running. */
public class DefaultAnnualSurveyCheckItemView extends LinearLayout {

    private final TextView name;
    private final TextView state;

    public DefaultAnnualSurveyCheckItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        name = new TextView(context);
        name.setTextColor(Color.parseColor("#212121"));
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        state = new TextView(context);
        addView(state, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setFinished(false);
    }

    public void setItemName(CharSequence itemName) {
        name.setText(itemName);
    }

    public CharSequence getItemName() {
        return name.getText();
    }

    public void setFinished(boolean finished) {
        state.setText(finished ? R.string.text_annual_survey_item_checked : R.string.text_annual_survey_item_checking);
        state.setTextColor(Color.parseColor(finished ? "#2E7D32" : "#757575"));
        state.setSelected(finished);
    }

    public boolean isFinished() {
        return state.isSelected();
    }
}
