/*
 * Events for a curve-chart test page: start, stop, tab change, recording, return and finish.
 * Unlike the classes here that build an event per call, each factory returns a shared instance
 * held in the nested Inner class, so every call to a given factory yields the same object.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

public class CurveChartTestEvent<T> extends BaseEventImpl<T> {

    public CurveChartTestEvent(Type type) {
        super(type.name());
    }

    /**
     * The JVM initializes Inner on first use, so all of its events are created together the first
     * time any factory reads an Inner field, and none exist before then.
     */
    protected static class Inner{
        public static CurveChartTestEvent<Void> start = new CurveChartTestEvent<>(CurveChartTestEvent.Type.START);
        public static CurveChartTestEvent<Void> stop = new CurveChartTestEvent<>(CurveChartTestEvent.Type.STOP);

        public static CurveChartTestEvent<Integer> changeTab = new CurveChartTestEvent<>(CurveChartTestEvent.Type.CHANGE_TAB);

        public static CurveChartTestEvent<ParameterMonitorDataModel> recording = new CurveChartTestEvent<>(Type.RECORDING);
        public static CurveChartTestEvent<Void> prepareReturn = new CurveChartTestEvent<>(Type.PREPARE_RETURN);
        public static CurveChartTestEvent<Void> finish = new CurveChartTestEvent<>(Type.FINISH);
    }

    /**
     * Returns the Inner instance rather than a new one, so two start() results compare equal by
     * identity.
     */
    public static CurveChartTestEvent<Void> start(){
        return Inner.start;
    }

    public static CurveChartTestEvent<Void> stop(){
        return Inner.stop;
    }

    public static CurveChartTestEvent<ParameterMonitorDataModel> recording() {
        return Inner.recording;
    }

    public static CurveChartTestEvent<Void> prepareReturn(){
        return Inner.prepareReturn;
    }

    public static CurveChartTestEvent<Void> finish(){
        return Inner.finish;
    }

    public static CurveChartTestEvent<Integer> changeTab(){
        return Inner.changeTab;
    }

    public enum Type {
        START,
        STOP,
        RECORDING,
        PREPARE_RETURN,
        FINISH,
        CHANGE_TAB,
    }
}
