/*
 * Declares the shared remote calls as RxJava Observables, each emitting a ResponseResult that
 * wraps the entity type of its reply. CommonActionImpl supplies each call's path, HTTP method and
 * parameters, and takes user and station details from FenreTecInfoUtil where the signatures lack
 * them.
 */
package com.privobex.fenretec_core.api.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fenretec_core.api.domain.AddEolOrderEntity;
import com.privobex.fenretec_core.api.domain.EolOrderDetailEntity;
import com.privobex.fenretec_core.api.domain.EolOrderListEntity;
import com.privobex.fenretec_core.api.domain.VerifyCarModelEntity;

import io.reactivex.Observable;

@RequestAction(value = "")

/**
 * @Describe 公共部分
 */
public interface ICommonAction {

    /**
     * Looks up vehicle information for one VIN.
     */
    @RequestMethod(value = "")
    Observable<ResponseResult<VerifyCarModelEntity>> checkVin(String vin);

    /**
     * page and pageSize are sent as page and size; isPass set to true limits the list to approved
     * applications.
     */
    @RequestMethod(value = "")
    Observable<ResponseResult<EolOrderListEntity>> getFlashApplyList(String vin, String engineModel, int page, int pageSize, boolean isPass);

    @RequestMethod(value = "")
    Observable<ResponseResult<Object>> addEolOrder(AddEolOrderEntity entity);

    /**
     * id is the identifier of one flash application.
     */
    @RequestMethod(value = "")
    Observable<ResponseResult<EolOrderDetailEntity>> getOrderDetail(int id);

    /**
     * ids is sent unchanged as a single string parameter.
     */
    @RequestMethod(value = "")
    Observable<ResponseResult<Object>> delete(String ids);

    /**
     * Takes no arguments because the user name, station and phone are read from FenreTecInfoUtil.
     */
    @RequestMethod(value = "")
    Observable<ResponseResult<Object>> updateFenretecUser();
}
