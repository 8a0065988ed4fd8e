/*
 * Events whose payload is an UpdateParticipantStatusMsg.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateParticipantStatusMsg;

public class RemoteUpdateParticipantStatusEvent extends BaseEventImpl<UpdateParticipantStatusMsg>{

    /**
     * This constructor uses the fixed name "UPDATE-PAR-STATUS". Its hyphens mean no Type constant
     * can produce that same name, whereas disconnect() uses DISCONNECT.
     */
    public RemoteUpdateParticipantStatusEvent() {
        super("UPDATE-PAR-STATUS");
    }

    public RemoteUpdateParticipantStatusEvent(Type type) {
        super(type.name());
    }

    public static RemoteUpdateParticipantStatusEvent disconnect(){
        return new RemoteUpdateParticipantStatusEvent(Type.DISCONNECT);
    }

    public enum Type{
        DISCONNECT,
    }
}
