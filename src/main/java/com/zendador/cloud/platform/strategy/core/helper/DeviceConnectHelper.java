/*
 * Tracks the state of one device connection and broadcasts connection events to subscribers. A
 * device type is first staged with setConnectDeviceType or connectDevice. It becomes the current
 * type only when connectStatus receives CONNECTED. For example, staging type A and then reporting
 * CONNECTED makes isConnected true with A as the current type. A failure or timeout is still
 * broadcast but leaves the current type as it was. disconnect clears the staged type, the current
 * type and the connection method, and can also tell the car box controller to disconnect.
 */
package com.zendador.cloud.platform.strategy.core.helper;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class DeviceConnectHelper {

    /**
     * Hot subject: a subscriber only receives events sent after it subscribes, and no earlier
     * event is replayed.
     */
    private final PublishSubject<ConnectEvent> messageBus;
    private CarBoxConnectType carBoxConnectType;
    /**
     * Staged device type, waiting for a CONNECTED event before it is copied into carBoxDeviceType.
     */
    private CarBoxDeviceType temDeviceType;
    private CarBoxDeviceType carBoxDeviceType;
    private static DeviceConnectHelper INSTANCE;

    public static DeviceConnectHelper getInstance() {
        // Takes the class lock on every call, so two threads cannot each create an instance.
        synchronized (DeviceConnectHelper.class) {
            if (INSTANCE == null) {
                INSTANCE = new DeviceConnectHelper();
            }
        }
        return INSTANCE;
    }


    /**
     * 连接流程的状态管理
     *
     * 通过 subscribeConnectType() 获取连接状态变化
     * 通过 connectStatus() 发送一个 ConnectEvent，表明连接状态发生变化
     */
    public DeviceConnectHelper() {
        messageBus = PublishSubject.create();
    }

    public enum ConnectEvent {
        CONNECTED, CONNECT_FAILURE, CONNECT_TIMEOUT,
    }



    /**
     * Exposes the subject as an Observable, so callers can listen for events but cannot push them;
     * events are sent only through connectStatus.
     */
    public Observable<ConnectEvent> subscribeConnectType() {
        return messageBus;
    }


    /**
     * Connected means a staged type was promoted by a CONNECTED event and no disconnect has
     * happened since.
     */
    public boolean isConnected() {
        return carBoxDeviceType != null;
    }

    /**设置待连接的设备类型，连接成功后成为当前设备类型
     */
    public DeviceConnectHelper setConnectDeviceType(CarBoxDeviceType deviceType) {
        temDeviceType = deviceType;
        return this;
    }

    /**设置当前连接的方式   方式和 设备类型（连接的设备产品类型）不是同一东西
     */
    public DeviceConnectHelper setCurrentConnectType(CarBoxConnectType connectType) {
        carBoxConnectType = connectType;
        return this;
    }


    /**当前的连接方式 连接方式和设备类型（连接的设备产品类型）不是同一个东西
     */
    public CarBoxConnectType getCurrentConnectType() {
        return carBoxConnectType;
    }


    /**当前连接的设备产品类型
     */
    public CarBoxDeviceType getCurrentDeviceType() {
        return carBoxDeviceType;
    }


    /**打开连接界面进行连接
     */
    public void connectDevice(Context context, CarBoxDeviceType deviceType) {
        // Clears the previous connection method so the connect screen can set a new one, and
        // stages the requested device type.
        carBoxConnectType = null;
        temDeviceType = deviceType;
        // With a null context, the type is still staged but no screen is opened.
        if (context != null) {
            RouterWrapper.newBuilder(context).setRouterName("app$car_box_connect")
                    .build()
                    .start();
        }
    }


    public void disconnect(){
        disconnect(true);
    }

    public void disconnect(boolean is){
        temDeviceType = null;
        carBoxConnectType = null;
        // 断开连接
        if (carBoxDeviceType != null) {
            carBoxDeviceType = null;
            // Passing false clears local state without telling the controller, for cases where the
            // link is already gone.
            if(is) {
                RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                if (carBoxController != null) {
                    carBoxController.disconnect()
                            .execute((ExecuteConsumer<CarBoxDataModel>) data -> {
                                // do nothing
                            });
                }
            }
        }
    }


    /**传递连接状态
     */
    public DeviceConnectHelper connectStatus(ConnectEvent event) {
        // Only CONNECTED promotes the staged type. The event is broadcast in every case, even if
        // nothing was staged, in which case the current type becomes null.
        if (event == ConnectEvent.CONNECTED) {
            carBoxDeviceType = temDeviceType;
        }
        // 发送连接消息
        messageBus.onNext(event);
        return this;
    }
}
