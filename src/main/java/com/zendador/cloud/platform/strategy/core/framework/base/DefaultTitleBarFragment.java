/*
 * Base title-bar fragment that ties a presenter-driven view to a DefaultViewModel of DM. On view
 * creation it builds the view model and subscribes a DefaultViewDataObserver, so each update
 * pushed through onUpdateDataModel reaches onChangedDataModel after any attached message is shown.
 * onError turns a failure into such an update. Subclasses that return true from
 * isShowNetworkLatency also get a title-bar icon that follows latency events and is removed when a
 * remote-mask event reports false.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;

import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.NetworkType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultViewModel;
import com.zendador.cloud.platform.strategy.core.framework.event.NetworkLatencyEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.ShowRemoteMaskEventImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkLatencyManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkStrength;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.rxbus.BusProvider;

@RequiresPresenter(DefaultPresenter.Default.class)
public abstract class DefaultTitleBarFragment<P extends DefaultPresenter, DM extends DataModel>
        extends BaseTitleBarFragment<P>
        implements IDefaultView<DM>{

    /**
     * Set in onViewCreated; onError and onUpdateDataModel read it, so they need it set first.
     */
    protected DefaultViewModel<DM> viewModel;
    /**
     * The latency icon returned by addAction, or null while no icon is shown; null also makes the
     * latency listener ignore events.
     */
    protected View mNetworkLatencyActionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are set by the time the base
        // onCreate runs.
        Knife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if(isUnregisterBus()){
            BusProvider.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onViewCreated(View view) {
        // Assigned before super.onViewCreated so code run from there already finds viewModel set.
        this.viewModel = initViewModel();
        super.onViewCreated(view);

        if(isShowNetworkLatency()) {
            addNetworkLatencyAction();
        }
    }

    /**
     * 初始化数据模型
     * @return
     */
    protected DefaultViewModel<DM> initViewModel() {
        // Scoped to this fragment; the raw DefaultViewModel.class lookup is assigned unchecked to
        // DefaultViewModel<DM>, and this fragment is passed as both owner and view.
        DefaultViewModel<DM> viewModel = ViewModelProviders.of(this).get(DefaultViewModel.class);
        viewModel.observe(this, DefaultViewDataObserver.create(this));
        return viewModel;
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();

        // A null or empty message only stops the progress indicator; nothing is shown.
        String error = throwable.getMessage();
        if(TextUtils.isEmpty(error)){
            getUiHelper().dismissProgress();
            return;
        }

        // With a current value, the error is written into it as a failed Alert and sent through
        // onUpdateDataModel, so the observer shows it and then calls onChangedDataModel; with no
        // value the tip is shown directly.
        DM value = viewModel.getData().getValue();
        if(value != null){
            value.setSuccessful(Boolean.FALSE);
            value.setMessage(error);
            value.setMessageType(DataModel.MessageType.Alert);

            onUpdateDataModel(value);
        }else{
            getUiHelper().dismissProgress();
            getUiHelper().showTips(error);
        }
    }

    @Override
    public void onUpdateDataModel(DM value) {
        viewModel.update(value);
    }

    /**
     * Empty hook that DefaultViewDataObserver calls after each update; override to redraw from the
     * model.
     */
    @Override
    public void onChangedDataModel(DM value) {

    }

    protected void dismissNetworkLatencyActionView(){
        if(mNetworkLatencyActionView != null){
            // The view's tag is cast to TitleBar.Action to find what to remove. Clearing the field
            // lets addNetworkLatencyAction add the icon again.
            getTitleBar().removeAction((TitleBar.Action)mNetworkLatencyActionView.getTag());
            mNetworkLatencyActionView = null;
        }
    }

    /** 显示默认网络延迟图标样式 */
    protected void showDefaultNetworkLatencyDelay() {
        // With no icon, adding one ends in a call back here that takes the else branch, so the
        // current delay is posted either way.
        if(mNetworkLatencyActionView == null){
            addNetworkLatencyAction();
        }else{
            NetworkLatencyEvent.getInstance().post(new Long[]{NetworkLatencyManager.getCurrentDelay()});
        }
    }

    /** 添加网络延迟显示图标 */
    protected void addNetworkLatencyAction() {
        if(mNetworkLatencyActionView != null){
            return;
        }
        // Both listeners are registered before the icon exists; the null check makes events that
        // arrive with no icon do nothing.
        NetworkLatencyEvent.getInstance().register(this, delay -> {
            if(mNetworkLatencyActionView == null){
                return;
            }
            if(mNetworkLatencyActionView instanceof ImageView){
                displayNetworkLatencyImage(((ImageView)mNetworkLatencyActionView), delay);
            }
        });

        ShowRemoteMaskEventImpl.getInstance().register(this, show -> {
            if(!show){
                dismissNetworkLatencyActionView();
            }
        });

        this.mNetworkLatencyActionView = getTitleBarDelegate().addAction(new TitleBar.ImageAction(R.drawable.vector_network_strength_loading) {
            @Override
            public void performAction(View view) {
                getUiHelper().showToast(getResources().getString(R.string.tips_network_latency_detail, String.valueOf(getDelay())));
            }
        });

        // The field is now set, so this posts the current delay and the listener above draws the
        // first image.
        showDefaultNetworkLatencyDelay();
    }

    protected long getDelay() {
        long delay = NetworkLatencyManager.getCurrentDelay();
        // Delays below 180 are multiplied by 2.5 and truncated: 100 gives 250, 179 gives 447; 180
        // and above pass unchanged.
        if (delay < 180L) {
            delay = Double.valueOf(delay * 2.5).longValue();
        }
        return delay;
    }

    protected void displayNetworkLatencyImage(ImageView imageView, long delay) {
        // Same scaling as getDelay, applied to the event's delay before NetworkStrength.parseDelay
        // maps it.
        if (delay < 180L) {
            delay = Double.valueOf(delay * 2.5).longValue();
        }

        NetworkStrength networkStrength = NetworkStrength.parseDelay(delay);

        Activity activity = gainActivity();
        // Without an activity the network type can't be read, so the image stays as it was.
        if(activity == null) {
            return;
        }

        boolean showWifi = DeviceHelper.getNetworkType(activity) == NetworkType.WIFI;


        // WIFI picks the wifi icons and any other network type the mobile ones; NONE shows the
        // loading icon, and a strength not listed here leaves the image unchanged.
        switch (networkStrength){
            case NONE:
                imageView.setImageResource(R.drawable.vector_network_strength_loading);
                break;
            case STRONG:
                imageView.setImageResource(showWifi? R.drawable.vector_network_strength_wifi_signal_strong : R.drawable.vector_network_strength_mobile_signal_strong);
                break;
            case MEDIUM:
                imageView.setImageResource(showWifi? R.drawable.vector_network_strength_wifi_signal_medium : R.drawable.vector_network_strength_mobile_signal_medium);
                break;
            case WEAK:
                imageView.setImageResource(showWifi? R.drawable.vector_network_strength_wifi_signal_weak : R.drawable.vector_network_strength_mobile_signal_weak);
                break;
        }
    }

    protected boolean isShowNetworkLatency() {
        // Returns false, so no latency icon is added on view creation unless a subclass overrides
        // this.
        return false;
    }

    protected boolean isUnregisterBus() {
        return true;
    }
}
