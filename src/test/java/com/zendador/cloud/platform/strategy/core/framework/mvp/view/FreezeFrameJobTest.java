package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.aop.aspect.OBDInfoReadFreezeFrameAspect;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultDtcItemViewHolder;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo.DefaultOBDInfoDtcControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * Freeze frames, with the woven OBDInfoReadFreezeFrame aspect: on the expert client, after the OBD info page
 * opened a DTC, the frames and X-sets the DTC item page shows are kept in the OBD info DTC model.
 */
@RunWith(RobolectricTestRunner.class)
public class FreezeFrameJobTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiDefaultOBDInfoDtcController.ControllerName, new DefaultOBDInfoDtcControllerImpl());
        }
    }

    private static List<FreezeFrameInfoEntity> frames(String value) {
        FreezeFrameInfoEntity frame = new FreezeFrameInfoEntity();
        frame.name = "发动机转速";
        frame.value = value;
        return Collections.singletonList(frame);
    }

    @Test
    public void theItemPagesFramesReachTheOBDInfoModelOnceAfterTheJump() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        Knife.registerKnifeLoader(Loader.class);
        ClientSettingsAgency.save_target_info(ClientType.Expert);
        DefaultOBDInfoDtcDataModel obdInfo = ((RmiDefaultOBDInfoDtcController) ControllerSupportWrapper.getController(RmiDefaultOBDInfoDtcController.ControllerName)).$model();
        DefaultDtcItemFragment itemPage = new DefaultDtcItemFragment();
        itemPage.viewHolder = new DefaultDtcItemViewHolder(LayoutInflater.from(app).inflate(DefaultDtcItemViewHolder.LAYOUT_ID, null));

        // Without the OBD info page's jump the item page keeps its frames to itself.
        itemPage.showFreezeFrameInfos(frames("800"));
        assertNull(obdInfo.getFreezeFrames());

        // The advice that follows the OBD info page's showDtcItem.
        OBDInfoReadFreezeFrameAspect.aspectOf().handleToDtcInfoAction();
        List<FreezeFrameInfoEntity> shown = frames("1200");
        List<XsetInfoEntity> xsets = Collections.singletonList(new XsetInfoEntity());
        itemPage.showFreezeFrameInfos(shown);
        itemPage.showXsetInfos(xsets);
        assertSame(shown, obdInfo.getFreezeFrames());
        assertSame(xsets, obdInfo.getXsets());

        // Both lists arrived: the jump is over, a later item page leaves the model as it is.
        itemPage.showFreezeFrameInfos(frames("650"));
        assertSame(shown, obdInfo.getFreezeFrames());
    }
}
