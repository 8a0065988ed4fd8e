package com.zendador.cloud.platform.strategy.core.ui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;

import android.content.Context;

import com.lorrazo.carbox.CarBoxStandIn;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.UserType;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.RemoteClientStartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The remote client service takes a peer's request for assistance from the message line: the device is kept, the call rings. */
@RunWith(RobolectricTestRunner.class)
public class DefaultRemoteClientServiceTest {

    private ServiceController<DefaultRemoteClientService> service;

    @After
    public void stop() {
        if (service != null) service.destroy();
        // The next session's remote client takes the messages again.
        RemoteClientStartTest.endClient();
        // No box configured for the next test.
        CarBoxManager.getInstance().getAssistantAction().configBox("127.0.0.1", 1).execute();
        RemoteAgency.getInstance().setRemoteCall(false);
    }

    @Test
    public void aPeersRequestKeepsItsDeviceAndRingsTheCall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RemoteClientStartTest.initClient(UserType.TECHNICIAN);
        // The technician's box, configured as its connect screen does.
        CarBoxManager.initialize(context);
        assertTrue(CarBoxManager.getInstance().getAssistantAction().configBox("127.0.0.1", CarBoxStandIn.BOX_PORT).execute().enOK);
        RemoteAgency.getInstance().setRemoteCall(false);
        RXDClient.getInstance().startup();
        assertTrue(await(() -> MinaClientManager.getInstance().isConnected()));
        service = Robolectric.buildService(DefaultRemoteClientService.class).create().startCommand(0, 1);

        RemoteRequestMsg request = new RemoteRequestMsg();
        request.userName = "tech02";
        request.taskCode = "T-7";
        request.generalTaskCode = "G-7";
        DeviceInfoEntity device = new DeviceInfoEntity();
        device.setVehicleSeries("H系列");
        device.setVehicleModel("H7");
        VehicleInfoEntity vehicle = new VehicleInfoEntity();
        vehicle.vehicleSeries = "H系列";
        vehicle.vehicleModel = "H7";
        device.setVehicleInfos(Collections.singletonList(vehicle));
        request.setDeviceInfo(device);
        String line = GsonConvertFactory.getInstance().toJson(ConversationFactory.RemoteMessageGenerator
                .create(new AssistantControllerHandler.Methods.RequestMethod(request)).get());
        try (Socket peer = new Socket("127.0.0.1", CarBoxStandIn.MSG_PORT)) {
            Writer out = new OutputStreamWriter(peer.getOutputStream(), StandardCharsets.UTF_8);
            out.write(line + "\n");
            out.flush();
            assertTrue(await(() -> RemoteAgency.getInstance().isRemoteCall()));
        }
        CarBoxDataModel carBox = ((RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController")).$model();
        assertEquals("H系列", carBox.getSeries());
        assertEquals("H7", carBox.getModel());
        assertEquals(ClientFunctionMode.Vehicle, ClientSettingsAgency.INSTANCE.get_client_function_mode());
    }
}
