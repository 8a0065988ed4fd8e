/*
 * Serves parameter templates to the UI layer through DataModelObservable wrappers. Each one does
 * its work inside an ObservableOnSubscribe body and writes the result into the
 * ParameterTemplateDataModel returned by $model(). Local templates come from
 * ParameterTemplateTableDao queries and inserts. Online templates come from a listTemplate request
 * built from the current target vehicle and ECU, read from PreferenceSettings. submitTemplate and
 * downloadTemplate both turn their input into a ParameterTemplateItemEntity and insert it,
 * reporting the outcome through the model's successful flag, while deleteTemplates only passes the
 * list to the DAO.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(ParameterTemplateDataModel.class)
@Controller(name = "parameterTemplateController")
public class DefaultParameterTemplateControllerImpl
        extends DefaultController<ParameterTemplateDataModel>
        implements RmiParameterTemplateController {

    /**
     * Loads the templates stored on this device for one category, stores them on the model and
     * emits that model once through the emitter.
     */
    @Override
    public DataModelObservable<ParameterTemplateDataModel> getLocalTemplates(final ParameterTemplateCategory category) {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterTemplateDataModel> emitter) throws Exception {
                List<ParameterTemplateItemEntity> parameterTemplates = ParameterTemplateTableDao.get().queryLocalParameterTemplates(category);
                // A null result from the DAO is replaced by an empty list, so readers of the local
                // list get an empty list rather than null from this path.
                if(parameterTemplates == null) {
                    parameterTemplates = new ArrayList<ParameterTemplateItemEntity>();
                }

                $model().setLocalTemplates(parameterTemplates);

                emitter.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<ParameterTemplateDataModel> getOnlineTemplates(final ParameterTemplateCategory category) {
        // The category code is turned into text for the request, so a code of 3 is sent as "3".
        // String.valueOf on a null Integer yields "null".
        final String categoryString = String.valueOf(category.getCategory());
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<ParameterTemplateDataModel> emittere) throws Exception {
                // The vehicle series, model and config and the ECU series and model of the current
                // target are the request filters, so the list returned depends on which target is
                // stored in PreferenceSettings.
                DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                // The emitter is handed to ResponseResultCallback and this method never calls
                // onNext itself, so any emission is left to that callback; the two overrides below
                // only update the model.
                ServiceApiManager.getInstance().put(getClientApiProvider().testTemplateAction().listTemplate(
                        targetInfo.getVehicleSeries(),
                        targetInfo.getVehicleModel(),
                        targetInfo.getVehicleConfig(),
                        targetInfo.getEcuSeries(),
                        targetInfo.getEcuModel(),
                        categoryString
                )).execute(new ResponseResultCallback<ResponseResult<List<TemplateEntity>>>(emittere) {

                    @Override
                    protected void onSuccessResult(ResponseResult<List<TemplateEntity>> message) {
                        // Stores the returned data list as-is on the model's online list.
                        $model().setOnlineTemplates(message.getData());
                    }

                    @Override
                    protected void onErrorResult(ErrorResult error) {
                        // Keeps the base class's error handling first, then resets the online list
                        // to empty so the model does not keep whatever list it held before the
                        // failed request.
                        super.onErrorResult(error);
                        $model().setOnlineTemplates(new ArrayList<TemplateEntity>());
                    }
                });
            }
        });
    }

    /**
     * Saves a user-built template locally. Name, code and the parameter and curve ID strings come
     * from the given entity, the category comes from the argument, and the vehicle and ECU fields
     * come from the current target.
     */
    @Override
    public DataModelObservable<ParameterTemplateDataModel> submitTemplate(final ParameterTemplateCategory category, final ParameterTemplateItemEntity entity) {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>(){
            @Override
            public void subscribe(ObservableEmitter<ParameterTemplateDataModel> emittere) throws Exception {
                DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                // A fresh entity is filled instead of the caller's, so only the fields copied
                // below reach the table.
                ParameterTemplateItemEntity itemEntity = new ParameterTemplateItemEntity();
                itemEntity.templateName = entity.templateName;
                itemEntity.code         = entity.code;
                itemEntity.category     = category.getCategory();
                itemEntity.paramIds     = entity.paramIds;
                itemEntity.curveIds     = entity.curveIds;
                itemEntity.vehicleSeries = targetInfo.getVehicleSeries();
                itemEntity.vehicleModel = targetInfo.getVehicleModel();
                itemEntity.vehicleConfig = targetInfo.getVehicleConfig();
                itemEntity.ecuSeries = targetInfo.getEcuSeries();
                itemEntity.ecuModel = targetInfo.getEcuModel();
                // Unlike downloadTemplate, this path also records the ECU name of the current
                // target.
                itemEntity.ecuName   = targetInfo.getEcuName();
                // A positive value from insert counts as success; zero or a negative value sets
                // successful to false.
                long insert = ParameterTemplateTableDao.get().insert(itemEntity);
                $model().setSuccessful(insert > 0);
                emittere.onNext($model());
            }
        });
    }

    /**
     * Removes the given rows through the DAO and emits the model without changing any of its
     * fields, so callers have to reload the list to see the deletion.
     */
    @Override
    public DataModelObservable<ParameterTemplateDataModel> deleteTemplates(final List<ParameterTemplateItemEntity> templates) {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterTemplateDataModel> emitter) throws Exception {
                ParameterTemplateTableDao.get().delete(templates);
                emitter.onNext($model());
            }
        });
    }

    /**
     * Stores an online template locally. The vehicle and ECU fields are taken from the downloaded
     * item, not from the current target.
     */
    @Override
    public DataModelObservable<ParameterTemplateDataModel> downloadTemplate(final ParameterTemplateCategory category, final TemplateEntity item) {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>(){

            @Override
            public void subscribe(ObservableEmitter<ParameterTemplateDataModel> emitter) throws Exception {
                ParameterTemplateItemEntity entity = new ParameterTemplateItemEntity();
                entity.templateName = item.templateName;

                // The items are flattened into comma-terminated ID strings. For items A (showCurve
                // true) and B (showCurve false), paramIds becomes "A,B," and curveIds becomes
                // "A,". A null or empty list leaves both as "".
                String paramIds = "";
                String curveIds = "";
                List<TemplateEntity.TestTemplateItem> testTemplateItems = item.testTemplateItems;
                if(testTemplateItems != null && testTemplateItems.size() > 0) {
                    for (TemplateEntity.TestTemplateItem it : testTemplateItems) {
                        paramIds = paramIds + it.parameterValue + ",";
                        if(it.showCurve) {
                            curveIds = curveIds + it.parameterValue + ",";
                        }
                    }
                }
                entity.code = item.code;
                Integer categoryCode = category.getCategory();
                // The category is copied only when the code is non-null, so a null code leaves
                // entity.category as the new entity holds it.
                if(categoryCode != null){
                    entity.category = categoryCode;
                }
                entity.paramIds = paramIds;
                entity.curveIds = curveIds;
                entity.vehicleSeries = item.vehicleSeries;
                entity.vehicleModel = item.vehicleModel;
                entity.vehicleConfig = item.vehicleConfig;
                entity.ecuSeries = item.ecuSeries;
                entity.ecuModel = item.ecuModel;

                // Same rule as submitTemplate: only a positive insert result sets successful to
                // true.
                long insert = ParameterTemplateTableDao.get().insert(entity);
                if(insert > 0){
                    $model().setSuccessful(true);
                } else {
                    $model().setSuccessful(false);
                }

                emitter.onNext($model());
            }
        });
    }
}
