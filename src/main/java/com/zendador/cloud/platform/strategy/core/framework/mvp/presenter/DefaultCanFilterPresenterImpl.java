/*
 * Drives the CAN filter settings page. The list task asks the model for filter infos and turns
 * each one into a settings entity, marked active when its CAN id is in the model's active id list.
 * The save, delete and set-active tasks each call the model, show its result and then call list()
 * again, so the view always re-reads the filters after a change. A successful set-active also
 * posts an event that clears the displayed CAN data.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanFilterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanFilterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCanFilterModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.ICanFilterBehaviorHandler;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * description:CAN数据过滤页面控制器
 */
public class DefaultCanFilterPresenterImpl
        extends DefaultPresenter<IDefaultCanFilterFunction.View, IDefaultCanFilterFunction.Model, CanFilterDataModel>
        implements IDefaultCanFilterFunction.Presenter {


    @Override
    protected IDefaultCanFilterFunction.Model onCreateModel(Context context) {
        return new DefaultCanFilterModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.LIST.ordinal(),
                args -> Observable.create(emitter ->
                        $model().list(data -> {
                            // If the model returns no infos, an empty list is emitted, so the view
                            // still receives a result.
                            List<CanFilterSettingsInfoEntity> entities = new ArrayList<>();
                            if(data.getInfos() != null) {
                                for (CanFilterInfoEntity entity : data.getInfos()) {
                                    CanFilterSettingsInfoEntity settingsEntity = new CanFilterSettingsInfoEntity();
                                    // The entity id is derived from the CAN id's hashCode, so two
                                    // infos with the same CAN id get the same entity id.
                                    settingsEntity.setEntityId(entity.canId.hashCode());
                                    settingsEntity.setCanId(entity.canId);
                                    settingsEntity.setRemark(entity.remark);
                                    // Every entity starts inactive and becomes active only when
                                    // the id list is not empty per Check and contains this CAN id.
                                    settingsEntity.setActive(false);
                                    if(!Check.isEmpty(data.getCanFilterIds())
                                            && data.getCanFilterIds().contains(settingsEntity.getCanId())) {
                                        settingsEntity.setActive(true);
                                    }
                                    entities.add(settingsEntity);
                                }
                            }
                            emitter.onNext(entities);
                        })
                ), IDefaultCanFilterFunction.View::onShowCanFilters);

        restartableFirst(TaskEnums.SAVE.ordinal(),
                args -> {
                    return Observable.create(emitter -> {
                        CanFilterSettingsInfoEntity entity =
                                (CanFilterSettingsInfoEntity)args[0];
                        // args[0] must be the entity passed by save().
                        $model().saveOrUpdate(entity, emitter::onNext);
                    });
                },
                (view, model) -> {
                    view.onUpdateDataModel(model);
                    // Reloads the filters so the view reflects the saved entity.
                    list();
                }
        );

        restartableFirst(TaskEnums.DELETE.ordinal(),
                args -> Observable.create(emitter -> {
                    // Unchecked cast; args[0] must be the list passed by delete().
                    List<CanFilterSettingsInfoEntity> datas = (List<CanFilterSettingsInfoEntity>)args[0];
                    $model().delete(datas, emitter::onNext);
                }),
                (view, model) -> {
                    view.onUpdateDataModel(model);
                    // Reloads the filters so deleted entries disappear from the view.
                    list();
                }
        );

        restartableFirst(TaskEnums.SET_ACTIVE.ordinal(),
                args -> {
                    return Observable.create(emitter -> {
                        // The args order (filterId, active, emptySend) must match the start call
                        // in setActive; both Booleans are unboxed here.
                        String filterId = (String) args[0];
                        boolean active = (Boolean)args[1];
                        boolean emptySend = (Boolean)args[2];
                        $model().setActive(filterId, active, emptySend, emitter::onNext);
                    });
                },
                (view, model) -> {
                    // Displayed data is cleared only on success, but the view update and the
                    // reload run either way.
                    if(model.isSuccessful()) {
                        CanBusEvent.dataClear().post();
                    }
                    view.onUpdateDataModel(model);
                    list();
                }
        );

    }



    @Override
    public void list() {
        start(TaskEnums.LIST.ordinal());
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.insertFilter")
    @Override
    public void save(CanFilterSettingsInfoEntity entity) {
        start(TaskEnums.SAVE.ordinal(), entity);
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.deleteFilter")
    @Override
    public void delete(List<CanFilterSettingsInfoEntity> datas) {
        start(TaskEnums.DELETE.ordinal(), datas);
    }


    @Override
    public void setActive(String filterId, boolean active, boolean emptySend) {
        // The logged behavior is chosen by the requested state: a start event when activating, a
        // stop event otherwise.
        if(active) {
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(new ICanFilterBehaviorHandler.StartSetFilter())
                    .exec();
        }
        else {
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(new ICanFilterBehaviorHandler.StopSetFilter())
                    .exec();
        }
        start(TaskEnums.SET_ACTIVE.ordinal(), filterId, active, emptySend);
    }

    /**
     * Each ordinal serves as the task id in both onCreateTask and the start calls.
     */
    public enum TaskEnums {
        LIST,
        SAVE,
        DELETE,
        SET_ACTIVE
    }
}
