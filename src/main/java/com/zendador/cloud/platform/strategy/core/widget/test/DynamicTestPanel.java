/*
 * A panel that runs dynamic tests: it inflates the test layout, wires the view holder's listeners,
 * and forwards selections and "setting" requests to the presenter. It then renders what comes
 * back: test lists, status, values and progress notifications. A notification becomes one of three
 * dialogs, chosen by its status code. When this client is not master, the dialog is drawn as a
 * FakeDialog inside the fragment container. Every dialog answer returns to the presenter through
 * setNotificationCallback as a response value. The static responseValue is the button value that
 * table-style dialogs leave for a timer task to send on. The static isShowNotification is shared
 * by all panel instances.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CylinderTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.ButtonConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.DialogConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFrameLayout;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDynamicTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDynamicTestBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.dialog.FakeDialog;
import com.zendador.cloud.platform.strategy.core.widget.dialog.notification.NotificationDialog;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RequiresPresenter(DefaultDynamicTestPresenterImpl.class)
public class DynamicTestPanel extends DefaultFrameLayout<DefaultDynamicTestPresenterImpl, DynamicTestDataModel> implements IDefaultDynamicTestFunction.View {
    /**
     * Set true after a configurable notification dialog is shown and false in dismissNotification;
     * being static, it is shared by all instances.
     */
    public static boolean isShowNotification = false;
    /**
     * Holds the pending button value of a table-style dialog; the one-second timer task reads it
     * and resets it to 3 under the class lock.
     */
    public static int responseValue = 3;

    public DynamicTestViewHolder    mViewHolder;

    public NotificationDialog notificationDialog = null;
    protected AlertDialogPlus dialogPlus = null;
    /**
     * Used instead of dialogPlus when isMaster returns false; dismissDialog clears both
     * references.
     */
    protected FakeDialog fakeDialog = null;

    protected List<DynamicInfoEntity>  mDynamicInfos;

    /**
     * TRUE means the cylinder deactivation tip is active, which locks the test term spinner.
     */
    protected Boolean isShowStartCylinderDeactivationTips;


    public DynamicTestPanel(Context context) {
        super(context);
        initView(context);
    }

    public DynamicTestPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化视图
     * @param context
     */
    protected void initView(Context context){
        // Inflates the layout straight into this panel, so the view holder built next is given a
        // panel that already contains it.
        LayoutInflater.from(context).inflate(DynamicTestViewHolder.LAYOUT_ID, this, true);
        initViewHolder(new DynamicTestViewHolder(DynamicTestPanel.this));
    }

    public void initViewHolder(final DynamicTestViewHolder viewHolder) {
        this.mViewHolder = viewHolder;

        mViewHolder.testTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selected entity with sid above zero goes through the presenter after the
                // behavior is recorded; null or sid at most zero, for example sid 0, is shown
                // directly without the presenter.
                DynamicInfoEntity dynamicTestInfo = (DynamicInfoEntity) mViewHolder.testTermSpinner.getSelectedItem();
                if(dynamicTestInfo != null && dynamicTestInfo.sid > 0) {
                    UmengBehaviorCollector
                            .create(getContext())
                            .setBehavior(IDynamicTestBehaviorHandler.ChangeTestTerm.create(dynamicTestInfo))
                            .exec();

                    getPresenter().changeTestTerm(dynamicTestInfo.sid);
                }else
                    onShowDynamicInfo(dynamicTestInfo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mViewHolder.settingButton.setOnClickListener((view)-> setting());
        // A cylinder status change is ignored on a Technician client in remote mode; otherwise it
        // runs a setting request like the other listeners.
        mViewHolder.setOnCylinderStatusChangeListener((valueEntity)->{
            if(
                    ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Technician
                    && RemoteAgency.getInstance().isRemoteMode()){
                return;
            }
            setting();
        });
        mViewHolder.setOnActionClickListener((valueEntity)-> setting());
        mViewHolder.setOnExecuteListener((valueEntity)-> setting());
        // Bridges the content view to this panel: its two-argument callbacks reach the
        // three-argument override with complete set to true, and its messages reach
        // showNotificationMessage.
        mViewHolder.setOnNotificationCallback(new DynamicTestContentView.OnNotificationCallback() {
            @Override
            public void onCallback(int responseValue, String content, boolean complete) {
                setNotificationCallback(responseValue, content, complete);
            }

            @Override
            public void showMessage(UpdateProgressInfoEntity message) {
                showNotificationMessage(message);
            }
        });
    }

    /**
     * 显示测项信息
     *
     * @param model
     */
    @Override
    public void onShowTestInfos(DynamicTestDataModel model) {
        if(model == null)
            return;

        mDynamicInfos = new ArrayList<>();
        mDynamicInfos = model.getInfos();
        mViewHolder.setDynamicInfos(mDynamicInfos);
    }

    /**
     * 显示测项信息
     *
     * @param info
     */
    @Override
    public void onShowDynamicInfo(DynamicInfoEntity info) {

        mViewHolder.showDynamicInfo(info);

        RmiDynamicTestController controller = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
        // Parameter filtering is posted only while the named controller's model is not recording.
        if(!controller.$model().isRecording()) {
            TestTemplateParameterEvent.filtrateDynamicTestParameters().post(info);
        }
    }

    /**
     * 显示测试状态
     *
     * @param success
     * @param message
     */
    @Override
    public void onShowTestStatus(boolean success, String message) {
        if(mViewHolder.cylinderDeactivationTestView != null){
            // Success on a Stop test turns the deactivation tip on, and any non-Stop type turns it
            // off. A failed Stop leaves the tip as it was.
            boolean isStop = mViewHolder.getCylinderTestType() == CylinderTestType.Stop;
            if(success && isStop) {
                //开启熄缸提示
                DynamicTestEvent.startCylinderDeactivationTips().post(true);
            } else if(!isStop){
                //关闭熄缸提示
                DynamicTestEvent.startCylinderDeactivationTips().post(false);
            }
            mViewHolder.cylinderDeactivationTestView.setCylinderTestStatus(success);
        }else if(mViewHolder.dynamicTestContentView != null){
            DynamicTestContentView.ExecuteResult result = new DynamicTestContentView.ExecuteResult(success, message);
            mViewHolder.dynamicTestContentView.setResult(result);
        }

        // The status text is updated in every case, including with a null message.
        mViewHolder.testStatusItemView.setItemValue(message);
    }

    @Override
    public void onUpdateValues(Map<Integer, String> values) {
        mViewHolder.updateValues(values);
    }

    @Override
    public void readTestInfos() {
        // Without a context or presenter nothing is read and no progress indicator is shown.
        if(getContext() == null)
            return;

        if(getPresenter() == null)
            return;

        getUiHelper().showProgress();
        getPresenter().readTestInfos();
    }

    @Override
    public void changeTestTerm(Integer testTerm){

        // The holder tries to switch locally first; the presenter is asked only when the holder
        // returns false.
        if(!mViewHolder.changeTestTerm(testTerm))
            getPresenter().changeTestTerm(testTerm);
    }

    /**
     * 配置参数 并 执行结果
     */
    @Override
    public void setting(){
        // Clears the previous status first, so no old result stays visible after a rejected
        // request.
        mViewHolder.testStatusItemView.setItemValue(null);

        DynamicInfoEntity dynamicTestInfo = null;
        try {
            dynamicTestInfo = mViewHolder.getDynamicInfo();
        } catch (ItemStyleVerifyTools.VerifyException e) {
            getUiHelper().showTips(e.getError());
            return;
        }
        // Only negative sids are rejected here, so sid 0 passes, unlike in the spinner handler,
        // which sends sid 0 to onShowDynamicInfo.
        if(dynamicTestInfo == null || dynamicTestInfo.sid < 0){
            getUiHelper().showTips(R.string.dynamic_test_label_no_project);
            return;
        }

        UmengBehaviorCollector
                .create(getContext())
                .setBehavior(IDynamicTestBehaviorHandler.Setting.create(dynamicTestInfo))
                .exec();

        // Progress is shown before the presenter call; the dialog paths dismiss it when they open
        // a dialog.
        getUiHelper().showProgress();
        getPresenter().setting(dynamicTestInfo);
    }

    @Override
    public void showNotification(DynamicTestDataModel dataModel){
        // With a content view, it filters by status code and only 3, 4 and 6 come back to
        // showNotificationMessage; without one, every code is handled here.
        if(mViewHolder.dynamicTestContentView != null){
            mViewHolder.dynamicTestContentView.setNotification(dataModel.getProgress());
        }else{
            showNotificationMessage(dataModel.getProgress());
        }
    }

    protected synchronized void showNotificationMessage(UpdateProgressInfoEntity message){
        // The default branch covers every code other than 3, 4 and 6, even though it sits between
        // those cases.
        switch (message.statusCode){
            case 4://单按钮提示对话框
                // Any earlier dialog, and any pending timer, are cleared before the single-button
                // prompt opens.
                dismissNotification();

                String positiveText = message.positiveText;
                if(positiveText == null || positiveText.isEmpty())
                    positiveText = getResources().getString(R.string.dialog_button_confirm);

                // The master client shows a real dialog. Others get an in-layout FakeDialog whose
                // button first shows progress, since the dialog gives no progress of its own. Both
                // send 2 as a finished answer.
                if (isMaster()) {
                    dialogPlus = getUiHelper().showTips(message.message
                            , positiveText
                            , (dialog, which) -> setNotificationCallback(2, "", true)
                    );
                } else {
                    getUiHelper().dismissProgress();
                    fakeDialog = new FakeDialog(getActivity())
                            .setMessage(message.message)
                            .setPositiveText(positiveText)
                            .setPositiveListener((view) -> {
                                getUiHelper().showProgress();
                                setNotificationCallback(2, "", true);
                            });
                    fakeDialog.show(getActivity(), R.id.fragmentContainer);
                }
                break;
            default://带配置的通知对话框
                // The one NotificationDialog is reused and cleared rather than dismissed, so an
                // open dialog is updated in place.
                getNotificationDialog().clear();
                notificationDialog.setMessage(message.message);
                DialogConfig config = message.dialogConfig;
                if (config != null) {
                    // Stops any running countdown before a new config installs its own.
                    notificationDialog.stopCountdown(getComposite());
                    notificationDialog.setConfig(config, (view) -> {
                        Object data = view.getTag(R.id.btn_data);
                        if (data instanceof ButtonConfig) {
                            ButtonConfig buttonConfig = (ButtonConfig) data;
                            // In table configs a press only records the value and shows the
                            // dialog's progress bar, leaving the send to the timer. Otherwise the
                            // value goes out at once with the dialog's data JSON, as not yet
                            // complete.
                            if (config.table != null && config.table.size() > 0) {
                                synchronized (DynamicTestPanel.class) {
                                    responseValue = buttonConfig.value;
                                }
                                notificationDialog.progressBar.setVisibility(VISIBLE);
                            } else {
                                setNotificationCallback(buttonConfig.value, notificationDialog.getDataJson(), false);
                                notificationDialog.dismiss();
                            }
                        }
                    });
                    // On timeout the dialog closes and 255 is sent as a finished answer, followed
                    // by a timeout tip.
                    notificationDialog.startCountdown(getComposite(), () -> {
                        dismissNotification();
                        setNotificationCallback(255, "", true);
                        getUiHelper().showTips(R.string.tips_dynamic_test_time_out);
                    });

                    if (config.table != null && config.table.size() > 0) {
                        // The composite field is non-null here, because getComposite ran above.
                        // One second later the pending value is sent and reset to 3. A press of
                        // value 2 sends 2; with no press, 3 is sent.
                        composite.add(Observable.timer(1, TimeUnit.SECONDS)
                                .doOnNext((leave -> {
                                    int value;
                                    synchronized (DynamicTestPanel.class) {
                                        value = responseValue;
                                        responseValue = 3;
                                    }
                                    getPresenter().setNotificationCallback(value, "", false);
                                }))
                                .subscribe());
                    }

                }
                // Progress is dismissed and the dialog shown only on first display; later updates
                // reuse the open dialog.
                if (!notificationDialog.isShowing()) { // 如果对话框没有打开的话走这里
                    getUiHelper().dismissProgress();
                    notificationDialog.show(getActivity(), R.id.fragmentContainer);
                }
                isShowNotification = true;
                break;
            case 3:
            case 6://确定和取消对话框
                // Confirm sends 2 and cancel sends 1, both as finished answers, on either the real
                // or the fake dialog.
                dismissNotification();

                String positiveText1 = message.positiveText;
                String negativeText = message.negativeText;
                if(positiveText1 == null || positiveText1.isEmpty())
                    positiveText1 = getResources().getString(R.string.dialog_button_confirm);
                if(negativeText == null || negativeText.isEmpty())
                    negativeText = getResources().getString(R.string.dialog_button_cancel);

                if (isMaster()) {
                    dialogPlus = getUiHelper().showTips(message.message
                            , positiveText1
                            , (dialog, which) -> setNotificationCallback(2, "", true)
                            , negativeText
                            , (dialog, which) -> setNotificationCallback(1, "", true));
                } else {
                    getUiHelper().dismissProgress();
                    fakeDialog = new FakeDialog(getActivity())
                            .setMessage(message.message)
                            .setPositiveText(positiveText1)
                            .setPositiveListener((view) -> {
                                getUiHelper().showProgress();
                                setNotificationCallback(2, "", true);
                            })
                            .setNegativeText(negativeText)
                            .setNegativeListener((view) -> {
                                getUiHelper().showProgress();
                                setNotificationCallback(1, "", true);
                            });
                    fakeDialog.show(getActivity(), R.id.fragmentContainer);
                }
                break;
        }
    }

    public CompositeDisposable composite;
    protected CompositeDisposable getComposite(){
        // Created lazily; dismissNotification clears it but keeps the instance for reuse.
        if(composite == null)
            composite = new CompositeDisposable();
        return composite;
    }

    protected NotificationDialog getNotificationDialog(){
        // Created once and kept, because dismissDialog dismisses it without dropping the
        // reference.
        if(notificationDialog == null)
            notificationDialog = new NotificationDialog(getContext());
        return notificationDialog;
    }

    /**
     * 关闭消息对话框
     */
    @Override
    public void dismissNotification() {
        if(dialogPlus != null || fakeDialog != null || notificationDialog != null) {
            // Dialogs are dismissed on the main thread, posting there when called from another
            // thread; the timers and the flag are reset at once either way.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                UiHandler.runOnUiThread(this::dismissDialog);
            } else {
                dismissDialog();
            }
        }

        if(composite != null)
            composite.clear();

        isShowNotification = false;
    }

    protected void dismissDialog(){
        if (dialogPlus != null) {
            Dialog dialog = dialogPlus.getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
            // dialogPlus and fakeDialog are dropped after dismissal, while notificationDialog
            // stays for reuse.
            dialogPlus = null;
        }
        if (fakeDialog != null) {
            fakeDialog.dismiss();
            fakeDialog = null;
        }
        if (notificationDialog != null) {
            notificationDialog.dismiss();
        }
    }

    /**
     * 设置回调参数
     * @param responseValue
     * @param content
     * @param complete
     */
    public void setNotificationCallback(int responseValue, String content , boolean complete){
        // Every dialog answer goes to the presenter through here; complete tells whether the
        // exchange is finished.
        getPresenter().setNotificationCallback(responseValue,content,complete);
    }

    /**
     * Same checks and presenter call as setting, but without recording the behavior.
     */
    public void doSetting(){
        mViewHolder.testStatusItemView.setItemValue(null);

        DynamicInfoEntity dynamicTestInfo = null;
        try {
            dynamicTestInfo = mViewHolder.getDynamicInfo();
        } catch (ItemStyleVerifyTools.VerifyException e) {
            getUiHelper().showTips(e.getError());
            return;
        }
        if(dynamicTestInfo == null || dynamicTestInfo.sid < 0){
            getUiHelper().showTips(R.string.dynamic_test_label_no_project);
            return;
        }

        getUiHelper().showProgress();
        getPresenter().setting(dynamicTestInfo);
    }

    @Override
    public DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException {
        return mViewHolder.getDynamicInfo();
    }

    public void setCylinderDeactivationTips(Boolean isShowStartCylinderDeactivationTips){
        this.isShowStartCylinderDeactivationTips = isShowStartCylinderDeactivationTips;

        // Anything but TRUE, including null, keeps the spinner enabled.
        boolean isEnabled = isShowStartCylinderDeactivationTips != Boolean.TRUE;
        // Disables both the spinner and its selected item view; while locked, a tip asks to first
        // restore the stopped cylinder.
        mViewHolder.testTermSpinner.getSelectedView().setEnabled(isEnabled);
        mViewHolder.testTermSpinner.setEnabled(isEnabled);

        if(!isEnabled){
            mViewHolder.showTips(getResources().getString(R.string.detection_dynamic_test_please_first_restore_the_stopped_cylinder));
        }else {
            mViewHolder.dismissTips();
        }
    }


    /**
     * Same rule as the content view: Expert is master unless in a remote meeting and Technician
     * unless remote, and anything else, or any exception, yields false.
     */
    protected boolean isMaster(){
        try {
            ClientType clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
            if(clientType == ClientType.Expert) {
                return !RemoteAgency.getInstance().isRemoteMeetingMode();
            }else if(clientType == ClientType.Technician) {
                return !RemoteAgency.getInstance().isRemoteMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
