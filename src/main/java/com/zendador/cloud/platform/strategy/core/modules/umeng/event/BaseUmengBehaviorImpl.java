package com.zendador.cloud.platform.strategy.core.modules.umeng.event;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One user behaviour to record: its event id (from the class's {@link UmengBehaviorTrace}) and
 * its parameters.
 */
public class BaseUmengBehaviorImpl {

    protected String eventId;
    protected final Map<String, Object> params = new LinkedHashMap<>();

    public BaseUmengBehaviorImpl() {
        UmengBehaviorTrace trace = getClass().getAnnotation(UmengBehaviorTrace.class);
        this.eventId = (null == trace) ? null : trace.eventId();
    }

    public BaseUmengBehaviorImpl addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
