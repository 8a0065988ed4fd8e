/*
 * Starts vehicle detection once a user is logged in. It records the engine number and VIN in
 * FenreTecInfoUtil, then either verifies the car model for order diagnosis or opens the
 * verity_car_model route with the VIN as an argument.
 */
package com.privobex.fenretec_sdk.action.executor;

import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_sdk.R;
import com.privobex.fenretec_sdk.action.RXDVehicleDetectionAction;
import com.privobex.fenretec_sdk.util.BoxConnectHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class RXDVehicleDetectionExecutor extends BaseActionExecutor<RXDVehicleDetectionAction> {
    @Override
    protected String obtainActionName(RXDVehicleDetectionAction action) {
        return "verity_car_model";
    }

    @Override
    protected Object doInBackground(RXDVehicleDetectionAction action) {
        // Without a login, the connect callback, if there is one, receives the login_tip_01 text
        // and the result is false.
        if (!FenreTecInfoUtil.get().isLogin) {
            if (action.getConnectCallback() != null) {
                // just(true) emits one item, and observeOn delivers it to the callback on the
                // Android main thread.
                Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                    Disposable d;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        action.getConnectCallback().onCall(action.getContext().getString(R.string.login_tip_01));
                    }

                    @Override
                    public void onError(Throwable e) {
                        action.getConnectCallback().onCall(action.getContext().getString(R.string.login_tip_01));
                    }

                    @Override
                    public void onComplete() {
                        d.dispose();
                    }
                });
            }
            return false;
        }
        FenreTecInfoUtil.get().engineNo = action.getEngineNo();
        FenreTecInfoUtil.get().vin = action.getVin();
        BoxConnectHelper instance = BoxConnectHelper.getInstance();
        Map<String, String> argu = new HashMap<>();
        // The VIN is added only when present, and the map is used only by the route branch.
        if (action.getVin() != null) {
            argu.put("vin", action.getVin());
        }
        // getEnterMode must not be null here, or equals throws a NullPointerException. With mode
        // depth_diagnosis_by_order, isOrderDiagnosis becomes true and verifyCarModel gets the VIN
        // and the connect callback; any other mode routes to verity_car_model with {vin=...}.
        if (action.getEnterMode().equals("depth_diagnosis_by_order")) {
            FenreTecInfoUtil.get().isOrderDiagnosis = true;
            instance.verifyCarModel(action.getVin(), action.getConnectCallback());
        } else {
            FenreTecInfoUtil.get().isOrderDiagnosis = false;
            instance.startRouter(obtainActionName(action), argu);
        }
        return true;
    }

}
