/*
 * Reads, writes, imports and exports code info entries, each as a task keyed by a TaskEnums
 * ordinal and registered in onCreateTask. Each factory wraps one callback-style model call in an
 * Observable that emits the single result and then completes. The matching handler passes that
 * result to the view, and any error goes to view.onError. Read, write and import show the returned
 * infos and parameter infos before the data model update, while export only updates the data
 * model. Each public method carries a UmengBehaviorTrace event id and starts its task with its
 * argument.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCodeInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCodeInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public class DefaultCodeInfoPresenterImpl
        extends DefaultPresenter<IDefaultCodeInfoFunction.View, IDefaultCodeInfoFunction.Model, CodeInfoDataModel>
        implements IDefaultCodeInfoFunction.Presenter {

    /**
     * The ordinals serve as task ids for both restartableFirst and start.
     */
    protected enum TaskEnums {
        READ_QR_IQA_INFO,
        WRITE_QR_IQA_INFO,
        IMPORT_QR_IQA_INFO,
        EXPORT_QR_IQA_INFO
    }

    @Override
    protected DefaultCodeInfoModelImpl onCreateModel(Context context) {
        return new DefaultCodeInfoModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // Runs the base class's onCreateTask before these four tasks are registered.
        super.onCreateTask();

        restartableFirst(TaskEnums.READ_QR_IQA_INFO.ordinal(),
                os -> Observable.create(emitter -> $model().readCodeInfo(model -> {
                        // Completing right after the single result ends the stream, so each start
                        // delivers exactly one result.
                        emitter.onNext(model);
                        emitter.onComplete();
                })),
                (view, model) -> {
                    // A failed read clears the displayed code info by passing null for both lists,
                    // yet the result model still reaches onUpdateDataModel.
                    if (model.isSuccessful()) {
                        view.showCodeInfo(model.getInfos(),model.getParameterInfos());
                    }else{
                        view.showCodeInfo(null,null);
                    }
                    view.onUpdateDataModel(model);
                },
                (view, throwable) -> {
                    // Errors raised inside the Observable are routed here instead of to the
                    // success handler.
                    view.onError(throwable);
                }
        );

        restartableFirst(TaskEnums.WRITE_QR_IQA_INFO.ordinal(),
                os -> Observable.create(emitter -> $model().writeCodeInfo(os[0] != null ? (List<CodeInfoEntity>)os[0] : null, model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })),
                (view, model) -> {
                    // Unlike read, write shows whatever infos the model returned, without checking
                    // isSuccessful.
                    view.showCodeInfo(model.getInfos(),model.getParameterInfos());
                    view.onUpdateDataModel(model);
                },
                (view, throwable) -> {
                    view.onError(throwable);
                }
        );

        restartableFirst(TaskEnums.IMPORT_QR_IQA_INFO.ordinal(),
                os -> Observable.create(emitter -> $model().importCodeInfo(os[0] != null ? (File)os[0] : null, model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })),
                (view, model) -> {
                    view.showCodeInfo(model.getInfos(),model.getParameterInfos());
                    view.onUpdateDataModel(model);
                },
                (view, throwable) -> {
                    view.onError(throwable);
                }
        );

        restartableFirst(TaskEnums.EXPORT_QR_IQA_INFO.ordinal(),
                os -> Observable.create(emitter -> $model().exportCodeInfo(os[0] != null ? (List<CodeInfoEntity>)os[0] : null, model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })),
                (view, model) -> {
                    // Export leaves the displayed code info unchanged and only reports the result
                    // model.
                    view.onUpdateDataModel(model);
                },
                (view, throwable) -> {
                    view.onError(throwable);
                }
        );




    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.code_info.action.read")
    public void readCodeInfo(){
        start(TaskEnums.READ_QR_IQA_INFO.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.code_info.action.write")
    public void writeCodeInfo(List<CodeInfoEntity> codeInfoEntityList){
        start(TaskEnums.WRITE_QR_IQA_INFO.ordinal(),codeInfoEntityList);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.code_info.action.import")
    public void importCodeInfo(File codeFile){
        start(TaskEnums.IMPORT_QR_IQA_INFO.ordinal(),codeFile);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.code_info.action.export")
    public void exportCodeInfo(List<CodeInfoEntity> codeInfoEntityList){
        start(TaskEnums.EXPORT_QR_IQA_INFO.ordinal(),codeInfoEntityList);
    }
}
