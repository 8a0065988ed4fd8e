package com.zendador.cloud.platform.strategy.auxiliary_diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultDtcNewItemControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultDtcNewItemActivity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The DTC item page of the auxiliary diagnosis (the "detection$diagnosis$dtc_item" route of this
 * module), opened from the DTC list on a code the box stand-in reports: the code, and its float
 * menu, whose auxiliary diagnosis entry opens the auxiliary diagnosis of that code (DefaultAuxDiagnosisActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class AuxDtcNewItemScreenTest {

    /** "dtcController" as the auxiliary diagnosis' knife loader registers it. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiDtcController.ControllerName, new DefaultDtcNewItemControllerImpl());
        }
    }

    @After
    public void releaseTheBox() {
        DiagnosisBoxSetup.release();
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (text(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aCodesItemShowsItAndItsMenuOpensItsAuxiliaryDiagnosis() {
        new DiagnosisBoxSetup().run();
        new AuxKnife().run();
        Knife.registerKnifeLoader(Loader.class);
        Router.register(routes -> {
            routes.put("detection$diagnosis$dtc_item", DefaultDtcNewItemActivity.class);
            routes.put("diagnosis_float_window$auxiliary_diagnosis", DefaultAuxDiagnosisActivity.class);
        });
        // the vehicle connected, as the car box controller keeps it
        VehicleInfoEntity vehicle = CarBoxManager.getInstance().getAssistantAction().getVehicleInfoList().execute().get(0);
        ((RmiCarBoxController) ControllerSupportWrapper.getController(RmiCarBoxController.ControllerName)).$model().setVehicleInfo(vehicle);

        DefaultDtcInfoActivity list = Robolectric.buildActivity(DefaultDtcInfoActivity.class).setup().get();
        ListView codes = list.findViewById(R.id.dtc_info_list_view);
        ScreenWait.await(300, () -> codes.getAdapter() != null && codes.getAdapter().getCount() > 0);
        DtcInfoEntity first = (DtcInfoEntity) codes.getAdapter().getItem(0);
        codes.getAdapter().getView(0, null, codes).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DefaultDtcNewItemActivity.class.getName(), next.getComponent().getClassName());
        DefaultDtcNewItemActivity item = Robolectric.buildActivity(DefaultDtcNewItemActivity.class, next).setup().get();
        TextView code = item.findViewById(R.id.tv_dtc_name);
        ScreenWait.await(300, () -> code.getText().length() > 0);
        assertEquals(first.code, code.getText().toString());

        // the float menu: auxiliary diagnosis and knowledge push
        View menuIcon = item.findViewById(R.id.diagnosis_float_window_iv);
        ScreenWait.await(300, () -> {
            menuIcon.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog menu = ShadowDialog.getLatestDialog();
        String aux = item.getString(R.string.detection_main_menu_label_auxiliary_diagnosis);
        ScreenWait.await(300, () -> button(menu.getWindow().getDecorView(), aux) != null);
        assertNotNull(button(menu.getWindow().getDecorView(), item.getString(R.string.menu_label_knowledge_push)));
        button(menu.getWindow().getDecorView(), aux).performClick();

        Intent diagnosis = shadowOf(item).getNextStartedActivity();
        assertEquals(DefaultAuxDiagnosisActivity.class.getName(), diagnosis.getComponent().getClassName());
        assertEquals(first.code, diagnosis.getStringExtra("code"));
        assertEquals(first.id, diagnosis.getStringExtra("id"));
        assertEquals(vehicle.vehicleModel, diagnosis.getStringExtra("vehicleModelName"));
        assertEquals("false", diagnosis.getStringExtra("isErrorCode"));

        // the auxiliary diagnosis of that code: its page (the container's only tab) names the fault
        DefaultAuxDiagnosisActivity auxScreen = Robolectric.buildActivity(DefaultAuxDiagnosisActivity.class, diagnosis).setup().get();
        String named = first.code + "   " + first.content;
        ScreenWait.await(300, () -> text(auxScreen.getWindow().getDecorView(), named));
        assertTrue(text(auxScreen.getWindow().getDecorView(), named));
    }
}
