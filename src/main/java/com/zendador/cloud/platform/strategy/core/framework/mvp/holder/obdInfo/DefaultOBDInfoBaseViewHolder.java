/*
 * Adapts an inflated OBD info layout to calls on its two child widgets: a form view that shows
 * value rows and a panel view that holds the control buttons and read settings. The constructor
 * looks both views up by id. Each later call is forwarded only if its target view was found, so a
 * layout without one of them ignores those calls instead of failing. Subclasses may repoint the
 * protected fields to other views, and later forwarded calls then reach those views.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.config.EmissionRegulation;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoFormView;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoPanelView;

import java.util.List;

public class DefaultOBDInfoBaseViewHolder extends ViewHolder {

    /**
     * Only stored and returned by its accessors; nothing in this holder reads it.
     */
    private EmissionRegulation stageOfEmissionRegulation;
    protected DefaultOBDInfoFormView formView;
    protected DefaultOBDInfoPanelView panelView;

    public EmissionRegulation getStageOfEmissionRegulation() {
        return stageOfEmissionRegulation;
    }

    public void setStageOfEmissionRegulation(EmissionRegulation stageOfEmissionRegulation) {
        this.stageOfEmissionRegulation = stageOfEmissionRegulation;
    }

    /**
     * Either lookup yields null when the layout lacks that id, which is why every method below
     * checks before forwarding.
     */
    public DefaultOBDInfoBaseViewHolder(View view) {
        super(view);
        formView = view.findViewById(R.id.obd_info_form_view);
        panelView = view.findViewById(R.id.obd_info_panel_view);
    }

    public void showReset(boolean show) {
        if (panelView != null) {
            panelView.showReset(show);
        }
    }

    public void showFilter(boolean show) {
        if (panelView != null) {
            panelView.showFilter(show);
        }
    }

    public void setListener(DefaultOBDInfoPanelView.OnClickFunctionListener listener) {
        if (panelView != null) {
            panelView.setListener(listener);
        }
    }

    /**
     * Always passes true; this holder has no method that passes false for the filter, reset or
     * read flags.
     */
    public void setFilterEnabled() {
        if (panelView != null) {
            panelView.setFilterEnabled(true);
        }
    }

    public void setResetEnabled() {
        if (panelView != null) {
            panelView.setResetEnabled(true);
        }
    }

    public void setReadEnabled() {
        if (panelView != null) {
            panelView.setReadEnabled(true);
        }
    }

    /**
     * Forwards to the panel's no-argument resetEnabled, which is a separate call from
     * setResetEnabled(true) above.
     */
    public void resetEnabled() {
        if (panelView != null) {
            panelView.resetEnabled();
        }
    }

    public void setLoopState(boolean isLooping) {
        if (panelView != null) {
            panelView.setLoopState(isLooping);
        }
    }

    public void setReadMethod(OBDInfoKey.ReadMethod method) {
        if (panelView != null) {
            panelView.setReadMethod(method);
        }
    }

    public void setDataForm() {
        if (formView != null) {
            formView.setDataForm();
        }
    }

    /**
     * Null or empty lists go to the form view unchanged; a missing form view makes this a no-op.
     */
    public void setData(List<ValueFormData> valueFormData) {
        if (formView != null) {
            formView.setData(valueFormData);
        }
    }
}
