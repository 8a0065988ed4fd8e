/*
 * Presenter for rewriting an ECU's EOL data from a local file. onActivityResult stores the first
 * picked path in currentEolFile and checks it. rewrite checks the file again, and then
 * writeEolFile starts the write and polls every 500 ms through obtainNotification. Polling drops
 * repeated notifications and passes new ones to updateProgress. A SUCCESS or FAILURE status, or a
 * write answer whose flag is FALSE, ends the operation through echoOperationResult. That method
 * sets hasOperationResult, copies the shared data model's state, stops polling and pushes the data
 * model to the view. Once a write has started, prepareReturn asks the model for a return write
 * before letting the caller leave.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.business.config.OperationType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteOfflineFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultEolRewriteOfflineModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteOfflineFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DefaultEolRewriteOfflinePresenterImpl
        extends DefaultPresenter<IDefaultEolRewriteOfflineFunction.View,
        IDefaultEolRewriteOfflineFunction.Model,
        EolRewriteDataModel>
        implements IDefaultEolRewriteOfflineFunction.Presenter{
    /**
     * Holds the polling subscription while a write runs; echoOperationResult and onDestroy dispose
     * it and set it to null.
     */
    protected Disposable notificationSubscription;

    protected File currentEolFile;
    /**
     * Set to TRUE in writeEolFile and not reset in this class; prepareReturn reads it to decide
     * whether a return write is needed.
     */
    protected Boolean hasExecute = Boolean.FALSE;
    /**
     * These three hold the last notification passed on, for duplicate checks in
     * obtainNotification. Because lastMessage starts as null the equality test fails, so the first
     * notification always goes through.
     */
    protected int lastPosition = -1;
    protected int lastTotal = -1;
    protected String lastMessage = null;

    public EolRewriteDataModel.OperationState currentOperationState = null;
    /**
     * True when no write is pending: writeEolFile clears it and echoOperationResult sets it again,
     * and it also decides whether polling starts.
     */
    protected boolean hasOperationResult = true;

    @Override
    protected IDefaultEolRewriteOfflineFunction.Model onCreateModel(Context context) {
        return new DefaultEolRewriteOfflineModelImpl(context);
    }

    @Override
    public void rewrite(){
        // The progress dialog is dismissed inside the check callback before branching. Success
        // goes on to the write, failure shows the message, and in both cases the view receives the
        // checked data model.
        getUiHelper().showProgress();
        $model().checkEolFile(currentEolFile, dataModel -> {
            getUiHelper().dismissProgress();
            IDefaultEolRewriteOfflineFunction.View view = getViewType();
            if(dataModel.isSuccessful()){
                writeEolFile();
            } else if(view != null){
                view.showResult(false, dataModel.getMessage());
            }

            if(view != null){
                view.onUpdateDataModel(dataModel);
            }
        });
    }

    @Override
    public void updateProgress(UpdateProgressInfoEntity dataModel) {
        // The dedup fields are updated before the status check, so a notification with no status
        // still counts as seen.
        this.lastTotal = dataModel.total;
        this.lastMessage = dataModel.message;
        this.lastPosition = dataModel.position;

        RewriteStatus rewriteStatus = dataModel.getRewriteStatus();
        if(rewriteStatus == null) return;

        IDefaultEolRewriteOfflineFunction.View view = getViewType();
        if(view != null) view.updateProgress(dataModel);

        // FAILURE reports the notification's own message, while SUCCESS reports the message held
        // by the shared data model.
        if(rewriteStatus == RewriteStatus.FAILURE){
            echoOperationResult(false, dataModel.message);
        } else if(rewriteStatus == RewriteStatus.SUCCESS){
            echoOperationResult(true, $dataModel().getMessage());
        }
    }

    @Override
    public void prepareReturn(ExecuteConsumer<Boolean> returnCallback){
        // With no write started, the caller is told true at once and any exception from accept is
        // printed. Otherwise the model's return write decides: a successful answer gives true,
        // anything else gives false.
        if(hasExecute != Boolean.TRUE){
            try {
                returnCallback.accept(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getUiHelper().showProgress(R.string.eol_flash_offline_dialog_please_wait);
            $model().writeEolReturn(dataModel -> {
                getUiHelper().dismissProgress();
                if(dataModel.isSuccessful()){
                    returnCallback.accept(true);
                } else {
                    returnCallback.accept(false);
                }

                IDefaultEolRewriteOfflineFunction.View view = getViewType();
                if(view != null){
                    view.onUpdateDataModel(dataModel);
                }
            });
        }
    }

    @Override
    public void exportRewriteLog(List<UpdateProgressInfoEntity> data) {
        getUiHelper().showProgress();
        $model().exportRewriteLog(data, dataModel -> {
            IDefaultEolRewriteOfflineFunction.View view = getViewType();
            if(view != null) view.onUpdateDataModel(dataModel);

            // The dialog is dismissed after the view has been given the export result.
            getUiHelper().dismissProgress();
        });
    }

    public List<PopMenuItem> createMenuItems(){
        List<PopMenuItem> popMenuItems = new ArrayList<>();

        PopMenuItem exportLog = new PopMenuItem<>();
        // The item id is the EXPORT ordinal, which lets a menu click handler match it against
        // OperationType.
        exportLog.setItemId(OperationType.EXPORT.ordinal());
        exportLog.setContent(getContext().getResources().getString(R.string.eol_flash_offline_menu_action_export_eol_flash_log));
        popMenuItems.add(exportLog);

        return popMenuItems;
    }

    public boolean isHasOperationResult(){
        return hasOperationResult;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(notificationSubscription != null){
            notificationSubscription.dispose();
            notificationSubscription = null;
        }
    }

    protected void writeEolFile(){
        // The flags are set before calling the model, so both the write callback and the polling
        // below see a write in progress.
        hasExecute = Boolean.TRUE;
        hasOperationResult = false;
        currentOperationState = EolRewriteDataModel.OperationState.WRITING;

        $model().writeEolFile(currentEolFile, dataModel -> {
            // Only an explicit FALSE ends the operation here; a null or true flag with no result
            // yet leaves completion to the polled status.
            if(Boolean.FALSE.equals(dataModel.getSuccessful())){
                echoOperationResult(dataModel.isSuccessful(), dataModel.getMessage());
            } else if(hasOperationResult && currentOperationState == EolRewriteDataModel.OperationState.WRITING && getViewType() != null){
                // The polled outcome came before this answer completed the model: show the result now.
                currentOperationState = dataModel.getOperationState();
                getViewType().onUpdateDataModel(dataModel);
            }
        });

        // Poll the write progress every 500 ms until a result arrives
        if(!hasOperationResult){
            // If the write callback already ended the operation before returning,
            // hasOperationResult is true and polling is skipped. The initial delay of 0 makes the
            // first poll immediate.
            notificationSubscription = ObservableHelper.interval(0, 500, TimeUnit.MILLISECONDS)
                    .subscribe(interval -> obtainNotification());
        }
    }

    protected void echoOperationResult(boolean result, String message){
        hasOperationResult = true;
        // This stored state is what writeEolFile's callback compares with WRITING to see whether
        // the polled result came first.
        currentOperationState = $dataModel().getOperationState();

        if(notificationSubscription != null){
            notificationSubscription.dispose();
            notificationSubscription = null;
        }

        IDefaultEolRewriteOfflineFunction.View view = getViewType();
        if(view != null) view.onUpdateDataModel($dataModel());
    }

    protected void obtainNotification(){
        $model().obtainNotification(dataModel -> {
            // A null notification is ignored, and the dedup fields stay unchanged.
            if(dataModel == null) return;

            // Skip notifications identical to the last one
            if(dataModel.position == lastPosition
                    && dataModel.total == lastTotal
                    && lastMessage != null
                    && lastMessage.equals(dataModel.message)){
                return;
            }

            updateProgress(dataModel);
        });
    }

    public void openEolFilePicker(DefaultEolRewriteOfflineFragment fragment) {
        FilePickerHelper.openEolFilePicker(fragment);
    }

    @Override
    public void selectEolFile() {
    }

    public File getCurrentEolFile() {
        return currentEolFile;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FilePickerHelper.onActivityResult(requestCode, resultCode, data, selectedArrayList -> {
            // An empty selection keeps the previous file; otherwise only the first path is used.
            if(Check.isEmpty(selectedArrayList))
                return;

            String path = selectedArrayList.get(0);
            currentEolFile = new File(path);

            $model().checkEolFile(currentEolFile, dataModel -> {
                IDefaultEolRewriteOfflineFunction.View view = getViewType();
                // The view is refreshed from the shared data model rather than from the callback
                // argument.
                if(view != null) view.onUpdateDataModel($dataModel());
                getUiHelper().dismissProgress();
            });
        });
    }
}
