/*
 * Fetches platform configuration and caches it in PreferenceSettings: hotspot info looked up by a
 * device identifier, and three guide images downloaded into the app cache directory. updateGuide
 * requests guide entries for this device's brand, model and release, then hands the first entry to
 * downloadGuideImage on the io scheduler. For each image, mappingImageFile picks a cache file kept
 * inside the cache directory, and the file is downloaded again unless the path last stored for
 * that image type matches it. onCreate is empty, so the update methods run only when something
 * calls them, and onBind returns null, so clients cannot bind.
 */
package com.zendador.cloud.platform.strategy.technician.ui.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.callback.RequestCallback;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.manager.DownloadManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.GuideInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.HotspotInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IHotspotAction;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import okhttp3.ResponseBody;

@Deprecated
public class CheckConfigurationService extends Service {

  public CheckConfigurationService() {

  }

  public void updateHotspot() {
    HotspotInfoEntity infoEntity = PreferenceSettings.getInstance().obtainTargetInfo(HotspotInfoEntity.class);
    // Skips the network request when the cached hotspot info is already configured.
    if (infoEntity != null && infoEntity.isConfig()) {
      return;
    }
    IHotspotAction action = ServiceApiProvider.getInstance().platformApiProvider().hotspotAction();
    Context context = getApplicationContext();
    // The identifier is the client id, with the device serial appended when it can be read; any
    // exception leaves it as the bare client id.
    String identifier = ZendaDorSDK.getClientId(context);
    try {
      Settings.Secure.getString(getContentResolver(),
          Settings.Secure.ANDROID_ID);
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        // the serial number is only readable with the phone state permission
        PackageManager packageManager = context.getPackageManager();
        int permissionBleAdmin = packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
        if (permissionBleAdmin == PackageManager.PERMISSION_GRANTED) {
          identifier += android.os.Build.getSerial();
        }
      } else {
        // Below Android O the serial is read from Build.SERIAL with no permission check.
        identifier += Build.SERIAL;
      }
    } catch (Exception ex) {
    }
    // On success the returned entity replaces the cached hotspot info.
    Observable<ResponseResult<HotspotInfoEntity>> hotspotInfoCall = action.get(identifier);
    ServiceApiManager.getInstance()
        .put(hotspotInfoCall)
        .execute(new Callback<ResponseResult<HotspotInfoEntity>>() {
          @Override
          public void onSuccess(ResponseResult<HotspotInfoEntity> result) {
            PreferenceSettings.getInstance().saveTargetInfo(result.getData());
          }

          @Override
          public void onFailure(ErrorResult result) {
            System.out.println();
          }
        });
  }

  public void updateGuide() {
    // The cached guide info is overwritten with a new entity before the request, so the previous
    // entity is gone even if the request fails; the per-type image paths are stored under separate
    // keys and kept.
    GuideInfoEntity guideInfoEntity = new GuideInfoEntity();
    PreferenceSettings.getInstance().saveTargetInfo(guideInfoEntity);
    Observable<ResponseResult<List<GuideInfoEntity>>> downloadGuideImageObservable
        = ServiceApiProvider.getInstance()
        .platformApiProvider()
        .guideAction()
        .get(android.os.Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, null);
    ServiceApiManager.getInstance()
        .put(downloadGuideImageObservable)
        .execute(new Callback<ResponseResult<List<GuideInfoEntity>>>() {
                   @Override
                   public void onSuccess(ResponseResult<List<GuideInfoEntity>> result) {
                     // A response with no data leaves the cache as reset above.
                     if (result.getData() == null) {
                       return;
                     }
                     // Moves the file work off the callback thread onto the io scheduler; errors
                     // are only printed.
                     Observable
                         .just(result.getData())
                         .subscribeOn(Schedulers.io())
                         .subscribe((list) -> downloadGuideImage(list), Throwable::printStackTrace);
                   }

                   @Override
                   public void onFailure(ErrorResult result) {
                     result.getException().printStackTrace();
                   }
                 }
        );
  }

  protected void downloadGuideImage(List<GuideInfoEntity> list) {
    // Only the first entry is used; a null or empty list returns without saving anything.
    GuideInfoEntity guideInfoEntity = list != null && list.size() > 0 ? list.get(0) : null;
    if (guideInfoEntity == null) return;
    String wifiGuide = guideInfoEntity.getWifiGuidanceImg();
    String locationGuide = guideInfoEntity.getLocationGuidanceImg();
    String hotspotGuide = guideInfoEntity.getHotspotGuidanceImg();
    File wifiGuideFile = mappingImageFile(wifiGuide);
    // Starts as true so a missing file is always downloaded. An existing file is reused only when
    // the path stored for WIFI_GUIDANCE_IMG equals its absolute path, ignoring case; if no path is
    // stored, equalsIgnoreCase throws, the catch leaves the flag true, and the image is fetched
    // again.
    boolean wifiGuideFileChanged = true;
    if (wifiGuideFile.exists()) {
      String wifiGuideFileExists = PreferenceSettings.getInstance().obtainTargetInfo(GuideInfoEntity.Type.WIFI_GUIDANCE_IMG, String.class);
      try {
        wifiGuideFileChanged = !(wifiGuideFile.exists() && wifiGuideFile.isFile()
            && wifiGuideFileExists.equalsIgnoreCase(wifiGuideFile.getAbsolutePath()));
      } catch (Exception ex) {

      }
    }
    if (wifiGuideFileChanged) {
      // downloadImage returns as soon as the request is queued, so the path saved below can name a
      // file that is still downloading, or one the failure callback will delete.
      wifiGuideFile = downloadImage(GuideInfoEntity.Type.WIFI_GUIDANCE_IMG, wifiGuide, wifiGuideFile);
    }
    File locationGuideFile = mappingImageFile(locationGuide);
    boolean locationGuideFileChanged = true;
    if (locationGuideFile.exists()) {
      String locationGuideFileExists = PreferenceSettings.getInstance().obtainTargetInfo(GuideInfoEntity.Type.LOCATION_GUIDANCE_IMG, String.class);
      try {
        locationGuideFileChanged = !(locationGuideFile.exists() && locationGuideFile.isFile()
            && locationGuideFileExists.equalsIgnoreCase(locationGuideFile.getAbsolutePath()));
      } catch (Exception ex) {

      }
    }
    if (locationGuideFileChanged) {
      locationGuideFile = downloadImage(GuideInfoEntity.Type.LOCATION_GUIDANCE_IMG, locationGuide, locationGuideFile);
    }
    File hotspotGuideFile = mappingImageFile(hotspotGuide);
    boolean hotspotGuideFileChanged = true;
    if (hotspotGuideFile.exists()) {
      String hotspotGuideFileExists = PreferenceSettings.getInstance().obtainTargetInfo(GuideInfoEntity.Type.HOTSPOT_GUIDANCE_IMG, String.class);
      try {
        hotspotGuideFileChanged = !(hotspotGuideFile.exists() && hotspotGuideFile.isFile()
            && hotspotGuideFileExists.equalsIgnoreCase(hotspotGuideFile.getAbsolutePath()));
      } catch (Exception ex) {

      }
    }
    if (hotspotGuideFileChanged) {
      hotspotGuideFile = downloadImage(GuideInfoEntity.Type.HOTSPOT_GUIDANCE_IMG, hotspotGuide, hotspotGuideFile);
    }
    // The saved entity holds local file paths where the response held remote URLs.
    guideInfoEntity.setWifiGuidanceImg(wifiGuideFile.getAbsolutePath());
    guideInfoEntity.setLocationGuidanceImg(locationGuideFile.getAbsolutePath());
    guideInfoEntity.setHotspotGuidanceImg(hotspotGuideFile.getAbsolutePath());
    PreferenceSettings.getInstance().saveTargetInfo(guideInfoEntity);
  }

  protected File mappingImageFile(String remoteUrlStr) {
    File cacheDir = getApplicationContext().getCacheDir();
    String fileName;
    try {
      fileName = (new URL(remoteUrlStr)).getFile();
    } catch (Exception ex) {
      // Fallback for a malformed URL: "x/y.png" becomes "data/y.png". A string with no slash makes
      // substring(-1) throw, and a null URL throws as well.
      String suffix = remoteUrlStr.substring(remoteUrlStr.lastIndexOf("/"));
      fileName = "data" + suffix;
    }
    // Plain concatenation with no separator, because fileName begins with "/" on both paths above.
    File file = new File(cacheDir.getPath() + fileName);
    // If the name escapes the cache directory, for example "/../x.png", the last name segment is
    // used under cache/data instead (cache/data/x.png); a name that still escapes, such as "..",
    // throws.
    if (!isInsideDirectory(cacheDir, file)) {
      file = new File(new File(cacheDir, "data"), new File(fileName).getName());
      if (!isInsideDirectory(cacheDir, file)) {
        throw new IllegalArgumentException("Invalid image file name: " + fileName);
      }
    }
    return file;
  }

  private static boolean isInsideDirectory(File directory, File file) {
    try {
      String base = directory.getCanonicalPath();
      String path = file.getCanonicalPath();
      // The trailing separator stops a sibling such as "cache2" from matching "cache", and means
      // the directory itself does not count as inside. An IOException counts as outside.
      return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    } catch (IOException ex) {
      return false;
    }
  }

  protected File downloadImage(String targetType, String remoteUrlStr, File targetFile) {
    // An existing file is deleted, while a new one gets its parent folders and an empty file
    // created first.
    if (targetFile.exists()) {
      targetFile.delete();
    } else {
      FileUtils.createFolder(targetFile.getParent());
      FileUtils.createFile(targetFile);
    }
    DownloadManager.DownloadRequest request = DownloadManager.DownloadRequest
        .create(getApplicationContext());
    Observable<ResponseBody> downloadObservable = ServiceApiProvider.getInstance().platformApiProvider().guideAction().download(remoteUrlStr);
    // The download is written to targetFile's own folder and name, so the returned File points at
    // it.
    request.setDownloadObservable(downloadObservable)
        .setSavePath(targetFile.getParent())
        .setSaveName(targetFile.getName());
    DownloadManager
        .getInstance()
        .post(request)
        .execute(new RequestCallback<ResponseBody>() {
                   @Override
                   public void onStart() {
                   }

                   @Override
                   public void onSuccess(ResponseBody responseBody) {
                     // The path is recorded under its image type only on success;
                     // downloadGuideImage compares against this value on the next run.
                     PreferenceSettings.getInstance().saveTargetInfo(targetType, targetFile.getAbsolutePath());
                   }

                   @Override
                   public void onFailure(ErrorResult result) {
                     // A failed download removes the file, so the next run finds it missing and
                     // downloads again.
                     targetFile.delete();
                   }

                   @Override
                   public void onCompleted() {
                   }
                 }
        );
    // Returned before the download finishes.
    return targetFile;
  }

  @Override
  public void onCreate() {

  }

  @Override
  public IBinder onBind(Intent intent) {
    // Returns no binder, so the service cannot be bound.
    return null;
  }
}
