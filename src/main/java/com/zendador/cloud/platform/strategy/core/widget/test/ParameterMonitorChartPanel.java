package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorChartTipsListAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The monitor's chart page: a curve for each parameter chosen as a curve (the last readings of the
 * box, each curve scaled to its own range, in its parameter's colour), and under it a tip for each
 * curve with its latest value; a tip shows or hides its curve.
 */
public class ParameterMonitorChartPanel extends LinearLayout {

    /** The readings a curve keeps. */
    public static final int MAX_POINTS = 60;

    protected final CurveView curveView;
    protected final GridView tipsGridView;
    protected final ParameterMonitorChartTipsListAdapter tipsAdapter;
    protected List<ParameterItemModel> selectedParams = new ArrayList<>();
    protected List<ParameterItemModel> selectedCurves = new ArrayList<>();
    protected final Map<Integer, List<Float>> points = new HashMap<>();

    public ParameterMonitorChartPanel(Context context) {
        this(context, null);
    }

    public ParameterMonitorChartPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        curveView = new CurveView(context);
        addView(curveView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (220 * getResources().getDisplayMetrics().density)));
        tipsGridView = new GridView(context);
        tipsGridView.setNumColumns(3);
        tipsGridView.setAdapter(tipsAdapter = new ParameterMonitorChartTipsListAdapter(context));
        addView(tipsGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The tips keep their rows and the curve takes the height left, up to its own and at least half
     * the panel's (so on a short page the tips still get their height).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int curve = (int) (220 * getResources().getDisplayMetrics().density), height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            tipsGridView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            curve = Math.min(curve, Math.max(height / 2, height - tipsGridView.getMeasuredHeight()));
        }
        curveView.getLayoutParams().height = curve;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSelectedParams(List<ParameterItemModel> params) {
        selectedParams = params == null ? new ArrayList<>() : params;
    }

    public void setSelectedCurves(List<ParameterItemModel> curves) {
        selectedCurves = curves == null ? new ArrayList<>() : new ArrayList<>(curves);
        List<Integer> sids = new ArrayList<>();
        for (ParameterItemModel item : selectedCurves) sids.add(item.sid);
        points.keySet().retainAll(sids);
        tipsAdapter.setList(selectedCurves);
        curveView.invalidate();
    }

    /** The curve of this parameter is shown or hidden as the item says. */
    public void showToChart(ParameterItemModel model) {
        for (ParameterItemModel item : selectedCurves) {
            if (item.sid != null && item.sid.equals(model.sid)) item.setShowToChart(model.isShowToChart());
        }
        tipsAdapter.notifyDataSetChanged();
        curveView.invalidate();
    }

    /** A reading of the box: each curve takes its parameter's value (non-numeric values are skipped). */
    public void setParameterMonitor(ParameterMonitorDataModel dataModel) {
        if (dataModel == null) return;
        for (ParameterItemModel item : selectedCurves) {
            String value = item.sid == null ? null : dataModel.getDefaultValueBySid(item.sid);
            if (value == null) continue;
            try {
                float v = Float.parseFloat(value.trim());
                List<Float> curve = points.get(item.sid);
                if (curve == null) points.put(item.sid, curve = new ArrayList<>());
                curve.add(v);
                if (curve.size() > MAX_POINTS) curve.remove(0);
            } catch (NumberFormatException ignored) {
            }
        }
        tipsAdapter.updateParameterMonitor(dataModel);
        curveView.invalidate();
    }

    /** A click on a tip shows or hides its curve, here and (through the template controller) on the peer's screen. */
    public void setChartTipsClickListener() {
        tipsGridView.setOnItemClickListener((parent, view, position, id) -> {
            ParameterItemModel item = tipsAdapter.getItem(position);
            item.setShowToChart(!Boolean.TRUE.equals(item.isShowToChart()));
            RmiTestTemplateController controller = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
            if (controller != null) controller.showToChart(item);
            TestTemplateParameterEvent.showToChart().post(item);
        });
    }

    public void clearData() {
        points.clear();
        curveView.invalidate();
    }

    protected class CurveView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        CurveView(Context context) {
            super(context);
            setBackgroundColor(Color.parseColor("#FF263238"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float w = getWidth(), h = getHeight(), pad = 8 * getResources().getDisplayMetrics().density;
            for (ParameterItemModel item : selectedCurves) {
                List<Float> curve = points.get(item.sid);
                if (!Boolean.TRUE.equals(item.isShowToChart()) || curve == null || curve.isEmpty()) continue;
                float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
                for (float v : curve) { min = Math.min(min, v); max = Math.max(max, v); }
                float range = max > min ? max - min : 1f;
                path.reset();
                for (int i = 0; i < curve.size(); i++) {
                    float x = pad + (w - 2 * pad) * i / (MAX_POINTS - 1);
                    float y = h - pad - (h - 2 * pad) * (max > min ? (curve.get(i) - min) / range : 0.5f);
                    if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                }
                paint.setColor(ChartColorUtils.buildLineColor(String.valueOf(item.sid)));
                canvas.drawPath(path, paint);
            }
        }
    }
}
