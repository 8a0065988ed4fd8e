package com.zendador.cloud.platform.sdk.carbox.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.lorrazo.carbox.CarBoxStandIn;
import com.zendador.cloud.platform.sdk.carbox.core.result.CanMonitorInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarBoxManagerTest {

    @Test
    public void connectsTheBoxAndReadsEcuDtcAndParameters() {
        System.setProperty("zendador.carbox.host", "127.0.0.1");
        new CarBoxStandIn().run();
        com.lorrazo.carbox.AppCommDeviceService.getInstance().setDevice(null); // as at first start, whatever ran before
        CarBoxManager.initialize(RuntimeEnvironment.getApplication());
        CarBoxManager box = CarBoxManager.getInstance();

        assertEquals(ErrorCode.CONNECT_BOX_FAILED, box.getDtcInfoAction().readDtc(DtcType.A).execute().getErrorCode());
        assertTrue(box.getAssistantAction().configBox(CarBoxManager.Connection.HOST, CarBoxManager.Connection.PORT).execute().enOK);
        box.getEcuAction().disconnectEcu().execute(); // the box stand-in may still hold an ECU of an earlier test
        assertEquals(ErrorCode.CONNECT_ECU_FAILED, box.getDtcInfoAction().readDtc(DtcType.A).execute().getErrorCode());
        assertEquals("H1.0", box.getAssistantAction().checkBox().execute().info.hardwareVersion);   // its software is what was flashed last

        JsonResult unknown = box.getEcuAction().connectEcu("NOPE", 1).execute();
        assertFalse(unknown.enOK);
        assertTrue(box.getEcuAction().connectEcu(box.getEcuAction().searchEcu("").execute().infos.get(0).ecuModel, 1).execute().enOK);

        DtcInfoJsonResult current = box.getDtcInfoAction().readDtc(DtcType.A).execute();
        assertEquals(2, current.infos.size());
        assertEquals("P0087", current.infos.get(0).code);
        assertTrue(box.getDtcInfoAction().clearDtc(DtcType.A).execute().enOK);
        assertEquals(0, box.getDtcInfoAction().readDtc(DtcType.A).execute().infos.size());
        assertEquals(1, box.getDtcInfoAction().readDtc(DtcType.D).execute().infos.size());

        ParameterInfoJsonResult params = box.getParameterTestAction().readParameterInfo().execute();
        assertTrue(box.getParameterTestAction().startParameterMonitor(ParameterMonitorType.GeneralMonitoring, params.infos).execute().enOK);
        String first = box.getParameterTestAction().obtainParameterMonitorResult().execute().infos.get(0).value;
        String second = box.getParameterTestAction().obtainParameterMonitorResult().execute().infos.get(0).value;
        assertNotEquals(first, second);
        assertEquals(ErrorCode.GET_INFO_FAILED, box.getCanBusAction().readCanData().execute().getErrorCode());
        assertTrue(box.getCanBusAction().openCanChannel(CanBusType.Channel.CAN1, CanBusType.Baud.Baud_250).execute().enOK);
        CanMessageInfoEntity frame = new CanMessageInfoEntity();
        frame.canId = "0CF00400";
        frame.canData = "11 22";
        assertTrue(box.getCanBusAction().sendCanMessage(frame).execute().enOK);
        CanMonitorInfoJsonResult seen = box.getCanBusAction().readCanData().execute();
        assertEquals("Tx", seen.infos.get(0).type);
        assertEquals("0CF00400", seen.infos.get(0).canId);
        assertEquals("Rx", seen.infos.get(1).type);
        assertTrue(box.getEcuAction().disconnectEcu().execute().enOK);
        assertEquals(Integer.valueOf(1), box.getAssistantAction().getStatusLight().execute());
    }
}
