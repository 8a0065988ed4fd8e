/*
 * Android service that, when created, starts a network latency check against the Mina client's
 * configured server. Each measured delay, or -1 on error, is reposted to NetworkLatencyEvent. The
 * start is handed to MinaServiceAspect as a closure over startNetworkLatencyCheck_aroundBody0, and
 * onDestroy releases the manager. Each start command also brings DefaultRemoteCallActivity forward
 * while the notification is showing.
 */
package com.zendador.cloud.platform.strategy.core.ui.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zendador.cloud.platform.sdk.msg.mina.ConnectionConfig;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.strategy.core.framework.event.NetworkLatencyEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkLatencyManager;
import com.zendador.cloud.platform.strategy.core.tools.NotificManagerUtil;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteCallActivity;
import com.privobex.fenretec_core.aop.MinaServiceAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class StrategyCoreService extends Service {
    /**
     * Static join point data for startNetworkLatencyCheck, built once in the static block so that
     * every call can reuse it.
     */
    private static JoinPoint.StaticPart latencyCheckStaticPart = null;
    protected Context mContext;
    protected NetworkLatencyManager mNetworkLatencyManager;

    static {
        ajc$preClinit();
    }

    public StrategyCoreService() {
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("StrategyCoreService.java", StrategyCoreService.class);
        latencyCheckStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "startNetworkLatencyCheck",
                        "com.zendador.cloud.platform.strategy.core.ui.services.StrategyCoreService", "", "", "", "void"), 106);
    }

    public static void start(Context context) {
        // A null context makes this a no-op.
        if (context == null) return;
        Intent intent = new Intent(context, StrategyCoreService.class);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only while the notification is showing, the call activity is opened in a new task,
        // reusing an instance already on top instead of stacking another, and then the
        // notification is dismissed.
        if (NotificManagerUtil.getInstance().isShow()) {
            Context applicationContext = getApplicationContext();
            Intent i = new Intent(applicationContext,DefaultRemoteCallActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            applicationContext.startActivity(i);
            NotificManagerUtil.getInstance().dismissNotic();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        // mContext must be set first, because the latency body passes service.mContext to
        // NetworkLatencyManager.
        mContext = this;
        startNetworkLatencyCheck();
    }

    @Override
    public void onDestroy() {
        releaseNetworkLatencyCheck();
    }

    static final void startNetworkLatencyCheck_aroundBody0(StrategyCoreService service, JoinPoint joinPoint) {
        // An existing manager is kept, so repeated starts never create a second one. With no
        // connection config the body returns without a manager, and a later start can try again.
        if (service.mNetworkLatencyManager != null) return;
        ConnectionConfig connectionConfig = MinaClientManager.getInstance().getConnectionConfig();
        if (connectionConfig == null) return;
        String serverHost = connectionConfig.getServerHostName();
        int serverPort = connectionConfig.getServerHostPort();
        // Each measured delay is posted as it is, and errors post -1, so listeners receive both
        // outcomes on one event.
        service.mNetworkLatencyManager = new NetworkLatencyManager(service.mContext, serverHost, serverPort, new NetworkLatencyManager.OnNetworkLatencyListener() {
            @Override
            public void onDelay(long delay) {
                NetworkLatencyEvent.getInstance().post(delay);
            }

            @Override
            public void onError() {
                NetworkLatencyEvent.getInstance().post(-1L);
            }
        });
        service.mNetworkLatencyManager.start();
    }

    // Runs the body through the around advice of MinaServiceAspect.
    protected void startNetworkLatencyCheck() {
        JoinPoint joinPoint = Factory.makeJP(latencyCheckStaticPart, this, this);
        MinaServiceAspect aspect = MinaServiceAspect.aspectOf();
        // The order matters: the closure reads state[0] as the service and state[1] as the join
        // point.
        Object[] state = {this, joinPoint};
        aspect.startNetworkLatencyCheck(new StrategyCoreService$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    protected void releaseNetworkLatencyCheck() {
        if (mNetworkLatencyManager != null) {
            mNetworkLatencyManager.release();
            // Clearing the field lets a later start pass the null guard and build a fresh manager.
            mNetworkLatencyManager = null;
        }
    }

}
