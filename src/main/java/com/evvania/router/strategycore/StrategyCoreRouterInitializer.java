package com.evvania.router.strategycore;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities.DefaultRepositoryHomePageActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities.DefaultRepositoryImageActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities.DefaultRepositoryItemDetailActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultCommWebViewActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultPlayBackActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSplashActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyCarInfoFormActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyCheckActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyReportActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.app.DefaultAboutActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.app.DefaultUpgradeActivity;
import com.zendador.cloud.platform.strategy.core.modules.feedback.ui.DefaultQuestionFeedBackActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultVehicleEcuSwitchActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.assembly.DefaultAssemblyDetectionPageMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultBasicInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCanBusActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCodeInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestMonitorActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestMonitorActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.dpf.DefaultDpfActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.dpf.DefaultDpfParameterTemplateActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.obdInfo.DefaultOBDInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultOneKeyDiagnoseActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcItemActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolFilePickerActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteOfflineActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteCallActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteStatusActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultExpertUserDetailActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultExpertUserListActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultUpdatePasswordActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultUserInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultUserLoginActivity;

import java.util.Map;

/**
 * Supplies the strategy core module's table from route names (its @RouterName pages) to activity classes.
 */
public class StrategyCoreRouterInitializer implements RouterInitializer {
    static {
        Router.register(new StrategyCoreRouterInitializer());
    }

    @Override
    public void init(Map<String, Class<? extends Activity>> m) {
        m.put("repository$home_page", DefaultRepositoryHomePageActivity.class);
        m.put("repository$iamge", DefaultRepositoryImageActivity.class);
        m.put("repository$item_detail", DefaultRepositoryItemDetailActivity.class);
        m.put("app$comm_web_view", DefaultCommWebViewActivity.class);
        m.put("app$home", DefaultHomePageActivity.class);
        m.put("app$play_back", DefaultPlayBackActivity.class);
        m.put("app$splash", DefaultSplashActivity.class);
        m.put("detection$annual_survey", AnnualSurveyCarInfoFormActivity.class);
        m.put("detection$annual_survey_check", AnnualSurveyCheckActivity.class);
        m.put("detection$annual_survey_report", AnnualSurveyReportActivity.class);
        m.put("app$about", DefaultAboutActivity.class);
        m.put("app$upgrade_menu", DefaultUpgradeActivity.class);
        m.put("app$feed_back", DefaultQuestionFeedBackActivity.class);
        m.put("detection$menu$vehicle", DefaultDetectionMenuActivity.class);
        m.put("detection$connect$vehicle", DefaultVehicleEcuSwitchActivity.class);
        m.put("detection$diagnosis$assembly", DefaultAssemblyDetectionPageMenuActivity.class);
        m.put("detection$rewrite$assembly", DefaultAssemblyDetectionPageMenuActivity.class);
        m.put("detection$diagnosis$basic_info", DefaultBasicInfoActivity.class);
        m.put("detection$diagnosis$can_bus", DefaultCanBusActivity.class);
        m.put("detection$diagnosis$code_info", DefaultCodeInfoActivity.class);
        m.put("detection$diagnosis$dtc_info", DefaultDtcInfoActivity.class);
        m.put("detection$diagnosis$dtc_item", DefaultDtcItemActivity.class);
        m.put("detection$diagnosis$dynamic_test", DefaultDynamicTestActivity.class);
        m.put("detection$diagnosis$dynamic_test_monitor", DefaultDynamicTestMonitorActivity.class);
        m.put("detection$diagnosis$ini_info", DefaultIniInfoActivity.class);
        m.put("detection$diagnosis$parameter_test", DefaultParameterTestActivity.class);
        m.put("detection$diagnosis$parameter_test_monitor", DefaultParameterTestMonitorActivity.class);
        m.put("detection$diagnosis$dpf", DefaultDpfActivity.class);
        m.put("detection$obd_info", DefaultOBDInfoActivity.class);
        m.put("detection$diagnosis$dpf_parameter", DefaultDpfParameterTemplateActivity.class);
        m.put("detection$parameter_template", com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTemplateActivity.class);
        m.put("detection$one_key", DefaultOneKeyDiagnoseActivity.class);
        m.put("detection$one_key$dtc_info", DefaultVehicleDtcInfoActivity.class);
        m.put("detection$one_key$dtc_item", DefaultVehicleDtcItemActivity.class);
        m.put("detection$rewrite$eol_file_picker", DefaultEolFilePickerActivity.class);
        m.put("detection$rewrite$eol_remote", DefaultEolRewriteActivity.class);
        m.put("detection$rewrite$eol_offline", DefaultEolRewriteOfflineActivity.class);
        m.put("remote$calling", DefaultRemoteCallActivity.class);
        m.put("remote$status", DefaultRemoteStatusActivity.class);
        m.put("remote$participant_status", DefaultRemoteStatusActivity.class);
        m.put("user$login", DefaultUserLoginActivity.class);
        m.put("user$detail", DefaultUserInfoActivity.class);
        m.put("user$update_password", DefaultUpdatePasswordActivity.class);
        m.put("user$expert_list", DefaultExpertUserListActivity.class);
        m.put("user$expert_detail", DefaultExpertUserDetailActivity.class);
    }
}
