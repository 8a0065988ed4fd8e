/*
 * Events for editing CAN filter settings, each a new instance named after its Type constant.
 * Insert carries nothing, update carries one CanFilterSettingsInfoEntity, delete and enable carry
 * a list of them, and disable carries a Boolean.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;

import java.util.List;

public class CanFilterEvent<T> extends BaseEventImpl<T> {
    public CanFilterEvent(Type type) {
        super(type.name());
    }

    public static CanFilterEvent<Void> insert(){
        return new CanFilterEvent(Type.INSERT);
    }

    public static CanFilterEvent<List<CanFilterSettingsInfoEntity>> delete(){
        return new CanFilterEvent(Type.DELETE);
    }

    public static CanFilterEvent<CanFilterSettingsInfoEntity> update(){
        return new CanFilterEvent(Type.UPDATE);
    }

    public static CanFilterEvent<List<CanFilterSettingsInfoEntity>> enable(){
        return new CanFilterEvent(Type.ENABLE);
    }

    /**
     * DISABLE carries a single Boolean rather than the list that ENABLE carries, so the two events
     * do not have matching payloads.
     */
    public static CanFilterEvent<Boolean> disable(){
        return new CanFilterEvent(Type.DISABLE);
    }

    public enum Type{
        INSERT,
        DELETE,
        UPDATE,
        ENABLE,
        DISABLE,
    }
}
