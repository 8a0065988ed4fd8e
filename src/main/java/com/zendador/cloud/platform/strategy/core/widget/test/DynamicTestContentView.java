/*
 * A base layout for one dynamic test's content: a panel hands it a view holder and a test entity,
 * and it renders them and reports user actions back. Each public setter (display, setParams,
 * setNotification, setResult) posts the matching protected hook onto the view's message queue, so
 * subclasses update their views later rather than inside the caller. Actions go back the other
 * way: execute reaches the OnExecuteListener, while callback and showMessage reach the
 * OnNotificationCallback. Both are delivered the same posted way, and each is skipped when its
 * listener is unset. The type parameters fix the argument types of setParams, setNotification and
 * setResult.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

/**
 * Params is the argument of setParams, Progress the argument of setNotification and showMessage,
 * and Result the argument of setResult.
 */
public abstract class DynamicTestContentView<Params,Progress extends UpdateProgressInfoEntity,Result extends DynamicTestContentView.ExecuteResult> extends LinearLayout {

    protected DynamicTestViewHolder mViewHolder;

    private OnNotificationCallback  mOnNotificationCallback;
    private OnExecuteListener       mOnExecuteListener;

    private DynamicInfoEntity mDynamicInfo;

    public DynamicTestContentView(Context context) {
        super(context);
    }

    public DynamicTestContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicTestContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示数据内容
     * @param viewHolder
     * @param dynamicInfo
     */
    public void display(DynamicTestViewHolder viewHolder, DynamicInfoEntity dynamicInfo){
        // Stored before the post, so getDynamicInfo returns the new entity even before onDisplay
        // has run.
        this.mDynamicInfo = dynamicInfo;
        this.mViewHolder = viewHolder;

        // A zero delay still queues the hook instead of running it inline, so onDisplay runs after
        // the current call returns.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onDisplay(dynamicInfo);
            }
        },0);
    }

    /**
     * 显示参数
     * @param parameters
     */
    public void setParams(Params parameters){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onUpdateParams(parameters);
            }
        },0);
    }

    /**
     * 显示消息
     * @param progress
     */
    public void setNotification(Progress progress){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onUpdateProgress(progress);
            }
        },0);
    }

    /**
     * 显示测试的结果数据
     * @param result
     */
    public void setResult(Result result){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onUpdateResult(result);
            }
        },0);
    }

    /**
     * 显示内容
     * @param dynamicInfo
     */
    protected abstract void onDisplay(DynamicInfoEntity dynamicInfo);

    /**
     * 更新参数
     * @param parameters
     */
    protected void onUpdateParams(Params parameters){

    }

    /**
     * 更新结果
     * @param result
     */
    protected void onUpdateResult(Result result){

    }

    /**
     * 获取测项参数
     * @return
     * @throws ItemStyleVerifyTools.VerifyException
     */
    public DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException{
        // The base version only returns the stored entity and never throws; the declared exception
        // matters only when an override throws it.
        return this.mDynamicInfo;
    }



    public void setOnExecuteListener(OnExecuteListener listener){
        this.mOnExecuteListener = listener;
    }
    public void setOnNotificationCallback(OnNotificationCallback callback){
        this.mOnNotificationCallback = callback;
    }

    /**
     * 开始测试
     */
    protected void execute(){
        if(this.mOnExecuteListener != null){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The entity is read inside the posted task, so an override that validates
                        // input checks the state at run time, and a failure is only printed.
                        mOnExecuteListener.onExecute(getDynamicInfo());
                    } catch (ItemStyleVerifyTools.VerifyException e) {
                        e.printStackTrace();
                    }
                }
            },0);
        }
    }

    /**
     * 回调
     * @param responseValue
     * @param data
     */
    protected void callback(int responseValue, String data){
        if(this.mOnNotificationCallback != null){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This calls the two-argument onCallback, which forwards with complete set to
                    // true.
                    mOnNotificationCallback.onCallback(responseValue,data);
                }
            },0);
        }
    }
    /**
     * 显示消息
     * @param progress
     */
    protected void showMessage(Progress progress){
        if(this.mOnNotificationCallback != null){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOnNotificationCallback.showMessage(progress);
                }
            },0);
        }
    }

    /**
     * 更新进度
     * @param message
     */
    protected void onUpdateProgress(Progress message){
        // Only status codes 3, 4 and 6 are forwarded as messages; any other code, for example 5,
        // does nothing here unless a subclass overrides this.
        switch (message.statusCode){
            case 3:
            case 4:
            case 6://需要弹出对话框的状态
                showMessage(message);
                break;
        }
    }

    /**
     * 是否主
     * @return
     */
    protected boolean isMaster(){
        // Expert clients count as master unless in remote meeting mode, and Technician clients
        // unless in remote mode; any other client type, or any exception, yields false.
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

    /**
     * 执行回调
     */
    public interface OnExecuteListener{
        /**
         * 开始配置
         * @param dynamicInfo
         */
        void onExecute(DynamicInfoEntity dynamicInfo);
    }

    /**
     * 提示要配置
     */
    public static abstract class OnNotificationCallback{
        /**
         * 回调
         * @param responseValue
         * @param content
         */
        public void onCallback(int responseValue, String content){
            // The short form always reports a finished exchange, so subclasses override the
            // three-argument form to receive both kinds of call.
            onCallback(responseValue,content,true);
        }

        /**
         * 回调
         * @param responseValue
         * @param content
         * @param complete
         */
        public void onCallback(int responseValue, String content, boolean complete){
        }
        /**
         * 显示消息
         * @param message
         */
        public abstract void showMessage(UpdateProgressInfoEntity message);
    }

    /**
     * Carries a test outcome to setResult; the two-argument constructor leaves data null.
     */
    public static class ExecuteResult<T> {

        public boolean isSuccessful;
        public String message;
        public T       data;

        public ExecuteResult(boolean isSuccessful, String message) {
            this.isSuccessful = isSuccessful;
            this.message = message;
        }

        public ExecuteResult(boolean isSuccessful, String message,T data) {
            this.isSuccessful = isSuccessful;
            this.message = message;
            this.data = data;
        }
    }
}
