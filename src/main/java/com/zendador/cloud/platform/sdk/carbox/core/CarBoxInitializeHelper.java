/*
 * Fills in a CarBoxManager's shared state in one pass. It checks the context, keeps its
 * application-wide form, and makes sure the carbox and database directories exist. It then gets
 * the BoxService for that context, initializes it with the carbox path and language, and builds
 * every action implementation around that single service. The manager's fields are written
 * directly, and the context must be set before the default directories are derived from its files
 * directory.
 */
package com.zendador.cloud.platform.sdk.carbox.core;

import android.app.Application;
import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxAssistantActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxBasicInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxCanBusActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxCodeInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxCustomInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxDtcInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxDynamicTestActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxEcuActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxEolActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxIniInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxMemoryInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxOwnerActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxParameterTestActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxVehicleInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxWorkDataActionImpl;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.Language;
import com.lorrazo.carbox.BoxService;

import java.io.File;

/**
 * Keeps only the manager it configures; CarBoxManager creates a new helper for each initialize
 * call.
 */
final class CarBoxInitializeHelper {
    private CarBoxManager manager;

    public CarBoxInitializeHelper(CarBoxManager manager) {
        this.manager = manager;
    }

    /**
     * A null context throws a RuntimeException, a null language becomes Chinese, and null
     * directories fall back to the carbox folder under the app's files directory. Failures while
     * preparing either directory are rethrown as RuntimeException carrying the cause's message.
     */
    protected void initializeCarBoxManager(Context context, File carboxDirectory, File dataBaseDirectory, Language language) {
        if (context == null) {
            throw new RuntimeException(String.format("Initialization configuration exception: %1$s!", "context is null"));
        }

        if (language == null) {
            language = Language.Chinese;
        }

        // An Application is stored as is; any other context is swapped for its application context
        // so the long-lived singleton does not keep a shorter-lived one such as an Activity.
        if (context instanceof Application) {
            manager.mContext = context;
        } else {
            manager.mContext = context.getApplicationContext();
        }

        if (carboxDirectory == null) {
            carboxDirectory = new File(manager.mContext.getFilesDir(), "carbox");
        }
        try {
            // A missing path or a plain file at the path is replaced: delete clears a file in the
            // way and does nothing when the path is absent, then mkdirs creates the directory and
            // its parents. An existing directory is kept untouched.
            if (!carboxDirectory.exists() || carboxDirectory.isFile()) {
                carboxDirectory.delete();
                carboxDirectory.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(String.format("Initialization configuration exception: %1$s!", e.getMessage()));
        }
        manager.mCarboxDirectory = carboxDirectory;

        if (dataBaseDirectory == null) {
            // This is the same default as the carbox directory, so when both arguments are null
            // both manager fields point at the same folder.
            dataBaseDirectory = new File(manager.mContext.getFilesDir(), "carbox");
        }
        try {
            if (!dataBaseDirectory.exists() || dataBaseDirectory.isFile()) {
                dataBaseDirectory.delete();
                dataBaseDirectory.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(String.format("Initialization configuration exception: %1$s!", e.getMessage()));
        }
        manager.mConfigDataBaseDirectory = dataBaseDirectory;

        // Only the carbox path and the language code from getLanguage reach the service; the
        // database directory stays on the manager alone.
        manager.mBoxService = BoxService.getInstance(manager.mContext);
        manager.mBoxService.init(carboxDirectory.getAbsolutePath(), language.getLanguage());
        // Runs last so each action is built with a service that has already had init called.
        initModel(manager.mBoxService);
    }

    /**
     * All fifteen actions share one BoxService instance. A later initialize call replaces every
     * action with a new object around whatever BoxService.getInstance then returns.
     */
    private void initModel(BoxService boxService) {
        manager.assistantAction = new CarBoxAssistantActionImpl(boxService);
        manager.basicInfoAction = new CarBoxBasicInfoActionImpl(boxService);
        manager.canBusAction = new CarBoxCanBusActionImpl(boxService);
        manager.codeInfoAction = new CarBoxCodeInfoActionImpl(boxService);
        manager.dtcInfoAction = new CarBoxDtcInfoActionImpl(boxService);
        manager.dynamicTestAction = new CarBoxDynamicTestActionImpl(boxService);
        manager.ecuAction = new CarBoxEcuActionImpl(boxService);
        manager.eolAction = new CarBoxEolActionImpl(boxService);
        manager.iniInfoAction = new CarBoxIniInfoActionImpl(boxService);
        manager.memoryInfoAction = new CarBoxMemoryInfoActionImpl(boxService);
        manager.parameterTestAction = new CarBoxParameterTestActionImpl(boxService);
        manager.vehicleInfoAction = new CarBoxVehicleInfoActionImpl(boxService);
        manager.workDataAction = new CarBoxWorkDataActionImpl(boxService);
        manager.customAction = new CarBoxCustomInfoActionImpl(boxService);
        manager.ownerAction = new CarBoxOwnerActionImpl(boxService);
    }
}
