package com.evvania.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.evvania.router.annotation.RouterParam;
import com.evvania.router.core.FenreTecAuxDiagnosisActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    public static class TargetActivity extends Activity {
    }

    static class Page {
        @RouterParam("id")
        String id;
        @RouterParam("is_hide_search")
        boolean hideSearch;
        @RouterParam({"missing", "vehicleModelId"})
        Integer modelId;
    }

    @Test
    public void opensTheRegisteredActivityByNameWithItsParameters() {
        Router.register(m -> m.put("diagnosis_float_window$auxiliary_diagnosis", TargetActivity.class));
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(new FenreTecAuxDiagnosisActivityHelper().withId("42").withHideSearchLayout(true)
                .withVehicleModelId("7").start(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), intent.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(TargetActivity.class, intent).get();
        Page page = new Page();
        Router.inject(activity, page);
        assertEquals("42", page.id);
        assertTrue(page.hideSearch);
        assertEquals(Integer.valueOf(7), page.modelId);

        assertFalse(Router.startActivity(app, "no$such$page"));
    }
}
