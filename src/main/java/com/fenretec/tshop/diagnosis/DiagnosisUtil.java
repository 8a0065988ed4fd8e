/*
 * Logs a user into the diagnosis SDK from a JSON user-info string and, once the SDK reports the
 * user as logged in, can open vehicle diagnosis either from the menu or for a given VIN. The
 * public entry points all go through the private login method, and its flags decide what the
 * success callback does next. Each step is built as an action and handed to RXDClient.startAction,
 * and the follow-up step runs from that action's callback. Every action and toast uses the context
 * from CustomApp.getContext.
 */
package com.fenretec.tshop.diagnosis;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.privobex.ids.configuration.UserType;
import com.privobex.fenretec_sdk.RXDClient;
import com.privobex.fenretec_sdk.action.RXDLoginAction;
import com.privobex.fenretec_sdk.action.RXDVehicleDetectionAction;
import com.privobex.fenretec_sdk.bean.RXDLoginParams;
import com.fenretec.tshop.CustomApp;

public class DiagnosisUtil {
    private static String TAG = "sy.shop.app: ";

    /**
     * Login only: with loginOnly set to true, the success callback returns before any toast or
     * diagnosis step.
     */
    public static  void login(String userInfo) {
        login(userInfo,false,null,true);
    }

    /**
     * isOrder chooses the VIN-based order flow over the menu flow, and vinCode is only read when
     * isOrder is true. loginOnly stops after a successful login is logged.
     */
    private static void login(String userInfo,Boolean isOrder,String vinCode,Boolean loginOnly) {
        Context context = CustomApp.getContext();
        try {
            // Malformed JSON throws here and reaches the catch below, which shows the failure
            // toast. Absent keys give null strings rather than errors.
            JSONObject info = JSONObject.parseObject(userInfo);
            String token = info.getString("token");
            UserType roleType;
            // Only 0 maps to EXPERT. Any other value, for example 1 or 2, gives TECHNICIAN, and a
            // missing roleType reads as 0 through getIntValue, so it also gives EXPERT.
            if(info.getIntValue("roleType")==0) roleType = UserType.EXPERT;    //专家
            else roleType = UserType.TECHNICIAN;        //技师
            String userId = info.getString("userId");
            String userName = info.getString("userName");
            String phone = info.getString("phone");
            String station = info.getString("station");
            // Only whether a token exists is logged, never its value.
            Log.d(TAG, "login info token:" + (token == null ? null : "***"));
            Log.d(TAG, "login info roleType:" + roleType);
            Log.d(TAG, "login info userId:" + userId);
            Log.d(TAG, "login info userName:" + userName);
            Log.d(TAG, "login info phone:" + phone);
            Log.d(TAG, "login info station:" + station);
            
            RXDLoginAction action = new RXDLoginAction(context);
            RXDLoginParams params = new RXDLoginParams();
            params.setToken(token);
            params.setRoleType(roleType);   //roleType [UserType.TECHNICIAN | UserType.EXPERT]
            params.setUserId(userId);
            params.setUserName(userName);
            params.setPhone(phone);
            params.setStation(station);
            
            action.addParams(params);
            // the SDK reports the login result as an exception; "用户已登录" in its message means success
            action.setCallback(message -> {
                String msg = ((Exception) message).getMessage();
                if (msg.contains("用户已登录") ) {
                    Log.d(TAG, "login success");
                    // When loginOnly is set, a success is only logged, with no toast and no
                    // diagnosis.
                    if(loginOnly) return;
                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                    if(isOrder){
                        orderDiagnosisAction(vinCode);
                    }else {
                        diagnosisAction();
                    }
                } else {
                    // Any callback message that lacks the logged-in text counts as a failure.
                    Log.d(TAG, "login fail");
                    Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                }
            });
            // Errors thrown while building or starting the action are caught below; the login
            // outcome itself arrives only through the callback.
            RXDClient.startAction(action);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Full menu flow: login first, then diagnosisAction from the success callback.
     */
    public static void diagnosis(String userInfo) {
        Log.d(TAG, "diagnosis:");
        login(userInfo,false,null,false);
    }

    private static void diagnosisAction() {
        Log.d(TAG, "diagnosisAction:");
        Context context = CustomApp.getContext();
        //打开 诊断
        RXDVehicleDetectionAction action = new RXDVehicleDetectionAction(context);
        // Menu entry takes an empty VIN, unlike the order flow.
        action.setVin("");
        action.setEnterMode("vehicle_diagnosis_by_menu");
        action.setConnectCallback(message -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        RXDClient.startAction(action);
    }

    /**
     * Order flow: login first, then orderDiagnosisAction with this VIN from the success callback.
     */
    public static void orderDiagnosis(String userInfo,String vinCode) {
        Log.d(TAG, "orderDiagnosis: vinCode:"+vinCode);
        login(userInfo,true,vinCode,false);
    }

    /**
     * Public, so callers can open order diagnosis directly when a login already exists. The VIN is
     * passed through without checks.
     */
    public static void orderDiagnosisAction(String vinCode) {
        Log.d(TAG, "orderDiagnosisAction: vinCode:"+vinCode);
        Context context = CustomApp.getContext();
        //打开 诊断
        RXDVehicleDetectionAction action = new RXDVehicleDetectionAction(context);
        action.setEnterMode("depth_diagnosis_by_order");
        action.setVin(vinCode);
        action.setConnectCallback(message -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        RXDClient.startAction(action);

    }


}
