/*
 * Adds a watermark layout on top of the content of activities whose class matches a registered
 * rule. Rules are collected through chained addRule calls on an instance from create(), then show
 * is called for each activity.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

public class WatermarkManager {

    /**
     * Compared with isAssignableFrom, so a rule also matches every subclass of its activity class.
     */
    private List<Class<? extends Activity>> ruleClassList;

    public WatermarkManager() {
        this.ruleClassList = new ArrayList<>();
    }

    public static WatermarkManager create() {
        return new WatermarkManager();
    }

    /**
     * A view carrying the watermark layout id already under the content view short-circuits, so
     * repeated calls add nothing; true is returned either way.
     */
    public static boolean createWatermark(Activity activity) {
        ViewGroup decorView = activity.findViewById(android.R.id.content);
        View watermarkView = decorView.findViewById(R.id.debug_version_watermark_layout);
        if (watermarkView != null) {
            return true;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the root's own layout attributes are not applied when
        // addView attaches it.
        watermarkView = inflater.inflate(R.layout.layout_watermark, null);
        decorView.addView(watermarkView);
        return true;
    }


    public WatermarkManager addRule(Class<? extends Activity> ruleClass) {
        if (ruleClass != null) {
            this.ruleClassList.add(ruleClass);
        }
        return this;
    }


    /**
     * Stops at the first matching rule, so one call adds at most one watermark.
     */
    public void show(Activity activity) {
        if (activity != null) {
            for (Class<? extends Activity> ruleClass : ruleClassList) {
                if (ruleClass.isAssignableFrom(activity.getClass())) {
                    createWatermark(activity);
                    break;
                }
            }
        }
    }
}
