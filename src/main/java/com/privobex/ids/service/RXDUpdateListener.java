/*
 * Drives one update check through its user-facing steps: it records the offered update in an
 * UpgradeInfoEntity, asks the user (or, for box firmware, starts at once), reports download
 * progress to overridable hooks and, at 100%, saves the record and offers installation of client
 * packages. No update, cancel, skip, an error, a failed dialog and a declined optional install all
 * call nextAction so the caller's flow continues. onStart resets the check and download flags,
 * onShowUpdateUI sets the first, and the progress callback uses both so completion is handled once
 * per run. Declining a forced install exits the process.
 */
package com.privobex.ids.service;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateManager;
import com.evvania.update.UpdateOptions;
import com.evvania.update.listener.DefaultUpdateListener;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.core.tools.UpgradeDialogHelper;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateInfo;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;
import com.privobex.ids.RXDClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class RXDUpdateListener extends DefaultUpdateListener {

    /**
     * Set only once an update has been offered; download completion is handled only when this is
     * true.
     */
    protected boolean isCheckUpdate = false;
    protected boolean isDownloaded = false;//标记文件是否下载完毕。防止重复通知
    /**
     * Set by createProgress and not cleared by onStart, so once a run creates progress, later runs
     * on the same listener keep calling the progress hooks.
     */
    public boolean isCreateProgress = false;
    private DefaultUpdateOptions updateOptions;
    private boolean isShowUi;
    private ExecuteConsumer nextAction;
    private UpgradeInfoEntity upgradeInfo;

    public RXDUpdateListener(
            DefaultUpdateOptions updateOptions,
            boolean isShowUi,
            ExecuteConsumer nextAction) {
        this.updateOptions = updateOptions;
        this.isShowUi = isShowUi;
        this.nextAction = nextAction;
        // One record per listener, stamped with creation time and option key here, filled in by
        // onShowUpdateUI and saved on download completion.
        upgradeInfo = new UpgradeInfoEntity();
        long currentTimeMillis = System.currentTimeMillis();
        upgradeInfo.setCreateTime(currentTimeMillis);
        upgradeInfo.setUpdateTime(currentTimeMillis);
        upgradeInfo.setOptionKey(updateOptions.getOptionKey());
    }

    @Override
    public Context getContext() {
        // Resolved on every call, so it may be null when no activity is in front; the dialog paths
        // return early in that case.
        return UpdateAppLifeCycle.get().getTopActivity();
    }

    private UiHelper uiHelper;

    /**
     * Created on first use with the context at that moment and cached afterwards, so a later top
     * activity is not picked up.
     */
    public UiHelper getUiHelper() {
        if (null == uiHelper) {
            uiHelper = new UiHelper(getContext());
        }
        return uiHelper;
    }

    @Override
    public void onStart() {
        isDownloaded = false;
        // Resetting both flags lets a reused listener report completion again on a new run.
        isCheckUpdate = false;
        //只有配置显示UI时才交给父类处理
        if (isShowUi) {
            super.onStart();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onShowNoUpdateUI() {
        //无新版本：配置显示UI时由父类提示，然后继续下一步
        if (isShowUi) {
            super.onShowNoUpdateUI();
        }
        // A null nextAction is tolerated here, whereas askQuestion replaces it with a no-op.
        if (null != nextAction) {
            try {
                nextAction.accept(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShowUpdateUI(UpdateInfo updateInfo) {
        isCheckUpdate = true;
        upgradeInfo.setUpdateInfo(updateInfo);
        // The target file path is recorded before any download, so the saved record points at
        // where the package will land.
        File downloadFile = UpdateManager.getInstance().getDownloadFile(updateInfo, updateOptions);
        upgradeInfo.setFilePath(downloadFile.getAbsolutePath());
        // Box firmware updates skip the question and start the download right away through
        // informUpdate.
        if (updateInfo instanceof CarBoxFirmwareUpdateInfo) {
            createProgress();
            showProgress();
            informUpdate(updateInfo);
        } else {
            askQuestion(updateInfo);
        }
    }

    /**
     * 询问是否更新
     */
    protected void askQuestion(UpdateInfo updateInfo) {
        if (null == updateInfo) return;
        if (null == getContext()) return;
        // Replaced with a no-op so the dialog callbacks and the error path below can call it
        // without null checks.
        if (null == nextAction) {
            nextAction = o -> {
            };
        }
        AlertDialog alertDialog = null;
        try {
            String updateContent = getContext().getString(R.string.tips_update_update_package_size);
            // For UpdateInfoEntity the text becomes the item's remark plus, when the size exceeds
            // 1, a size line, or "NA" with no current item; other update info types keep the
            // generic tip string.
            if (updateInfo instanceof UpdateInfoEntity) {
                UpdateInfoEntity updateInfoEntity = (UpdateInfoEntity) updateInfo;
                UpdateInfoEntity.UpdateItemInfo entity = updateInfoEntity.getCurrentItem();
                if (null == entity) {
                    updateContent = "NA";
                } else {
                    updateContent = entity.getRemark();
                    int downMemory = entity.getFileSize();
                    if (downMemory > 1) {
                        updateContent += "\n\n" + getContext().getString(R.string.tips_update_update_package_size, String.valueOf(downMemory));
                    }
                }
            }
            // Stores the result of initLocalVersion even when it is the single-space placeholder,
            // which initLocalVersion itself does not store.
            PreferenceSettings.getInstance().saveTargetInfo("Local_latest_version", initLocalVersion());
            // 询问是否更新：确定，标记需要更新；取消，通知用户暂不更新
            alertDialog = UpgradeDialogHelper.createUpgradeTipsDialog(getContext(),
                    updateInfo.isForceUpdate(),
                    updateOptions.getUpdateTypeName(),
                    updateContent,
                    // 确定(立即更新)
                    dialog -> {
                        createProgress();
                        showProgress();
                        // A registered update hook that returns true takes over the download;
                        // otherwise the default informUpdate runs.
                        if (null == UpdataMonitor.get().upgradeUpdate || !UpdataMonitor.get().upgradeUpdate.update(this, updateInfo)) {
                            informUpdate(updateInfo);
                        }
                    },
                    // 取消(稍后更新)
                    dialog -> {
                        // Unlike confirm, cancel and skip always continue the flow, whatever the
                        // hook returns.
                        if (null == UpdataMonitor.get().upgradeCancel || !UpdataMonitor.get().upgradeCancel.cancel(this, updateInfo)) {
                            informCancel(updateInfo);
                        }
                        nextAction.accept(null);
                    },
                    // 中断(跳过更新)
                    dialog -> {
                        if (null == UpdataMonitor.get().upgradeSkip || !UpdataMonitor.get().upgradeSkip.skip(this, updateInfo)) {
                            informSkip(updateInfo);
                        }
                        nextAction.accept(null);
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            try {
                nextAction.accept(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        // If building the dialog threw, the flow has already continued above.
        UpgradeDialogHelper.show(alertDialog);
    }

    @Override
    public void onShowUpdateProgressUI(
            final UpdateInfo updateInfo,
            UpdateOptions options,
            final int progress) {
        //如果存在进度条
        if (isCreateProgress) {
            showProgress();
            // run() is invoked directly, so setProgressValue executes on the calling thread before
            // this method goes on.
            new Thread() {
                @Override
                public void run() {
                    setProgressValue(progress);
                }
            }.run();
        }
        if (progress == 100) {//下载完毕通知
            if (isCheckUpdate && !isDownloaded) {//存在版本就通知文件已下载
                isDownloaded = true;
                // Saving the record and hiding progress happen before onDownloadComplete, so the
                // install step works from a stored record.
                UpgradeInfoTableDao.getInstance().save(upgradeInfo);
                hideProgress();
                onDownloadComplete(updateOptions.getUpdateType(), upgradeInfo);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // After the parent handles the error, progress is hidden and, with UI enabled, the mapped
        // display message is shown as a toast before the flow continues.
        super.onError(t);
        hideProgress();
        if (isShowUi) {
            HttpRequestException httpRequestException = HttpExceptionEngine.handleException(t);
            getUiHelper().showToastError(httpRequestException.getDisplayMessage());
        }
        if (null != nextAction) {
            try {
                nextAction.accept(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //默认不显示进度框
    protected void createProgress() {
        // 创建进度框
        isCreateProgress = true;
    }

    //默认不显示进度框
    protected void showProgress() {
        // 显示进度框
    }

    //默认不显示进度框
    protected void hideProgress() {
        // 隐藏进度框
    }

    //默认不显示进度框
    protected void setProgressValue(int curSize) {
        // 设置进度框当前下载进度
    }

    public void onDownloadComplete(UpdateType updateType, final UpgradeInfoEntity upgradeInfoEntity) {
        // Only client app packages get the install prompt; other update types end here with no
        // dialog and without calling nextAction.
        if (updateType == UpdateType.ExpertAndroidClient
                || updateType == UpdateType.TechnicianAndroidClient) {
            // 下载完成，提示安装
            if (null == getContext()) return;
            // setCancelable(false) means the dialog closes only through its buttons.
            final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle(getContext().getString(R.string.app_info_upgrade_is_install_new_version))
                    .setPositiveButton(getContext().getString(R.string.app_info_upgrade_install), null)
                    .setNegativeButton(getContext().getString(R.string.app_info_upgrade_cancel), (dialog, which) -> {
                        // Declining a forced update exits the app; declining an optional one
                        // continues the flow.
                        if (upgradeInfoEntity.getUpdateInfo().isForceUpdate()) {
                            exitApp();
                        } else {
                            if (null != nextAction) {
                                try {
                                    nextAction.accept(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .setCancelable(false)
                    .create();
            alertDialog.show();
            // The install listener is attached after show() in place of the null one given to the
            // builder, so tapping install does not dismiss the dialog and the user can tap again.
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // 点击安装按钮
            positiveButton.setOnClickListener(v -> {
                com.evvania.update.UpdateManager.install(getContext(), new File(upgradeInfoEntity.getFilePath()));
            });
        }
    }

    /**
     * 初始化本地版本
     */
    private String initLocalVersion() {
        // Scans the download folder for regular files whose name, minus its last extension, is
        // exactly six digits, and returns the largest such stem. Example: "210305.zip" and
        // "220101.bin" give "220101", while "220101.a.zip" is skipped since its stem is
        // "220101.a". Returns a single space when the folder is missing, empty or has no match.
        File[] files = getDownLoadFiles();
        List<File> fileData = new ArrayList<>();
        if (null != files && files.length > 0) {
            for (File f : files) {
                if (f.isFile()) {
                    String name = f.getName();
                    // 跳过没有扩展名的文件
                    if (name.lastIndexOf(".") < 0) {
                        continue;
                    }
                    name = name.substring(0, name.lastIndexOf("."));
                    // Requires a stem of exactly six digits, e.g. "210305a.zip" and "21a305.zip"
                    // are rejected.
                    if (isStartWithNumber(f.getName()) && name.length() == 6 && name.matches("[0-9]+")) {
                        fileData.add(f);
                    }
                }
            }
            if (fileData.size() == 0) {
                return " ";
            }
            // Sorts in descending order of the six-digit number so the largest lands first; the
            // first six characters are exactly the digit stem, so the parse cannot fail.
            Collections.sort(fileData, (o1, o2) -> {
                if (Integer.valueOf(o1.getName().substring(0, 6))
                        < Integer.valueOf(o2.getName().substring(0, 6))) {
                    return 1;
                } else if (Integer.valueOf(o1.getName().substring(0, 6))
                        > Integer.valueOf(o2.getName().substring(0, 6))) {
                    return -1;
                } else {
                    return 1;
                }
            });
            String latestVersion = fileData.get(0).getName().substring(0, fileData.get(0).getName().lastIndexOf("."));
            // Only a found version is stored here; the placeholder is stored by the caller.
            PreferenceSettings.getInstance().saveTargetInfo("Local_latest_version", latestVersion);
            return latestVersion;
        }
        return " ";
    }

    private File[] getDownLoadFiles() {
        File f = new File("/storage/emulated/0/ruixiude/Strategy/Download/");
        // File.listFiles returns null when the path is missing or not a directory, which the
        // caller checks for.
        return f.listFiles();
    }

    /**
     * 判断一个字符串的第一个字符是否为数字
     *
     * @param string
     * @return true or false
     */
    public static boolean isStartWithNumber(String string) {
        Pattern pattern = Pattern.compile("[0-9]*");
        // Matches just the first character, so it is true only for a leading digit; an empty
        // string throws StringIndexOutOfBoundsException at charAt(0).
        return pattern.matcher(string.charAt(0) + "").matches();
    }

    @Override
    public void exitApp() {
        super.exitApp();
        //应用退出更新结束客户端
        RXDClient.getInstance().shutdown();
        try {
            // A failure while killing the process is ignored so System.exit(0) below still runs.
            ForegroundCallbacks.get().killProcess();
        } catch (Exception e) {
        }
        System.exit(0);
    }

}
