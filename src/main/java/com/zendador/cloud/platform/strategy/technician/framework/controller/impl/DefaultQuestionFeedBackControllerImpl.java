/*
 * Builds a question-feedback report and delivers it either as an HTML mail or as an upload to the
 * feedback service, then reports the outcome through a DefaultDataModel passed to the caller's
 * consumer. Each public entry point runs on a MutableObservable. It zips the current day's logs
 * into the cache directory, compresses any attached pictures with Tiny, and then calls the
 * matching protected sender, which fills the model and emits it. When pictures are present,
 * sending happens later inside the compression callback, so the outer emitter is captured and used
 * from there. Compressed picture paths are kept in one shared field, so each new batch deletes the
 * files of the previous one.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxAssistantAction;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.VersionInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiQuestionFeedBackController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mail.HtmlTextHelper;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mail.MailInfo;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mail.MultiMailSender;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.utils.FeedbackHelper;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.FeedBackApiProviderImpl;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.mail.MessagingException;

/**
 * 描述:问题反馈控制器实现类默认实现
 */
@Controller(name = "questionFeedBackController")
@RequiresDataModel(DefaultDataModel.class)
public class DefaultQuestionFeedBackControllerImpl extends AbstractController<DefaultDataModel> implements RmiQuestionFeedBackController {
    /**
     * Compressed picture paths from the latest batch. Both send paths replace this list and delete
     * the previous batch's files; the mail path also deletes them after a successful send.
     */
    protected ArrayList<String> currentTempZipImages = new ArrayList<>();

    /**
     * Builds the subject from the configured customer name and a table-shaped HTML body with one
     * row per label/value pair, ending with device info, the phenomenon list and the description.
     * It then attaches the log zip and any compressed pictures before handing everything to the
     * protected sendMail. The caller's consumer runs only when that sender emits. If building the
     * body throws, the catch records the send-error message on the model.
     */
    @Override
    public void sendMail(final QuestionFeedbackBean feedbackBean, final ExecuteConsumer<DefaultDataModel> executeConsumer) {
        MutableObservable.create((ObservableEmitter<DefaultDataModel> emitter) -> {
                    // $model() is read once here, so the same model instance reaches the protected
                    // sender even when sending is deferred to the compression callback.
                    DefaultDataModel dataModel = $model();
                    try {
                        String subject = "【" + BoxClientConfig.getInstance().customerName() + "APP】问题反馈";
                        List<String> contentList = new ArrayList<>();
                        contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_station), feedbackBean.getStation()));
                        contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_contact), feedbackBean.getContact()));
                        contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_phone), feedbackBean.getPhone()));
                        contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_date), feedbackBean.getDate()));
                        contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_device_info), HtmlTextHelper.createDeviceInfoHtml(getContext())));
                        contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_phenomenon), HtmlTextHelper.createProblemListHtml(feedbackBean.getPhenomenonList())));
                        contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_des), feedbackBean.getDes()));
                        String content = HtmlTextHelper.createTableHtml(2, contentList);

                        List<String> attachFiles = new ArrayList<>();
                        // getLogZipFilePath returns null when the zip cannot be created, and
                        // TextUtils.isEmpty treats null as empty, so the mail then goes out
                        // without a log attachment.
                        String logZipFilePath = getLogZipFilePath();
                        if (!TextUtils.isEmpty(logZipFilePath)) {
                            attachFiles.add(logZipFilePath);
                        }
                        // 添加图片
                        List<String> pictureList = feedbackBean.getPictureList();
                        // With pictures, sending waits for Tiny's batch compression to finish.
                        // Without pictures, the mail is sent right away on this observable.
                        if (!Check.isEmpty(pictureList)) {
                            String[] filePathArray = new String[pictureList.size()];
                            pictureList.toArray(filePathArray);
                            ArrayList<String> zipImage = new ArrayList<>();
                            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                            // The callback receives the output paths for the whole batch. On
                            // failure zipImage stays empty, so the mail still goes out with only
                            // the log zip attached.
                            Tiny.getInstance().source(filePathArray).batchAsFile().withOptions(options).batchCompress((isSuccess, outfile, t) -> {
                                if (isSuccess) {
                                    Collections.addAll(zipImage, outfile);
                                }
                                attachFiles.addAll(zipImage);
                                // Deletes the previous batch's compressed files before remembering
                                // this batch. Only the latest batch stays on disk until a
                                // successful mail removes it.
                                replaceTempZipImages(zipImage);
                                // Sending moves onto a fresh observable instead of running in the
                                // compression callback. The object this inner observable emits is
                                // ignored, and the real result reaches the caller through the
                                // captured outer emitter.
                                MutableObservable.create(innerEmitter -> {
                                    sendMail(subject, content, attachFiles, dataModel, emitter);
                                    innerEmitter.onNext(new Object());
                                }).execute(new ResponseObserver<Object>() {
                                    @Override
                                    protected void onError(HttpRequestException e) {

                                    }

                                    @Override
                                    public void onNext(Object data) {

                                    }
                                });
                            });

                        } else {
                            // The no-picture path sends synchronously inside the outer observable,
                            // so the emitter is used before this lambda returns.
                            sendMail(subject, content, attachFiles, dataModel, emitter);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception from building the body or starting compression lands here,
                        // and only the send-error message is set on the model.
                        dataModel.setMessage(getContext().getString(R.string.question_feedback_send_error));
                    }

                }
        ).execute(new ResponseObserver<DefaultDataModel>() {
            // Exceptions thrown by the caller's consumer are printed and swallowed, so they never
            // reach the observable's error path.
            @Override
            public void onNext(DefaultDataModel data) {
                try {
                    executeConsumer.accept(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(HttpRequestException e) {

            }
        });
    }


    /**
     * Follows the same flow as sendMail but builds no mail body. The log zip and compressed
     * picture paths become attachment paths of an upload request that also carries the feedback
     * bean itself.
     */
    @Override
    public void sendService(final QuestionFeedbackBean feedbackBean, final ExecuteConsumer<DefaultDataModel> executeConsumer) {
        MutableObservable.create((ObservableEmitter<DefaultDataModel> emitter) -> {
                    DefaultDataModel dataModel = $model();
                    try {
                        List<String> strings = new ArrayList<>();
                        String logZipFilePath = getLogZipFilePath();
                        if (!TextUtils.isEmpty(logZipFilePath)) {
                            strings.add(logZipFilePath);
                        }
                        // 添加图片
                        List<String> pictureList = feedbackBean.getPictureList();
                        // Compression and the later hand-off mirror the mail path, including
                        // replacing the shared temp-image list. The upload path itself never
                        // deletes the compressed files, so they stay until the next batch replaces
                        // them.
                        if (!Check.isEmpty(pictureList)) {
                            String[] filePathArray = new String[pictureList.size()];
                            pictureList.toArray(filePathArray);
                            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                            ArrayList<String> zipImage = new ArrayList<>();
                            Tiny.getInstance().source(filePathArray).batchAsFile().withOptions(options).batchCompress(
                                    new FileBatchCallback() {
                                        @Override
                                        public void callback(boolean isSuccess, String[] outfile, Throwable t) {
                                            if (isSuccess) {
                                                Collections.addAll(zipImage, outfile);
                                            }
                                            strings.addAll(zipImage);
                                            replaceTempZipImages(zipImage);
                                            MutableObservable.create(innerEmitter -> {
                                                // The strings list now holds the log zip path (if
                                                // any) followed by this batch's compressed pictures,
                                                // in that order.
                                                sendService(feedbackBean, strings, dataModel, emitter);
                                                innerEmitter.onNext(new Object());
                                            }).execute(new ResponseObserver<Object>() {
                                                @Override
                                                protected void onError(HttpRequestException e) {

                                                }

                                                @Override
                                                public void onNext(Object data) {

                                                }
                                            });
                                        }
                                    });
                        } else {
                            // Without pictures, the upload carries at most the log zip.
                            sendService(feedbackBean, strings, dataModel, emitter);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        dataModel.setMessage(getContext().getString(R.string.question_feedback_send_error));
                    }

                }
        ).execute(new ResponseObserver<DefaultDataModel>() {
            @Override
            public void onNext(DefaultDataModel data) {
                try {
                    executeConsumer.accept(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(HttpRequestException e) {

            }
        });
    }

    /**
     * 获取Log日志压缩包
     */
    protected String getLogZipFilePath() {
        // Rebuilds LogFile.zip in the cache directory on every call, deleting any earlier copy
        // first. It fills the zip with whichever of today's wifi log, today's xlog and the crash
        // file exist. ZipUtils.zipFiles is still called when none of them exist. Null is returned
        // only when an IOException is caught.
        try {
            File file = new File(getContext().getCacheDir(), "LogFile.zip");
            // delete file
            file.delete();
            file.createNewFile();
            List<File> srcFiles = new ArrayList<>();

            File wifiLogFile = getWifiLogFile();
            File xLogFile = getXLogFile();
            File crashFile = getCrashFile();
            // Missing files are skipped rather than failing the zip. Because the two log names
            // depend on the current date, logs from earlier days are never included.
            if (wifiLogFile.exists()) {
                srcFiles.add(wifiLogFile);
            }
            if (xLogFile.exists()) {
                srcFiles.add(xLogFile);
            }
            if (crashFile.exists()) {
                srcFiles.add(crashFile);
            }
            ZipUtils.zipFiles(srcFiles, file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取wifi联网log
     */
    protected File getWifiLogFile() {
        File parent = StrategyDirectoryConfigHelper.DataFolder.create(StrategyDirectoryConfigHelper.DataFolderEnums.wifi_log).getFile();
        // Only the file named after the current day is picked up, so a report sent just after
        // midnight finds a new, possibly missing file.
        String fileName = DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd") + ".log";
        return new File(parent, fileName);
    }

    /**
     * 获取xlog日志文件
     */
    protected File getXLogFile() {
        File parent = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.CAR_BOX);
        // Uses the compact date pattern with an xlog_ prefix and a .txt suffix, unlike the dashed
        // pattern of the wifi log. The two patterns are not interchangeable.
        String fileName = "xlog_" + DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyyMMdd") + ".txt";
        return new File(parent, fileName);
    }

    /**
     * 获取crash错误文件
     */
    protected File getCrashFile() {
        // The crash file has a fixed, undated name, so it is included whenever it exists, whatever
        // its age.
        File parent = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);
        String fileName = "crash";
        return new File(parent, fileName);
    }

    /**
     * 发送反馈至服务器
     */
    protected void sendService(QuestionFeedbackBean feedbackBean, List<String> attachFiles, DefaultDataModel dataModel, ObservableEmitter<DefaultDataModel> emitter) {

        // Gathers the logged-in user name (null when no login info is stored), the config and
        // module version names from the car box (empty strings when an entity is null) and the app
        // version name. It uploads these with the bean, collected device info, the attachment
        // paths and the stored ECU info.
        PreferenceSettings preference = PreferenceSettings.getInstance();
        LoginInfoEntity infoEntity = preference.obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
        String userName = infoEntity == null ? null : infoEntity.userName;

        // 配置版本
        ICarBoxAssistantAction boxAssistantAction = CarBoxManager.getInstance().getAssistantAction();
        // Each execute() waits for the box's answer before continuing, and a null entity becomes
        // an empty version string rather than null.
        VersionInfoEntity configVersion = boxAssistantAction.getConfigVersion().execute();
        String strConfigVersion = configVersion == null ? "" : configVersion.versionName;
        // 模块版本
        VersionInfoEntity moduleVersion = boxAssistantAction.getModuleVersion().execute();
        String strModuleVersion = moduleVersion == null ? "" : moduleVersion.versionName;
        // Android APP 版本
        Context context = getContext();
        String deviceVersion = DeviceHelper.getAppVersionName(context);

        ServiceApiManager.getInstance().put(new FeedBackApiProviderImpl().IFeedBackAction().upload(
                deviceVersion,
                strModuleVersion,
                strConfigVersion,
                userName,
                feedbackBean,
                HtmlTextHelper.collectDeviceInfo(context),
                attachFiles,
                preference.obtainTargetInfo(DiagnoseEcuInfoCompat.class))).execute(new Callback<ResponseResult<String>>() {
            @Override
            public void onSuccess(ResponseResult<String> data) {

                // The success flag mirrors the server's result flag, and the message picks the
                // success or fail text to match it, so both always agree.
                dataModel.setSuccessful(data.isSuccessful());
                dataModel.setMessage(getContext().getString(data.isSuccessful()
                        ? R.string.question_feedback_send_success : R.string.question_feedback_send_fail));
                emitter.onNext(dataModel);
            }

            @Override
            public void onFailure(ErrorResult e) {
                // Connectivity is checked at the moment of failure to choose between the
                // no-network message and the plain failure message. Either way the model is marked
                // unsuccessful and emitted.
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    dataModel.setMessage(getContext().getString(R.string.question_feedback_send_fail));
                } else {
                    dataModel.setMessage(getContext().getString(R.string.question_feedback_no_network));
                }
                dataModel.setSuccessful(false);
                emitter.onNext(dataModel);
            }
        });
    }

    /**
     * Sends the built mail and always emits a result.
     */
    protected void sendMail(String subject, String content, List<String> attachFiles, DefaultDataModel dataModel, ObservableEmitter<DefaultDataModel> emitter) {
        // Receivers are set only when FeedbackHelper returns a non-empty array.
        try {
            MailInfo.Builder builder = new MailInfo.Builder()
                    .setSubject(subject)                // 主题
                    .setContent(content)                // 正文
                    .setAttachFiles(attachFiles);       // 添加附件路径
            FeedbackHelper helper = FeedbackHelper.getInstance();
            // 设置接收邮箱信息
            String[] mailReceivers = helper.getMailReceivers();
            if (mailReceivers != null && mailReceivers.length > 0) {
                builder.setReceivers(mailReceivers);
            }
            // 判断是否设置了服务器信息
            String mailServerHost = helper.getMailServerHost();
            // Server settings are applied only as a complete set. Host, port, sender address, user
            // name and password must all be non-empty. If any one is empty, none of the five is
            // set on the builder.
            if (!TextUtils.isEmpty(mailServerHost)) {
                String mailServerPort = helper.getMailServerPort();
                if (!TextUtils.isEmpty(mailServerPort)) {
                    String fromAddress = helper.getFromAddress();
                    if (!TextUtils.isEmpty(fromAddress)) {
                        String userName = helper.getUserName();
                        if (!TextUtils.isEmpty(userName)) {
                            String password = helper.getPassword();
                            if (!TextUtils.isEmpty(password)) {
                                builder.setMailServerHost(mailServerHost);
                                builder.setMailServerPort(mailServerPort);
                                builder.setFromAddress(fromAddress);
                                builder.setUserName(userName);
                                builder.setPassword(password);
                            }
                        }
                    }
                }
            }
            MailInfo mailInfo = builder.build();

            boolean isSuccess;
            // Connectivity is checked before any send is attempted. When offline, the no-network
            // message is reported without contacting the mail server.
            if (NetworkUtils.isNetworkConnected(getContext())) {
                isSuccess = new MultiMailSender().sendTextMail(mailInfo);
                if (isSuccess) {
                    // Compressed pictures are deleted only after a successful send. The field is
                    // then reset to a new empty list, so replaceTempZipImages has nothing left to
                    // delete for this batch. After a failed send the files stay on disk until the
                    // next batch replaces them.
                    if (!Check.isEmpty(currentTempZipImages) && currentTempZipImages.size() != 0) {
                        for (String filePath : currentTempZipImages) {
                            FileUtils.delFile(filePath);
                        }
                        currentTempZipImages = new ArrayList<>();
                    }
                    dataModel.setSuccessful(true);
                    dataModel.setMessage(getContext().getString(R.string.question_feedback_send_success));
                } else {
                    dataModel.setSuccessful(false);
                    dataModel.setMessage(getContext().getString(R.string.question_feedback_send_fail));
                }
            } else {
                dataModel.setSuccessful(false);
                dataModel.setMessage(getContext().getString(R.string.question_feedback_no_network));
            }
            // Every outcome of the connectivity and send checks reaches this single emit, with
            // both the flag and the message set.
            emitter.onNext(dataModel);
        } catch (MessagingException e) {
            // The error is printed and reported to the caller as a send failure.
            e.printStackTrace();
            dataModel.setSuccessful(false);
            dataModel.setMessage(getContext().getString(R.string.question_feedback_send_fail));
            emitter.onNext(dataModel);
        }
    }

    /**
     * Deletes every file from the previous batch and then stores the given list. The list
     * reference itself is kept, so the callers' zipImage and this field are the same object
     * afterwards.
     */
    private void replaceTempZipImages(ArrayList<String> zipImage) {
        if (!Check.isEmpty(currentTempZipImages)) {
            for (String filePath : currentTempZipImages) {
                FileUtils.delFile(filePath);
            }
        }
        currentTempZipImages = zipImage;
    }

}
