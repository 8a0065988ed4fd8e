/*
 * Process-wide singleton that sends the phone's build identifiers to a server check and stores the
 * Boolean answer as a flag saying whether a manual connection is needed. The flag starts false and
 * keeps its last value when the request fails, so callers read whatever the most recent successful
 * reply set.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.os.Build;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;

import io.reactivex.Observable;

public class PhoneDeviceInfoHelper {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile PhoneDeviceInfoHelper mInstance;
    /**
     * Locks only while the instance is still null; the second null check stops two threads that
     * both passed the first check from creating two instances.
     */
    public static PhoneDeviceInfoHelper getInstance() {
        if ( mInstance == null) {
            synchronized (PhoneDeviceInfoHelper.class) {
                if (mInstance == null) {
                    mInstance = new PhoneDeviceInfoHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * false until a successful server reply overwrites it.
     */
    private boolean isNeedManualConnect = false;
    public boolean isNeedManualConnect(){
        return isNeedManualConnect;
    }

    public void setNeedManualConnect(boolean isNeed){
        isNeedManualConnect = isNeed;
    }

    /**
     * Sends manufacturer, brand, model, display and build user from android.os.Build and returns
     * without waiting; the flag is updated later in the callback.
     */
    public void uploadPhoneDevice(){
        String manufacturer = Build.MANUFACTURER; // 设备厂商
        String brand = Build.BRAND; // 品牌
        String model = Build.MODEL; // 设备型号
        String display = Build.DISPLAY; // 显示
        String user = Build.USER; // 编译者

        Observable<ResponseResult<Boolean>> observable = ServiceApiProvider.getInstance()
                .clientApiProvider()
                .phoneDeviceInfoAction()
                .check(manufacturer,brand,model,display,user);

        ServiceApiManager.getInstance()
                .put(observable)
                .execute(new Callback<ResponseResult<Boolean>>() {
                    @Override
                    public void onSuccess(ResponseResult<Boolean> data) {
                        setNeedManualConnect(data.getData());
                    }

                    @Override
                    public void onFailure(ErrorResult error) {

                    }
                });

    }
}
