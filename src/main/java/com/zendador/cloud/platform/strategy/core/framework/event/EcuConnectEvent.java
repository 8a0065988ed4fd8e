/*
 * Events for ECU connection: jumping to a standard connection, which carries an
 * EcuConnectionInfoEntity, and refreshing the connection history, which carries nothing. Both
 * factories return shared instances.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;

public class EcuConnectEvent<T> extends BaseEventImpl<T> {

    public EcuConnectEvent(Type type){
        super(type.name());
    }

    /**
     * Inner is initialized on the first factory call, which creates both events at once.
     */
    protected static class Inner{
        public static EcuConnectEvent<EcuConnectionInfoEntity> jumpStandardConnect = new EcuConnectEvent(Type.JUMP_STANDARD_CONNECT);
        public static EcuConnectEvent<Void> updateConnectHistory = new EcuConnectEvent(Type.UPDATE_CONNECT_HISTORY);
    }

    public static EcuConnectEvent<EcuConnectionInfoEntity> jumpStandardConnect(){
        return Inner.jumpStandardConnect;
    }

    public static EcuConnectEvent<Void> updateConnectHistory(){
        return Inner.updateConnectHistory;
    }

    public enum Type{
        JUMP_STANDARD_CONNECT,
        UPDATE_CONNECT_HISTORY,
    }
}
