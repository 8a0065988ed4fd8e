/*
 * Manages a list of CAN frames and the sending of them by turning each public call into a task
 * keyed by a TaskEnums ordinal. onCreateTask registers one task per constant. Each task pairs a
 * factory, which wraps a callback-style model call in an Observable and reads its input from
 * os[0], with a handler that passes the model's result to the view. Save, import, delete and the
 * two moves call list() again so the view gets a fresh list. Starting and stopping a send post
 * true or false on CanMessageEvent's send-status event when they succeed.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanMessageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCanMessageModelImpl;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultCanMessagePresenterImpl
        extends DefaultPresenter<IDefaultCanMessageFunction.View, IDefaultCanMessageFunction.Model, CanMessageDataModel>
        implements IDefaultCanMessageFunction.Presenter {

    /**
     * Each constant's ordinal is the task id used both in restartableFirst and in start, so
     * registration and invocation stay matched even if constants are reordered.
     */
    public enum TaskEnums {
        LIST,
        SAVE,
        IMPORT,
        DELETE,
        MOVE_UP,
        MOVE_DOWN,
        START_SEND_CAN_MESSAGE,
        STOP_SEND_CAN_MESSAGE
    }

    @Override
    protected IDefaultCanMessageFunction.Model onCreateModel(Context context) {
        return new DefaultCanMessageModelImpl(context);
    }


    @Override
    protected void onCreateTask() {
        // The stored CanMessageInfoEntity items are copied field by field into
        // CanSendDataInfoEntity objects for the view. A null info list gives an empty list, so
        // onShowCanMessages gets a list rather than null.
        restartableFirst(TaskEnums.LIST.ordinal(),
                os -> Observable.create(emitter -> $model().list(model -> {
                    List<CanSendDataInfoEntity> infos = new ArrayList<>();
                    if(model.getInfos() != null){
                        for (int i = 0; i < model.getInfos().size(); i++) {
                            CanMessageInfoEntity canMessageInfoEntity = model.getInfos().get(i);
                            CanSendDataInfoEntity info = new CanSendDataInfoEntity();
                            info.setFrameFormat(canMessageInfoEntity.frameFormat);
                            info.setFrameType(canMessageInfoEntity.frameType);
                            info.setCanId(canMessageInfoEntity.canId);
                            info.setCanData(canMessageInfoEntity.canData);
                            // Every reloaded entry starts inactive, so an active flag set earlier
                            // on a view-side entry is not carried into the new list.
                            info.setActive(false);
                            infos.add(info);
                        }
                    }

                    emitter.onNext(infos);
                })),
                IDefaultCanMessageFunction.View::onShowCanMessages
        );

        // The save result reaches the view first, and the list is then reloaded whether or not the
        // save succeeded.
        restartableFirst(TaskEnums.SAVE.ordinal(),
                os -> Observable.create(emitter -> {
                    CanSendDataInfoEntity info = ((CanSendDataInfoEntity) os[0]);
                    $model().saveOrUpdate(info,emitter::onNext);
                }),
                (view, model) -> {
                    view.onUpdateDataModel(model);
                    list();
                }
        );

        restartableFirst(TaskEnums.IMPORT.ordinal(),
                os -> Observable.create(emitter -> {
                    List<CanSendDataInfoEntity> infos = (List<CanSendDataInfoEntity>) os[0];
                    $model().importCanMessage(infos, emitter::onNext);
                }),
                (view, model) -> {
                    // Import reloads only on success, but it hands the result model to the view in
                    // both cases. Delete and the moves differ: they pass the result to the view
                    // only on failure.
                    if (model.isSuccessful()){
                        list();
                    }
                    view.onUpdateDataModel(model);
                }
        );

        restartableFirst(TaskEnums.DELETE.ordinal(),
                os -> Observable.create(emitter -> {
                    List<CanSendDataInfoEntity> infos = (List<CanSendDataInfoEntity>) os[0];
                    $model().delete(infos, emitter::onNext);
                }),
                (view, model) -> {
                    // On success the refreshed list is the only feedback, and the result model is
                    // not passed to the view.
                    if (model.isSuccessful()){
                       list();
                    }else {
                        view.onUpdateDataModel(model);
                    }
                }
        );

        // Moving up follows the same reload-or-report pattern as delete, with the single entry
        // taken from os[0].
        restartableFirst(TaskEnums.MOVE_UP.ordinal(),
                os -> Observable.create(emitter -> {
                    CanSendDataInfoEntity info = ((CanSendDataInfoEntity) os[0]);
                    $model().moveUp(info,emitter::onNext);
                }),
                (view, model) -> {
                    if (model.isSuccessful()){
                        list();
                    }else {
                        view.onUpdateDataModel(model);
                    }
                }
        );

        // Moving down mirrors moving up; only the model call differs.
        restartableFirst(TaskEnums.MOVE_DOWN.ordinal(),
                os -> Observable.create(emitter -> {
                    CanSendDataInfoEntity info = ((CanSendDataInfoEntity) os[0]);
                    $model().moveDown(info,emitter::onNext);
                }),
                (view, model) -> {
                    if (model.isSuccessful()){
                        list();
                    }else {
                        view.onUpdateDataModel(model);
                    }
                }
        );

        restartableFirst(TaskEnums.START_SEND_CAN_MESSAGE.ordinal(),
                os -> Observable.create(emitter -> {
                    CanMessageDataModel dataModel = (CanMessageDataModel) os[0];

                    // The repeat count and both intervals are passed to the model exactly as the
                    // data model holds them, with no range checks here.
                    int sendTimes = dataModel.getSendTimes();
                    int timeInterval = dataModel.getTimeInterval();
                    int frameTimeInterval = dataModel.getFrameTimeInterval();

                    List<CanSendDataInfoEntity> canSendDataInfoEntityList = dataModel.getSendData();
                    // entries with a higher order value are sent first
                    Collections.sort(canSendDataInfoEntityList,(order1, order2)->{
                        // The comparator sorts by order, descending. For example, orders 1, 3, 2
                        // become 3, 2, 1. Equal orders return 0, and Collections.sort is stable,
                        // so ties keep their existing relative order. The list returned by
                        // getSendData is sorted in place.
                        if(order1.order() < order2.order()){
                            return 1;
                        }
                        if(order1.order() > order2.order()){
                            return -1;
                        }
                        return 0;
                    });

                    // Only each entry's CanMessageInfoEntity goes to the model, in the sorted
                    // order, so the send sequence follows the order values.
                    List<CanMessageInfoEntity> infos = new ArrayList<>();
                    for (int i = 0; i < canSendDataInfoEntityList.size(); i++) {
                        CanSendDataInfoEntity canSendDataInfoEntity = canSendDataInfoEntityList.get(i);
                        CanMessageInfoEntity canMessageInfoEntity = canSendDataInfoEntity.getCanMessageInfo();
                        infos.add(canMessageInfoEntity);
                    }

                    $model().sendCanMessage(sendTimes,timeInterval,frameTimeInterval,infos,emitter::onNext);
                }),
                (view, model) -> {
                   // A successful start posts true on the send-status event before the view gets
                   // the result. A failed start posts nothing.
                   if(model.isSuccessful()){
                       CanMessageEvent.handleSendMessageStatus().post(true);
                   }
                   view.onUpdateDataModel(model);
                }
        );

        restartableFirst(TaskEnums.STOP_SEND_CAN_MESSAGE.ordinal(),
                os -> Observable.create(emitter -> {

                    // The Boolean in os[0] is unboxed, so it must be non-null. The boolean passed
                    // to stopSendCanMessage below is autoboxed into it.
                    boolean isStop = (boolean)os[0];

                    $model().stopSendCanMessage(isStop,emitter::onNext);
                }),
                (view, model) -> {
                    // On a successful stop, false is posted so listeners see sending has ended.
                    // The result reaches the view either way.
                    if(model.isSuccessful()){
                        CanMessageEvent.handleSendMessageStatus().post(false);
                    }

                    view.onUpdateDataModel(model);
                }
        );
    }

    @Override
    public void list(){
        start(TaskEnums.LIST.ordinal());
    }

    @Override
    public void save(CanSendDataInfoEntity info){
        start(TaskEnums.SAVE.ordinal(), info);
    }

    @Override
    public void importCanMessage(List<CanSendDataInfoEntity> infos){
        start(TaskEnums.IMPORT.ordinal(), infos);
    }

    @Override
    public void delete(List<CanSendDataInfoEntity> infos){
        start(TaskEnums.DELETE.ordinal(), infos);
    }

    @Override
    public void moveUp(CanSendDataInfoEntity info){
        start(TaskEnums.MOVE_UP.ordinal(), info);
    }

    @Override
    public void moveDown(CanSendDataInfoEntity info){
        start(TaskEnums.MOVE_DOWN.ordinal(), info);
    }

    @Override
    public void sendCanMessage(CanMessageDataModel canMessageDataModel){
        start(TaskEnums.START_SEND_CAN_MESSAGE.ordinal(),canMessageDataModel);
    }

    @Override
    public void stopSendCanMessage(boolean isStop){
        // A stop task starts only while the data model reports sending. Otherwise the call does
        // nothing and no status event is posted.
        if($dataModel().isSending()){
            start(TaskEnums.STOP_SEND_CAN_MESSAGE.ordinal(),isStop);
        }
    }

}
