package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The technician's detection menu: a checker in local diagnosis gets the variance management entry last. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianMenuControllerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        BoxClientConfig.getInstance().setAppContext(app);
    }

    private static List<MenuInfo> menuFor(int checker, DetectionType type) {
        TechnicianUserEntity user = new TechnicianUserEntity();
        user.setChecker(checker);
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, user);
        ClientSettingsAgency.save_target_info(type);
        List<MenuInfo> menu = new ArrayList<>();
        new DefaultDetectionPageMenuControllerImpl().addVarianceManagement(menu);
        return menu;
    }

    @Test
    public void onlyACheckerInDiagnosisGetsVarianceManagement() {
        List<MenuInfo> checker = menuFor(1, DetectionType.Diagnosis);
        assertEquals(1, checker.size());
        assertEquals("detection$variance$management", checker.get(0).getData());

        assertEquals(0, menuFor(0, DetectionType.Diagnosis).size());
        assertEquals(0, menuFor(1, DetectionType.Rewrite).size());
    }
}
