/*
 * Connects the offline EOL flash screen to the offline EOL rewrite controller, which is injected
 * by name. A rewrite is driven either by a local file path plus a software key, or by a
 * checkEolFile and writeEolFile pair that pass the file's path and a callback to the controller.
 * rewriteEol and writeEolFile fill an empty result message with offline flash strings. They choose
 * a restart variant when the ECU's restart-function settings include the Eol power type, a flag
 * computed once in the constructor. Log export writes the collected progress entries through
 * ImportExportTools under the ECU model name and reports the outcome as an Alert model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteOfflineController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteOfflineFunction;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;

/**
 * <b>功能描述：</b><br/>
 * <li>EOL离线模式更新模型列管理类实现<br/>
 */
public class DefaultEolRewriteOfflineModelImpl extends DefaultModel<EolRewriteDataModel>
        implements IDefaultEolRewriteOfflineFunction.Model {

    /**
     * Injected under the name "eolRewriteOfflineController". Most calls use getController(), but
     * the export callbacks read this field directly.
     */
    @ControllerInject(name = "eolRewriteOfflineController")
    protected RmiEolRewriteOfflineController controller;

    /**
     * ECU target info from preference settings. It is used for the restart flag and for the
     * export's ECU model name.
     */
    protected DiagnoseEcuInfoCompat ecuInfo;
    /**
     * The constructor always assigns this: true only when Eol's power name is among the restart
     * power types, false on any exception.
     */
    protected boolean isNeedRestart;

    public DefaultEolRewriteOfflineModelImpl(Context context) {
        super(context);
        ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        try{
            isNeedRestart = PowerTypeHelper
                    .getNeedRestartPowerTypes(ecuInfo.getNeedRestartFunction())
                    .contains(PowerType.Eol.getPowerName());
        }catch (Exception e){
            // A null ECU info or unparsable restart settings lands here and disables the restart
            // message.
            isNeedRestart = false;
        }
    }

    @Override
    public RmiEolRewriteOfflineController getController() {
        return controller;
    }

    @Override
    public void rewriteEol(String eolFilePath, String softwareKey, ExecuteConsumer<EolRewriteDataModel> consumer) {
        // The controller receives the file path and software key as given; this method does not
        // check either one.
        getController()
                .rewrite(eolFilePath, softwareKey)
                .execute(model -> {
                    if (model.isSuccessful()){
                        // Only an empty message is replaced. Example: a failed flash with an empty
                        // message gets the offline flash-failure string, while a failed flash with
                        // controller text keeps that text.
                        if (Check.isEmpty(model.getMessage())){
                            if (isNeedRestart) {
                                model.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_success_restart));
                            } else {
                                model.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_success));
                            }
                        }
                    }
                    else{
                        if (Check.isEmpty(model.getMessage())){
                            model.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_failure));
                        }
                    }
                    // Called on both success and failure; the outcome is carried in
                    // isSuccessful().
                    consumer.accept(model);
                });
    }

    @Override
    public void checkEolFile(File  file, ExecuteConsumer<EolRewriteDataModel> consumer) {
        // Only the path is passed, and the consumer goes straight to the controller, so check
        // results get no default message here. The file must be non-null because getPath() is
        // called on it.
        getController()
                .checkEolFile(file.getPath(), consumer);
    }

    @Override
    public void writeEolFile(File file, ExecuteConsumer<EolRewriteDataModel> consumer) {
        // Same message defaulting as rewriteEol, applied inside the callback the controller
        // invokes with the write result.
        getController()
                .writeEolFile(file.getPath(), model -> {
                    if (model.isSuccessful()){
                        if (Check.isEmpty(model.getMessage())){
                            if (isNeedRestart) {
                                model.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_success_restart));
                            } else {
                                model.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_success));
                            }
                        }
                    }
                    else{
                        if (Check.isEmpty(model.getMessage())){
                            model.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_failure));
                        }
                    }

                    consumer.accept(model);
                });

    }

    @Override
    public void writeEolReturn(ExecuteConsumer<EolRewriteDataModel> consumer) {
        // The return step's result reaches the consumer unchanged.
        getController()
                .writeEolReturn()
                .execute(consumer);
    }

    @Override
    public void obtainNotification(ExecuteConsumer<UpdateProgressInfoEntity> consumer) {
        // Progress updates go to the controller's callback-style updateProgress, with no execute()
        // step.
        getController().updateProgress(consumer);
    }

    @Override
    public void exportRewriteLog(
            List<UpdateProgressInfoEntity> updateLogs,
            ExecuteConsumer<EolRewriteDataModel> consumer) {
        // A null file from ImportExportTools is turned into an error, so the consumer always gets
        // an Alert model.
        MutableObservable.create(
                emitter -> {
                    File logFile = ImportExportTools.getInstance().exportEolFlashLog(ecuInfo.getEcuModel(), updateLogs);
                    if(logFile != null){
                        emitter.onNext(logFile);
                    }else{
                        emitter.onError(new Exception("File is Null"));
                    }
                }
        ).execute(new DisposableObserver<File>() {
            @Override
            public void onNext(File file) {
                EolRewriteDataModel model = controller.getDataModel().execute();
                // The file must exist and be a regular file to count as a successful export.
                if(file != null && file.exists() && file.isFile()){
                    model.setSuccessful(true);
                    model.setMessageType(DataModel.MessageType.Alert);
                    // The success alert appends a CRLF and the absolute path of the log file.
                    model.setMessage(getContext().getString(R.string.dialog_message_info_export_success) + "\r\n" + file.getAbsolutePath());
                }else{
                    model.setSuccessful(false);
                    model.setMessageType(DataModel.MessageType.Alert);
                    model.setMessage(getContext().getString(R.string.dialog_message_info_export_failure));
                }

                // Exceptions thrown by the consumer are printed rather than propagated from the
                // observer.
                try {
                    consumer.accept(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any export throwable, including the null-file case, is reported with the generic
                // export-failure text.
                EolRewriteDataModel model = controller.getDataModel().execute();
                model.setSuccessful(false);
                model.setMessage(getContext().getString(R.string.dialog_message_info_export_failure));
                model.setMessageType(DataModel.MessageType.Alert);

                try {
                    consumer.accept(model);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override public void onComplete() {}
        });
    }
}
