package com.zendador.cloud.platform.strategy.core.ui.activities.remote;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;

import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultRemoteCallFragment;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragmentActivity;
import com.zendador.sdk.rxbus.BusProvider;

/**
 * The remote call screen that the call notification (NotificManagerUtil) and the core service bring
 * forward while a remote assistance runs: it hosts DefaultRemoteCallFragment. Leaving asks the
 * fragment first (RemoteCallEvent.prepareReturn); the screen closes when the call is finished
 * (RemoteCallEvent.finish) or the expert's remote session ends (RemoteActivityFinishEvent).
 * Callers in remote mode open it by the route "remote$calling".
 */
@RouterName("remote$calling")
public class DefaultRemoteCallActivity extends BaseFragmentActivity {

    protected DefaultRemoteCallFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemoteCallEvent.finish().register(this, v -> DefaultRemoteCallActivity.super.finish());
        RemoteActivityFinishEvent.getInstance().register(this, v -> DefaultRemoteCallActivity.super.finish());
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) fragment = new DefaultRemoteCallFragment();
        return fragment;
    }

    @Override
    public void finish() {
        RemoteCallEvent.prepareReturn().post();
    }
}
