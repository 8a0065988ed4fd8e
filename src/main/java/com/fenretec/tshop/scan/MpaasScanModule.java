/*
 * Exposes a barcode and QR scanner to Weex JavaScript through the mPaaS scan SDK and reports every
 * outcome back as a JSON object with resp_code, resp_message and, on success, resp_result. Before
 * launching, mpaasScan runs check, which confirms the SDK classes load, initialises the SDK
 * reflectively, requires an app id in the manifest metadata and verifies a signed config license.
 * It then builds a ScanRequest from the JS parameters and opens either the standard or the
 * full-screen scanner. Check results are cached in static fields for the life of the process, and
 * metadata reads share one cached ApplicationInfo per module instance.
 */
package com.fenretec.tshop.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.alipay.android.phone.scancode.export.adapter.MPScanCallbackAdapter;
import com.alipay.android.phone.scancode.export.adapter.MPScanError;
import com.alipay.android.phone.scancode.export.adapter.MPScanResult;
import com.alipay.android.phone.scancode.export.adapter.MPScanStarter;
import com.alipay.mobile.common.logging.util.Base64;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

public class MpaasScanModule extends WXModule {
    private static final String TAG = "MpaasScanModule";
    /**
     * Filled on the first metadata read and reused afterwards; it stays null if the package lookup
     * failed, so the next read retries the lookup.
     */
    private ApplicationInfo mMetaDataAppInfo = null;

    /**
     * Runs on the UI thread, as the JS annotation requests, because it may show a dialog and start
     * a scanner activity. The JS caller gets resp_code 1000 on success, 10 on cancel and 11 on any
     * error.
     */
    @JSMethod(uiThread = true)
    public void mpaasScan(JSONObject jsParam, JSCallback jsCallback) {
        try {

            // A dialog and the scanner activities both need an Activity; with any other context
            // the call ends at once with code 11 and shows no UI.
            if (!(mWXSDKInstance.getContext() instanceof Activity)) {
                JSONObject result = new JSONObject();
                result.put("resp_code", 11);
                result.put("resp_message", "mWXSDKInstance.getContext() is not activity.");
                jsCallback.invoke(result);
                return;
            }

            final Activity activity = (Activity) mWXSDKInstance.getContext();

            // An empty string means every precondition passed. A non-empty message is shown in a
            // dialog and also returned to JS with code 11, so the user and the caller see the same
            // text.
            String check = check(activity);
            if (!TextUtils.isEmpty(check)) {
                new AlertDialog.Builder(activity).setMessage(check).setPositiveButton("确定", (DialogInterface.OnClickListener) null).create().show();
                JSONObject result = new JSONObject();
                result.put("resp_code", 11);
                result.put("resp_message", check);
                jsCallback.invoke(result);
                return;
            }

            ScanRequest request = new ScanRequest();

            try {
                request.setTranslucentStatusBar(true);
                // QRCODE is the default and is replaced only by an exact, case-sensitive match:
                // "BARCODE" switches the type, while "barcode" or an unknown value leaves QRCODE.
                request.setScanType(ScanRequest.ScanType.QRCODE);
                if (jsParam.containsKey("type")) {
                    String type = jsParam.getString("type");
                    if (!TextUtils.isEmpty(type)) {
                        if (ScanRequest.ScanType.BARCODE.name().equals(type)) {
                            request.setScanType(ScanRequest.ScanType.BARCODE);
                        }
                        if (ScanRequest.ScanType.QRCODE.name().equals(type)) {
                            request.setScanType(ScanRequest.ScanType.QRCODE);
                        }
                    }
                }
                if (jsParam.containsKey("hideAlbum")) {
                    request.setNotSupportAlbum(jsParam.getBoolean("hideAlbum"));
                }
                // The set of recognised code formats is the same whatever scan type was chosen
                // above.
                request.setRecognizeType(ScanRequest.RecognizeType.BAR_CODE, ScanRequest.RecognizeType.QR_CODE, ScanRequest.RecognizeType.DM_CODE, ScanRequest.RecognizeType.PDF417_Code);
            } catch (Exception e) {
                JSONObject result = new JSONObject();
                result.put("resp_code", 11);
                result.put("resp_message", "input param error: " + e);
                jsCallback.invoke(result);
                return;
            }

        if (jsParam.containsKey("timeoutInterval")) {
            try {
                // The value is parsed as a whole number and multiplied by 1000, so "5" gives 5000.
                // A non-numeric value such as "5s" fails parsing and is reported as code 11.
                long interval = Long.parseLong(jsParam.getString("timeoutInterval")) * 1000;
                request.setDelayTipTime(interval);
            } catch (Exception e) {
                JSONObject result = new JSONObject();
                result.put("resp_code", 11);
                result.put("resp_message", "input param error: " + e);
                jsCallback.invoke(result);
                return;
            }
        }
        if (jsParam.containsKey("timeoutText")) {
            request.setDelayTipText(jsParam.getString("timeoutText"));
        }

        if (jsParam.containsKey("screenType")) {
            String screenType = jsParam.getString("screenType");
            Log.d(TAG, "mpaasScan: screenType: " + screenType);
            // Only "full", compared without regard to case, selects the full-screen scanner;
            // "FULL" qualifies, and any other value or a missing key uses the standard one.
            if (!TextUtils.isEmpty(screenType) && "full".equalsIgnoreCase(screenType)) {
                fullScreenScan(activity, request, jsCallback);
            } else {
                standardScan(activity, request, jsCallback);
            }
        } else {
            standardScan(activity, request, jsCallback);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标准扫码界面，比较丑。
     */
    private void standardScan(final Activity activity, ScanRequest request, final JSCallback jsCallback) {
        // A result with success false is reported as a cancel, straight from the callback's
        // thread. A successful result is handed to the UI thread and reported as the Intent's data
        // URI string. A missing Intent or URI is reported as an error.
        MPScan.startMPaasScanActivity(activity, request, new ScanCallback() {
            @Override
            public void onScanResult(final boolean success, final Intent result) {
                if (!success) {
                    onCancel(jsCallback);
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result == null || result.getData() == null) {
                                onError(jsCallback);
                                return;
                            }
                            String url = result.getData().toString();
                            onSuccess(url, jsCallback);
                        }
                    });
                }
            }
        });
    }

    /**
     * 全屏沉浸式扫码界面。
     */
    private void fullScreenScan(final Activity activity, ScanRequest request, final JSCallback jsCallback) {
        // Each handler below posts to the UI thread, finishes the scanner screen if the given
        // context is an Activity, and then reports to JS. Each returns true once it has queued
        // this work.
        MPScan.startMPaasScanFullScreenActivity(activity, request, new MPScanCallbackAdapter() {
            @Override
            public boolean onScanFinish(final Context context, final MPScanResult mpScanResult, MPScanStarter mpScanStarter) {
                Log.d(TAG, "onScanFinish: ");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }

                        // A null result or empty text counts as an error rather than an empty
                        // success.
                        if (mpScanResult == null || TextUtils.isEmpty(mpScanResult.getText())) {
                            onError(jsCallback);
                            return;
                        }

                        String url = mpScanResult.getText();
                        onSuccess(url, jsCallback);
                    }
                });
                return true;
            }

            @Override
            public boolean onScanFinish(final Context context, final List<MPScanResult> resultlist, MPScanStarter mpScanStarter) {
                Log.d(TAG, "onScanFinish: ");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }

                        if (resultlist == null || resultlist.isEmpty() || resultlist.get(0) == null
                                || TextUtils.isEmpty(resultlist.get(0).getText())) {
                            onError(jsCallback);
                            return;
                        }

                        onSuccess(resultlist.get(0).getText(), jsCallback);
                    }
                });
                return true;
            }

            @Override
            public boolean onScanError(final Context context, MPScanError error) {
                // The adapter's own error handling runs first; this handler then closes the screen
                // and reports code 11.
                super.onScanError(context, error);
                Log.d(TAG, "onScanError: ");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        onError(jsCallback);
                    }
                });
                return true;
            }

            @Override
            public boolean onScanCancel(final Context context) {
                Log.d(TAG, "onScanCancel: ");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }

                        onCancel(jsCallback);
                    }
                });
                return true;
            }
        });
    }

    /**
     * 扫码成功
     */
    private void onSuccess(String url, JSCallback jsCallback) {
        // The scanned text goes under resp_result; this is the only response that carries that
        // key.
        JSONObject result = new JSONObject();
        result.put("resp_code", 1000);
        result.put("resp_message", "success");
        result.put("resp_result", url);
        jsCallback.invoke(result);
    }

    /**
     * 扫码失败
     */
    private void onError(JSCallback jsCallback) {
        // Uses code 11, the same code as parameter and check failures. The message is fixed, so JS
        // cannot tell a scan error from an empty result.
        JSONObject result = new JSONObject();
        result.put("resp_code", 11);
        result.put("resp_message", "url is null");
        jsCallback.invoke(result);
    }

    /**
     * 主动取消扫码
     */
    private void onCancel(JSCallback jsCallback) {
        // Code 10 is reserved for the user leaving the scanner, so JS can tell a cancel apart from
        // a failure.
        JSONObject result = new JSONObject();
        result.put("resp_code", 10);
        result.put("resp_message", "processed back");
        jsCallback.invoke(result);
    }

    /**
     * 扫码校验，需要引入 mPaaS 扫码组件
     */
    private String check(Context context) {
        // The checks run in a fixed order, and the first failure returns its message. The SDK
        // classes are checked first, so the reflective init below is attempted only once they
        // load.
        if (!hasInstallMpaasScan()) {
            return "您没有使用 mPaaS 插件添加扫码组件，请先参考文档，接入 mPaaS 扫码。\n\n如有疑问，可以在钉钉上搜索 41708565 进群进行解答。";
        }

        try {
            // The SDK is initialised through reflection with the given context. Any failure is
            // printed and ignored, so the config and license checks still run and give their own
            // message.
            Class mpScanClass = Class.forName("com.alipay.android.phone.scancode.export.adapter.MPScan");
            Method method = mpScanClass.getMethod("init", Context.class);
            method.setAccessible(true);
            method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!hasConfig(context)) {
            return "您没有配置 mPaaS Config 文件，请先参考接入文档配置并下载 Config。\n\n如有疑问，可以在钉钉上搜索 41708565 进群进行解答。";
        }

        String license = checkLicense(context);
        if (!TextUtils.isEmpty(license)) {
            return license;
        }

        return "";
    }

    /**
     * These static flags are shared by all module instances and are set once per process. A
     * result, including a failure, is never rechecked until the process restarts.
     */
    private static boolean hasCheckInstallMpaasScan = false;
    private static boolean hasInstallMpaasScan = false;

    /**
     * 是否存在 MPaaS 工程，且是否接入扫码插件
     */
    private boolean hasInstallMpaasScan() {
        if (!hasCheckInstallMpaasScan) {
            try {
                // Class.forName throws rather than returning null, so a missing class lands in the
                // catch and records false.
                Class loggingProviderClass = Class.forName("com.alipay.mobile.common.logging.api.LoggerFactory");
                Class mpScanClass = Class.forName("com.alipay.android.phone.scancode.export.adapter.MPScan");
                if (loggingProviderClass == null || mpScanClass == null) {
                    hasInstallMpaasScan = false;
                } else {
                    hasInstallMpaasScan = true;
                }
            } catch (Exception e) {
                hasInstallMpaasScan = false;
            } finally {
                hasCheckInstallMpaasScan = true;
            }
        }
        return hasInstallMpaasScan;
    }

    private static boolean hasCheckConfig = false;
    private static boolean hasConfig = false;

    /**
     * Passes when the mobilegw.appid metadata entry is non-empty. An exception is printed, leaves
     * hasConfig false, and is still cached as checked.
     */
    private boolean hasConfig(Context context) {
        if (!hasCheckConfig) {
            try {
                String appId = getMetaData(context, "mobilegw.appid", "");
                hasConfig = !TextUtils.isEmpty(appId);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                hasCheckConfig = true;
            }
        }
        return hasConfig;
    }

    private static boolean hasCheckBaseline = false;
    private static String checkBaseline = "";

    /**
     * Together these values verify an RSA signature over SHA-256 of the config fields.
     */
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0VwrpV6ux/gYVyJqRH14BVRn8fnAs4gSi3UI83/AQFVVtchNmxh5oqlsUbLYyUbL5kBrKOizoDG0l4NCnkGkzDz02QL+rgbDU4vqtqjqT40iJwUfC1sRGLj26nDQJ/Qafb0qgMkynZWoTI807tz51RnNNxYf/TDlxSxnNwbWOt1Jevv9qv/J7l+0FCwGqnfyq+p9vKMkVYRvVf4bsZoWGneZMNhEKjAGzh/0/adfU3/FgQxEWGmQSGV8PHP26zRfqCJ7dfTRs02fTcTM3EPHcmIZ2GVo0f8+qRrCXf+cEG+dT0CPKMwTQW5XU+16IIRzsgbGMfSM9AB+ut02iKHVOQIDAQAB";
    private static final String VERSION = "1.0.0";
    private static final String LICENSE_TAG = "mPaaSConfigLicense";
    /**
     * The string field shares the method's name and holds the cached outcome: empty means the
     * license passed, otherwise it holds the message to show.
     */
    private static boolean hasCheckLicense = false;
    private static String checkLicense = "";

    /**
     * 校验 License 是否符合要求
     */
    private String checkLicense(Context context) {
        // Every return path stores its message in checkLicense before returning, and the finally
        // block marks the check done. Later calls therefore return the first outcome without
        // reading metadata again.
        if (!hasCheckLicense) {
            try {
                //read the config_version from meta-data  通过下面的代码可以获取配置文件中的字段
                String configVersion = getMetaData(context, "mpaasConfigVersion", "");
                String appId = getMetaData(context, "mobilegw.appid", "");
                String property_id = getMetaData(context, "workspaceId", "");
                String packageName = context.getPackageName();
                String deploymentId = "";  // 固定为空
                String loggingGateway = getMetaData(context, "logging.gateway", "");
                String mpaasApi = getMetaData(context, "mpaasapi", "");
                String environment = getMetaData(context, "mpaasConfigEnv", "");
                String expired_time = getMetaData(context, "mpaasConfigPluginExpired", "");
                String license = getMetaData(context, "mpaasConfigLicense", "");

                String[] urlConfigs = new String[]{"https://mdap.mpaas.cn-hangzhou.aliyuncs.com", "https://mpaasapi.mpaas.cn-hangzhou.aliyuncs.com/mgw.htm"};

                // The prefix test is case-sensitive, and it runs before signature verification.
                if (!appId.startsWith("ONEX") && !appId.startsWith("ALIPUB")) {
                    checkLicense = "当前仅支持阿里云用户使用 mPaaS 扫码。\n\n如有疑问，可以在钉钉上搜索 41708565 进群进行解答。";
                    return "当前仅支持阿里云用户使用 mPaaS 扫码。\n\n如有疑问，可以在钉钉上搜索 41708565 进群进行解答。";
                }

                if (!TextUtils.isEmpty(loggingGateway) && !loggingGateway.equals(urlConfigs[0]) &&
                        !TextUtils.isEmpty(mpaasApi) && !mpaasApi.equals(urlConfigs[1])) {
                    checkLicense = "config 文件信息有误，请勿手动修改 config 内容。\n\n如有疑问，可以在钉钉上搜索 41708565 进群进行解答。";
                    return "config 文件信息有误，请勿手动修改 config 内容。\n\n如有疑问，可以在钉钉上搜索 41708565 进群进行解答。";
                }


                if (TextUtils.isEmpty(configVersion) || !"V_1.0".endsWith(configVersion)) {
                    checkLicense = "您的 config 版本为空，或不等于 V_1.0，暂时无法使用 mPaaS 扫码。\n\n如有疑问，可以在钉钉上搜索 41708565 进群进行解答。";
                    return "您的 config 版本为空，或不等于 V_1.0，暂时无法使用 mPaaS 扫码。\n\n如有疑问，可以在钉钉上搜索 41708565 进群进行解答。";
                }

                // The nine fields are joined with commas in this fixed order, and deploymentId is
                // always empty. For example, version "V_1.0", app id "A", package "p" and the
                // remaining fields empty give "V_1.0,A,p,,,,,,". Changing a field, the order or
                // the separator changes the bytes and makes verification fail.
                StringBuffer sb = new StringBuffer();
                sb.append(configVersion)
                        .append(',').append(appId)
                        .append(',').append(packageName)
                        .append(',').append(deploymentId)
                        .append(',').append(property_id)
                        .append(',').append(loggingGateway)
                        .append(',').append(mpaasApi)
                        .append(',').append(environment)
                        .append(',').append(expired_time);
                String plainText = sb.toString();
                PublicKey key = getPublicKey(PUBLIC_KEY);
                Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
                sig.initVerify(key);
                sig.update(plainText.getBytes());
                // The license metadata holds the Base64-encoded signature. Malformed Base64 raises
                // an exception, which the catch below turns into a cached message.
                byte[] signed = Base64.decode(license);
                boolean result = sig.verify(signed);
                if (!result) {
                    checkLicense = "您的 mPaaS Config License 验证失败。\n请确认您的 packageName 和您运行时的包名一致，且 Config 内容没有人为修改。\n\n如有疑问，可以在钉钉上搜索 41708565 进群进行解答。";
                    return "您的 mPaaS Config License 验证失败。\n请确认您的 packageName 和您运行时的包名一致，且 Config 内容没有人为修改。\n\n如有疑问，可以在钉钉上搜索 41708565 进群进行解答。";
                }
                checkLicense = "";
                return "";
            } catch (Exception e) {
                checkLicense = "验签过程发生异常：" + e + "\n\n如有疑问，可以在钉钉上搜索 41708565 进群进行解答。";
                return "验签过程发生异常：" + e + "\n\n如有疑问，可以在钉钉上搜索 41708565 进群进行解答。";
            } finally {
                hasCheckLicense = true;
            }
        }
        return checkLicense;
    }

    // <start> 常用功能
    /**
     * 获取返回Metadata的ApplicationInfo
     *
     * @param context 环境
     * @return ApplicationInfo
     */
    private ApplicationInfo getMetaDataAppInfo(Context context) {
        // Only a successful lookup is cached.
        if (mMetaDataAppInfo != null) {
            return mMetaDataAppInfo;
        }
        try {
            mMetaDataAppInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mMetaDataAppInfo;
    }

    /**
     * 获取tag对应的MetaData
     *
     * @param context     环境
     * @param tag         键
     * @param defaultData 默认值
     * @return value
     */
    private String getMetaData(Context context, String tag, String defaultData) {
        // Bundle.getString returns null for an absent key. Both a null and an empty value yield
        // defaultData, so a missing "workspaceId" returns "".
        String retData = getMetaDataAppInfo(context).metaData.getString(tag);
        return TextUtils.isEmpty(retData) ? defaultData : retData;
    }
    // <end>

    // <start> 基础能力
    private static PublicKey getPublicKey(String pubKey) throws Exception {
        // Line breaks are removed before Base64 decoding so a wrapped key string still decodes.
        // The bytes are parsed as an X.509 SubjectPublicKeyInfo structure holding an RSA key.
        pubKey = pubKey.replace("\r", "");
        pubKey = pubKey.replace("\n", "");
        byte[] keyBytes = Base64.decode(pubKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    private static byte[] hexStringToBytes(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return null;
        }
        hexString = hexString.toLowerCase();
        final byte[] byteArray = new byte[hexString.length() >> 1];
        int index = 0;
        for (int i = 0; i < hexString.length(); i++) {
            if (index > hexString.length() - 1) {
                return byteArray;
            }
            byte highDit = (byte) (Character.digit(hexString.charAt(index), 16) & 0xFF);
            byte lowDit = (byte) (Character.digit(hexString.charAt(index + 1), 16) & 0xFF);
            byteArray[i] = (byte) (highDit << 4 | lowDit);
            index += 2;
        }
        return byteArray;
    }
    // <end>
}
