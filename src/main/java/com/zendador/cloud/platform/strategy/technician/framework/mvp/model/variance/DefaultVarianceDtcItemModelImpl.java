package com.zendador.cloud.platform.strategy.technician.framework.mvp.model.variance;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDtcItemModelImpl;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoConversion;
import com.zendador.cloud.platform.strategy.technician.framework.controller.variance.RmiVarianceCommonController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IDefaultVarianceDtcItemFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

/** The code read through the DTC controller; its remarks kept with the ECU's latest check by the variance controller. */
public class DefaultVarianceDtcItemModelImpl extends DefaultDtcItemModelImpl implements IDefaultVarianceDtcItemFunction.Model {

    @ControllerInject(name = RmiVarianceCommonController.ControllerName)
    protected RmiVarianceCommonController varianceController;

    public DefaultVarianceDtcItemModelImpl(Context context) {
        super(context);
    }

    @Override
    public List<VarianceInfoBaseEntity> check(List<VarianceInfoBaseEntity> items) {
        if (items == null) return null;
        VarianceInfoDao dao = VarianceInfoDao.newInstance();
        varianceController.$model().setEntity(dao.queryLastByEcu());
        return VarianceInfoConversion.newInstance().commonInfoCheck(
                dao.getVarianceList(varianceController.$model().getEntity(), VarianceCommonType.DTC), items);
    }

    @Override
    public void update(VarianceInfoBaseEntity entity, ExecuteConsumer<VarianceCommonDataModel> consumer) {
        varianceController.update(entity).execute(consumer);
    }
}
