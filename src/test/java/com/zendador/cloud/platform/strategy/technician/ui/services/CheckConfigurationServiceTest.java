package com.zendador.cloud.platform.strategy.technician.ui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;

import com.zendador.cloud.platform.standin.DiagRoleUserEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.GuideInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.HotspotInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The configuration check: the device's hotspot and the connect guide pictures from the platform service. */
@RunWith(RobolectricTestRunner.class)
public class CheckConfigurationServiceTest {

    private Application app;
    private CheckConfigurationService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app);
        new DiagRoleUserEndpoints().run();
        DiagnosisCloudServer.get().reset();
        service = Robolectric.buildService(CheckConfigurationService.class).create().get();
    }

    @Test
    public void theHotspotConfiguredForThisDeviceIsKept() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d21e4b7a8");
        DiagRoleUserEndpoints.setHotspot("5f3a9c0d21e4b7a8", "ZD-BOX-NET", "pass1234");
        service.updateHotspot();
        await(() -> PreferenceSettings.getInstance().obtainTargetInfo(HotspotInfoEntity.class) != null);

        HotspotInfoEntity hotspot = PreferenceSettings.getInstance().obtainTargetInfo(HotspotInfoEntity.class);
        assertTrue(hotspot.isConfig());
        assertEquals("ZD-BOX-NET", hotspot.getSsid());
        assertEquals("pass1234", hotspot.getPassword());
    }

    @Test
    public void theGuidePicturesOfThePhoneBrandAreDownloaded() throws Exception {
        DiagRoleUserEndpoints.addGuide(Build.BRAND);
        service.updateGuide();
        await(() -> PreferenceSettings.getInstance().obtainTargetInfo(GuideInfoEntity.Type.HOTSPOT_GUIDANCE_IMG, String.class) != null);

        String hotspotPicture = PreferenceSettings.getInstance().obtainTargetInfo(GuideInfoEntity.Type.HOTSPOT_GUIDANCE_IMG, String.class);
        assertNotNull(hotspotPicture);
        assertTrue(hotspotPicture.startsWith(app.getCacheDir().getPath()));
        assertEquals(64, BitmapFactory.decodeFile(hotspotPicture).getWidth());
        GuideInfoEntity guide = PreferenceSettings.getInstance().obtainTargetInfo(GuideInfoEntity.class);
        assertEquals(hotspotPicture, guide.getHotspotGuidanceImg());
        assertTrue(new File(guide.getLocationGuidanceImg()).getPath().endsWith("locationGuidanceImg.png"));
    }
}
