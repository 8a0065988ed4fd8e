/*
 * Copies the freeze-frame and xset lists that the DTC item page receives into the OBD info DTC
 * data model, but only after DefaultOBDInfoDtcFragment.showDtcItem has run in the Expert client.
 * showDtcItem arms a flag and caches the controller's model. The two before-advices then write
 * each list as DefaultDtcItemFragment receives it, and checkFinishedAll disarms once both lists
 * have arrived, in either order. All state is held in fields of the one static instance, so every
 * woven fragment shares it.
 */
package com.zendador.cloud.platform.strategy.core.framework.aop.aspect;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class OBDInfoReadFreezeFrameAspect {

    //obdInfo界面主动查码动作
    @Pointcut("execution(public void com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoDtcFragment.showDtcItem(..))")
    public void obdInfoToDtcInfoPageAction(){}

    //定格数据
    @Pointcut("execution(public void com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment.showFreezeFrameInfos(..))")
    public void dtcInfoPageShowFreezeFrameAction(){}

    //帧数
    @Pointcut("execution(public void com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment.showXsetInfos(..))")
    public void dtcInfoPageShowXSetAction(){}



    /**
     * Set by handleToDtcInfoAction and cleared by checkFinishedAll; while it is false, both list
     * handlers return at once.
     */
    private boolean onOBDInfoJump = false;
    private boolean finishedGetFF = false;
    private boolean finishedGetXS = false;
    /**
     * Model cached at the last arming. The reset does not clear it, and a null controller lookup
     * leaves the previous value in place.
     */
    private DefaultOBDInfoDtcDataModel dataModel = null;

    @After("obdInfoToDtcInfoPageAction()")
    public void handleToDtcInfoAction(){
        // Any client type other than Expert leaves the flag unarmed, so the later list handlers do
        // nothing.
        if(ClientType.Expert != ClientSettingsAgency.INSTANCE.get_client_type()){
            return;
        }
        onOBDInfoJump = true;
        RmiDefaultOBDInfoDtcController controller = (RmiDefaultOBDInfoDtcController) ControllerSupportWrapper.getController("obdInfoDtcController");
        if(controller != null){
            dataModel = controller.$model();
        }
    }

    @Before(value="dtcInfoPageShowFreezeFrameAction() && args(freezeFrameInfos)", argNames = "freezeFrameInfos")
    public void handleShowFreezeFrameAction(List<FreezeFrameInfoEntity> freezeFrameInfos){
        if(!onOBDInfoJump){
            return;
        }
        dataModel.setFreezeFrames(freezeFrameInfos);
        finishedGetFF = true;
        checkFinishedAll();
    }

    /**
     * Same pattern as the freeze-frame handler, for the xset list passed to showXsetInfos.
     */
    @Before(value="dtcInfoPageShowXSetAction() && args(xsetInfos)", argNames = "xsetInfos")
    public void handleShowXSetAction(List<XsetInfoEntity> xsetInfos){
        if(!onOBDInfoJump){
            return;
        }
        dataModel.setXsets(xsetInfos);
        finishedGetXS = true;
        checkFinishedAll();
    }

    /**
     * Example: showXsetInfos arrives first, so finishedGetXS is true and finishedGetFF is false,
     * and nothing resets. A later showFreezeFrameInfos makes both true, all three flags return to
     * false, and further list shows are ignored until the next showDtcItem. If the same list
     * arrives twice before the other, its second copy simply replaces the first in the model.
     */
    public void checkFinishedAll(){
        if(!finishedGetFF || !finishedGetXS){
            return;
        }
        onOBDInfoJump = false;
        finishedGetFF = false;
        finishedGetXS = false;
    }


    // The singleton the woven callers reach through aspectOf().
    private static final OBDInfoReadFreezeFrameAspect INSTANCE = new OBDInfoReadFreezeFrameAspect();

    public static OBDInfoReadFreezeFrameAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }
}
