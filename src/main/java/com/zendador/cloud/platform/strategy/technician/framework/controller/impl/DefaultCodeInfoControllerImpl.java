package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.CodeInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CodeInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCodeInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

/**
 * The QR/IQA codes of the ECU, read from and written to it through the car box; an import or an
 * export hands back the list it is given. Read and write results go to the remote partner.
 */
@Controller(name = "codeInfoController")
@RequiresRoleModule(power = PowerType.QrIQa)
@RequiresDataModel(CodeInfoDataModel.class)
public class DefaultCodeInfoControllerImpl extends AbstractDetectionController<CodeInfoDataModel>
        implements RmiCodeInfoController {

    private DataModelObservable<CodeInfoDataModel> answer(final List<CodeInfoEntity> infos) {
        return DataModelObservable.<CodeInfoDataModel>put(emitter -> {
            CodeInfoDataModel model = $model();
            model.setInfos(infos);
            model.setSuccessful(true);
            model.setMessageAlert(false);
            emitter.onNext(model);
            emitter.onComplete();
        });
    }

    private RemoteConversationFunc<CodeInfoDataModel> remote(final boolean write) {
        return new RemoteConversationFunc<CodeInfoDataModel>() {
            @Override
            protected void accept(CodeInfoDataModel model) {
                BaseControllerMethod method = write ? new CodeInfoControllerHandler.Methods.WriteMethod(model)
                        : new CodeInfoControllerHandler.Methods.ReadMethod(model);
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        };
    }

    @Override
    public DataModelObservable<CodeInfoDataModel> readCodeInfo() {
        return DataModelObservable.<CodeInfoDataModel>put(emitter ->
                $carbox().getCodeInfoAction().readCodeInfo().execute(new DefaultCarBoxResultConsumer<CodeInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(CodeInfoJsonResult result) {
                        super.onSuccessful(result);
                        $model().setInfos(result.infos);
                        $model().setParameterInfos(result.parameterInfos);
                    }
                })
        ).transform(remote(false));
    }

    @Override
    public DataModelObservable<CodeInfoDataModel> exportCodeInfo(List<CodeInfoEntity> codeInfoEntities) {
        return answer(codeInfoEntities);
    }

    @Override
    public DataModelObservable<CodeInfoDataModel> importCodeInfo(List<CodeInfoEntity> codeInfoEntities) {
        return answer(codeInfoEntities);
    }

    @Override
    public DataModelObservable<CodeInfoDataModel> writeCodeInfo(List<CodeInfoEntity> codeInfoEntities) {
        return DataModelObservable.<CodeInfoDataModel>put(emitter -> {
            CodeInfoJsonResult infos = new CodeInfoJsonResult();
            infos.infos = codeInfoEntities;
            $carbox().getCodeInfoAction().writeCodeInfo(infos).execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(emitter) {
                @Override
                public void onSuccessful(WriteInfoJsonResult result) {
                    super.onSuccessful(result);
                    $model().setInfos(codeInfoEntities);
                }
            });
        }).transform(remote(true));
    }
}
