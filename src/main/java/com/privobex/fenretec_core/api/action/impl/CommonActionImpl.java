/*
 * Implements each shared API call by handing an anonymous RequestBuilder to the inherited build
 * method, along with the entity class for the reply. Each builder resolves a relative path with
 * getActionPath, assembles string parameters with ParameterBuilder, and issues a GET or POST
 * through the inherited service. The user update instead sends one JSON-encoded param entry.
 * Several calls read the current user, station, phone or hardware owner from FenreTecInfoUtil
 * inside build() rather than taking them as arguments.
 */
package com.privobex.fenretec_core.api.action.impl;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.privobex.fenretec_core.api.action.ICommonAction;
import com.privobex.fenretec_core.api.base.CommonApiAction;
import com.privobex.fenretec_core.api.domain.AddAppUserEntity;
import com.privobex.fenretec_core.api.domain.AddEolOrderEntity;
import com.privobex.fenretec_core.api.domain.EolOrderDetailEntity;
import com.privobex.fenretec_core.api.domain.EolOrderListEntity;
import com.privobex.fenretec_core.api.domain.VerifyCarModelEntity;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_core.utils.EntityStringParseUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class CommonActionImpl extends CommonApiAction implements ICommonAction {
    @Override
    public Observable<ResponseResult<VerifyCarModelEntity>> checkVin(String vin) {
        // The builder produces the raw ResponseBody stream, and build pairs it with
        // VerifyCarModelEntity.class to type the result.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("vehicle/queryVehicleInfo");
                // GET with the VIN as its only parameter.
                Map<String, String> stringMap = ParameterBuilder.create()
                        .addParam("vin", vin)
                        .build();
                return service.get(path, stringMap);
            }
        }, VerifyCarModelEntity.class);
    }

    @Override
    public Observable<ResponseResult<EolOrderListEntity>> getFlashApplyList(String vin, String engineModel, int page, int pageSize, boolean isPass) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("eolorder/getFlashApplyList");
                // User name and station come from FenreTecInfoUtil, not from the caller.
                Map<String, String> stringMap = ParameterBuilder.create()
                        .addParam("userName", FenreTecInfoUtil.get().userId)//刷写申请人用户名
                        .addParam("applicationStation", FenreTecInfoUtil.get().station)
                        .addParam("vin", vin == null ? "" : vin)
                        .addParam("page", page)
                        .addParam("size", pageSize)
                        .addParam("engineModel", engineModel)
                        .build();
                // approvalStatus is put into the built map only when isPass is set, so otherwise
                // the request carries no status filter.
                if (isPass) {
                    stringMap.put("approvalStatus", "1");//只查已通过的申请
                }
                return service.get(path, stringMap);
            }
        }, EolOrderListEntity.class);
    }

    @Override
    public Observable<ResponseResult<Object>> addEolOrder(AddEolOrderEntity entity) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("eolorder/applyFlash");
                // The hardware owner is normalized into a numeric supplier id before the request
                // is sent.
                String oem = FenreTecInfoUtil.get().hardOwner;
                // When isEmpty reports the owner empty it falls back to "0", which parses to
                // supplier id 0.
                if (StringUtils.isEmpty(oem)) {
                    oem = "0";//为空时默认为0
                }
                // Everything from the first opening parenthesis on is dropped, so "1A(x)" becomes
                // "1A".
                int bracketIndex = oem.indexOf("(");
                if (bracketIndex >= 0) {
                    oem = oem.substring(0, bracketIndex);
                }
                String supplierId = oem + "";//按16进制解析
                // The owner is parsed as base 16 and sent as decimal, so "1A" becomes "26". Text
                // that is not valid hex, or exceeds int range, makes parseInt throw
                // NumberFormatException inside build().
                supplierId = Integer.parseInt(supplierId, 16) + "";
                // Entity string fields pass through EntityStringParseUtil.parseStringValue before
                // they are added, while applyRewriteTimes is added as is.
                Map<String, String> stringMap = ParameterBuilder.create()
                        .addParam("applicantUserName", EntityStringParseUtil.parseStringValue(entity.getApplicantUserName()))
                        .addParam("applicantPhone", EntityStringParseUtil.parseStringValue(entity.getApplicantPhone()))
                        .addParam("applicantRealName", EntityStringParseUtil.parseStringValue(entity.getApplicantRealName()))
                        .addParam("applicantStation", EntityStringParseUtil.parseStringValue(entity.getApplicantStation()))
                        .addParam("applyValidDate", EntityStringParseUtil.parseStringValue(entity.getApplyValidDate()))
                        .addParam("ecuSeries", EntityStringParseUtil.parseStringValue(entity.getEcuSeries()))
                        .addParam("ecuName", EntityStringParseUtil.parseStringValue(entity.getEcuModel()))
                        .addParam("ecuModel", EntityStringParseUtil.parseStringValue(entity.getEcuModel()))
                        .addParam("vehicleSeries", EntityStringParseUtil.parseStringValue(entity.getVehicleSeries()))
                        .addParam("vehicleModel", EntityStringParseUtil.parseStringValue(entity.getVehicleModel()))
                        .addParam("vin", EntityStringParseUtil.parseStringValue(entity.getVin()))
                        .addParam("applyRewriteTimes", entity.getApplyRewriteTimes())
                        .addParam("supplierId", supplierId)
                        .build();
                // Sent as POST.
                return service.post(path, stringMap);
            }
        }, Object.class);
    }

    @Override
    public Observable<ResponseResult<EolOrderDetailEntity>> getOrderDetail(int id) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("eolorder/getFlashApplyInfo");
                Map<String, String> stringMap = ParameterBuilder.create()
                        .addParam("id", id)//刷写申请信息id
                        .build();
                return service.get(path, stringMap);
            }
        }, EolOrderDetailEntity.class);
    }

    @Override
    public Observable<ResponseResult<Object>> delete(String ids) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("eolorder/batchDeleteByIds");
                Map<String, String> stringMap = ParameterBuilder.create()
                        .addParam("ids", ids)
                        .build();
                // Sent as POST with the ids string as the only parameter.
                return service.post(path, stringMap);
            }
        }, Object.class);
    }

    @Override
    public Observable<ResponseResult<Object>> updateFenretecUser() {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("suser/addAppUser");
                // The body is built from FenreTecInfoUtil values, not from arguments, with each
                // value passed through parseStringValue.
                AddAppUserEntity entity = new AddAppUserEntity();
                entity.userName = EntityStringParseUtil.parseStringValue(FenreTecInfoUtil.get().userId);
                entity.serviceStation = EntityStringParseUtil.parseStringValue(FenreTecInfoUtil.get().station);
                entity.phone = EntityStringParseUtil.parseStringValue(FenreTecInfoUtil.get().userPhone);
                // The entity is serialized with the shared Gson instance and sent as the value of
                // a single "param" entry, unlike the other calls, which send each field as its own
                // parameter.
                String param = GsonConvertFactory.getInstance().toJson(entity);
                Map<String, String> hashMap = new HashMap<>();
                // A plain HashMap replaces ParameterBuilder here because only one key is sent.
                hashMap.put("param", param);
                return service.post(path, hashMap);
            }
        }, Object.class);
    }
}
