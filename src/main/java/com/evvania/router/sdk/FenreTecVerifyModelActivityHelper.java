/*
 * Gives callers a ready-made ActivityHelper for the route key verity_car_model, so the string
 * lives in one place on the calling side.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

public class FenreTecVerifyModelActivityHelper extends ActivityHelper {
    public FenreTecVerifyModelActivityHelper() {
        super("verity_car_model");
    }
}
