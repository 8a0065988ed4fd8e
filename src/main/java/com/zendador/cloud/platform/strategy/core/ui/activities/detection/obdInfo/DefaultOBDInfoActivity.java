package com.zendador.cloud.platform.strategy.core.ui.activities.detection.obdInfo;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;

/**
 * Screen of the OBD info (route detection$obd_info, from the detection menu, the assembly ECU
 * connection and the expert's forward). Hosted as the INI info screen is: the technician's copy
 * closes when the expert forwards.
 */
@RouterName("detection$obd_info")
@RequiresViewPnl("detection$obd_info")
@UmengPageTrace
public class DefaultOBDInfoActivity extends DefaultIniInfoActivity {

    protected DefaultOBDInfoFragment obdInfoFragment;

    @Override
    protected Fragment onProvideFragment() {
        if (this.obdInfoFragment == null) {
            this.obdInfoFragment = new DefaultOBDInfoFragment();
        }
        return this.obdInfoFragment;
    }

    /**
     * Opened from the detection menu, not the diagnosis page: the expert's copy closes without
     * forwarding both sides to the diagnosis page as the INI info screen does.
     */
    @Override
    public void onDisplayExpertRemote() {
    }
}
