/*
 * Single process-wide entry point for the car box SDK. It holds the application context, the
 * BoxService, two working directories and one action object per feature area. The instance is
 * created lazily, but its fields stay null until one of the initialize overloads runs, which
 * delegates to CarBoxInitializeHelper to set these fields directly. Callers should initialize once
 * and then use the getters. Connection exposes the network endpoints, which can be overridden
 * through system properties.
 */
package com.zendador.cloud.platform.sdk.carbox.core;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxAssistantAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxBasicInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCanBusAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCodeInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCustomAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDtcInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDynamicTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEcuAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEolAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxIniInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxMemoryInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxOwnerAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxParameterTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxVehicleInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxWorkDataAction;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.Language;
import com.lorrazo.carbox.BoxService;

import java.io.File;

public final class CarBoxManager {

    /**
     * Set only through CarBoxInitializeHelper; null until initialize has run.
     */
    protected Context mContext;
    protected BoxService mBoxService;
    protected File mCarboxDirectory;
    protected File mConfigDataBaseDirectory;

    /**
     * One implementation per feature area, all built around mBoxService; each getter returns null
     * before initialize.
     */
    protected ICarBoxAssistantAction assistantAction;
    protected ICarBoxBasicInfoAction basicInfoAction;
    protected ICarBoxCanBusAction canBusAction;
    protected ICarBoxCodeInfoAction codeInfoAction;
    protected ICarBoxDtcInfoAction dtcInfoAction;
    protected ICarBoxDynamicTestAction dynamicTestAction;
    protected ICarBoxEcuAction ecuAction;
    protected ICarBoxEolAction eolAction;
    protected ICarBoxIniInfoAction iniInfoAction;
    protected ICarBoxMemoryInfoAction memoryInfoAction;
    protected ICarBoxParameterTestAction parameterTestAction;
    protected ICarBoxVehicleInfoAction vehicleInfoAction;
    protected ICarBoxWorkDataAction workDataAction;
    protected ICarBoxCustomAction customAction;
    protected ICarBoxOwnerAction ownerAction;


    public interface Connection {
        // The box's fixed address; the system properties point it elsewhere (a stand-in on this machine).
        String HOST = System.getProperty("zendador.carbox.host", "192.168.4.1");
        /**
         * Integer.getInteger returns the default when the property is unset or not a decimal
         * integer, so a malformed value falls back to 8899.
         */
        int PORT = Integer.getInteger("zendador.carbox.port", 8899);
        /**
         * Uses its own property key with a default of 9988. Like the other constants, it is read
         * once when the interface is first initialized, so later property changes have no effect.
         */
        int SOCKET_PORT = Integer.getInteger("zendador.msg.port", 9988);
    }

    /**
     * The holder class is initialized on the first getInstance or initialize call, and JVM class
     * initialization guarantees INSTANCE is built exactly once.
     */
    private static class CarBoxManagerHolder {
        private static final CarBoxManager INSTANCE = new CarBoxManager();
    }

    public static CarBoxManager getInstance() {
        return CarBoxManagerHolder.INSTANCE;
    }

    /**
     * The shorter overloads pass null for missing directories and Chinese for the language; the
     * helper resolves the nulls. Calling initialize again repeats the full setup and overwrites
     * every field.
     */
    public static void initialize(Context context) {
        CarBoxManagerHolder.INSTANCE._init(context, null, null, Language.Chinese);
    }

    public static void initialize(Context context, File carboxDirectory) {
        CarBoxManagerHolder.INSTANCE._init(context, carboxDirectory, null, Language.Chinese);
    }

    public static void initialize(Context context, File carboxDirectory, File dataBaseDirectory) {
        CarBoxManagerHolder.INSTANCE._init(context, carboxDirectory, dataBaseDirectory, Language.Chinese);
    }

    public static void initialize(Context context, File carboxDirectory, File dataBaseDirectory, Language language) {
        CarBoxManagerHolder.INSTANCE._init(context, carboxDirectory, dataBaseDirectory, language);
    }

    /**
     * A fresh helper is made per call and keeps nothing after setup finishes.
     */
    private void _init(Context context, File carboxDirectory, File dataBaseDirectory, Language language) {
        new CarBoxInitializeHelper(this).initializeCarBoxManager(context, carboxDirectory, dataBaseDirectory, language);
    }

    /**
     * Recreates the folder if it was removed after initialize. Before initialize, mCarboxDirectory
     * is null and this throws NullPointerException.
     */
    public final File getCarboxDirectory() {
        if (!mCarboxDirectory.exists()) {
            mCarboxDirectory.mkdirs();
        }
        return mCarboxDirectory;
    }

    /**
     * Unlike getCarboxDirectory, this does not recreate a missing folder and simply returns null
     * before initialize.
     */
    public final File getConfigDataBaseDirectory() {
        return mConfigDataBaseDirectory;
    }

    public final ICarBoxAssistantAction getAssistantAction() {
        return assistantAction;
    }

    public final ICarBoxBasicInfoAction getBasicInfoAction() {
        return basicInfoAction;
    }

    public final ICarBoxCanBusAction getCanBusAction() {
        return canBusAction;
    }

    public final ICarBoxCodeInfoAction getCodeInfoAction() {
        return codeInfoAction;
    }

    public final ICarBoxDtcInfoAction getDtcInfoAction() {
        return dtcInfoAction;
    }

    public final ICarBoxDynamicTestAction getDynamicTestAction() {
        return dynamicTestAction;
    }

    public final ICarBoxEcuAction getEcuAction() {
        return ecuAction;
    }

    public final ICarBoxEolAction getEolAction() {
        return eolAction;
    }

    public final ICarBoxIniInfoAction getIniInfoAction() {
        return iniInfoAction;
    }

    public final ICarBoxMemoryInfoAction getMemoryInfoAction() {
        return memoryInfoAction;
    }

    public final ICarBoxParameterTestAction getParameterTestAction() {
        return parameterTestAction;
    }

    public final ICarBoxVehicleInfoAction getVehicleInfoAction() {
        return vehicleInfoAction;
    }

    public final ICarBoxWorkDataAction getWorkDataAction() {
        return workDataAction;
    }
    
    /**
     * The class is final, so leaving out the final modifier on this getter and the next changes
     * nothing.
     */
    public ICarBoxCustomAction getCustomAction() {
        return customAction;
    }
    
    public ICarBoxOwnerAction getOwnerAction() {
        return ownerAction;
    }
}
