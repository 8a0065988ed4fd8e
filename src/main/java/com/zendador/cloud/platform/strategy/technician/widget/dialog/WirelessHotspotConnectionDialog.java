/*
 * Shows the progress of a hotspot connection as four ConnectTipsView rows: init, open Wi-Fi AP,
 * wait for connection and finish. The rows start hidden. For each step, callers call its start
 * method, which reveals the row with a progress state and message. They then call the matching
 * stop method with a success flag, which switches the row to a complete or failure state with its
 * own message. The finish step has only a start method. The dialog cannot be cancelled by the
 * user, so callers must dismiss it themselves.
 */
package com.zendador.cloud.platform.strategy.technician.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.widget.ConnectTipsView;

public class WirelessHotspotConnectionDialog extends AppCompatDialog {
    public WirelessHotspotConnectionDialog(Context context) {
        // Uses the no-title alert style, whereas the other constructor uses the theme that the
        // three-argument superclass constructor picks.
        super(context, R.style.StrategyTheme_Dialog_Alert_NoTitle);
        initView(context);
    }

    public WirelessHotspotConnectionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // initView runs after super and calls setCancelable(false), so the dialog ends up
        // non-cancelable whatever flag is passed here.
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Names start/stop pairs that match the public step methods, plus DISMISS; the finish phase
     * has only a start entry, like startFinishStep.
     */
    public enum Step{
        START_INIT,
        STOP_INIT,

        START_OPEN_WIFI_AP,
        STOP_OPEN_WIFI_AP,

        START_WAIT_CONNECT,
        STOP_WAIT_CONNECT,

        START_FINISH,

        DISMISS
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initView(Context context) {
        // The content view must be set before findViewById, otherwise the root is null and
        // building the ViewHolder fails.
        setContentView(R.layout.dialog_wireless_hotspot_connection);
        View connectDialogRoot = findViewById(R.id.connect_dialog_root_layout);
        setTitle(context.getString(R.string.wifi_connect_tips_connect_title));
        // Every getter below reads from this holder, so it must exist before any step method is
        // called.
        mViewHolder = new ViewHolder(connectDialogRoot);
        // Neither the back button nor a touch outside closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Hides every row again before showing, so a dialog reused after an earlier run starts
        // without stale step results.
        mViewHolder.initUI();
        super.show();
    }

    /**
     * Looks up the loading view and the four step rows once, so the step methods need no repeated
     * findViewById calls.
     */
    private static class ViewHolder {
        private View connectDialogLoadingView;
        // 第一步view
        private ConnectTipsView connectDialogStepInit;
        // 第二步view
        private ConnectTipsView connectDialogStepOpenWifiAp;
        // 第三步view
        private ConnectTipsView connectDialogStepWaitConnect;
        // 第四步view
        private ConnectTipsView connectDialogStepFinish;

        public ViewHolder(View connectDialogRoot) {
            connectDialogLoadingView = connectDialogRoot.findViewById(R.id.connect_dialog_loading_view);
            connectDialogStepInit = (ConnectTipsView) connectDialogRoot.findViewById(R.id.connect_dialog_step_init);
            connectDialogStepOpenWifiAp = (ConnectTipsView) connectDialogRoot.findViewById(R.id.connect_dialog_step_openWifiAp);
            connectDialogStepWaitConnect = (ConnectTipsView) connectDialogRoot.findViewById(R.id.connect_dialog_step_waitConnect);
            connectDialogStepFinish = (ConnectTipsView) connectDialogRoot.findViewById(R.id.connect_dialog_step_finish);
            ((AnimationDrawable) (connectDialogLoadingView.getBackground())).start();
            initUI();
        }

        /**
         * INVISIBLE rather than GONE keeps each row's space, so the layout does not shift as steps
         * appear one by one.
         */
        private void initUI() {
            connectDialogStepInit.setVisibility(View.INVISIBLE);
            connectDialogStepOpenWifiAp.setVisibility(View.INVISIBLE);
            connectDialogStepWaitConnect.setVisibility(View.INVISIBLE);
            connectDialogStepFinish.setVisibility(View.INVISIBLE);
        }
    }

    private ViewHolder mViewHolder;

    private ConnectTipsView getInitStep(){
        return mViewHolder.connectDialogStepInit;
    }

    private ConnectTipsView getOpenWifiApStep(){
        return mViewHolder.connectDialogStepOpenWifiAp;
    }

    private ConnectTipsView getWaitConnectStep(){
        return mViewHolder.connectDialogStepWaitConnect;
    }

    private ConnectTipsView getFinishStep(){
        return mViewHolder.connectDialogStepFinish;
    }

    public void startInitStep(){
        getInitStep().setVisibility(View.VISIBLE);
        getInitStep().showProgress();
        getInitStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_init));
    }

    /**
     * Makes the row visible again, so a result can be shown even if startInitStep was never
     * called.
     */
    public void stopInitStep(boolean successful){
        getInitStep().setVisibility(View.VISIBLE);
        if (successful){
            getInitStep().showStatusComplete();
            getInitStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_init_finish));
        } else {
            getInitStep().showStatusFailure();
            getInitStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_init_error));
        }
    }

    public void startOpenWifiApStep(){
        getOpenWifiApStep().setVisibility(View.VISIBLE);
        getOpenWifiApStep().showProgress();
        getOpenWifiApStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_open_hot_spot));
    }

    public void stopOpenWifiApStep(boolean successful){
        getOpenWifiApStep().setVisibility(View.VISIBLE);
        if (successful){
            getOpenWifiApStep().showStatusComplete();
            getOpenWifiApStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_open_hot_spot_finish));
        } else {
            getOpenWifiApStep().showStatusFailure();
            getOpenWifiApStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_open_hot_spot_error));
        }
    }

    public void startWaitConnectStep(){
        getWaitConnectStep().setVisibility(View.VISIBLE);
        getWaitConnectStep().showProgress();
        getWaitConnectStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_waiting_box_connect));
    }

    public void stopWaitConnectStep(boolean successful){
        getWaitConnectStep().setVisibility(View.VISIBLE);
        if (successful){
            getWaitConnectStep().showStatusComplete();
            getWaitConnectStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_box_connect_success));
        } else {
            getWaitConnectStep().showStatusFailure();
            getWaitConnectStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_box_connect_error));
        }
    }

    /**
     * No stop counterpart exists; the row stays in its progress state until the dialog is
     * dismissed.
     */
    public void startFinishStep(){
        getFinishStep().setVisibility(View.VISIBLE);
        getFinishStep().showProgress();
        getFinishStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_connecting));
    }
}
