/*
 * Events for the CAN send-message list: adding, editing, selecting, deleting and reordering
 * entries, starting and stopping transmission, and reporting transmitted frames and send status.
 * Each factory returns a new event whose name is its Type constant's name. The declared type
 * argument gives the payload: one CanSendDataInfoEntity for update and the moves, a list for
 * selection and deletion, and a CanMessageDataModel to start sending.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;

import java.util.List;

/**
 * 发送报文消息 Can 事件消息
 */
public class CanMessageEvent<T> extends BaseEventImpl<T> {
    public CanMessageEvent(Type type) {
        super(type.name());
    }

    public static CanMessageEvent<Void> insert() {
        return new CanMessageEvent(Type.INSERT);
    }

    public static CanMessageEvent<CanSendDataInfoEntity> update() {
        return new CanMessageEvent(Type.UPDATE);
    }

    public static CanMessageEvent<List<CanSendDataInfoEntity>> selected() {
        return new CanMessageEvent(Type.SELECTED);
    }

    public static CanMessageEvent<List<CanSendDataInfoEntity>> delete() {
        return new CanMessageEvent(Type.DELETE);
    }

    /**
     * moveUp and moveDown carry the single entry to shift, not an index, so a handler has to find
     * that entry's position itself.
     */
    public static CanMessageEvent<CanSendDataInfoEntity> moveUp() {
        return new CanMessageEvent(Type.MOVE_UP);
    }

    public static CanMessageEvent<CanSendDataInfoEntity> moveDown() {
        return new CanMessageEvent(Type.MOVE_DOWN);
    }

    public static CanMessageEvent<CanMessageDataModel> startSend() {
        return new CanMessageEvent(Type.START_SEND);
    }

    public static CanMessageEvent<Boolean> stopSend() {
        return new CanMessageEvent(Type.STOP_SEND);
    }

    /**
     * Transmitted frames are reported as CanMonitorInfoEntity, the same row type that
     * CanBusEvent.displayCan delivers, so sent and monitored frames share one entity type.
     */
    public static CanMessageEvent<List<CanMonitorInfoEntity>> handleTransmit() {
        return new CanMessageEvent(Type.HANDLE_TRANSMIT);
    }

    public static CanMessageEvent<Boolean> handleSendMessageStatus() {
        return new CanMessageEvent(Type.HANDLE_SEND_MESSAGE_STATUS);
    }

    public enum Type {
        INSERT,
        UPDATE,
        SELECTED,
        DELETE,
        START_SEND,
        STOP_SEND,
        MOVE_UP,
        MOVE_DOWN,
        HANDLE_TRANSMIT,
        HANDLE_SEND_MESSAGE_STATUS,
    }
}
