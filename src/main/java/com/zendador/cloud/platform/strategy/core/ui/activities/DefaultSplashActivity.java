/*
 * Routed launch screen that waits a minimum time, then requests runtime permissions and opens the
 * next route. onCreate sets a full-screen portrait window and exits early when the activity is not
 * the task root; otherwise initCreate starts a timer whose subscription finish disposes. On API 23
 * and above the timer leads to a base permission request, then a secure one, both handled in
 * onRequestPermissionsResult; below API 23 it opens the next route directly. Page-trace advice
 * wraps onResume and onPause.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengPageAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RouterName("app$splash")
@UmengPageTrace
public class DefaultSplashActivity extends DefaultSdkActivity {
    protected Long mStartTime;
    protected Boolean mIsFirstTime;
    protected Disposable subscribe;

    private static JoinPoint.StaticPart onResumeStaticPart = null;
    private static JoinPoint.StaticPart onPauseStaticPart = null;

    protected final static int REQUEST_CODE_BASE_PERMISSIONS = 4097;
    /**
     * The secure code is the base code plus one, 4098, so the two results can be told apart.
     */
    protected final static int REQUEST_CODE_SECURE_PERMISSIONS = REQUEST_CODE_BASE_PERMISSIONS + 1;
    /**
     * Not final, so a subclass can change the wait passed to the timer before initCreate runs.
     */
    protected static int SHOW_TIME_MIN = 2000;

    static {
        initStaticParts();
    }

    // Join point descriptors for the page-trace advice around onResume / onPause
    private static void initStaticParts() {
        Factory factory = new Factory("DefaultSplashActivity.java", DefaultSplashActivity.class);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume",
                        "com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSplashActivity", "", "", "", "void"),
                95);
        onPauseStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onPause",
                        "com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSplashActivity", "", "", "", "void"),
                101);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature and flags are set before super.onCreate because requestWindowFeature must
        // come before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // A splash started on top of an existing task, for instance when the launcher reopens a
        // running app, closes itself and skips the timer and permission flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        initCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The advice runs in finally, so each resume is passed to it even if super throws; onPause
        // below does the same.
        JoinPoint joinPoint = Factory.makeJP(onResumeStaticPart, this, this);
        try {
            super.onResume();
        } finally {
            UmengPageAspect.aspectOf().advice_splash_onResume(joinPoint);
        }
    }

    @Override
    protected void onPause() {
        JoinPoint joinPoint = Factory.makeJP(onPauseStaticPart, this, this);
        try {
            super.onPause();
        } finally {
            UmengPageAspect.aspectOf().advice_splash_onPause(joinPoint);
        }
    }

    @Override
    public void onBackPressed() {
        // 启动页面点击回退无效
    }

    @Override
    public void finish() {
        // Disposing here stops a pending timer, so a tick cannot start the home route after the
        // activity has finished.
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
        super.finish();
    }

    protected void initCreate(Bundle savedInstanceState) {
        mStartTime = System.currentTimeMillis();
        mIsFirstTime = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.IS_FIRST_TIME, Boolean.class);
        // The timer is given SHOW_TIME_MIN, 2000 unless changed. When it fires, API 23 and above
        // start the permission requests, while older releases, which grant permissions at install,
        // go straight to startHomePage.
        subscribe = ObservableHelper.timer(SHOW_TIME_MIN)
                .subscribe(aLong -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        onRequestPermissions();
                    } else {
                        startHomePage();
                    }
                });
    }

    protected void onRequestPermissions() {
        requestPermissions(PermissionRequestConfigs.BASIC_PERMISSIONS, REQUEST_CODE_BASE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Either outcome of the base request moves on to the secure request.
            if (requestCode == REQUEST_CODE_BASE_PERMISSIONS) {
                if (Arrays.asList(grantResults).contains(PackageManager.PERMISSION_GRANTED)) {
                    requestSecurePermissions(true);
                } else {
                    requestSecurePermissions(true);
                }
            }

            if (requestCode == REQUEST_CODE_SECURE_PERMISSIONS) {
                if (Arrays.asList(grantResults).contains(PackageManager.PERMISSION_GRANTED)) {
                    showPermissionsSettings();
                } else {
                    startHomePage();
                }
            }
        }
    }


    private void requestSecurePermissions(boolean isOnly) {
        requestPermissions(PermissionRequestConfigs.SECURE_PERMISSIONS, REQUEST_CODE_SECURE_PERMISSIONS);
    }


    /**
     * Confirming starts the home route; the settings button opens this app's detail settings page
     * and does not start it.
     */
    private void showPermissionsSettings() {
        getUiHelper().showTips(
                getResources().getString(R.string.app_info_splash_tips_please_note),
                getResources().getString(R.string.app_info_splash_tips_permission_denied),
                null,
                (dialog, which) -> startHomePage(),
                null,
                null,
                getResources().getString(R.string.app_info_splash_tips_permission_setting),
                (dialog, which) -> DeviceHelper.startApplicationDetailSettingIntent(this));
    }

    /**
     * Routes to getHomePageRouterName, then finishes, which also disposes the timer.
     */
    protected void startHomePage() {
        RouterWrapper.startActivity(this, getHomePageRouterName());
        finish();
    }

    /**
     * The default route is user$login; a subclass overrides this to change where the splash leads.
     */
    protected String getHomePageRouterName() {
        return "user$login";
    }
}
