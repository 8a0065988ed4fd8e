/*
 * Holds a list of ReasonBean entries, a list of ADTabBean entries and one H5ContentBean, each
 * exposed through a plain getter and setter.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;
import com.zendador.cloud.platform.strategy.core.bean.H5ContentBean;
import com.zendador.cloud.platform.strategy.core.bean.ReasonBean;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

public class AuxiliaryDiagnosisDataModel extends DefaultDataModel{

    /**
     * All three fields start null and nothing here creates defaults, so each getter can return
     * null.
     */
    private List<ReasonBean> reasonList;
    private List<ADTabBean> adTabBeanList;
    private H5ContentBean h5ContentBean;

    public H5ContentBean getH5ContentBean() {
        return h5ContentBean;
    }

    public void setH5ContentBean(H5ContentBean h5ContentBean) {
        this.h5ContentBean = h5ContentBean;
    }

    public List<ADTabBean> getAdTabBeanList() {
        return adTabBeanList;
    }

    public void setAdTabBeanList(List<ADTabBean> adTabBeanList) {
        this.adTabBeanList = adTabBeanList;
    }

    public List<ReasonBean> getReasonList() {
        return reasonList;
    }

    public void setReasonList(List<ReasonBean> reasonList) {
        this.reasonList = reasonList;
    }
}
