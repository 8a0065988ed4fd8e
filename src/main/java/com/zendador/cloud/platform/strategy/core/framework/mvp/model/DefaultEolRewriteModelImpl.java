/*
 * Connects the online EOL rewrite screen to the EOL rewrite controller, which is injected by name.
 * Each operation builds a controller request, runs it and passes the resulting EolRewriteDataModel
 * to the caller's consumer. Both rewrite paths fill in a default message when the controller left
 * it empty, and they pick a restart variant when the ECU's restart-function settings include the
 * Eol power type. That flag is computed once at construction from ECU info read from preference
 * settings, and the same ECU info supplies the model name for log export. The two-argument rewrite
 * downloads the EOL file first and starts rewriting only after a successful download.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;

/**
 * <b>功能描述：</b><br/>
 * <li>EOL线控模式更新模型列管理类实现<br/>
 */
public class DefaultEolRewriteModelImpl extends DefaultModel<EolRewriteDataModel>
        implements IDefaultEolRewriteFunction.Model {

    /**
     * Injected under the name "eolRewriteController". Most operations reach it through
     * getController(), so overriding that method redirects them; the export callbacks read this
     * field directly.
     */
    @ControllerInject(name = "eolRewriteController")
    protected RmiEolRewriteController controller;

    /**
     * ECU target info from preference settings. It feeds the restart flag and supplies the ECU
     * model name passed to the log exporter.
     */
    protected DiagnoseEcuInfoCompat ecuInfoCompat;
    /**
     * Decides which success text the rewrite paths use as a default. It stays false whenever
     * initData cannot compute it.
     */
    protected boolean isNeedPowerReconnection = false;

    public DefaultEolRewriteModelImpl(Context context) {
        super(context);
        // Runs once per instance, so later changes to the stored target info are not seen. A
        // subclass override of initData runs here, before that subclass's own field initializers
        // have run.
        this.initData();
    }

    protected void initData(){
        ecuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        try{
            // True only when the parsed restart power types contain Eol's power name; otherwise
            // the plain success text is used.
            isNeedPowerReconnection = PowerTypeHelper
                    .getNeedRestartPowerTypes(ecuInfoCompat.getNeedRestartFunction())
                    .contains(PowerType.Eol.getPowerName());
        }catch (Exception e){
            // Any exception while reading or parsing the restart settings, including a null ECU
            // info, falls back to no restart.
            isNeedPowerReconnection = false;
        }
    }

    @Override
    public RmiEolRewriteController getController() {
        return controller;
    }

    @Override
    public void selectEolFile(EolFileEntity entity, ExecuteConsumer<EolRewriteDataModel> consumer) {
        getController()
                .selectEolFile(entity)
                .execute(consumer);
    }

    @Override
    public void checkEolFile(ExecuteConsumer<EolRewriteDataModel> consumer) {
        getController()
                .checkEolFile()
                .execute(consumer);
    }

    @Override
    public void rewrite(ExecuteConsumer<EolRewriteDataModel> consumer) {
        // Starts the rewrite with the controller's current state, then adds a default message
        // before handing the model on.
        getController()
                .startRewrite()
                .execute(model -> {
                    if (model.isSuccessful()){
                        // Only an empty message is replaced, so text supplied by the controller
                        // always wins. Example: a successful model with an empty message and the
                        // restart flag true gets the restart-success string.
                        if (Check.isEmpty(model.getMessage())){
                            if (isNeedPowerReconnection) {
                                model.setMessage(getContext().getString(R.string.detection_eol_rewrite_tips_message_rewrite_success_restart));
                            } else {
                                model.setMessage(getContext().getString(R.string.detection_eol_rewrite_tips_message_rewrite_success));
                            }
                        }
                    }
                    else{
                        if (Check.isEmpty(model.getMessage())){
                            model.setMessage(getContext().getString(R.string.detection_eol_rewrite_tips_message_rewrite_failure));
                        }
                    }

                    // The consumer receives the model on both success and failure; the outcome is
                    // carried in isSuccessful().
                    consumer.accept(model);
                });
    }

    @Override
    public void rewrite(EolRewriteDataModel eolRewriteDataModel, ExecuteConsumer<EolRewriteDataModel> consumer) {
        getController()
                .downloadEolFile(eolRewriteDataModel)
                .execute(model -> {
                    // If the download fails, the consumer gets the download result and
                    // startRewrite is never called.
                    if (model.isSuccessful()){
                        // Passes the caller's original data model on to the rewrite, not the model
                        // returned by the download.
                        this.startRewrite(eolRewriteDataModel, consumer);
                    }else{
                        consumer.accept(model);
                    }
                });
    }

    /**
     * Applies the same message defaulting as the no-argument rewrite, but hands the prepared data
     * model to the controller.
     */
    protected void startRewrite(EolRewriteDataModel eolRewriteDataModel, ExecuteConsumer<EolRewriteDataModel> consumer){
        getController()
                .startRewrite(eolRewriteDataModel)
                .execute(model -> {
                    if (model.isSuccessful()){
                        if (Check.isEmpty(model.getMessage())){
                            if (isNeedPowerReconnection) {
                                model.setMessage(getContext().getString(R.string.detection_eol_rewrite_tips_message_rewrite_success_restart));
                            } else {
                                model.setMessage(getContext().getString(R.string.detection_eol_rewrite_tips_message_rewrite_success));
                            }
                        }
                    }
                    else{
                        if (Check.isEmpty(model.getMessage())){
                            model.setMessage(getContext().getString(R.string.detection_eol_rewrite_tips_message_rewrite_failure));
                        }
                    }

                    consumer.accept(model);
                });
    }

    @Override
    public void reconnectEcu(ExecuteConsumer<EolRewriteDataModel> consumer) {
        // Reconnecting maps to the controller's rewriteReturn request; the result is passed
        // through unchanged.
        getController()
                .rewriteReturn()
                .execute(consumer);
    }

    @Override
    public void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> consumer) {
        getController()
                .updateProgress()
                .execute(consumer);
    }

    @Override
    public void exportRewriteLog(
            List<UpdateProgressInfoEntity> updateLogs,
            ExecuteConsumer<EolRewriteDataModel> consumer) {
        // The export runs inside the emitter. A null file from ImportExportTools becomes an error,
        // so both outcomes end in an Alert model for the consumer.
        MutableObservable.create(
                emitter -> {
                    File logFile = ImportExportTools.getInstance().exportEolFlashLog(ecuInfoCompat.getEcuModel(), updateLogs);
                    if(logFile != null){
                        emitter.onNext(logFile);
                    }else{
                        emitter.onError(new Exception("File is Null"));
                    }
                }
        ).execute(new DisposableObserver<File>(){
            @Override
            public void onNext(File file) {
                // Reuses the controller's data model to carry the export result instead of
                // building a new one.
                EolRewriteDataModel model = controller.getDataModel().execute();
                // Re-checks the returned file: a path that does not exist or is not a regular file
                // is reported as failure.
                if(file != null && file.exists() && file.isFile()){
                    model.setSuccessful(true);
                    model.setMessageType(DataModel.MessageType.Alert);
                    // The success text is followed by a CRLF and the file's absolute path, so the
                    // alert shows where the log was written.
                    model.setMessage(getContext().getString(R.string.dialog_message_info_export_success) + "\r\n" + file.getAbsolutePath());
                }else{
                    model.setSuccessful(false);
                    model.setMessageType(DataModel.MessageType.Alert);
                    model.setMessage(getContext().getString(R.string.dialog_message_info_export_failure));
                }

                // Exceptions thrown by the consumer are printed and swallowed, so they do not
                // propagate out of the observer callback.
                try {
                    consumer.accept(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any throwable from the export, including the null-file case above, produces the
                // same export-failure alert.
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

    @Override
    public boolean checkLimit() {
        // Synchronous: returns the controller's limit check directly, without going through a
        // consumer.
        return getController().checkLimit();
    }

    @Override
    public void reduceRewriteTimes(ExecuteConsumer<EolRewriteDataModel> consumer) {
        getController().reduceRewriteTimes().execute(consumer);
    }
}
