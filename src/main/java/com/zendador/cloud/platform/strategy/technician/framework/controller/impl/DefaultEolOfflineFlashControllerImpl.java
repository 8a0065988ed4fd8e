/*
 * Runs an offline flash of an EOL file through the box obtained from CarBoxManager or $carbox(),
 * keeping its progress in the shared EolRewriteDataModel returned by $model(). checkEolFile makes
 * sure the path is an existing file, asks the box to validate it, and marks the model READY or
 * STOP. writeEolFile checks the file against the configured name rules, then unzips or copies it
 * into a new sibling directory and passes that directory to doWriteEolFile. doWriteEolFile tells
 * the delegate and the box to write it, and deletes the directory after either outcome.
 * updateProgress turns box notifications into UpdateProgressInfoEntity values, and writeEolReturn
 * asks the box to return from the write.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteOfflineController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.observers.DisposableObserver;

import java.io.File;

@RequiresDataModel(
        EolRewriteDataModel.class
)
@Controller(
        name = "eolRewriteOfflineController"
)
public class DefaultEolOfflineFlashControllerImpl
        extends AbstractDetectionController<EolRewriteDataModel>
        implements RmiEolRewriteOfflineController {

    /**
     * Created in the constructor with this controller, and told when a write starts
     * (acceptEolRewrite), succeeds (acceptEolSuc) or fails (acceptEolFail).
     */
    protected DefaultEolRewriteControllerDelegate delegate;
    public DefaultEolOfflineFlashControllerImpl() {
        this.delegate = new DefaultEolRewriteControllerDelegate(this);
    }

    @Override
    public void prepareRewrite() {

    }

    @Override
    public DataModelObservable<EolRewriteDataModel> rewrite(String progId, String libCode) {
        return null;
    }

    @Override
    public void checkEolFile(String filePath, ExecuteConsumer<EolRewriteDataModel> onConsume) {
        File eolFile = new File(filePath);
        // A missing path and a directory both end here, so the box is never asked about them and
        // the consumer gets a STOP alert at once.
        if(!eolFile.exists() || !eolFile.isFile()){
            EolRewriteDataModel dataModel = $model();
            dataModel.setSuccessful(Boolean.FALSE);
            dataModel.setMessage(getContext().getResources().getString(R.string.eol_flash_offline_dialog_message_select_eol_file));
            dataModel.setMessageType(DataModel.MessageType.Alert);
            dataModel.setOperationState(EolRewriteDataModel.OperationState.STOP);
            // A consumer exception is only printed, so the early return still happens.
            try {
                onConsume.accept(dataModel);
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }
        // The model is cleared first so fields from an earlier file do not remain, and the box
        // check runs only after that.
        clearDataModel().execute(model->{
            CarBoxManager.getInstance().getEolAction()
                    .checkEolFile(eolFile.getPath())
                    .execute(result->{
                        EolRewriteDataModel dataModel = $model();
                        // On success the name and absolute path of the checked file are kept in
                        // the model and the state becomes READY; otherwise the box's error and
                        // message are shown as an alert and the state is STOP.
                        if(result.enOK){
                            dataModel.setSuccessful(Boolean.TRUE);
                            dataModel.setFileName(eolFile.getName());
                            dataModel.setFileUrl(eolFile.getAbsolutePath());
                            dataModel.setOperationState(EolRewriteDataModel.OperationState.READY);
                        }else {
                            dataModel.setSuccessful(Boolean.FALSE);
                            dataModel.setError(result.error);
                            dataModel.setMessage(result.message);
                            dataModel.setMessageType(DataModel.MessageType.Alert);
                            dataModel.setOperationState(EolRewriteDataModel.OperationState.STOP);
                        }
                        onConsume.accept(dataModel);
                    });
        });
    }

    @Override
    public void writeEolFile(String filePath, ExecuteConsumer<EolRewriteDataModel> onConsume) {
        File eolFile = new File(filePath);
        boolean isZipFile = false;
        // The assignment records whether the file matches the default rule, and a match is later
        // unzipped. A file that does not match is checked against the comma-separated configured
        // rules, for example "a,b" becomes {"a","b"}; if no rules are configured, any file passes
        // and is copied as is.
        if(!(isZipFile = isRuleFile(eolFile,BoxClientConfig.getInstance().getEolFileDefaultRule()))){
            String eolFileRules = BoxClientConfig.getInstance().getEolFileRules();
            if(eolFileRules != null && !isRuleFile(eolFile,eolFileRules.split(","))){
                EolRewriteDataModel dataModel = $model();
                dataModel.setOperationState(EolRewriteDataModel.OperationState.STOP);
                dataModel.setSuccessful(false);
                dataModel.setMessageAlert(true);
                dataModel.setMessage(getContext().getResources().getString(com.zendador.cloud.platform.strategy.core.R.string.eol_flash_offline_dialog_message_eol_file_format_failure));
                try {
                    onConsume.accept(dataModel);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            }
        }
        String sourceEolFilePath = eolFile.getAbsolutePath();
        // The working directory sits next to the source and is named by the current time in
        // milliseconds, so /dir/x.zip becomes /dir/<millis>.
        final String targetEolFilePath = obtainEolTargetDir(sourceEolFilePath);
        File eolDataDirFile = new File(targetEolFilePath);
        // isZipFile is assigned again above, so the lambda needs this final copy.
        final boolean isZipFile2 = isZipFile;
        // A zip is extracted into the target directory; any other file is copied into it under its
        // own name after the directory is created. The directory is emitted in both cases.
        MutableObservable.create(emitter -> {
            if(isZipFile2){
                ZipUtils.unzipFile(sourceEolFilePath,targetEolFilePath);
            }else {
                if (!eolDataDirFile.exists()) {
                    eolDataDirFile.mkdirs();
                }
                FileUtils.copyFile(sourceEolFilePath,new File(targetEolFilePath,eolFile.getName()).getAbsolutePath());
            }
            emitter.onNext(eolDataDirFile);
            emitter.onComplete();
        }).execute(new DisposableObserver<File>() {
            @Override
            public void onNext(File file) {
                // The emitted directory must exist as a directory before writing; if not, the copy
                // or unzip is treated as failed.
                if( file == null || !file.exists() || !file.isDirectory()){
                    reportEolFileFailure();
                    return;
                }
                // The box gets the working directory, not the file the user picked.
                doWriteEolFile(eolDataDirFile).execute(onConsume);
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions thrown while unzipping or copying arrive here and are reported the
                // same way as a missing directory.
                reportEolFileFailure();
            }

            // The partial working directory is removed before STOP is reported as a failure.
            private void reportEolFileFailure() {
                EolRewriteDataModel dataModel = $model();
                deleteEolTargetDir(targetEolFilePath);
                dataModel.setOperationState(EolRewriteDataModel.OperationState.STOP);
                dataModel.setSuccessful(false);
                dataModel.setMessage(getContext().getResources().getString(com.zendador.cloud.platform.strategy.core.R.string.eol_flash_offline_dialog_message_eol_file_failure));
                dataModel.setMessageType(DataModel.MessageType.Alert);
                try {
                    onConsume.accept(dataModel);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> writeEolReturn() {
        // One model is emitted and the stream then completes. A null result counts as a failure
        // with an empty message.
        return DataModelObservable.put(emitter -> {
            clearDataModel().execute(dataModel->{
                CarBoxManager.getInstance()
                        .getEolAction()
                        .writeEolReturn()
                        .execute(result -> {
                            EolRewriteDataModel dataModel2 =  $model();
                            if(result!=null && result.enOK){
                                dataModel2.setSuccessful(true);
                            }else {
                                dataModel2.setSuccessful(false);
                                dataModel2.setMessageAlert(true);
                                dataModel2.setMessage(result==null?"":result.message);
                            }
                            emitter.onNext(dataModel2);
                            emitter.onComplete();
                        });
            });
        });
    }

    @Override
    public void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> onConsume) {
        $carbox().getAssistantAction().getNotification().execute(result->{
            if(result.enOK){
                // A notification is passed on only when its status code, position and total are
                // all nonzero, so position 0 of 100 is skipped. The status code is read from
                // getRewriteStatus().
                if(result.statusCode != 0 && result.position != 0 && result.total != 0){
                    UpdateProgressInfoEntity updateProgressInfo = new UpdateProgressInfoEntity();
                    updateProgressInfo.statusCode = result.getRewriteStatus().getStatusCode();
                    updateProgressInfo.position = result.position;
                    updateProgressInfo.total = result.total;
                    updateProgressInfo.message = result.message;
                    onConsume.accept(updateProgressInfo);
                }
            }else {
                // A failed notification is sent as ERROR, with -1 for position and total so it can
                // be told apart from real progress.
                UpdateProgressInfoEntity updateProgressInfo = new UpdateProgressInfoEntity();
                updateProgressInfo.statusCode = RewriteStatus.ERROR.getStatusCode();
                updateProgressInfo.position = -1;
                updateProgressInfo.total = -1;
                updateProgressInfo.message = result.message;
                onConsume.accept(updateProgressInfo);
            }
        });
    }

    /**
     * Calls the picker module's FileUtils, not the simple FileUtils used for copying and deleting.
     */
    protected boolean isRuleFile(File file, String...rules){
        return com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils.isRuleFile(file,rules);
    }
    protected String obtainEolTargetDir(String sourceEolFilePath) {
        try {
            File file = new File(sourceEolFilePath);
            // If building the path throws, the source path itself is returned as the target.
            return new File(file.getParent(), String.valueOf(System.currentTimeMillis())).getAbsolutePath();
        }catch (Exception e){
        }
        return sourceEolFilePath;
    }

    protected DataModelObservable<EolRewriteDataModel> doWriteEolFile(File eolFile) {
            // The delegate is told and the state is set to WRITING right away, before the returned
            // observable runs.
            delegate.acceptEolRewrite(eolFile);
            $model().setOperationState(EolRewriteDataModel.OperationState.WRITING);
            return DataModelObservable.put(emitter -> {
                // hasExecRewrite is set only once the observable is subscribed and the box write
                // starts.
                $model().setHasExecRewrite(Boolean.TRUE);
                $carbox()
                        .getEolAction()
                        .writeEolFile(eolFile.getPath())
                        .execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(WriteInfoJsonResult result) {
                                // The base consumer's handling runs first, then the success steps:
                                // the delegate is told, the alert flag is set and the state
                                // becomes COMPLETE.
                                super.onSuccessful(result);
                                delegate.acceptEolSuc();
                                $model().setMessageAlert(true);
                                $model().setOperationState(EolRewriteDataModel.OperationState.COMPLETE);
                                // The working directory is deleted after success and after
                                // failure, so each run leaves no copy behind.
                                deleteEolTargetDir(eolFile.getAbsolutePath());
                            }

                            @Override
                            public void onFailure(WriteInfoJsonResult result) {
                                super.onFailure(result);
                                delegate.acceptEolFail();
                                $model().setOperationState(EolRewriteDataModel.OperationState.STOP);
                                deleteEolTargetDir(eolFile.getAbsolutePath());
                            }
                        });
            });
    }

    protected void deleteEolTargetDir(String eolTargetDir) {
        // The directory's contents are deleted first, and then the folder itself.
        FileUtils.delAllFile(eolTargetDir);
        FileUtils.delFolder(eolTargetDir);
    }
}
