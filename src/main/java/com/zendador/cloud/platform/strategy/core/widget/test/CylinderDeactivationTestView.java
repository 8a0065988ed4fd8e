package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CylinderTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.CylinderOperationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cylinders of a cylinder deactivation test, one card each (a parameter of the test: its name,
 * a light that is on while the cylinder works, value "1", and off once stopped, value "0"). A tap
 * on a light stops or restores its cylinder: the parameter's value changes and the listener is told,
 * which sends the test; the result then shows under the card.
 */
public class CylinderDeactivationTestView extends GridLayout {

    public interface OnCylinderStatusChangeListener {
        void onCylinderStatusChange(DynamicParameterInfoEntity parameter);
    }

    private final List<CylinderOperationView> cylinderViews = new ArrayList<>();
    private List<DynamicParameterInfoEntity> parameters = new ArrayList<>();
    private OnCylinderStatusChangeListener listener;
    private CylinderOperationView operatingView;
    private CylinderTestType cylinderTestType = CylinderTestType.Start;

    public CylinderDeactivationTestView(Context context) {
        this(context, null);
    }

    public CylinderDeactivationTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
    }

    public void setOnCylinderStatusChangeListener(OnCylinderStatusChangeListener listener) {
        this.listener = listener;
    }

    /** One card per parameter (cylinder). */
    public void setParameters(List<DynamicParameterInfoEntity> parameters) {
        removeAllViews();
        cylinderViews.clear();
        this.parameters = parameters == null ? new ArrayList<>() : parameters;
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (DynamicParameterInfoEntity parameter : this.parameters) {
            CylinderOperationView view = new CylinderOperationView(getContext());
            view.setCylinderName(parameter.name);
            view.setCylinderStatus(isWorking(parameter.value));
            view.setCylinderStatusChangeListener((light, status) -> {
                parameter.value = status ? "1" : "0";
                cylinderTestType = status ? CylinderTestType.Start : CylinderTestType.Stop;
                operatingView = view;
                view.setCylinderOperationLabel(null);
                if (listener != null) listener.onCylinderStatusChange(parameter);
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setMargins(margin, margin, margin, margin);
            addView(view, params);
            cylinderViews.add(view);
        }
    }

    public List<DynamicParameterInfoEntity> getParameters() {
        return parameters;
    }

    /** The values the box reports, by the cylinders' sid. */
    public void updateValues(Map<Integer, String> values) {
        for (int i = 0; i < parameters.size(); i++) {
            DynamicParameterInfoEntity parameter = parameters.get(i);
            if (parameter.sid != null && values != null && values.containsKey(parameter.sid)) {
                parameter.value = values.get(parameter.sid);
                cylinderViews.get(i).setCylinderStatus(isWorking(parameter.value));
            }
        }
    }

    /** Stop when the last tap stopped a cylinder, Start when it restored one. */
    public CylinderTestType getCylinderTestType() {
        return cylinderTestType;
    }

    /** The result of the last tap: shown under its card; a failed one turns the light back. */
    public void setCylinderTestStatus(boolean success) {
        if (operatingView == null) return;
        operatingView.setCylinderOperationLabel(getResources().getString(success
                ? R.string.dynamic_test_label_cylinder_success : R.string.dynamic_test_label_cylinder_failure));
        if (!success) {
            int index = cylinderViews.indexOf(operatingView);
            DynamicParameterInfoEntity parameter = parameters.get(index);
            boolean restored = cylinderTestType == CylinderTestType.Stop;
            parameter.value = restored ? "1" : "0";
            operatingView.setCylinderStatus(restored);
        }
    }

    /** Only "0" is a stopped cylinder. */
    private static boolean isWorking(String value) {
        return !"0".equals(value);
    }
}
