package com.miriren.common.enginer;

import android.os.Handler;
import android.os.Looper;

import com.miriren.common.entity.MessageCallback;
import com.miriren.common.entity.MultiVal;
import com.miriren.common.entity.proto.Enums;
import com.miriren.common.manager.AccountManager;
import com.miriren.common.manager.CallManager;
import com.miriren.common.manager.ChatManager;
import com.miriren.common.manager.ConferenceManager;
import com.miriren.common.manager.ContactManager;
import com.miriren.common.manager.GroupManager;
import com.miriren.common.manager.IMManager;
import com.miriren.common.manager.RecentContactsManager;
import com.miriren.common.manager.SettingManager;
import com.miriren.common.manager.ShortLinkManager;
import com.miriren.common.manager.UpDownloadManager;
import com.miriren.common.utils.XLog;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry to the native call and messaging engine (library "miriren"): loads it, initializes it and
 * hands its messages (HD_MSG_* codes with a protobuf or string payload) to the registered
 * callbacks on the main thread. The managers are the Java fronts of its modules.
 */
public class LeiaBoxEngine {
    private static final String TAG = "LeiaBoxEngine";
    /** The engine library: libmiriren.so on the library path. */
    public static final String LIBRARY = "miriren";
    /** Where the library is taken from when it is not on the library path (a setting). */
    public static final String LIBRARY_FILE_PROPERTY = "miriren.library";

    private static volatile LeiaBoxEngine sInstance;
    private static boolean sLoaded;

    private final AccountManager accountManager = new AccountManager();
    private final CallManager callManager = new CallManager();
    private final ChatManager chatManager = new ChatManager();
    private final ConferenceManager conferenceManager = new ConferenceManager();
    private final ContactManager contactManager = new ContactManager();
    private final GroupManager groupManager = new GroupManager();
    private final IMManager imManager = new IMManager();
    private final RecentContactsManager recentContactsManager = new RecentContactsManager();
    private final SettingManager settingManager = new SettingManager();
    private final ShortLinkManager shortLinkManager = new ShortLinkManager();
    private final UpDownloadManager upDownloadManager = new UpDownloadManager();
    private final CopyOnWriteArrayList<MessageCallback> callbacks = new CopyOnWriteArrayList<>();
    private Handler handler;
    private volatile boolean initialized;

    public static LeiaBoxEngine getInstance() {
        if (sInstance == null) {
            synchronized (LeiaBoxEngine.class) {
                if (sInstance == null) {
                    sInstance = new LeiaBoxEngine();
                }
            }
        }
        return sInstance;
    }

    /** Loads the engine library once; the managers' native methods need it. */
    public static synchronized void loadLibrary() {
        if (sLoaded) return;
        try {
            System.loadLibrary(LIBRARY);
        } catch (UnsatisfiedLinkError e) {
            String path = System.getProperty(LIBRARY_FILE_PROPERTY, "target/native/lib" + LIBRARY + ".so");
            System.load(new File(path).getAbsolutePath());
        }
        sLoaded = true;
    }

    /**
     * Starts the engine with its storage root and this device's description. Returns whether the
     * engine is initialized afterwards.
     */
    public synchronized boolean initialize(String rootDir, Enums.DeviceType deviceType, String deviceName,
                                           String systemVersion, String appVersion) {
        loadLibrary();
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        initialized = nativeInitialize(rootDir, deviceType.getNumber(), deviceName, systemVersion, appVersion);
        XLog.i(TAG, "initialize %s: %b", rootDir, initialized);
        return initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Prepares the engine's media side for a call. */
    public void initMediaEngine() {
        if (initialized) nativeInitMediaEngine();
    }

    public synchronized void uninitialize() {
        if (!initialized) return;
        nativeUninitialize();
        initialized = false;
    }

    public void addMessageCallback(MessageCallback callback) {
        if (callback != null) callbacks.addIfAbsent(callback);
    }

    public void removeMessageCallback(MessageCallback callback) {
        callbacks.remove(callback);
    }

    /** Called by the engine for each message; delivered to the callbacks on the main thread. */
    static void onNativeMessage(final int code, final byte[] buffer, final String string) {
        final LeiaBoxEngine engine = getInstance();
        final MultiVal data = new MultiVal(buffer, string);
        engine.handler.post(() -> {
            for (MessageCallback callback : engine.callbacks) {
                callback.onNewMessage(code, data);
            }
        });
    }

    public AccountManager accountManager() {
        return accountManager;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    public CallManager callManager() {
        return callManager;
    }

    public CallManager getCallManager() {
        return callManager;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public ConferenceManager conferenceManager() {
        return conferenceManager;
    }

    public ContactManager contactManager() {
        return contactManager;
    }

    public GroupManager groupManager() {
        return groupManager;
    }

    public IMManager imManager() {
        return imManager;
    }

    public IMManager getImManager() {
        return imManager;
    }

    public RecentContactsManager recentContactsManager() {
        return recentContactsManager;
    }

    public SettingManager settingManager() {
        return settingManager;
    }

    public SettingManager getSettingManager() {
        return settingManager;
    }

    public ShortLinkManager shortLinkManager() {
        return shortLinkManager;
    }

    public UpDownloadManager upDownloadManager() {
        return upDownloadManager;
    }

    private native boolean nativeInitialize(String rootDir, int deviceType, String deviceName,
                                            String systemVersion, String appVersion);

    private native void nativeInitMediaEngine();

    private native void nativeUninitialize();
}
