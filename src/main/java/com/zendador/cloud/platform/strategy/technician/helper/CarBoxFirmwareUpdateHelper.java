package com.zendador.cloud.platform.strategy.technician.helper;

import android.text.TextUtils;

import com.evvania.update.UpdateInfo;
import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * The box's firmware: a package (zip) is unpacked into the folder "firmware" beside it; its image
 * for the box (a *.obd file, the one named after the box's hardware type first) is flashed through
 * the box library, whose notifications report the progress until the flash ends.
 */
public class CarBoxFirmwareUpdateHelper {

    private static final String FIRMWARE_DIRECTORY = "firmware";
    private static final long POLL_MILLIS = 200;
    private static CarBoxFirmwareUpdateHelper instance;

    public static synchronized CarBoxFirmwareUpdateHelper getInstance() {
        if (instance == null) instance = new CarBoxFirmwareUpdateHelper();
        return instance;
    }

    /** A downloaded firmware whose version is not the one the box last reported. */
    public boolean isNeedUpdate(UpgradeInfoEntity entity) {
        UpdateInfo info = entity == null ? null : entity.getUpdateInfo();
        if (info == null || TextUtils.isEmpty(info.getVersionName())) return false;
        return !info.getVersionName().equals(CarBoxInfoSettingsPreferencesFactory.get().getSoftwareVersion());
    }

    /** The folder the entity's package is unpacked into; null when it can't be unpacked. */
    public File getObdFile(UpgradeInfoEntity entity) {
        return unpack(new File(entity.getFilePath()));
    }

    private File unpack(File pkg) {
        File directory = new File(pkg.getParentFile(), FIRMWARE_DIRECTORY);
        if (pkg.isFile()) {
            try {
                ZipUtils.unzipFile(pkg.getPath(), directory.getPath());
            } catch (IOException e) {
                return null;
            }
        }
        return directory;
    }

    /** The box's image in a folder (or the file itself when it is one); null when there is none. */
    public File selectRightObdFile(File file) {
        if (file == null || !file.exists()) return null;
        if (file.isFile()) return isImage(file.getName()) ? file : null;
        File[] images = file.listFiles((dir, name) -> isImage(name));
        if (images == null || images.length == 0) return null;
        Arrays.sort(images);
        String hardware = CarBoxInfoSettingsPreferencesFactory.get().getHardwareVersion();
        String type = TextUtils.isEmpty(hardware) ? "" : hardware.split("_")[0];
        for (File image : images) {
            if (!type.isEmpty() && image.getName().startsWith(type)) return image;
        }
        return images[0];
    }

    private static boolean isImage(String name) {
        return name.toLowerCase(Locale.ROOT).endsWith(".obd");
    }

    /**
     * Flashes the image of the package at filePath (isFirst: the box has no firmware of this kind
     * yet); the consumer gets each notification on the main thread, the last one SUCCESS, FAILURE
     * or ERROR.
     */
    public void updateFirmware(String filePath, boolean isFirst, ExecuteConsumer<NotificationInfoJsonResult> consumer) {
        Observable.<NotificationInfoJsonResult>create(emitter -> {
            File directory = unpack(new File(filePath));
            File image = selectRightObdFile(directory);
            if (image == null) {
                emitter.onNext(ended(RewriteStatus.FAILURE, "no firmware image in " + directory));
                emitter.onComplete();
                return;
            }
            NotificationInfoJsonResult result = call("updateFirmware", image.getPath(), isFirst);
            emitter.onNext(result);
            while (result.getRewriteStatus() == RewriteStatus.REWRITING) {
                Thread.sleep(POLL_MILLIS);
                result = call("getNotification");
                emitter.onNext(result);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, e -> consumer.accept(ended(RewriteStatus.ERROR, e.getMessage())));
    }

    private static NotificationInfoJsonResult call(String function, Object... args) {
        BoxService box = BoxService.getInstance(BoxClientConfig.getInstance().getAppContext());
        String answer = box.execute(function, GsonConvertFactory.getInstance().toJson(args));
        NotificationInfoJsonResult result = GsonConvertFactory.getInstance().fromJson(answer, NotificationInfoJsonResult.class);
        if (result == null) return ended(RewriteStatus.ERROR, answer);
        if (!result.enOK) result.statusCode = RewriteStatus.FAILURE.getStatusCode();
        return result;
    }

    private static NotificationInfoJsonResult ended(RewriteStatus status, String message) {
        NotificationInfoJsonResult result = new NotificationInfoJsonResult();
        result.statusCode = status.getStatusCode();
        result.message = message;
        return result;
    }
}
