/*
 * Launch activity that ties location startup to privacy consent and relays results from other
 * components. If consent is already stored it checks now that GPS is on and fine location is
 * granted. Otherwise it waits for the local agree broadcast that Tools.setPrivacyPolicy sends.
 * Once both checks pass, it listens to the network provider and geocodes the first usable fix into
 * JSON, which it saves through Tools.setCurrentLocation. Flags shared across onResume and the
 * dialog callbacks re-run the permission check after the user returns from settings. It also turns
 * camera results into the broadcast the Camera plugin waits for and passes intents to the SSO SDK.
 * On vivo devices, onCreate and onResume skip all of this except the superclass calls.
 */
package com.fenretec.tshop;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenretec.tshop.location.LocationService;
import com.ss.android.larksso.LarkSSO;

import io.dcloud.PandoraEntryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EntryActivity extends PandoraEntryActivity {
 private static final String TAG = "sy.shop.app:";
 /**
  * Set by checkLocationEnable. getCurrentLocation reads it without a null check, so
  * checkLocationEnable must have run before it.
  */
 private LocationManager locationManager;
 /**
  * The single active update listener. It is replaced on each getCurrentLocation call and removed
  * in onDestroy or once an address has been stored.
  */
 private LocationListener locationListener;
 /**
  * Keeps at most one settings dialog on screen. Either button or a dismissal clears it.
  */
 private boolean isDialogShow = false;
 /**
  * Set when the system-location dialog closes, so the next onResume rechecks permission rather
  * than going straight to location updates.
  */
 private boolean isCheckLocationWait = false;
 /**
  * True while consent is pending. onResume does no location work until the agree broadcast clears
  * it.
  */
 private boolean isCheckPrivacyWait = false;

 /**
  * Used by requestPermission, and a grant under it starts LocationService. checkLocationAuthority
  * uses code 100 instead.
  */
 private static final int LOCATION_PERMISSION_REQUEST_CODE = 1008;

 @Override
 public void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  // Code 10001 is the one Camera starts the camera with. The picked photos are sent as a JSON
  // string in a local broadcast, so the plugin's receiver can hand them to its callback.
  if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
   ArrayList<Parcelable> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
   Intent intent = new Intent("broadcastIntent");
   intent.putExtra("resultPhotos", JSONArray.toJSONString(photos));
   LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
   localBroadcastManager.sendBroadcast(intent);
  }

  // Every activity result, camera or not, is also given to the SSO SDK.
  LarkSSO.inst().parseIntent(this, data);
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  Log.d(TAG, "EntryActivity onCreate =====");
  // Vendor check comes first, so on vivo devices no consent receiver is registered and no location
  // check runs.
  if (Tools.isVivo()) {
   Log.d(TAG, "onCreate vivo request");
   return;
  }

  // A stored value above 0 means the policy was accepted, so the checks start at once. Otherwise
  // the receiver below restarts them when consent arrives.
  if (Tools.getPrivacyPolicy() > 0) {
   checkLocationEnable();
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    onRequestPermissions();
   }
  } else {
   isCheckPrivacyWait = true;
   registBrodcast();
  }
 }

 /**
  * Asks for fine location, or starts the service right away if it is already granted. After a
  * request, the grant path continues in onRequestPermissionsResult.
  */
 private void requestPermission() {
  // 检查是否已经授予定位权限
  if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
   ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
  } else {
   startLocationService();
  }
 }

 /**
  * The service gets its settings as one JSON string extra with fixed values.
  */
 private void startLocationService() {
  Intent intent = new Intent(this, LocationService.class);
  JSONObject json = new JSONObject();
  json.put("userId", 64);
  json.put("type", 1);
  json.put("delayTime", 20);
  json.put("url", "https://shop.example/api/location/v1/tenant/location/spot/add");
  intent.putExtra("JSON_EXTRA",json.toJSONString()); // 将JSON对象作为额外数据传递给服务
  // From Android O on, the service is started as a foreground service.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
   CustomApp.getContext().startForegroundService(intent);
  else
   CustomApp.getContext().startService(intent);
 }

 @Override
 public void onResume() {
  super.onResume();
  if (Tools.isVivo()) {
   Log.d(TAG, "onResume vivo request");
   return;
  }

  Log.d(TAG, "EntryActivity onResume");
  Log.d(TAG, "EntryActivity onResume, isCheckLocationWait:" + isCheckLocationWait + ", isCheckPrivacyWait:" + isCheckPrivacyWait);
  // Resuming after the system-location dialog rechecks permission. Any other resume asks for fresh
  // location updates.
  if (!isCheckPrivacyWait) {
   if (isCheckLocationWait) {
    isCheckLocationWait = false;
    checkLocationAuthority();
   } else {
    getCurrentLocation();
   }
  }

  // Runs even while consent is pending, so the SSO SDK sees the launch intent on every resume.
  LarkSSO.inst().parseIntent(this, getIntent());
 }

 @Override
 public void onDestroy() {
  // Stops updates so the listener, which holds this activity, gets no callbacks after destruction.
  if (locationListener != null && locationManager != null) {
   locationManager.removeUpdates(locationListener);
   locationListener = null;
  }
  super.onDestroy();
 }

 /**
  * Registers a receiver for the agree broadcast. On agreement it clears the wait flag and runs the
  * same steps as onCreate's consented path, then unregisters itself.
  */
 private void registBrodcast() {
  Log.d(TAG, "registerBrodcast");
  final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
  IntentFilter intentFilter = new IntentFilter();
  intentFilter.addAction("com.fenretec.privacy_agree_broadcast");
  broadcastManager.registerReceiver(new BroadcastReceiver() {
   @Override
   public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Log.d(TAG, "receive action:" + action);
    if (action.endsWith("com.fenretec.privacy_agree_broadcast")) {
     //通知agree && check location
     isCheckPrivacyWait = false;
     checkLocationEnable();

     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      onRequestPermissions();
     }
    }
    broadcastManager.unregisterReceiver(this);
   }
  }, intentFilter);
 }

 private void checkLocationEnable() {
  Log.d(TAG, "EntryActivity checkLocationEnable");
  locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
  if (locationManager != null) {
   Log.d(TAG, "EntryActivity checkLocationEnable -> check");
   // Only GPS decides the branch; the network provider's state is logged but not used.
   Boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
   Boolean isNetEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
   Log.d(TAG, "EntryActivity isGpsEnabled:" + isGpsEnabled + ", isNetEnabled:" + isNetEnabled);

   if (!isGpsEnabled) {
    // 提示用户打开GPS，跳转到设置界面
    runOnUiThread(new Runnable() {
     @Override
     public void run() {
      showDialog(true);
     }
    });
   } else {
    checkLocationAuthority();
   }
  }
 }

 /**
  * Checks fine location permission and either requests it or starts updates.
  */
 private void checkLocationAuthority() {
  Log.d(TAG, "EntryActivity checkLocationAuthority");
  // 已经开启了定位服务
  int fpResult = 0;
  // From Android M on, the runtime check is used. Below M, PermissionChecker reads the permission
  // for this process and uid.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
   fpResult = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
  } else {
   fpResult = PermissionChecker.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid(), getPackageName());
  }
  Log.d(TAG, "checkLocationAuthority result:" + fpResult);
  // Whether or not a rationale is due, the request goes out under code 100. If that request is
  // denied, onRequestPermissionsResult shows the app-settings dialog.
  if (fpResult != PackageManager.PERMISSION_GRANTED) {
   if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
    Log.d(TAG, "checkLocationAuthority request");
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
   } else {
    Log.d(TAG, "checkLocationAuthority showDialog:");
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
   }
  } else {
   getCurrentLocation();
  }
 }

 @Override
 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  super.onRequestPermissionsResult(requestCode, permissions, grantResults);

  Log.d(TAG, "checkLocationAuthority callback :");
  Log.d(TAG, "checkLocationAuthority callback requestCode: " + requestCode);
  Log.d(TAG, "checkLocationAuthority callback permissions:" + permissions + ", len:" + permissions.length);
  Log.d(TAG, "checkLocationAuthority callback grantResults:" + grantResults + ", len:" + grantResults.length);

  // Only the requestPermission round starts the service here. Code 100 grants are picked up by
  // getCurrentLocation on the next resume.
  if ((requestCode == LOCATION_PERMISSION_REQUEST_CODE) &&
          (grantResults.length > 0) &&
          (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
   startLocationService();
  }

  for (int i = 0; i < permissions.length; i++) {
   Log.d(TAG, "checkLocationAuthority callback permissions -> string:" + permissions[i]);
  }

  for (int i = 0; i < grantResults.length; i++) {
   Log.d(TAG, "checkLocationAuthority callback grantResults -> int:" + grantResults[i]);
  }

  // The dialog appears only when the first requested permission is fine location and it was
  // denied. An empty result array, as on a cancelled request, does nothing.
  if ((requestCode == 100) &&
          (permissions.length > 0) && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) &&
          (grantResults.length > 0) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
   runOnUiThread(new Runnable() {
    @Override
    public void run() {
     showDialog(false);
    }
   });
  }

  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
   if (requestCode == REQUEST_CODE_BASE_PERMISSIONS) {
    if (Arrays.asList(grantResults).contains(PackageManager.PERMISSION_GRANTED)) {
     //同意权限
     requestSecurePermissions(true);
    } else {
     requestSecurePermissions(true);
    }
   }

   if (requestCode == REQUEST_CODE_SECURE_PERMISSIONS) {
    if (Arrays.asList(grantResults).contains(PackageManager.PERMISSION_GRANTED)) {
     //同意权限

    } else {
    }
   }
  }
 }

 /**
  * isSystemLocation picks the settings page. True opens the system location source settings; false
  * opens this app's details page to grant the permission. For the system case, every way of
  * closing sets isCheckLocationWait, so the resume after returning from settings rechecks
  * permission.
  */
 private void showDialog(boolean isSystemLocation) {
  Log.d(TAG, "showDialog isSystemLocation:" + isSystemLocation + ", isDialogShow:" + isDialogShow);
  // Repeat calls while a dialog is open are dropped, e.g. GPS off plus a denied request would
  // otherwise stack two dialogs.
  if (isDialogShow) {
   return;
  }
  isDialogShow = true;
  String message = isSystemLocation ? "请打开系统定位服务功能" : "请打开应用定位服务功能";

  AlertDialog alertDialog = new AlertDialog.Builder(this)
          .setTitle("提示")
          .setMessage(message)
          .setPositiveButton("设置", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
            Intent intent = null;
            if (isSystemLocation) {
             intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            } else {
             intent = new Intent();
             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
             intent.setData(Uri.fromParts("package", getPackageName(), null));
            }
            startActivity(intent);
            isDialogShow = false;
            if (isSystemLocation) {
             isCheckLocationWait = true;
            }
           }
          })
          .setNegativeButton("取消", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            isDialogShow = false;
            if (isSystemLocation) {
             isCheckLocationWait = true;
            }
           }
          })
          .setOnDismissListener(new DialogInterface.OnDismissListener() {
           @Override
           public void onDismiss(DialogInterface dialog) {
            isDialogShow = false;
            if (isSystemLocation) {
             isCheckLocationWait = true;
            }
           }
          })
          .show();
 }

 private void getCurrentLocation() {
  Log.d(TAG, "getCurrentLocation");
  // Only the network provider is used. If it is off, or neither fine nor coarse location is
  // granted, nothing is registered.
  if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
   // 检查权限
   if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
           && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
    // 权限未授予，处理相关逻辑
    return;
   }
   // 请求位置更新
   Log.d(TAG, "getCurrentLocation start");
   // Updates at most every 500 ms and 500 m; the listener stays registered until an address is
   // stored, it is replaced, or the activity is destroyed.
   if (locationListener != null) {
    // Removing the old listener first keeps repeated resumes from stacking listeners.
    locationManager.removeUpdates(locationListener);
   }
   locationListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
     Log.d(TAG, "onLocationChanged:" + location);
     if (location != null) {
      final LocationListener listener = this;
      // Reverse geocoding can block on network I/O, so it runs on a new thread rather than the
      // callback thread.
      new Thread(new Runnable() {
       @Override
       public void run() {
      Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
      String locationStr = "";
      try {
       List<Address> addressList = geocoder.getFromLocation(
               location.getLatitude(),
               location.getLongitude(),
               1
       );
       // Only the first address is used. When locality is missing, the province fills city too,
       // e.g. admin area X with no locality stores X for both.
       if (addressList.size() > 0) {
        Address address = addressList.get(0);

        //获得省份
        String provinceName = address.getAdminArea();
        String cityName = address.getLocality();
        if (cityName == null) {
         cityName = provinceName;
        }
        //获得区
        String subLocalityName = address.getSubLocality();
        //地址
        String addressLine = address.getFeatureName();
        JSONObject json = new JSONObject();
        json.put("province", provinceName);
        json.put("city", cityName);
        json.put("area", subLocalityName);
        json.put("address", addressLine);
        json.put("longitude", location.getLongitude());
        json.put("latitude", location.getLatitude());
        json.put("cityValue", "");
        locationStr = json.toJSONString();

        Log.d(TAG, "locationStr: " + locationStr);
       }
      } catch (Exception e) {
       e.printStackTrace();
      } finally {
       // locationStr stays empty when no address came back or geocoding threw. In that case the
       // listener stays registered and the next fix retries; a filled string is saved and ends
       // updates.
       if (!"".equals(locationStr)) {
        Tools.setCurrentLocation(locationStr); // 更新当前位置
        locationManager.removeUpdates(listener); // 一旦获取到位置，停止定位更新
       }
      }
       }
      }).start();
     }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
     // 位置信息状态变化处理
    }
   };
   // Callbacks arrive on the calling thread's looper. Every caller here runs on the main thread,
   // including the local broadcast receiver.
   locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 500, locationListener);
  }
 }

 protected void onRequestPermissions() {
 }

 /**
  * Request codes for the base and secure permission rounds checked in onRequestPermissionsResult.
  */
 protected final int REQUEST_CODE_BASE_PERMISSIONS = 4097;
 protected final int REQUEST_CODE_SECURE_PERMISSIONS = 4098;
 public static String[] SCENE_PERMISSIONS = new String[]{
         Manifest.permission.RECORD_AUDIO,
         Manifest.permission.CAMERA,
         Manifest.permission.READ_EXTERNAL_STORAGE,
         Manifest.permission.CALL_PHONE,
 };
 private void requestSecurePermissions(boolean complete) {

 }
}
