/*
 * Reads, writes, imports and exports IQA code information, keeping the results in the shared
 * CodeInfoDataModel. Reading and writing go through the VHG api's iqaAction. Each emitted model is
 * then sent to the remote side as a Read or Write method message and finally passed to the
 * delegate. Exporting writes the code list to a file based on the ECU info stored in
 * PreferenceSettings, and reports either the path or a failure as an alert.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CodeInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCodeInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCodeInfoControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.io.File;
import java.util.List;

/**
 * description: IQA码信息控制器实现
 */
@Controller(name = "codeInfoController")
@RequiresRoleModule(power = PowerType.QrIQa)
@RequiresDataModel(CodeInfoDataModel.class)
public class DefaultVHGCodeInfoControllerImpl extends VHGAbstractDetectionController<CodeInfoDataModel> implements RmiCodeInfoController {

    /**
     * Created with this controller when the instance is built, and used as the last step of both
     * the read and the write chains.
     */
    DefaultCodeInfoControllerDelegate delegate = new DefaultCodeInfoControllerDelegate(this);

    /**
     * 读取码信息
     */
    @Override
    public DataModelObservable<CodeInfoDataModel> readCodeInfo() {

        // The emitter goes to ResponseResultCallback; this lambda does not emit on its own.
        return DataModelObservable.<CodeInfoDataModel>put(emitter -> {
            $service().put($vhgApi().iqaAction().getCodeInfo())
                    .execute(new ResponseResultCallback<ResponseResult<List<CodeInfoEntity>>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<List<CodeInfoEntity>> result) {
                            // The server list is stored as it is, so infos may be null when the
                            // server sends no data.
                            $model().setInfos(result.getData());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult result) {
                            // After the parent error handling, successful is forced to false and
                            // messageAlert is turned off.
                            super.onErrorResult(result);
                            $model().setSuccessful(Boolean.FALSE);
                            $model().setMessageAlert(Boolean.FALSE);
                        }
                    });
        }).transform(new RemoteConversationFunc<CodeInfoDataModel>() {
            // Each model is sent to the remote side as a ReadMethod message expecting a response,
            // before the delegate step below receives it.
            @Override
            protected void accept(CodeInfoDataModel model) {
                //发送服务端
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new CodeInfoControllerHandler.Methods.ReadMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        }).transform(new SupportDataModelFunc<CodeInfoDataModel>() {
            // apply is overridden to call accept, so the delegate's readCodeInfo gets each model
            // that reaches this step.
            @Override
            protected void apply(CodeInfoDataModel model) {
                accept(model);
            }

            @Override
            protected void accept(CodeInfoDataModel model) {
                delegate.readCodeInfo(model);
            }
        });
    }

    /**
     * 写入码信息
     */
    @Override
    public DataModelObservable<CodeInfoDataModel> writeCodeInfo(List<CodeInfoEntity> infos) {

        // The infos are put on the model at call time, before subscription, so the model holds
        // them even if the request later fails.
        $model().setInfos(infos);
        return DataModelObservable.<CodeInfoDataModel>put(emitter -> {
            // The list is sent to the server as a Gson JSON string.
            $service().put($vhgApi().iqaAction().writeCodeInfo(GsonConvertFactory.getInstance().toJson(infos)))
                    .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<String> result) {
                            $model().setMessage(result.getMessage());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult result) {
                            // Same failure handling as reading: after the parent handler,
                            // successful and messageAlert are set to false.
                            super.onErrorResult(result);
                            $model().setSuccessful(Boolean.FALSE);
                            $model().setMessageAlert(Boolean.FALSE);
                        }
                    });
        }).transform(new RemoteConversationFunc<CodeInfoDataModel>() {
            // Same remote step as in readCodeInfo, but with a WriteMethod message.
            @Override
            protected void accept(CodeInfoDataModel model) {
                //发送服务端
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new CodeInfoControllerHandler.Methods.WriteMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        }).transform(new SupportDataModelFunc<CodeInfoDataModel>() {
            // As in readCodeInfo, apply is routed to accept, here ending in the delegate's
            // writeCodeInfo.
            @Override
            protected void apply(CodeInfoDataModel model) {
                accept(model);
            }

            @Override
            protected void accept(CodeInfoDataModel model) {
                delegate.writeCodeInfo(model);
            }
        });
    }

    /**
     * 导入码信息
     */
    @Override
    public DataModelObservable<CodeInfoDataModel> importCodeInfo(List<CodeInfoEntity> infos) {

        // Sets the Alert message type and success, then emits the model.
        return DataModelObservable.<CodeInfoDataModel>put(emitter -> {
            CodeInfoDataModel $model = $model();
            $model.setMessageType(DataModel.MessageType.Alert);
            $model.setSuccessful(true);
            emitter.onNext($model);
        });
    }

    /**
     * 导出码信息至文件
     */
    @Override
    public DataModelObservable<CodeInfoDataModel> exportCodeInfo(List<CodeInfoEntity> infos) {

        return DataModelObservable.<CodeInfoDataModel>put(emitter -> {
            CodeInfoDataModel $model = $model();
            // The stored ECU info decides how the file is written: its style is parsed into an
            // EcuStyle, and its ecuModel is passed along with the codes.
            DiagnoseEcuInfoCompat ecuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            EcuStyle ecuStyle = EcuStyle.parseStyle(ecuInfoCompat.getEcuStyle());
            File exportFile = ImportExportTools.getInstance().exportCodeInfo(ecuStyle, ecuInfoCompat.getEcuModel(), infos);
            // A null, missing or non-regular file counts as failure. Otherwise the message is the
            // success text, a CRLF, and then the file's absolute path.
            if (exportFile == null || !exportFile.exists() || !exportFile.isFile()) {
                $model.setMessage(getContext().getString(R.string.dialog_message_info_export_failure));
                $model.setSuccessful(Boolean.FALSE);
            } else {
                $model.setSuccessful(Boolean.TRUE);
                $model.setMessage(getContext().getString(R.string.dialog_message_info_export_success) + "\r\n" + exportFile.getAbsolutePath());
            }
            $model.setMessageType(DataModel.MessageType.Alert);
            // Unlike the other methods in this class, this one completes the stream after its
            // single item.
            emitter.onNext($model);
            emitter.onComplete();
        });
    }
}
