/*
 * Converts a service reply list into a ResponseMsg. It reads only the first element, and returns
 * an empty ResponseMsg when the list is null or empty or when parsing throws.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;

import java.util.List;

/**
 * 服务返回回调消息体工厂
 */
public class ResponseMsgFactory {
    public static ResponseMsg parseResponse(List response) {
        ResponseMsg responseMsg = new ResponseMsg();
        if (response == null || response.size() < 1) {
            return responseMsg;
        }
        try {
            Object data = response.get(0);
            String jsonData = "";
            // A non-String element is first serialized to JSON with the same Gson, so both
            // branches end as JSON text for the same fromJson call.
            if (!(data instanceof String)) {
                jsonData = GsonConvertFactory.getInstance().gson().toJson(data);
            } else {
                jsonData = (String) data;
            }
            responseMsg = GsonConvertFactory.getInstance().fromJson(jsonData, ResponseMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseMsg;
    }
}
