package com.zendador.cloud.platform.strategy.auxiliary_diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvania.router.Router;
import com.evvania.router.strategyauxiliarydiagnosis.DefaultAuxEcuConnectActivityHelper;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisQueryActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxEcuConnectActivity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ECU connect screen of the auxiliary diagnosis (route "detection$menu$assembly"): the box
 * stand-in's ECU offered, and its auxiliary diagnosis button opens the fault query.
 */
@RunWith(RobolectricTestRunner.class)
public class AuxEcuConnectScreenTest {

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    @Test
    public void theBoxEcuIsOfferedAndTheAuxButtonOpensTheQuery() throws Exception {
        new AuxKnife().run();
        Application app = RuntimeEnvironment.getApplication();
        BoxClientConfig.getInstance().setEnabledSecurityRole(false);
        BoxJobs.connect(app, false);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        Router.register(routes -> {
            routes.put("detection$menu$assembly", DefaultAuxEcuConnectActivity.class);
            routes.put("app$auxiliary_diagnosis_query", DefaultAuxDiagnosisQueryActivity.class);
        });

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new DefaultAuxEcuConnectActivityHelper().start(from));
        Intent open = shadowOf(from).getNextStartedActivity();
        DefaultAuxEcuConnectActivity screen = Robolectric.buildActivity(DefaultAuxEcuConnectActivity.class, open).create().start().resume().visible().get();
        TextView protocol = screen.findViewById(R.id.ecu_connect_protocol_select);
        for (int i = 0; i < 250 && protocol.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("发动机", ((TextView) screen.findViewById(R.id.ecu_connect_model_select)).getText().toString());
        assertEquals("J1939", protocol.getText().toString());

        View aux = screen.findViewById(R.id.ecu_connect_aux_button);
        assertEquals(View.VISIBLE, aux.getVisibility());
        aux.performClick();
        assertEquals(DefaultAuxDiagnosisQueryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
