/*
 * Common base for the SDK's actions. It adds a tip message and a hook that lets a subclass fold
 * all request parameters into one JSON string under the key "params".
 */
package com.privobex.fenretec_sdk.action;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.privobex.ids.action.RXDAction;
import com.privobex.ids.action.callback.Callback;

import java.util.Map;

public abstract class BaseAction extends RXDAction {

    @GsonIgnore
    protected String tipsMsg;

    public BaseAction(Context context) {
        super(context);
    }

    public BaseAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }

    @Override
    public void addParam(String key, Object value) {
        super.addParam(key, value);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();

        // The old "params" entry is removed before serializing, so the JSON never nests a previous
        // copy. For example, {vin=X} becomes {vin=X, params={"vin":"X"}}.
        if (isNeedAddParams() && map != null) {
            map.remove("params");

            map.put("params", GsonConvertFactory.getInstance().toJson(map));
        }
        return map;
    }

    /**
     * Defaults to false, and no action shown here overrides it, so getParams returns the base map
     * unchanged.
     */
    protected boolean isNeedAddParams() {

        return false;
    }

    public void setTipsMsg(String tipsMsg) {

        this.tipsMsg = tipsMsg;
    }

    public String getTipsMsg() {

        return tipsMsg;
    }

}
