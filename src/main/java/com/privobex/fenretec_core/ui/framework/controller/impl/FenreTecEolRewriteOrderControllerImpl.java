/*
 * Fetches pages of flash-apply orders and deletes orders through the common API action, reporting
 * each outcome by filling the bound EolRewriteOrderDataModel and emitting it. Each method wraps
 * one service call in DataModelObservable.put, and its callback writes the entity, success flag
 * and message into the same $model() instance before calling emitter.onNext. All three methods
 * write into that one model, so a subscriber should read its fields when notified, before a later
 * call overwrites them. The two list methods differ only in the final boolean passed to
 * getFlashApplyList: false for getFlashApplyList and true for getPassFlashApplyList.
 */
package com.privobex.fenretec_core.ui.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.EolOrderListEntity;
import com.privobex.fenretec_core.ui.framework.controller.RmiEolRewriteOrderController;
import com.privobex.fenretec_core.ui.framework.datamodel.EolRewriteOrderDataModel;

@RequiresDataModel(EolRewriteOrderDataModel.class)
@Controller(name = "eolRewriteOrderController")
public class FenreTecEolRewriteOrderControllerImpl
        extends BaseDefaultCommonController<EolRewriteOrderDataModel>
        implements RmiEolRewriteOrderController {

    @Override
    public DataModelObservable<EolRewriteOrderDataModel> getFlashApplyList(String keyword, String status, int pageIndex, int pageSize) {
        // The request runs when the observable is subscribed, and the model reaches the subscriber
        // through emitter.onNext in either callback.
        return DataModelObservable.put(emitter -> {
            $service()
                    .put($FenreTecCommonApiProvider().commonAction().getFlashApplyList(keyword, status, pageIndex, pageSize, false))
                    .execute(new Callback<ResponseResult<EolOrderListEntity>>() {
                        @Override
                        public void onSuccess(ResponseResult<EolOrderListEntity> data) {
                            // Both 0 and 200 count as success. Any other code, for example 500,
                            // takes the else branch and still carries the server's message.
                            if (data.getCode() == 0 || data.getCode() == 200) {
                                EolOrderListEntity eolOrderListEntity = data.getData();
                                $model().setOrderListEntity(eolOrderListEntity);
                                $model().setSuccessful(true);
                                $model().setMessage(data.getMsg());
                            } else {
                                // A non-success code stores an empty entity, but a request failure
                                // (below) stores null, so observers must handle both cases.
                                EolOrderListEntity eolOrderListEntity = new EolOrderListEntity();
                                $model().setOrderListEntity(eolOrderListEntity);
                                $model().setSuccessful(false);
                                $model().setMessage(data.getMsg());
                            }
                            // This emits only after every field is set, so the subscriber never
                            // sees a half-updated model.
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult error) {
                            $model().setOrderListEntity(null);
                            $model().setSuccessful(false);
                            // The error object is ignored here, and the user sees the local
                            // fail_request_toast text instead.
                            $model().setMessage(getContext().getString(R.string.fail_request_toast));
                            emitter.onNext($model());
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<EolRewriteOrderDataModel> getPassFlashApplyList(String keyword, String status, int pageIndex, int pageSize) {
        return DataModelObservable.put(emitter -> {
            $service()
                    .put($FenreTecCommonApiProvider().commonAction().getFlashApplyList(keyword, status, pageIndex, pageSize, true))
                    .execute(new Callback<ResponseResult<EolOrderListEntity>>() {
                        @Override
                        public void onSuccess(ResponseResult<EolOrderListEntity> data) {
                            // The success test matches getFlashApplyList: code 0 or 200 uses the
                            // returned data, and any other code stores an empty entity.
                            if (data.getCode() == 0 || data.getCode() == 200) {
                                EolOrderListEntity eolOrderListEntity = data.getData();
                                $model().setOrderListEntity(eolOrderListEntity);
                                $model().setSuccessful(true);
                                $model().setMessage(data.getMsg());
                            } else {
                                EolOrderListEntity eolOrderListEntity = new EolOrderListEntity();
                                $model().setOrderListEntity(eolOrderListEntity);
                                $model().setSuccessful(false);
                                $model().setMessage(data.getMsg());
                            }
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult error) {
                            $model().setOrderListEntity(null);
                            $model().setSuccessful(false);
                            $model().setMessage(getContext().getString(R.string.fail_request_toast));
                            emitter.onNext($model());
                        }
                    });
        });
    }

    /**
     * 删除订单
     */
    @Override
    public DataModelObservable<EolRewriteOrderDataModel> delete(String id) {
        // Only the success flag and message change here, so the order list entity from an earlier
        // list call stays in the model.
        return DataModelObservable.put(emitter -> {
            $service()
                    .put($FenreTecCommonApiProvider().commonAction().delete(id))
                    .execute(new Callback<ResponseResult<Object>>() {
                        @Override
                        public void onSuccess(ResponseResult<Object> data) {
                            if (data.getCode() == 0 || data.getCode() == 200) {
                                $model().setSuccessful(true);
                                $model().setMessage(data.getMsg());
                            } else {
                                $model().setSuccessful(false);
                                $model().setMessage(data.getMsg());
                            }
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult error) {
                            $model().setSuccessful(false);
                            // Unlike the list methods, a failed delete reports the error's own
                            // display message rather than the local string resource.
                            $model().setMessage(error.getDisplayMessage());
                            emitter.onNext($model());
                        }
                    });
        });
    }
}
