/*
 * Reads basic or INI information from the car box device and reconciles it with the variance
 * entries stored for the model's current entity, and saves single edited entries. Both methods do
 * their work inside DataModelObservable.put, write the outcome onto the shared
 * VarianceCommonDataModel returned by $model(), then emit that model once and complete. readCommon
 * copies the device's message and success flag into the model before converting the returned
 * infos, so the view always sees the device status even when no entries come back.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.variance;

import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoConversion;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

/**
 * Binds this controller to VarianceCommonDataModel and registers it under the interface's
 * ControllerName, the key other code uses to look it up.
 */
@RequiresDataModel(VarianceCommonDataModel.class)
@Controller(name = RmiVarianceCommonController.ControllerName)
public class DefaultVarianceCommonControllerImpl extends AbstractDetectionController<VarianceCommonDataModel>
        implements RmiVarianceCommonController {

    @Override
    public DataModelObservable<VarianceCommonDataModel> readCommon(VarianceCommonType type) {
        return DataModelObservable.put((emitter) -> {
            VarianceCommonDataModel model = $model();
            List<VarianceInfoBaseEntity> baseEntities = null;
            // Only BASIC and INI fetch from the device; any other type leaves baseEntities null,
            // so the model ends with an empty common list and keeps its earlier message and flags.
            if(type == VarianceCommonType.BASIC){
                BasicInfoJsonResult jsonResult = $carbox().getBasicInfoAction().readBasicInfo().execute();
                model.setMessage(jsonResult.message);
                model.setSuccessful(jsonResult.enOK);
                // The alert flag is the inverse of enOK, so a failed device read always raises an
                // alert alongside its message.
                model.setMessageAlert(!jsonResult.enOK);
                baseEntities = VarianceInfoConversion.newInstance().basicInfoConversion(jsonResult.infos);
            }else if(type == VarianceCommonType.INI){
                IniInfoJsonResult jsonResult = $carbox().getIniInfoAction().readIniInfo().execute();
                model.setMessage(jsonResult.message);
                model.setSuccessful(jsonResult.enOK);
                model.setMessageAlert(!jsonResult.enOK);
                baseEntities = VarianceInfoConversion.newInstance().iniInfoConversion(jsonResult.infos);
            }

            // Cleared first so a list from a previous read cannot survive a read that returned
            // nothing.
            model.setCommonInfoList(null);
            // The stored variance list is queried only when the device returned at least one
            // entry; commonInfoCheck combines those stored entries with the fresh ones and its
            // result replaces the device list.
            if(baseEntities!=null && baseEntities.size() > 0){
                List<VarianceInfoBaseEntity> list = VarianceInfoDao.newInstance().getVarianceList(model.getEntity(),type);
                baseEntities = VarianceInfoConversion.newInstance().commonInfoCheck(list, baseEntities);
            }

            // An empty but non-null list is still set, so an empty device result shows as an empty
            // list rather than null.
            if(baseEntities!=null) model.setCommonInfoList(baseEntities);

            emitter.onNext(model);
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<VarianceCommonDataModel> update(VarianceInfoBaseEntity dataEntity) {
        return DataModelObservable.put((emitter) -> {
            VarianceCommonDataModel model = $model();

            // saveEntity returns -1 on failure; any other value counts as success. On success the
            // message and alert flag are not reset here, so values from an earlier call remain on
            // the model.
            long result = VarianceInfoDao.newInstance().saveEntity(model.getEntity(),dataEntity);
            if(result == -1L){
                model.setSuccessful(false);
                model.setMessageAlert(true);
                model.setMessage("数据保存失败");
            }else{
                model.setSuccessful(true);
            }

            emitter.onNext(model);
            emitter.onComplete();
        });
    }

}
