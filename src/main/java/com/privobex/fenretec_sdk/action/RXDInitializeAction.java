/*
 * Carries the settings for SDK initialization. Both constructors prefill the app id from stored
 * settings and the package name from the context. The parameter limits default to 20 and 4, and
 * expert diagnosis defaults to off. Setting the app id persists it, so later instances start with
 * the new value.
 */
package com.privobex.fenretec_sdk.action;

import android.content.Context;

import com.privobex.ids.action.annotation.ActionRequired;
import com.privobex.ids.action.callback.Callback;
import com.privobex.fenretec_sdk.RXDClientSettings;

/**
 * <p>
 * 初始化Action
 *
 */
public class RXDInitializeAction extends BaseAction {

    @ActionRequired("应用ID")
    private String appId;
    @ActionRequired("应用包名")
    private String packageName;
    //是否有专家模块
    private boolean hasExpertDiagnosis = false;
    /**
     * RXDClient.init always overwrites both limits with its own arguments.
     */
    private int paramMaxNum = 20;
    private int paramCurveMaxNum = 4;

    public RXDInitializeAction(Context context) {
        super(context);
        // Runs after the super constructor, so the fields are filled from the same context the
        // action was built with.
        this.init();
    }

    public RXDInitializeAction(Context context, Callback<Object> callback) {
        super(context, callback);
        this.init();
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
        // Persisting here means the next action built reads this id back in init.
        RXDClientSettings.setAppId(this.getContext(), appId);
    }

    public int getParamMaxNum() {
        return paramMaxNum;
    }

    public void setParamMaxNum(int paramMaxNum) {
        this.paramMaxNum = paramMaxNum;
    }

    public int getParamCurveMaxNum() {
        return paramCurveMaxNum;
    }

    public void setParamCurveMaxNum(int paramCurveMaxNum) {
        this.paramCurveMaxNum = paramCurveMaxNum;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isHasExpertDiagnosis() {
        return hasExpertDiagnosis;
    }

    public void setHasExpertDiagnosis(boolean hasExpertDiagnosis) {
        this.hasExpertDiagnosis = hasExpertDiagnosis;
    }

    private void init() {
        // Yields an empty string if no app id was ever stored.
        this.appId = RXDClientSettings.getAppId(this.getContext());
        this.packageName = this.getContext().getPackageName();
    }

}
