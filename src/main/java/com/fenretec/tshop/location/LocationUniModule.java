/*
 * Bridges uni-app JavaScript calls to native location features: starting and stopping the
 * background LocationService, reading its running flag, and taking a single AMap location fix.
 * startReport packs its arguments into one JSON string that travels to LocationService as the
 * intent extra "JSON_EXTRA". getCurrentLocation builds a fresh AMapLocationClient for each call.
 * Its listener passes the fix to handleLocationResult, which builds the JS result and then stops
 * and destroys that client. Results go back to JS through the UniJSCallback as a fastjson object
 * carrying a "status" or "success" key.
 */
package com.fenretec.tshop.location;

import android.Manifest;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fenretec.tshop.CustomApp;
import com.fenretec.utils.LogUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class LocationUniModule extends UniModule {
//定位服务开关开/关
    @UniJSMethod(uiThread = true)
    public void startReport(String targetId, String colonyName, int interval, String url, UniJSCallback callback) {
        // Anything other than 0 (PERMISSION_GRANTED) means fine location is not granted, so the
        // callback gets a status naming the missing permission and no service is started.
        if (ContextCompat.checkSelfPermission(CustomApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            result.put("status", "ACCESS_FINE_LOCATION");
            callback.invoke(result);
            return;
        }

        // The JS arguments are renamed to userId, type, delayTime and url and serialized to one
        // string, so interval 30 becomes "delayTime":30.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("userId", targetId);
        params.put("type", colonyName);
        params.put("delayTime", interval);
        params.put("url", url);

        // Success is reported as soon as the intent is sent; the callback does not wait for the
        // service to actually run.
        startService(callback, params.toJSONString());
    }

    @UniJSMethod(uiThread = true)
    public void stopReport(UniJSCallback callback) {
        // The stop request is sent and success is reported whether or not the service was running.
        stopService(callback);
    }


    @UniJSMethod(uiThread = true)
    public void getStatus(UniJSCallback callback) {
        com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
        // Reads the static flag held by LocationService, so the answer is only as current as the
        // service keeps that field.
        if (LocationService.isRunning) {
            result.put("status", "ON");
            callback.invoke(result);
        } else {
            result.put("status", "OFF");
            callback.invoke(result);
        }
    }

    //uniapp app端，获取当前定位
    @UniJSMethod(uiThread = true)
    public void getCurrentLocation(UniJSCallback callback) {
        LogUtils.d("localUniModule", "getCurrentLocation start");
        //检查定位权限
        if (ContextCompat.checkSelfPermission(CustomApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            JSONObject result = new JSONObject();
            result.put("status", "PERMISSION_DENIED");
            result.put("message", "定位权限未授予");;
            callback.invoke(result);
            LogUtils.e("localUniModule", "定位权限未授予");
            return;
        }
        try{
            // A new client is made per call and captured by the listener, so handleLocationResult
            // can stop and destroy exactly this client after its fix.
            AMapLocationClient locationClient = new AMapLocationClient(CustomApp.getContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One-shot mode means the listener is expected to fire once; needAddress makes the SDK
            // fill the country, province, city and other fields read later; the HTTP timeout is
            // 10000 ms.
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            option.setHttpTimeOut(10000);
            locationClient.setLocationOption(option);
            AMapLocationListener locationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    handleLocationResult(aMapLocation, callback, locationClient);
                }
            };        
            locationClient.setLocationListener(locationListener);
            // startLocation returns at once and the fix arrives later in the listener, so on this
            // path the callback is invoked from handleLocationResult, not here.
            locationClient.startLocation();
        } catch (Exception e) {
            JSONObject result = new JSONObject();
            result.put("status", "ERROR");
            result.put("message", "定位服务初始化失败: " + e.getMessage());
            callback.invoke(result);
            LogUtils.e("localUniModule", "定位服务初始化失败");;
        }
    }

    /**
     * 处理定位结果
     */
    private void handleLocationResult(AMapLocation aMapLocation, UniJSCallback callback, AMapLocationClient locationClient) {
        try {
            JSONObject result = new JSONObject();
            
            // There are three outcomes: a null fix gives ERROR with "定位结果为空"; errorCode 0 gives
            // SUCCESS with coordinates and address; any other code gives ERROR with errorCode and
            // the SDK's errorInfo.
            if (aMapLocation != null) {
                int errorCode = aMapLocation.getErrorCode();
                String errorInfo = aMapLocation.getErrorInfo();
                
                if (errorCode == 0) { // 定位成功
                    double latitude = aMapLocation.getLatitude();
                    double longitude = aMapLocation.getLongitude();
                    String coordType = aMapLocation.getCoordType();
                    float accuracy = aMapLocation.getAccuracy();
                    
                    // 构造成功结果
                    result.put("status", "SUCCESS");
                    result.put("latitude", latitude);
                    result.put("longitude", longitude);
                    result.put("coordType", coordType);
                    result.put("accuracy", accuracy);
                    result.put("message", "定位成功");
                    
                    // 添加其他有用信息
                    if (aMapLocation.getSpeed() >= 0) {
                        result.put("speed", aMapLocation.getSpeed());
                    }
                    if (aMapLocation.getBearing() >= 0) {
                        result.put("bearing", aMapLocation.getBearing());
                    }
                    if (aMapLocation.getTime() > 0) {
                        result.put("locationTime", aMapLocation.getTime());
                    }
                    
                    LogUtils.d("localUniModule", "定位成功: latitude =" + latitude + ", longitude = " + longitude);

                    String country = aMapLocation.getCountry() != null? aMapLocation.getCountry() : "";
                    String province = aMapLocation.getProvince() != null? aMapLocation.getProvince() : "";
                    String city = aMapLocation.getCity() != null? aMapLocation.getCity() : "";
                    String district = aMapLocation.getDistrict() != null? aMapLocation.getDistrict() : "";
                    // The point-of-interest name is preferred; when it is null it becomes "", and
                    // the full address from getAddress() is used instead.
                    String address = aMapLocation.getPoiName() != null? aMapLocation.getPoiName() : "";
                    if (address.isEmpty()) {
                        address = aMapLocation.getAddress() != null? aMapLocation.getAddress() : "";
                    }
                    // The street value is sent under the key "town".
                    String town = aMapLocation.getStreet() != null? aMapLocation.getStreet() : "";
                    
                    result.put("country", country);
                    result.put("province", province);
                    result.put("city", city);
                    result.put("district", district);
                    result.put("address", address);
                    result.put("town", town);
                    LogUtils.d("LocationService", "地址信息: country=" + country + ", province=" + province + 
                               ", city=" + city + ", district=" + district + ", address=" + address +
                               ", street=" + town);
                    
                } else { // 定位失败
                    result.put("status", "ERROR");
                    result.put("errorCode", errorCode);
                    result.put("message", "定位失败: " + errorInfo);
                    LogUtils.e("localUniModule", "定位失败:" + errorInfo);
                }
                
                // One invocation serves both the success object and the SDK-error object built
                // above.
                callback.invoke(result);
            } else {
                result.put("status", "ERROR");
                result.put("message", "定位结果为空");
                callback.invoke(result);
                cleanupLocationClient(locationClient);
                LogUtils.e("localUniModule", "定位结果为空");
            }
            
        } catch (Exception e) {
            JSONObject result = new JSONObject();
        } finally {
            // 停止定位并释放资源
            cleanupLocationClient(locationClient);
        }
    }
    
    /**
     * 清理定位客户端
     */
    private void cleanupLocationClient(AMapLocationClient locationClient) {
        // A null client is skipped, and exceptions from stopLocation or onDestroy are swallowed,
        // so cleanup never throws out of a finally block.
        if (locationClient != null) {
            try {
                locationClient.stopLocation();
                locationClient.onDestroy();
            } catch (Exception e) {
                // 忽略清理时的异常
            }
        }
    }

    private void startService(UniJSCallback callback, String strJson) {
        // 构建意图，指定目标服务并附带参数
        Intent intent = new Intent(CustomApp.getContext(), LocationService.class);
        intent.putExtra("JSON_EXTRA", strJson);
        // 对于 Android 8.0 及以上版本，使用 startForegroundService
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CustomApp.getContext().startForegroundService(intent);
        } else {
            CustomApp.getContext().startService(intent);
        }
        JSONObject result = new JSONObject();
        result.put("success", true);
        callback.invoke(result);
    }

    private void stopService(UniJSCallback callback) {
        Intent intent = new Intent(CustomApp.getContext(), LocationService.class);
        CustomApp.getContext().stopService(intent);
        JSONObject result = new JSONObject();
        result.put("success", true);
        callback.invoke(result);
    }
}
