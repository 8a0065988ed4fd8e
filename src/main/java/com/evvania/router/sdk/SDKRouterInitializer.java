/*
 * Registers itself with Router when the class is initialized, and its init adds one entry to the
 * route table it is given: verity_car_model maps to FenreTecVerifyModelActivity. The static block
 * runs once, on first use of the class. Until the class is loaded, nothing is registered.
 */
package com.evvania.router.sdk;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.privobex.fenretec_sdk.ui.activity.FenreTecVerifyModelActivity;

import java.util.Map;

public class SDKRouterInitializer implements RouterInitializer {
    static {
        Router.register(new SDKRouterInitializer());
    }

    @Override
    public void init(Map<String, Class<? extends Activity>> router) {
        // The key must equal the string passed by FenreTecVerifyModelActivityHelper.
        router.put(
                "verity_car_model",
                FenreTecVerifyModelActivity.class);
    }
}
