/*
 * Asks the user to enable location so that WiFi scanning can work, and returns to the caller once
 * PermissionRequestConfigs.checkWiFiScanPermission passes. The result is RESULT_OK when the check
 * passes on resume or when the guide is tapped. Otherwise the overridden finish reports
 * RESULT_CANCELED.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.guide;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.GuideInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.technician.R;

import java.io.File;

@RouterName("guide$location_settings")
public class GuideLocationSettingsActivity extends BaseConnectGuideActivity {

    @Override
    protected void onResume() {
        super.onResume();

        // 检查权限, 如果权限打开成功，通知调用者处理回调
        if(PermissionRequestConfigs.checkWiFiScanPermission(this)) {
            setResult(RESULT_OK);
            // super.finish skips the override below, which would replace RESULT_OK with
            // RESULT_CANCELED.
            super.finish();
        }
    }

    // 重写finish，通知调用者处理回调
    @Override
    public void finish() {
        setResult(RESULT_CANCELED);
        super.finish();
    }

    @Override
    protected void initGuide() {
        String text = "手机的地理位置服务未打开，无法扫描附近的WiFi，建议开启后返回重试!";
        mGuideTextView.setText(text);

        mTitleBar.setNavigationClickListener(view -> onBackPressed());

        setGuideListener(view -> {
                    if (!PermissionRequestConfigs.checkWiFiScanPermission(this)) {
                        // Location settings open only while the check still fails; the tap then
                        // closes the screen with RESULT_OK either way.
                        PermissionRequestConfigs.startLocationSettings(this);
                    }
                    // 用户不管如何操作，都算操作成功，通知调用者
                    setResult(RESULT_OK);
                    super.finish();
                }
        );

        // 优先从本地配置读取
        GuideInfoEntity mGuideEntity = PreferenceSettings.getInstance().obtainTargetInfo(GuideInfoEntity.class);
        if (mGuideEntity != null) {
            // 从配置取出路径文件
            File mLocationGuideImgFile = new File(mGuideEntity.getLocationGuidanceImg());
            // A stored entity whose image file is missing falls through to the bundled drawable,
            // just as a missing entity does.
            if (mLocationGuideImgFile.exists()) {
                // 存在则设置
                showGuide(mLocationGuideImgFile);
                return;
            }
        }

        // 否则显示默认
        showGuide(R.drawable.guide_location_settings);

    }

    @Override
    public void onBackPressed() {
        // 检查权限, 如果用户一直不授权，不允许用户退出
        if(!PermissionRequestConfigs.checkWiFiScanPermission(this)) {
            // The toast appears while the check fails and the screen stays open; once the check
            // passes, finish returns RESULT_CANCELED.
            getUiHelper().showToast(R.string.please_open_location_permission);
        } else {
            finish();
        }
    }
}
