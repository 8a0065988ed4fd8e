/*
 * Reads the vehicle's basic info list through the device API and turns it into the basic-info
 * model. The response's outcome sets the model's success flag, plus either the info list or an
 * alert message, and the model is emitted once per response. Each emitted model is then sent as a
 * ReadBasicInfoMethod remote message. After that, it is passed to delegate.acceptReadBasicInfo.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultBasicInfoControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGBasicInfoEntity;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

@Controller(name = "productBasicInfoController")
@RequiresDataModel(BasicInfoDataModel.class)
@RequiresRoleModule(power = PowerType.EngineCar)
public class DefaultVHGBasicInfoControllerImpl extends VHGAbstractDetectionController<BasicInfoDataModel>
        implements RmiBasicInfoController {

    /**
     * Built with this controller and used only by the last transform in readBasicInfo.
     */
    protected DefaultBasicInfoControllerDelegate delegate
            = new DefaultBasicInfoControllerDelegate(this);

    @Override
    public DataModelObservable<BasicInfoDataModel> readBasicInfo() {
        return DataModelObservable.<BasicInfoDataModel>put(emitter ->
                $service().put($vhgApi().basicInfoAction().getBasicInfo())
                        .execute(new Subscriber<ResponseResult<List<VHGBasicInfoEntity>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Accepts every response without limit.
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ResponseResult<List<VHGBasicInfoEntity>> basicInfoResult) {
                                // On a failed response, the model's previous infos are left
                                // untouched; only the success flag, message and alert change.
                                if (!basicInfoResult.isSuccessful()) {
                                    $model().setSuccessful(false);
                                    $model().setMessage(basicInfoResult.getMsg());
                                    $model().setMessageAlert(true);
                                    emitter.onNext($model());
                                } else {
                                    // Entries are copied into a BasicInfoEntity list; null or
                                    // empty data gives an empty list.
                                    List<BasicInfoEntity> basicInfoList = new ArrayList<>();
                                    List<VHGBasicInfoEntity> basicInfo = basicInfoResult.getData();
                                    if(basicInfo != null && basicInfo.size() > 0) {
                                        basicInfoList.addAll(basicInfo);
                                    }
                                    $model().setSuccessful(true);
                                    $model().setInfos(basicInfoList);
                                    emitter.onNext($model());
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Transport errors are reported like failed responses, using the
                                // throwable's message, which may be null.
                                t.printStackTrace();
                                $model().setSuccessful(false);
                                $model().setMessage(t.getMessage());
                                $model().setMessageAlert(true);
                                emitter.onNext($model());
                            }

                            // Nothing is emitted on completion; the model was already emitted from
                            // onNext or onError.
                            @Override
                            public void onComplete() {

                            }
                        })
        )
                .transform(new RemoteConversationFunc<BasicInfoDataModel>() {
                    @Override
                    protected void accept(BasicInfoDataModel dataModel) {
                        // Wraps the model in a ReadBasicInfoMethod message that expects a response
                        // and sends it over the remote conversation.
                        final RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod(dataModel))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                })
                .transform(new SupportDataModelFunc<BasicInfoDataModel>() {

                    @Override
                    protected void accept(BasicInfoDataModel dataModel) {
                        // Runs after the remote transform, giving the delegate each emitted model.
                        delegate.acceptReadBasicInfo(dataModel);
                    }
                });
    }
}
