package com.zendador.cloud.platform.strategy.core.widget.test;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CylinderTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.DigitalItemView;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.StringItemView;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.SwitchItemView;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.SwitchValueItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The views of the dynamic test panel: the list of tests (terms), the chosen test's texts and its
 * parameters (one row each, by the parameter's style; a cylinder deactivation test shows its
 * cylinders instead), the test's status and the button that sends the test.
 */
public class DynamicTestViewHolder {

    public static final int LAYOUT_ID = R.layout.widget_dynamic_test_panel;

    /** A parameter whose value the user changed (a cylinder stopped or restored). */
    public interface OnValueChangeListener {
        void onValueChange(DynamicParameterInfoEntity valueEntity);
    }

    public CompatSpinner testTermSpinner;
    public Button settingButton;
    public FormSimpleItemView testStatusItemView;
    public LinearLayout testContentLayout;
    public TextView testInfoTextView;
    public TextView tipsTextView;
    public LinearLayout parameterLayout;
    /** The cylinders, while a cylinder deactivation test is shown; else null. */
    public CylinderDeactivationTestView cylinderDeactivationTestView;
    /** A test's own content view (none of the tests shown here has one). */
    public DynamicTestContentView dynamicTestContentView;

    private final SimpleSpinnerAdapter<DynamicInfoEntity> termAdapter;
    private final List<DynamicParameterItemView> parameterItemViews = new ArrayList<>();
    private DynamicInfoEntity dynamicInfo;

    private OnValueChangeListener onCylinderStatusChangeListener;
    private OnValueChangeListener onActionClickListener;
    private DynamicTestContentView.OnExecuteListener onExecuteListener;
    private DynamicTestContentView.OnNotificationCallback onNotificationCallback;

    public DynamicTestViewHolder(View view) {
        testTermSpinner = view.findViewById(R.id.dynamic_test_term_spinner);
        settingButton = view.findViewById(R.id.dynamic_test_setting_button);
        testStatusItemView = view.findViewById(R.id.dynamic_test_status_item);
        testContentLayout = view.findViewById(R.id.dynamic_test_content_layout);
        testInfoTextView = view.findViewById(R.id.dynamic_test_info_text);
        tipsTextView = view.findViewById(R.id.dynamic_test_tips);
        parameterLayout = view.findViewById(R.id.dynamic_test_parameter_layout);
        testStatusItemView.setItemName(R.string.dynamic_test_label_status);
        termAdapter = new SimpleSpinnerAdapter<DynamicInfoEntity>(view.getContext()) {
            @Override
            protected String getItemContent(DynamicInfoEntity data) {
                return data.name;
            }
        };
        testTermSpinner.setAdapter(termAdapter);
    }

    /** The tests to choose from. */
    public void setDynamicInfos(List<DynamicInfoEntity> infos) {
        termAdapter.setList(infos);
    }

    public void setTestTermSpinnerEnabled(boolean enabled) {
        testTermSpinner.setEnabled(enabled);
    }

    /**
     * Picks the test with this sid in the list; false when it is not there or already picked (the
     * caller then asks for it itself).
     */
    public boolean changeTestTerm(Integer testTerm) {
        List<DynamicInfoEntity> infos = termAdapter.getList();
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).sid != null && infos.get(i).sid.equals(testTerm)) {
                if (testTermSpinner.getSelectedItemPosition() == i) return false;
                testTermSpinner.setSelection(i);
                return true;
            }
        }
        return false;
    }

    /** Shows the test: its texts and its parameters (null shows none). */
    public void showDynamicInfo(DynamicInfoEntity info) {
        this.dynamicInfo = info;
        parameterLayout.removeAllViews();
        parameterItemViews.clear();
        cylinderDeactivationTestView = null;
        testContentLayout.setVisibility(View.VISIBLE);
        testInfoTextView.setText(info == null ? null : describe(info));
        if (info == null || info.dynamicParameterInfos == null) return;

        if (DynamicTestType.parseDynamicInfoEntity(info) == DynamicTestType.CylinderDeactivation) {
            cylinderDeactivationTestView = new CylinderDeactivationTestView(parameterLayout.getContext());
            cylinderDeactivationTestView.setOnCylinderStatusChangeListener(parameter -> {
                if (onCylinderStatusChangeListener != null) onCylinderStatusChangeListener.onValueChange(parameter);
            });
            cylinderDeactivationTestView.setParameters(info.dynamicParameterInfos);
            parameterLayout.addView(cylinderDeactivationTestView);
            return;
        }
        for (DynamicParameterInfoEntity parameter : info.dynamicParameterInfos) {
            DynamicParameterItemView itemView = createItemView(parameter);
            itemView.setDynamicParameterInfo(parameter);
            parameterLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            parameterItemViews.add(itemView);
        }
    }

    private DynamicParameterItemView createItemView(DynamicParameterInfoEntity parameter) {
        switch (ItemStyleType.parseStyle(parameter.style)) {
            case DIGITAL:
                return new DigitalItemView(parameterLayout.getContext());
            case OPTION:
            case SWITCH:
                return new SwitchItemView(parameterLayout.getContext());
            case SWITCH_VALUE:
                return new SwitchValueItemView(parameterLayout.getContext());
            default:
                return new StringItemView(parameterLayout.getContext());
        }
    }

    private static String describe(DynamicInfoEntity info) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{info.testPurpose, info.testConditions, info.testProcedures}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) text.append('\n');
                text.append(part);
            }
        }
        return text.toString();
    }

    /** The test shown, with the values chosen for its parameters; throws when a value is refused. */
    public DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException {
        if (dynamicTestContentView != null) return dynamicTestContentView.getDynamicInfo();
        if (dynamicInfo == null) return null;
        if (cylinderDeactivationTestView == null && dynamicInfo.dynamicParameterInfos != null) {
            List<DynamicParameterInfoEntity> parameters = new ArrayList<>();
            for (DynamicParameterItemView itemView : parameterItemViews) {
                parameters.add(itemView.getDynamicParameterInfo());
            }
            dynamicInfo.dynamicParameterInfos = parameters;
        }
        return dynamicInfo;
    }

    /** The parameter values given (by sid), shown in the test's rows. */
    public void updateValues(Map<Integer, String> values) {
        if (dynamicInfo == null || values == null) return;
        if (cylinderDeactivationTestView != null) {
            cylinderDeactivationTestView.updateValues(values);
            return;
        }
        if (dynamicInfo.dynamicParameterInfos == null) return;
        for (DynamicParameterInfoEntity parameter : dynamicInfo.dynamicParameterInfos) {
            if (parameter.sid != null && values.containsKey(parameter.sid)) {
                parameter.value = values.get(parameter.sid);
            }
        }
        showDynamicInfo(dynamicInfo);
    }

    public CylinderTestType getCylinderTestType() {
        return cylinderDeactivationTestView == null ? null : cylinderDeactivationTestView.getCylinderTestType();
    }

    public void showTips(String tips) {
        tipsTextView.setText(tips);
        tipsTextView.setVisibility(View.VISIBLE);
    }

    public void dismissTips() {
        tipsTextView.setVisibility(View.GONE);
    }

    public void setOnCylinderStatusChangeListener(OnValueChangeListener listener) {
        this.onCylinderStatusChangeListener = listener;
    }

    public void setOnActionClickListener(OnValueChangeListener listener) {
        this.onActionClickListener = listener;
    }

    public void setOnExecuteListener(DynamicTestContentView.OnExecuteListener listener) {
        this.onExecuteListener = listener;
        if (dynamicTestContentView != null) dynamicTestContentView.setOnExecuteListener(listener);
    }

    public void setOnNotificationCallback(DynamicTestContentView.OnNotificationCallback callback) {
        this.onNotificationCallback = callback;
        if (dynamicTestContentView != null) dynamicTestContentView.setOnNotificationCallback(callback);
    }
}
