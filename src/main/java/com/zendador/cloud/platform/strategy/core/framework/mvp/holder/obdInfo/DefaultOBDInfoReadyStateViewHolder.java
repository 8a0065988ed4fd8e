/*
 * Splits the value rows of the ready-state screen across four form views by DID. The clear-DTC
 * group takes "F401" and "01", the driving-cycle group takes "F441" and "41", and the F490 and
 * F491 groups take "F490"/"90" and "F491"/"91". Each group accepts a four-character F-prefixed
 * code and its two-character form. The constructor replaces the base panel and form lookups with
 * this layout's own ids.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo;

import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoFormView;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoPanelView;

import java.util.ArrayList;
import java.util.List;

public class DefaultOBDInfoReadyStateViewHolder extends DefaultOBDInfoBaseViewHolder {

    private DefaultOBDInfoFormView f490FormView;
    private DefaultOBDInfoFormView f491FormView;
    private DefaultOBDInfoFormView clearDtcFormView;

    public DefaultOBDInfoReadyStateViewHolder(View view) {
        super(view);
        // Overrides the panel the base constructor looked up, so later panel calls reach this
        // layout's panel_view.
        panelView = view.findViewById(R.id.panel_view);

        // formView now means the driving-cycle form, and the inherited forwarding methods act on
        // it.
        formView = view.findViewById(R.id.driving_cycle_form_view);
        clearDtcFormView = view.findViewById(R.id.clear_dtc_form_view);
        f490FormView = view.findViewById(R.id.f490_form_view);
        f491FormView = view.findViewById(R.id.f491_form_view);

        // Must run after panelView is reassigned, otherwise it would act on the base lookup.
        showReset(false);
    }

    @Override
    public void setData(List<ValueFormData> valueFormData) {
        List<ValueFormData> clearDtcList = new ArrayList<>();
        List<ValueFormData> drivingCycleList = new ArrayList<>();
        List<ValueFormData> f490List = new ArrayList<>();
        List<ValueFormData> f491List = new ArrayList<>();
        // A null or empty list skips the loop, so all four views receive empty lists and are
        // cleared.
        if (!Check.isEmpty(valueFormData)) {
            for (ValueFormData formData : valueFormData) {
                // A String switch throws NullPointerException on a null DID. DIDs matching no case
                // are dropped, so for example "41" and "F441" both land in the driving-cycle list
                // while "42" appears nowhere.
                switch (formData.getDid()) {
                    case "F401": {
                        clearDtcList.add(formData);
                        break;
                    }
                    case "01": {
                        clearDtcList.add(formData);
                        break;
                    }
                    case "F441": {
                        drivingCycleList.add(formData);
                        break;
                    }
                    case "41": {
                        drivingCycleList.add(formData);
                        break;
                    }
                    case "F490": {
                        f490List.add(formData);
                        break;
                    }
                    case "90": {
                        f490List.add(formData);
                        break;
                    }
                    case "F491": {
                        f491List.add(formData);
                        break;
                    }
                    case "91": {
                        f491List.add(formData);
                        break;
                    }
                }
            }
        }
        // These calls have no null checks, so all four form ids must be present in the layout.
        clearDtcFormView.setData(clearDtcList);
        formView.setData(drivingCycleList);
        f490FormView.setData(f490List);
        f491FormView.setData(f491List);
    }
}
