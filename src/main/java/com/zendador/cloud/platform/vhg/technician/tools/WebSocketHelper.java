/*
 * Singleton that owns a WebSocket connection to the VHG server and routes what it receives. start
 * builds or reuses a WsManager. Its URL joins the configured base address, a switchtype segment
 * and the cached mcode, and the mcode is also the ping text. stop shuts the manager down and drops
 * it, so isConnected and sendMessage return false until the next start. Incoming text that carries
 * an arbitration type can end the whole session, and other messages that look like responses are
 * re-posted as events. The Gson helpers parse those messages.
 */
package com.zendador.cloud.platform.vhg.technician.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvania.base.util.UiHandler;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskCancelController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.FinishActivityEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.VHGServiceApiProvider;
import com.zendador.cloud.platform.vhg.technician.config.ArbitrationType;
import com.zendador.cloud.platform.vhg.technician.framework.event.WebSocketDataEvent;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsManager;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsStatusListener;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Properties;

import okio.ByteString;

public class WebSocketHelper {
    /**
     * Holder idiom: the first access to Inner, such as from getInstance, runs its static
     * initialization once. That creates exactly one HELPER without explicit locking.
     */
    public static class Inner{
        public static final String SEPARATOR        = "/";
        public static final String PROPERTIES_FILE_NAME = "vhg_ws.properties";

        private static final WebSocketHelper HELPER = new WebSocketHelper();
    }

    public static WebSocketHelper getInstance(){
        return Inner.HELPER;
    }

    /**
     * Public and mutable, so a new value takes effect on the next start.
     */
    public static int     PING_INTERVAL     = 10;
    /**
     * Caches the resolved server address. It is volatile so the unlocked read in getWsBaseUrl sees
     * a value written under the lock.
     */
    protected static volatile String baseUrl  = null;

    protected WsManager wsManager;
    protected Gson      gson;

    /**
     * Every text message from the socket goes to onWebSocketMessage. Both sendMessage variants
     * reattach this listener before each send.
     */
    protected WsStatusListener statusListener = new WsStatusListener() {
        @Override
        public void onMessage(String msg) {
            onWebSocketMessage(msg);
        }
    };

    public void stop(){
        if(wsManager == null) { return; }

        wsManager.stopConnect();
        // Dropping the reference makes the next start build a fresh manager instead of reusing the
        // stopped one.
        wsManager = null;
    }

    public boolean isConnected(){
        return wsManager != null && wsManager.isWsConnected();
    }

    public boolean sendMessage(String msg){
        if(wsManager == null){ return false; }
        return wsManager.setStatusListener(statusListener).sendMessage(msg);
    }

    public boolean sendMessage(ByteString bytes){
        if(wsManager == null){ return false; }
        return wsManager.setStatusListener(statusListener).sendMessage(bytes);
    }

    public WsManager getManager(){
        return wsManager;
    }

    public WsStatusListener getListener(){
        return statusListener;
    }

    public Context getAppContext(){
        // Falls back to the global app context when no manager exists, for example after stop.
        return wsManager == null ? BoxClientConfig.getInstance().getAppContext() : wsManager.getAppContext();
    }

    public void start(Context context){
        String mcode = VHGCacheManager.getInstance().getMcode();
        String url = getWsBaseUrl() + mcode;
        Log.i("OkHttp", "开启心跳监听WebSocket ==> " + url);

        if(wsManager == null) {
            wsManager = new WsManager.Builder(context)
                    .wsUrl(url)
                    .ping(mcode)
                    .build();
        }else {
            // An existing manager keeps its instance but takes the new ping text and URL before
            // reconnecting, so a changed mcode applies.
            wsManager.setPingMsg(mcode).setUrl(url);
        }

        wsManager.setPingInterval(PING_INTERVAL)
                .setStatusListener(statusListener)
                .startConnect();
    }

    public String getWsBaseUrl(){
        return getWsBaseUrl("switchtype");
    }

    public String toJson(Object o){
        return gson().toJson(o);
    }

    public <T> ArrayList<T>  toList(String json, Class<T> clazz){
        ArrayList<T> datas = new ArrayList<>();
        // Null or empty input yields an empty list. Any parse failure, including a root that is
        // not an array, clears the list so callers never get a partial result.
        if(!TextUtils.isEmpty(json)){
            try{
                JsonArray array = new JsonParser().parse(json).getAsJsonArray();
                Gson gson = gson();
                for(JsonElement jsonElement : array) {//遍历jsonObject数组
                    datas.add(gson.fromJson(jsonElement, clazz));
                }
            }catch (Exception e){
                e.printStackTrace();
                datas.clear();
            }
        }
        return datas;
    }

    public <T> T  fromJson(String json, Class<T> clazz){
        // Malformed JSON returns null instead of throwing; the Type overload below behaves the
        // same way.
        try{ return gson().fromJson(json, clazz); }catch (Exception e){ return null; }
    }

    public <T> T  fromJson(String json, Type typeOfT){
        try{ return gson().fromJson(json, typeOfT); }catch (Exception e){ return null; }
    }

    public Gson gson(){
        if(gson == null){
            gson = new Gson();
        }
        return gson;
    }

    protected WebSocketHelper(){}

    /**
     * The base address is read from vhg_ws.properties once and cached. If building that config
     * throws, a default ServerConfig address is used for this call only and is not cached, so the
     * next call tries the file again. The contains check is a substring test: a base that already
     * holds splicingUrl anywhere gets no second copy.
     */
    public String getWsBaseUrl(String splicingUrl) {
        String url = baseUrl;
        if(url == null || "".equals(url)){
            synchronized (WebSocketHelper.class) {
                url = baseUrl;
                if(url == null || "".equals(url)){
                    Properties properties = ServerPropertiesHelper.getProperties(Inner.PROPERTIES_FILE_NAME);
                    try{
                        url = baseUrl = gainServerAddress(ServerPropertiesHelper.createServerConfig(properties).gainConfigInfo());
                    }catch (Exception e){
                        e.printStackTrace();
                        url = gainServerAddress(new ServerConfig().gainConfigInfo());
                    }
                }
            }
        }
        if(url == null){ url = baseUrl == null ? "" : baseUrl; }

        if(!url.contains(splicingUrl)){
            url += splicingUrl;
        }
        if (!url.endsWith(Inner.SEPARATOR)){
            url += Inner.SEPARATOR;
        }
        return url;
    }

    protected String gainServerAddress(ServerConfig.ConfigInfo configInfo){
        String protocolValue = configInfo.getProtocol().getProtocolValue();
        // only "wss" is kept, every other protocol falls back to "ws"
        if(!protocolValue.startsWith("ws") || !protocolValue.startsWith("wss")){
            protocolValue = "ws";
        }
        String webContext = configInfo.getWebContext();
        String address = protocolValue + "://"                  //协议类型
                 + configInfo.getHostName()                     //服务器域名
                 + ":" + configInfo.getHostPort();              //端口号

        if(!TextUtils.isEmpty(webContext)){                     //Web项目名称
            if(webContext.startsWith(Inner.SEPARATOR)){
                // if web-context is "/xx/"
                address += webContext;
            }else {
                // if web-context is "xx/"
                address += Inner.SEPARATOR + webContext;
            }
        }

        // The trailing separator lets getWsBaseUrl append its segment directly to form a path.
        if (!address.endsWith(Inner.SEPARATOR)){
            address += Inner.SEPARATOR;
        }
        return address;
    }

    public void arbitrationStrategy(VhgResponseResult<?> result) {
        if (null != result) {
            Integer type = result.getArbitrationType();
            if (null != type) {
                // Types above VHG end the session when connected through VHG; types above VCI always do
                if (type > ArbitrationType.VHG.getType()) {
                    // Read once, before disconnect, and captured by the delayed task, so it still
                    // reflects the device that was connected.
                    boolean isVhgDevice = DeviceConnectHelper.getInstance().getCurrentDeviceType() == CarBoxDeviceType.VHG;
                    if (isVhgDevice || type > ArbitrationType.VCI.getType()) {
                        // These steps run at once on the calling thread: this socket, the monitor
                        // socket and the notification socket stop, and open activities are told to
                        // finish before the delayed work.
                        stop();
                        FinishActivityEvent.get().post();
                        MonitorWebSocketHelper.get().stop();
                        NotificationWebSocketHelper.get().stop();
                        // Delayed UI work runs in this order. In remote call or remote mode, the
                        // task is cancelled with the server message, and a second finish event
                        // follows when it completes. A VHG device is then switched back to run
                        // mode on the io scheduler, with errors only printed. Finally the device
                        // is disconnected and the message is shown.
                        UiHandler.runOnUiThreadDelayed(() -> {
                            String msg = result.getMsg();
                            RemoteAgency partner = RemoteAgency.getInstance();
                            if(partner.isRemoteCall() || partner.isRemoteMode()) {
                                ((RmiTaskCancelController) ControllerSupportWrapper.getController("taskCancelController"))
                                        .cancel(msg)
                                        .execute((ExecuteConsumer<TaskInfoDataModel>) (args)-> FinishActivityEvent.get().post());
                            }
                            if (isVhgDevice) {
                                VHGServiceApiProvider.getInstance().vhgApiProvider().modelTypeAction()
                                        .switchMode("run").firstOrError()
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(result1 -> {}, Throwable::printStackTrace);
                            }
                            DeviceConnectHelper.getInstance().disconnect(isVhgDevice);
                            Context context = getAppContext();
                            // getAppContext falls back to the global context here because stop has
                            // already cleared the manager.
                            if(context != null){Toaster.error(context, msg,  1).show();}
                        }, 600);
                    }
                }
            }
        }
    }

    protected void onWebSocketMessage(String msg) {
        // Routing is by substring, not by parsed fields. Any text containing arbitrationType goes
        // to arbitration even if parsing fails, and a null result is then ignored by
        // arbitrationStrategy.
        if(msg.contains("arbitrationType")) {
            VhgResponseResult result = fromJson(msg, VhgResponseResult.class);
            arbitrationStrategy(result);
        }else if (msg.contains("code") && (msg.contains("msg")||msg.contains("data"))) {
            WebSocketDataEvent.get().post(msg);
        }
    }

}
