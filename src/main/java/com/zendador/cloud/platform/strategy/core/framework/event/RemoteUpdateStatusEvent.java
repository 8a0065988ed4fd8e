/*
 * Supplies shared status-update events whose payload type is ConversationCode. Each static
 * accessor returns one instance held in the nested Inner holder. Those instances are built by
 * passing a ConversationCode's name() to the BaseEventImpl constructor. Repeated calls therefore
 * hand back the same object, and the instances are only created when Inner is first touched.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;

public class RemoteUpdateStatusEvent extends BaseEventImpl<ConversationCode> {
    /**
     * Uses the fixed string "UPDATE-STATUS" instead of a code's name. An enum constant name cannot
     * contain a hyphen, so this string never matches the name of any Inner instance.
     */
    public RemoteUpdateStatusEvent() {
        super("UPDATE-STATUS");
    }

    /**
     * The event's string comes from code.name(), so renaming an enum constant changes it. A null
     * code throws NullPointerException here.
     */
    public RemoteUpdateStatusEvent(ConversationCode code) {
        super(code.name());
    }

    public static RemoteUpdateStatusEvent clientDisconnected() {
        return Inner.clientDisconnect;
    }

    public static RemoteUpdateStatusEvent expertCanceled() {
        return Inner.expertCanceled;
    }

    public static RemoteUpdateStatusEvent expertSuspended() {
        return Inner.expertSuspended;
    }

    public static RemoteUpdateStatusEvent expertHanding() {
        return Inner.expertHanding;
    }

    public static RemoteUpdateStatusEvent transferred() {
        return Inner.transferred;
    }

    public static RemoteUpdateStatusEvent finished() {
        return Inner.finished;
    }

    public static RemoteUpdateStatusEvent expertDisconnected() {return Inner.expertDisconnected;}

    public static RemoteUpdateStatusEvent technicianDisconnected() {return Inner.technicianDisconnected;}

    public static RemoteUpdateStatusEvent technicianCanceled() {
        return Inner.technicianCanceled;
    }

    /**
     * Holder for the shared instances. The fields are public, static and not final, so assigning
     * one changes what the matching accessor returns from then on. The expert accessors map to
     * HOST codes and the technician accessors map to MECHANIC codes.
     */
    protected static class Inner {
        public static RemoteUpdateStatusEvent technicianCanceled = new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_MECHANIC_CANCELED);
        public static RemoteUpdateStatusEvent technicianDisconnected = new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_MECHANIC_DISCONNECTED);
        public static RemoteUpdateStatusEvent expertDisconnected = new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_HOST_DISCONNECTED);
        public static RemoteUpdateStatusEvent expertHanding = new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_HANDING);
        public static RemoteUpdateStatusEvent expertSuspended = new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_SUSPENDED);
        public static RemoteUpdateStatusEvent expertCanceled = new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_HOST_CANCELED);
        public static RemoteUpdateStatusEvent finished = new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_FINISHED);
        public static RemoteUpdateStatusEvent transferred = new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_TRANSFERRED);
        public static RemoteUpdateStatusEvent clientDisconnect = new RemoteUpdateStatusEvent(ConversationCode.CLIENT_DISCONNECT);
    }
}
