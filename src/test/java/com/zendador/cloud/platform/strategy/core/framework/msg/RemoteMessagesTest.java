package com.zendador.cloud.platform.strategy.core.framework.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnBasicInfoReadListener;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo.DefaultOBDInfoController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** Remote diagnosis messages: a peer's call reaches its listener; a call without a link fails visibly. */
@RunWith(RobolectricTestRunner.class)
public class RemoteMessagesTest {

    /** Reads the basic info from the peer the way the expert's controller does. */
    @RequiresDataModel(BasicInfoDataModel.class)
    public static class RemoteBasicInfoController extends DefaultController<BasicInfoDataModel> {
        DataModelObservable<BasicInfoDataModel> readBasicInfo() {
            return DataModelObservable.put(emitter -> {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod()).get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ModelMessageCallback(emitter) {
                    @Override
                    protected void onResponse(BasicInfoDataModel entity) {
                        $model().setResult(entity);
                        $model().setInfos(entity.getSource());
                        emitter.onNext($model());
                    }
                });
            });
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
    }

    @Test
    public void theBasicInfoThePeerSendsReachesItsListener() {
        AtomicReference<BasicInfoDataModel> received = new AtomicReference<>();
        ProductBasicInfoControllerHandler.registerReadBasicInfoListener(new OnBasicInfoReadListener() {
            @Override
            protected void onReadBasicInfo(BasicInfoDataModel msg) {
                received.set(msg);
            }
        });
        BasicInfoDataModel model = new BasicInfoDataModel();
        BasicInfoEntity vin = new BasicInfoEntity();
        vin.name = "VIN";
        vin.value = "LFV2A21K8E4000001";
        model.setInfos(Collections.singletonList(vin));
        model.setSuccessful(true);
        RemoteMessage sent = ConversationFactory.RemoteMessageGenerator
                .create(new ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod(model)).withResponse().get();

        // As the line arrives from the message server.
        RemoteManager.getInstance().onMessageReceived(GsonConvertFactory.getInstance().toJson(sent));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(received.get());
        assertEquals("LFV2A21K8E4000001", received.get().getInfos().get(0).value);
        assertEquals(Boolean.TRUE, received.get().getSuccessful());
    }

    @Test
    public void aCallWithoutTheMessageLinkComesBackAsAnAlert() {
        ConversationFactory.ConversationGenerator.create().withReceiver("Technician@t1").remote();
        AtomicReference<BasicInfoDataModel> result = new AtomicReference<>();
        new RemoteBasicInfoController().readBasicInfo().execute(result::set);
        for (int i = 0; i < 50 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        BasicInfoDataModel model = result.get();
        assertNotNull(model);
        assertFalse(model.isSuccessful());
        assertEquals(DataModel.MessageType.Alert, model.obtainMessageType());
        assertEquals(app.getString(R.string.conversation_code_ERROR_NOT_CONNECTED), model.getMessage());
    }

    @Test
    public void theExpertsOBDInfoMenuAskedOfAnUnreachableTechnicianComesBackFailed() {
        ConversationFactory.ConversationGenerator.create().withReceiver("Technician@t1").remote();
        AtomicReference<DefaultOBDInfoDataModel> result = new AtomicReference<>();
        new DefaultOBDInfoController().loadMenuList().execute(result::set);
        for (int i = 0; i < 50 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        DefaultOBDInfoDataModel model = result.get();
        assertNotNull(model);
        assertFalse(model.isSuccessful());
        assertEquals(app.getString(R.string.conversation_code_ERROR_NOT_CONNECTED), model.getMessage());
    }
}
