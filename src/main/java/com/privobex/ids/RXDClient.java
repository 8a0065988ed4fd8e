package com.privobex.ids;

import android.content.Context;
import android.content.Intent;

import com.privobex.ids.action.IRXDAction;
import com.privobex.ids.action.RXDActionInitializer;
import com.privobex.ids.action.RXDClientAction;
import com.privobex.ids.action.callback.Callback;
import com.privobex.ids.biz.CoreInit;
import com.privobex.ids.biz.EnvInit;
import com.privobex.ids.biz.FileTreeInit;
import com.privobex.ids.biz.Initializer;
import com.privobex.ids.biz.NetworkInterceptInit;
import com.privobex.ids.biz.NetworkServiceInit;
import com.privobex.ids.biz.RouterInit;
import com.privobex.ids.biz.SerializeInit;
import com.privobex.ids.biz.SystemDifferenceInit;
import com.privobex.ids.configuration.BoxDeviceType;
import com.privobex.ids.configuration.UserType;
import com.privobex.ids.helper.RouterHelper;
import com.privobex.ids.helper.SDKRegDataHelper;
import com.privobex.ids.service.UpdateCarBoxFirmwareHelp;
import com.privobex.ids.service.UpdateService;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.DefaultRemoteClientDelegate;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.DefaultRemoteAssistantListener;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyExpert$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$VhgTechnician$$ControllerLoader;

/**
 * The SDK's core client: keeps the configuration, runs the initializers (env, core, file tree,
 * network, router, serialize, system difference) and starts and stops the diagnosis session for
 * the user type.
 */
public final class RXDClient {
    private static final RXDClient INSTANCE = new RXDClient();

    private Context context;
    private String appId;
    private RXDClientConfig clientConfig;
    private RouterHelper routerHelper;
    private UserType userType = UserType.TECHNICIAN;
    private boolean needRegistered = true;
    private boolean registered;
    private boolean started;
    private DefaultRemoteAssistantListener lineListener;
    private boolean repositoryButton;

    public static RXDClient getInstance() {
        return INSTANCE;
    }

    public static void registerAction(RXDActionInitializer initializer) {
        RXDClientAction.register(initializer);
    }

    public static void startAction(IRXDAction action) {
        RXDClientAction.start(action);
    }

    private RXDClient() {
    }

    public RXDClient setNeedRegistered(boolean needRegistered) {
        this.needRegistered = needRegistered;
        return this;
    }

    public RXDClient setUserType(UserType userType) {
        this.userType = userType;
        return this;
    }

    public UserType getUserType() {
        return userType;
    }

    public RXDClient enableRepositoryButton(boolean enable) {
        this.repositoryButton = enable;
        return this;
    }

    public boolean isRepositoryButtonEnabled() {
        return repositoryButton;
    }

    public RXDClientConfig getClientConfig() {
        return clientConfig;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Runs the initializers in order with the given configuration. Without registration needed the
     * client is registered here and the callback gets 0; a client that needs a registration the
     * SDK cannot make stays unregistered and the callback gets -1.
     */
    public void init(Context context, String appId, Callback<Integer> callback, RXDClientConfig config,
                     RouterHelper routerHelper) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.clientConfig = config;
        this.routerHelper = routerHelper;
        Initializer[] initializers = {new EnvInit(), new CoreInit(), new FileTreeInit(), new NetworkServiceInit(),
                new NetworkInterceptInit(), new RouterInit(), new SerializeInit(), new SystemDifferenceInit()};
        for (Initializer initializer : initializers) {
            initializer.init(this.context);
        }
        registered = !needRegistered;
        if (callback != null) {
            callback.onCall(registered ? 0 : -1);
        }
        // The callback starts the session and then registers the SDK's own routes and controllers, which take back
        // the names a VHG box's screens and controllers share with them: on a VHG box those are taken again here.
        if (started && SDKRegDataHelper.getInstance().getBoxType() == 2) {
            takeTheBoxsNames();
        }
    }

    /**
     * Starts the session for the user type: client type, routes of the box, the message line and
     * the remote client (the delegate that takes the peer's remote diagnosis messages).
     */
    public void startup() {
        PreferenceSettings.getInstance().saveEnumInfo(userType == UserType.EXPERT ? ClientType.Expert : ClientType.Technician);
        // The role's controllers: knife's scan met every module's loader, and each name kept the last one met.
        Knife.registerKnifeLoader(userType == UserType.EXPERT
                ? Knife$$StrategyExpert$$ControllerLoader.class : Knife$$StrategyTechnician$$ControllerLoader.class);
        takeTheBoxsNames();
        MinaClientManager.getInstance().start(context);
        if (BoxClientConfig.getInstance().getRemoteClientWrapper() == null) {
            DefaultRemoteClientDelegate delegate = new DefaultRemoteClientDelegate(context);
            BoxClientConfig.getInstance().setRemoteClientWrapper(delegate);
            delegate.onCreate();
        }
        if (lineListener == null) {
            // The line's state: a lost line ends the running remote session (its status page), a new one signs in again.
            lineListener = new DefaultRemoteAssistantListener();
            RemoteManager.getInstance().addOnRemoteStatusListener(lineListener);
            RemoteManager.getInstance().addOnRemoteMessageListener(lineListener);
        }
        // The update service checks the role's updates; a box firmware found is written to the box at its address.
        UpdateCarBoxFirmwareHelp.get().setHost(CarBoxManager.Connection.HOST, CarBoxManager.Connection.PORT);
        context.startService(new Intent(context, UpdateService.class).putExtra(UpdateService.CHECK_UPDATE, true));
        started = true;
    }

    /** The box's controllers and routes: a VHG box's take the names they share with the technician's. */
    private void takeTheBoxsNames() {
        // A technician on a VHG box: the VHG module's controllers take the names they share with the technician's.
        if (userType != UserType.EXPERT && SDKRegDataHelper.getInstance().getBoxType() == 2) {
            Knife.registerKnifeLoader(Knife$$VhgTechnician$$ControllerLoader.class);
        }
        if (routerHelper != null) {
            routerHelper.changeRouter(SDKRegDataHelper.getInstance().getBoxType() == 2 ? BoxDeviceType.VHG : BoxDeviceType.VCI);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** Stops the session's message line; the client stays registered. */
    public void shutdown() {
        if (started) {
            started = false;
            MinaClientManager.getInstance().stop(context);
        }
    }

    /** Ends the session; true when the user is logged out. */
    public boolean logout() {
        shutdown();
        SDKRegDataHelper.getInstance().save("userName", null);
        return true;
    }
}
