/*
 * Defines the CAN bus monitor page events: opening and closing a channel, start and stop, choosing
 * a DBC file, changing tabs, pausing display, delivering frame and DBC data, clearing, looping,
 * totals, return and finish. Each static factory returns a fresh CanBusEvent whose name is its
 * Type constant's name. The declared type argument records the payload: Void for bare signals,
 * Boolean for toggles, Integer for the tab and total-count events, and lists for data batches.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

import java.util.List;

/**
 * CanBus 事件消息
 */
public class CanBusEvent<T> extends BaseEventImpl<T> {
    public CanBusEvent(Type type) {
        // The event name comes from Type.name(). The raw constructor call carries no type
        // argument, so the payload type is fixed only by each factory's declared return type.
        super(type.name());
    }

    /**
     * The channel-opening event carries a whole CanBusDataModel, unlike start(), whose payload is
     * a plain Object.
     */
    public static CanBusEvent<CanBusDataModel> openCanChannel(){
        return new CanBusEvent(Type.OPEN_CAN_CHANNEL);
    }

    public static CanBusEvent<Void> closeCanChannel(){
        return new CanBusEvent(Type.CLOSE_CAN_CHANNEL);
    }

    /** The open button pressed: the channel chosen on the page (its baud is read from the page too). */
    public static CanBusEvent<Object> start(){
        return new CanBusEvent(Type.START);
    }

    /** The close button pressed. */
    public static CanBusEvent<Void> stop(){
        return new CanBusEvent(Type.STOP);
    }

    public static CanBusEvent<Void> openSelectDbcFile(){
        return new CanBusEvent(Type.OPEN_SELECT_DBC_FILE);
    }

    public static CanBusEvent<String> selectDbcFile(){
        return new CanBusEvent(Type.SELECT_DBC_FILE);
    }

    public static CanBusEvent<Integer> changeTab(){
        return new CanBusEvent(Type.CHANGE_TAB);
    }

    public static CanBusEvent<Boolean> pauseDisplay(){
        return new CanBusEvent(Type.PAUSE_DISPLAY);
    }

    /**
     * DISPLAY_CAN and DISPLAY_DBC share this class but carry lists of different entity types,
     * CanMonitorInfoEntity and CanDbcDataInfoEntity, so only the event name tells which list the
     * payload holds.
     */
    public static CanBusEvent<List<CanMonitorInfoEntity>> displayCan(){
        return new CanBusEvent(Type.DISPLAY_CAN);
    }

    public static CanBusEvent<List<CanDbcDataInfoEntity>> displayDbc(){
        return new CanBusEvent(Type.DISPLAY_DBC);
    }

    public static CanBusEvent<Void> dataClear(){
        return new CanBusEvent(Type.DATA_CLEAR_OPERATION);
    }

    public static CanBusEvent<Boolean> dataLooped(){
        return new CanBusEvent(Type.DATA_LOOPED_OPERATION);
    }

    public static CanBusEvent<Integer> dataTotalNumber(){
        return new CanBusEvent(Type.DATA_TOTAL_NUMBER);
    }

    public static CanBusEvent<Void> prepareReturn(){
        return new CanBusEvent(Type.PREPARE_RETURN);
    }

    public static CanBusEvent<Void> finish(){
        return new CanBusEvent(Type.FINISH);
    }

    /**
     * Only each constant's name is used in this file. Reordering the constants does not change the
     * events built here, but renaming one does.
     */
    public enum Type {
        OPEN_CAN_CHANNEL,
        CLOSE_CAN_CHANNEL,
        START,
        STOP,
        OPEN_SELECT_DBC_FILE,
        SELECT_DBC_FILE,
        CHANGE_TAB,
        DISPLAY_CAN,
        DISPLAY_DBC,
        PAUSE_DISPLAY,
        DATA_CLEAR_OPERATION,
        DATA_LOOPED_OPERATION,
        DATA_TOTAL_NUMBER,
        PREPARE_RETURN,
        FINISH,
    }
}
