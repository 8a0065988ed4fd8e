package com.zendador.cloud.platform.strategy.core.modules.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Records one user behaviour with the analytics agent: a behaviour object (its id and parameters)
 * or a bare event id.
 */
public final class UmengBehaviorCollector {

    private final Context context;
    private String eventId;
    private final Map<String, Object> params = new HashMap<>();

    private UmengBehaviorCollector(Context context) {
        this.context = context;
    }

    public static UmengBehaviorCollector create(Context context) {
        return new UmengBehaviorCollector(context);
    }

    public UmengBehaviorCollector setBehavior(BaseUmengBehaviorImpl behavior) {
        if (null != behavior) {
            this.eventId = behavior.getEventId();
            this.params.putAll(behavior.getParams());
        }
        return this;
    }

    public UmengBehaviorCollector setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    /** Sends the event; one without an id is dropped. */
    public void exec() {
        if (TextUtils.isEmpty(eventId)) return;
        MobclickAgent.onEventObject(null == context ? null : context.getApplicationContext(), eventId, params);
    }
}
