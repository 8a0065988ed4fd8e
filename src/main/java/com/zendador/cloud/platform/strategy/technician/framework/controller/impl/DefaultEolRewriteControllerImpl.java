/*
 * Drives the EOL rewrite flow against the car box: picking or downloading an EOL file, checking
 * it, staging it into a fresh directory and writing it, then issuing a rewrite return. Each public
 * step returns a DataModelObservable that mutates the shared EolRewriteDataModel from $model() and
 * emits it. Calls are meant to run in order: select or download a file, check it, then rewrite.
 * The file path, the checked flag and the executed-write flag in the model carry state between
 * these calls. Progress text goes to a local EolRewriteEvent and, in remote mode, to the remote
 * conversation as a RecordingMethod message.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.sdk.service.api.manager.DownloadManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.EolRewriteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EolRewriteEvent;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

@Controller(name = "eolRewriteController")
@RequiresDataModel(EolRewriteDataModel.class)
public class DefaultEolRewriteControllerImpl
        extends AbstractDetectionController<EolRewriteDataModel>
        implements RmiEolRewriteController {

    /**
     * Built with this controller, and told when a write starts, succeeds or fails
     * (acceptEolRewrite, acceptEolSuc, acceptEolFail) from doWriteEolFile.
     */
    protected DefaultEolRewriteControllerDelegate delegate;

    public DefaultEolRewriteControllerImpl() {
        this.delegate = new DefaultEolRewriteControllerDelegate(this);
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> selectEolFile(EolFileEntity eolFileEntity) {
        // Replaces the selected file and clears earlier results. The checked flag is reset, so
        // startRewrite will run checkEolFile again before writing. The entity's sysFileName is
        // stored as fileUrl, which later steps read as a local file path.
        return DataModelObservable.put(emitter -> {
            $model().clearResult();
            $model().setEolFile(eolFileEntity);
            $model().setFileUrl(eolFileEntity.getSysFileName());
            $model().setFileName(eolFileEntity.getFileName());
            $model().setHasCheckEolFile(false);
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> checkEolFile() {
        // Runs the car box EOL file check on the path in fileUrl. On success it moves the step to
        // WRITING and marks the file as checked. On failure it stops with the box's error and
        // message shown as an alert.
        return DataModelObservable.put(emitter -> {
            $model().clearResult();
            $model().setHasCheckEolFile(false);

            /*推送日志*/ {
                postRewriteProgress("Check eol file...");
            }

            String path = null;
            // With no selected entity or an empty fileUrl the path falls back to "/". That path
            // exists but is a directory, so the isFile test fails and the "select eol file" alert
            // is emitted.
            if ($model().getEolFile() != null && !TextUtils.isEmpty($model().getFileUrl())) path = $model().getFileUrl();
            else path = "/";

            File eolFile = new File(path);
            if (eolFile.exists() && eolFile.isFile()) {
                CarBoxManager.getInstance()
                        .getEolAction()
                        .checkEolFile(eolFile.getPath())
                        .execute(result -> {
                            // The model is emitted from inside the box callback, so the result
                            // reaches subscribers only when the box answers.
                            if (result.enOK) {
                                $model().setSuccessful(Boolean.TRUE);
                                $model().setOperationStep(EolRewriteDataModel.OperationStep.WRITING);
                                $model().setHasCheckEolFile(true);
                            } else {
                                $model().setSuccessful(false);
                                $model().setError(result.error);
                                $model().setMessage(result.message);
                                $model().setMessageType(DataModel.MessageType.Alert);
                                $model().setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                                $model().setHasCheckEolFile(false);
                            }
                            emitter.onNext($model());
                        });
            } else {
                // A missing or non-regular file never reaches the box. It stops with an alert, and
                // hasCheckEolFile stays false from the reset above.
                String message = getContext().getResources().getString(R.string.detection_eol_rewrite_tips_message_select_eol_file);

                $model().setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                $model().setSuccessful(false);
                $model().setMessage(message);
                $model().setMessageType(DataModel.MessageType.Alert);
                emitter.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> startRewrite() {
        // Rewrite sequence: require a file path, run the check if it has not passed yet, validate
        // the file name against the configured rules, stage the file into a new directory and hand
        // that directory to doWriteEolFile. Each early exit emits the model once and completes.
        return DataModelObservable.<EolRewriteDataModel>put(emitter -> {
            EolRewriteDataModel data = $model();
            String filePath = data.getFileUrl();
            // An empty path means nothing was selected, or a download cleared the model and then
            // failed. The rewrite stops with the "no eol file" alert.
            if (TextUtils.isEmpty(filePath)) {
                String message = getContext().getResources().getString(R.string.detection_eol_rewrite_tips_message_no_eol_file);

                data.setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                data.setSuccessful(false);
                data.setMessage(message);
                data.setMessageType(DataModel.MessageType.Alert);
                emitter.onNext(data);
                emitter.onComplete();
                return;
            }

            if (!data.hasCheckEolFile()) {
                // Runs the check synchronously through execute() and emits that result as the
                // outcome when it fails. On success, checkEolFile has already set the step to
                // WRITING.
                EolRewriteDataModel checked = checkEolFile().execute();
                if (!checked.isSuccessful()) {
                    emitter.onNext(checked);
                    emitter.onComplete();
                    return;
                }
            }

            boolean unzip = false;
            File eolFile = new File(filePath);
            /*判断eol文件是否合法*/ {
                // A file matching the default rule is treated as an archive and unzipped.
                // Otherwise it is checked against the comma-separated rule list, for example "a,b"
                // becomes the two rules a and b. When that list is null, the file passes and is
                // copied unchanged.
                if (isRuleFile(eolFile, BoxClientConfig.getInstance().getEolFileDefaultRule())) {
                    unzip = true;
                } else {
                    String eolRule = BoxClientConfig.getInstance().getEolFileRules();
                    if (eolRule != null && !isRuleFile(eolFile, eolRule.split(","))) {
                        String message = getContext().getResources().getString(R.string.detection_eol_rewrite_tips_message_eol_file_format_failure);

                        data.setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                        data.setSuccessful(false);
                        data.setMessage(message);
                        data.setMessageType(DataModel.MessageType.Alert);
                        emitter.onNext(data);
                        emitter.onComplete();
                        return;
                    }
                }
            }

            String sourcePath = eolFile.getAbsolutePath();
            // Staging happens in a new sibling directory named after the current time in
            // milliseconds. This keeps each run's files apart from the source file and from
            // earlier runs.
            String targetPath = obtainEolTargetDir(sourcePath);
            File targetDir = new File(targetPath);

            if (unzip) ZipUtils.unzipFile(sourcePath, targetPath);
            else {
                // Only the copy branch creates the directory here; for archives,
                // ZipUtils.unzipFile is relied on to produce targetPath.
                if (!targetDir.exists() && !targetDir.isDirectory()) targetDir.mkdirs();
                FileUtils.copyFile(sourcePath, new File(targetPath, eolFile.getName()).getAbsolutePath());
            }

            /*将解压后的文件夹路径发送到eol升级程序*/
            if (targetDir.exists() && targetDir.isDirectory()) emitter.onNext(doWriteEolFile(targetDir).execute());
            else {
                // Staging produced no directory, so any partial output is removed before the
                // failure is reported.
                deleteEolTargetDir(targetPath);

                String message = getContext().getResources().getString(R.string.detection_eol_rewrite_tips_message_eol_file_failure);

                data.setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                data.setSuccessful(false);
                data.setMessage(message);
                data.setMessageType(DataModel.MessageType.Alert);
                emitter.onNext(data);
            }

            emitter.onComplete();
        }).transform(upstream -> upstream
                .map(result -> {
                    // Every emitted result, including the write outcome, is pushed to the progress
                    // log. Its message goes out as REWRITING on success or FAILURE otherwise.
                    String message = result.getMessage();
                    if (result.isSuccessful())
                         postRewriteProgress(message); 	/*推送日志*/
                    else postRewriteProgressFailure(message);
                    return result;
                })
        );
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> startRewrite(EolRewriteDataModel data) {
        // The passed model is ignored; the rewrite always uses the controller's own $model().
        return startRewrite();
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> rewriteReturn() {
        return DataModelObservable
                .<EolRewriteDataModel>put(emitter -> {
                    EolRewriteDataModel data = $model();
                    // The box is only asked for a write return after doWriteEolFile has set the
                    // flag. The flag is cleared first, so a repeated call just reports success
                    // without contacting the box.
                    if (data.isHasExecRewrite()) {
                        data.setHasExecRewrite(false);
                        $carbox()
                                .getEolAction()
                                .writeEolReturn()
                                .execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(emitter) {
                                    @Override
                                    public void onSuccessful(WriteInfoJsonResult result) {
                                        super.onSuccessful(result);
                                        // The message is cleared after the shared consumer handles
                                        // success.
                                        $model().setMessage(null);
                                    }
                                });
                    } else {
                        data.setSuccessful(true);
                        emitter.onNext(data);
                        emitter.onComplete();
                    }
                })
                .transform(new RemoteConversationFunc<EolRewriteDataModel>() {
                    @Override
                    protected void accept(EolRewriteDataModel data) {
                        // Each emitted model is wrapped in a RewriteReturnMethod and sent over the
                        // remote conversation, built with withResponse().
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new EolRewriteControllerHandler.Methods.RewriteReturnMethod(data))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> reduceRewriteTimes() {
        return null;
    }

    @Override
    public boolean checkLimit() {
        return false;
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> downloadEolFile(EolRewriteDataModel data) {
        // Downloads the file described by data's fileUrl (remote name) and fileName into the app's
        // EOL cache directory. When the download completes, the model's fileUrl is replaced with
        // the local destination path for checkEolFile and startRewrite.
        return DataModelObservable.<EolRewriteDataModel>put(emitter -> {
            String fileUrl = data.getFileUrl();
            String fileName = data.getFileName();

            EolRewriteDataModel current = $model();

            /*推送日志*/ {
                postRewriteProgress("Download file: " + fileName);
            }

            /*判断是否已经下载过该文件*/ {
                EolFileEntity eolFile = current.getEolFile();
                // Reuse applies only when the current entity matches both the remote name and the
                // file name, ignoring case. In that case the model is reported as downloaded
                // without being reset or fetched again.
                if (eolFile != null && eolFile.getSysFileName().equalsIgnoreCase(fileUrl) && eolFile.getFileName().equalsIgnoreCase(fileName)) {
                    {
                        current.setSuccessful(true);
                        current.setMessage("Download Complete!");
                        current.setMessageType(DataModel.MessageType.Toast);
                        emitter.onNext(current);
                        emitter.onComplete();
                    }
                    return;
                }
            }

            /*推送日志*/ {
                postRewriteProgress("Downloading...");
            }

            // The current entity, path and name are cleared before downloading, so a failed or
            // rejected download leaves no stale file for startRewrite, which then stops with the
            // "no eol file" alert.
            current.setEolFile(null);
            current.setFileUrl(null);
            current.setFileName(null);
            current.setHasCheckEolFile(false);
            File eolCacheDir = getEolCacheDir();
            // The name is joined to the cache directory and canonicalised. A name such as "../x"
            // resolves outside the cache, so the download is refused with "Invalid File!". A null
            // name skips this test.
            if (fileName != null && !isFileInDir(eolCacheDir, fileName)) {
                current.setSuccessful(false);
                current.setMessage("Invalid File!");
                current.setMessageType(DataModel.MessageType.Toast);
                emitter.onNext(current);
                emitter.onComplete();
                return;
            }
            Observable<ResponseBody> observable = ServiceApiProvider.getInstance().dataApiProvider().downloadAction().download(fileUrl);
            DownloadManager.DownloadRequest request = DownloadManager.DownloadRequest.create(getContext());
                            request.setDownloadObservable(observable)
                                   .setSavePath(eolCacheDir.getAbsolutePath())
                                   .setSaveName(fileName);
            // The emitter is finished only from onFailure or onComplete; progress updates are not
            // forwarded.
            DownloadManager.getInstance().post(request).execute(new DownloadProgressCallback<ResponseBody>() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {

                }

                @Override
                public void onFailure(ErrorResult error) {
                    EolRewriteDataModel model = $model();
                    model.setSuccessful(false);
                    // The failure message combines the error code and display message, separated
                    // by ", ".
                    model.setMessage(error.getCode() + ", " + error.getDisplayMessage());
                    model.setMessageType(DataModel.MessageType.Toast);
                    emitter.onNext(model);
                    emitter.onComplete();
                }

                @Override
                public void onComplete(String destinationFilePath) {
                    File eolFile = new File(destinationFilePath);
                    EolRewriteDataModel model = $model();
                    // Only an existing regular file at the destination is accepted. It then
                    // becomes the selected entity, with fileUrl holding the local path, and the
                    // checked flag stays false from the reset before the download.
                    if (eolFile.exists() && eolFile.isFile()) {
                        EolFileEntity eolFileEntity = new EolFileEntity();
                                      eolFileEntity.setSysFileName(fileUrl);
                                      eolFileEntity.setFileName(fileName);
                        model.setSuccessful(true);
                        model.setMessage("Download Complete!");
                        model.setEolFile(eolFileEntity);
                        model.setFileUrl(destinationFilePath);
                        model.setFileName(fileName);
                    } else {
                        model.setSuccessful(false);
                        model.setMessage("Invalid File!");
                        model.setEolFile(null);
                        model.setFileUrl(null);
                        model.setFileName(null);
                    }
                    model.setMessageType(DataModel.MessageType.Toast);
                    emitter.onNext(model);
                    emitter.onComplete();
                }
            });
        }).transform(upstream -> upstream
                .map(result -> {
                    String message = result.getMessage();
                    if (result.isSuccessful()) 
                         postRewriteProgress(message); 	//推送日志
                    else postRewriteProgressFailure(message);
                    return result;
                })
        );
    }

    @Override
    public MutableObservable<UpdateProgressInfoEntity> updateProgress() {
        // Reads one box notification and maps it to an UpdateProgressInfoEntity.
        return MutableObservable.create((ObservableOnSubscribe<UpdateProgressInfoEntity>) emitter -> $carbox()
                .getAssistantAction()
                .getNotification()
                .execute(result -> {
                    if (result.enOK) {
                        // A successful notification is emitted only when statusCode, position and
                        // total are all non-zero; otherwise nothing is emitted for it.
                        if (result.statusCode != 0 && result.position != 0 && result.total != 0) {
                            UpdateProgressInfoEntity info = new UpdateProgressInfoEntity();
                                                     info.statusCode = result.getRewriteStatus().getStatusCode();
                                                     info.position = result.position;
                                                     info.total = result.total;
                                                     info.message = result.message;
                            emitter.onNext(info);
                            emitter.onComplete();
                        }
                    } else {
                        // A failed read is reported as an ERROR status with position and total set
                        // to -1. This lets consumers tell it apart from real progress.
                        UpdateProgressInfoEntity info = new UpdateProgressInfoEntity();
                                                 info.statusCode = RewriteStatus.ERROR.getStatusCode();
                                                 info.position = -1;
                                                 info.total = -1;
                                                 info.message = result.message;
                        emitter.onNext(info);
                        emitter.onComplete();
                    }
                })
        ).transform(upstream -> upstream.map(info -> {
            // In remote mode each progress entity is also forwarded as a RecordingMethod message.
            if (RemoteAgency.getInstance().isRemoteModeCache()) {
                RemoteMessage message;
                message = ConversationFactory.RemoteMessageGenerator
                        .create(new EolRewriteControllerHandler.Methods.RecordingMethod(info))
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
            return info;
        }));
    }

    protected boolean isRuleFile(File file, String ...rules) {
        // Delegates to the picker utility's isRuleFile, passing the rules as given.
        return com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils.isRuleFile(file, rules);
    }

    protected String obtainEolTargetDir(String sourcePath) {
        // Defaults to the source path, so if building the sibling path throws, the source path
        // itself is returned. Example: ".../eol/cache/a.zip" gives ".../eol/cache/<millis>".
        String targetPath = sourcePath;
        try {
            File sourceFile = new File(sourcePath);
            File targetFile = new File(sourceFile.getParent(), String.valueOf(System.currentTimeMillis()));
            targetPath = targetFile.getAbsolutePath();
        } catch (Exception ex) {}

        return targetPath;
    }

    protected void deleteEolTargetDir(String targetDir) {
        // Clears the directory's contents first, then removes the folder itself.
        FileUtils.delAllFile(targetDir);
        FileUtils.delFolder(targetDir);
    }

    private boolean isFileInDir(File dir, String name) {
        try {
            // The trailing separator keeps a sibling such as "cache2" from matching the prefix of
            // "cache". Any IOException while resolving paths counts as outside the directory.
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, name).getCanonicalPath().startsWith(base);
        } catch (IOException ex) {
            return false;
        }
    }

    protected File getEolCacheDir() {
        // The cache lives under the app's private files directory at eol/cache and is created when
        // first needed.
        File fileDir = getContext().getFilesDir();
        File eolCacheDir = new File(fileDir, "eol/cache");
        if (!eolCacheDir.exists()) eolCacheDir.mkdirs();
        return eolCacheDir;
    }

    protected DataModelObservable<EolRewriteDataModel> doWriteEolFile(File targetDir) {
        // These two steps run as soon as doWriteEolFile is called, before the returned observable
        // is executed. The delegate and the WRITING state therefore reflect the attempt even if
        // nothing subscribes.
        delegate.acceptEolRewrite(targetDir);

        $model().setOperationState(EolRewriteDataModel.OperationState.WRITING);

        return DataModelObservable.<EolRewriteDataModel>put(emitter -> {
            // Recorded before the box call so that rewriteReturn sends writeEolReturn after any
            // write attempt, successful or not.
            $model().setHasExecRewrite(true);
            $carbox()
                    .getEolAction()
                    .writeEolFile(targetDir.getPath())
                    .execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(emitter) {
                        @Override
                        public void onSuccessful(WriteInfoJsonResult result) {
                            super.onSuccessful(result);
                            delegate.acceptEolSuc();
                            $model().setMessageAlert(true);
                            $model().setOperationState(EolRewriteDataModel.OperationState.COMPLETE);
                            // The staged directory is removed after the box reports either
                            // outcome. This is the point where staged files are removed on both
                            // success and failure.
                            deleteEolTargetDir(targetDir.getAbsolutePath());
                        }

                        @Override
                        public void onFailure(WriteInfoJsonResult result) {
                            super.onFailure(result);
                            delegate.acceptEolFail();
                            $model().setOperationState(EolRewriteDataModel.OperationState.STOP);
                            deleteEolTargetDir(targetDir.getAbsolutePath());
                        }
                    });
        });
    }

    protected void postRewriteProgress(String message) {
        // Wraps a plain message as a REWRITING progress entry.
        UpdateProgressInfoEntity info = new UpdateProgressInfoEntity();
                                 info.message = message;
                                 info.setRewriteStatus(RewriteStatus.REWRITING);
        postRewriteProgress(info);
    }

    protected void postRewriteProgressFailure(String message) {
        // Wraps a plain message as a FAILURE progress entry.
        UpdateProgressInfoEntity info = new UpdateProgressInfoEntity();
                                 info.message = message;
                                 info.setRewriteStatus(RewriteStatus.FAILURE);
        postRewriteProgress(info);
    }

    protected void postRewriteProgress(UpdateProgressInfoEntity info) {
        // In remote mode the entry is also sent to the remote side. The local EolRewriteEvent is
        // posted in both cases, as a one-element array.
        if (RemoteAgency.getInstance().isRemoteModeCache()) {
            RemoteMessage message;
            message = ConversationFactory.RemoteMessageGenerator
                    .create(new EolRewriteControllerHandler.Methods.RecordingMethod(info))
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
        }
        EolRewriteEvent.updateProgress().post(new UpdateProgressInfoEntity[]{info});
    }
}
