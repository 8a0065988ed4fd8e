/*
 * Runs an EOL rewrite flow for a view: picking a file, checking the rewrite allowance, rewriting
 * while polling progress, reporting the outcome, reconnecting the ECU and exporting a log. Each
 * public method starts a task registered in onCreateTask under a TaskEnums ordinal. The view's
 * rewrite() goes through REWRITE_LIMIT, which starts polling and then the rewrite, but
 * rewrite(dataModel) starts both directly. Polling posts changed progress to EolRewriteEvent, and
 * the listener set in onCreate stops polling once the status leaves REWRITING.
 * mCurrentProgressInfo and recordingDisposable carry polling state between these steps.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EolRewriteEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultEolRewriteModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.rewrite.IEolRewriteBehaviorHandler;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DefaultEolRewritePresenterImpl extends DefaultPresenter<
        IDefaultEolRewriteFunction.View,
        IDefaultEolRewriteFunction.Model,
        EolRewriteDataModel>
        implements IDefaultEolRewriteFunction.Presenter{

    /**
     * Passed as the two args of UPDATE_PROGRESS and parsed back to long there, so 100 becomes the
     * interval's initial delay and 500 its period.
     */
    public final static long UPDATE_INITIAL_DELAY = 100;
    public final static long UPDATE_PERIOD = 500;

    /**
     * Last progress entity posted, used to skip posting an unchanged entity on each poll.
     */
    protected UpdateProgressInfoEntity mCurrentProgressInfo;

    /**
     * Subscription of the polling interval, set inside the UPDATE_PROGRESS factory and disposed in
     * onDestroy.
     */
    protected Disposable recordingDisposable;

    /**
     * Each constant's ordinal is the task id used both when registering a task and in every start
     * or stop call.
     */
    protected enum TaskEnums{
        SELECT_EOL_FILE,
        REWRITE,
        UPDATE_PROGRESS,
        REWRITE_RETURN,
        EXPERT_REWRITE_LOG,
        REWRITE_LIMIT
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        EolRewriteEvent.updateProgress().register(this, response -> {
            // Any status other than REWRITING ends the run: the data model step becomes STOP and
            // polling is stopped, so polling lasts only while the rewrite reports progress.
            if(response.getRewriteStatus() != RewriteStatus.REWRITING){
                $dataModel().setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                stop(TaskEnums.UPDATE_PROGRESS.ordinal());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposes the interval so the model is not polled after the presenter is gone; nulling
        // the field keeps a second destroy from disposing again.
        if(recordingDisposable != null){
            recordingDisposable.dispose();
            recordingDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onUnregisterEvent() {
        // Unregisters this presenter from the bus, which covers the progress listener keyed on
        // this in onCreate.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.SELECT_EOL_FILE.ordinal(),
                args -> {
                    // selectEolFile always passes the entity as args[0]; any other argument type
                    // fails this cast.
                    final EolFileEntity eolFile = (EolFileEntity)args[0];
                    return Observable.create(emitter -> $model().selectEolFile(eolFile, emitter::onNext) );
                },
                (IDefaultEolRewriteFunction.View view, EolRewriteDataModel model) -> {
                    view.onUpdateDataModel(model);
                    view.onShowEolFile(model.getEolFile());
                },
                IDefaultEolRewriteFunction.View::onError);

        restartableFirst(TaskEnums.REWRITE.ordinal(),
                args -> Observable.create(emitter -> {
                    // REWRITE has two callers: from REWRITE_LIMIT it gets no args and takes the
                    // no-argument rewrite, while rewrite(dataModel) passes a data model that is
                    // used instead.
                    EolRewriteDataModel dataModel = Check.isEmpty(args) ||
                            !(args[0] instanceof EolRewriteDataModel) ?
                            null:(EolRewriteDataModel)args[0];

                    if( dataModel != null){
                        $model().rewrite(dataModel, emitter::onNext);
                    }else {
                        $model().rewrite(emitter::onNext);
                    }
                }),
                (view, dataModel)->{
                    // The view is not called here; the result is only read for the behavior report
                    // below.
                    boolean rewriteResult = dataModel.isSuccessful();
                    String rewriteMessage = dataModel.getMessage();
                    String eolFileName = dataModel.getFileName();

                    UmengBehaviorCollector.create(getContext())
                            .setBehavior(IEolRewriteBehaviorHandler.Rewrite.create(getRewriteType(), eolFileName, rewriteResult, rewriteMessage))
                            .exec();

                    // Clears the result fields after they have been read for the report.
                    dataModel.clearResult();
                },
                IDefaultEolRewriteFunction.View::onError);

        restartable(TaskEnums.UPDATE_PROGRESS.ordinal(),
                args-> recordingDisposable = ObservableHelper.interval(Long.parseLong(String.valueOf(args[0])), Long.parseLong(String.valueOf(args[1])))
                        .subscribe(flag -> $model().updateProgress(progressInfoEntity -> {

                            // Until the first poll there is no previous entity, so an empty one is
                            // created for the comparison; a first result not equal to it gets
                            // posted.
                            if(mCurrentProgressInfo == null) mCurrentProgressInfo = new UpdateProgressInfoEntity();

                            if(!mCurrentProgressInfo.equals(progressInfoEntity)){

                                mCurrentProgressInfo = progressInfoEntity;

                                // Posting reaches the onCreate listener, which stops polling when
                                // the status is no longer REWRITING.
                                EolRewriteEvent.updateProgress().post(progressInfoEntity);
                            }
                        })));

        restartableFirst(TaskEnums.REWRITE_RETURN.ordinal(),
                args -> Observable.create(emitter-> $model().reconnectEcu(emitter::onNext)),
                (view, model)->{
                    view.onUpdateDataModel(model);
                    view.onRewriteReturn();
                },
                IDefaultEolRewriteFunction.View::onError);

        restartableFirst(TaskEnums.EXPERT_REWRITE_LOG.ordinal(),
                args -> {
                    // Unchecked cast: exportRewriteLog is the only caller and passes the list as
                    // args[0].
                    List<UpdateProgressInfoEntity> entityList = (List<UpdateProgressInfoEntity>)args[0];
                    return Observable.create(emitter-> $model().exportRewriteLog(entityList, emitter::onNext));
                },
                IDefaultEolRewriteFunction.View::onUpdateDataModel,
                IDefaultEolRewriteFunction.View::onError);

        restartableFirst(TaskEnums.REWRITE_LIMIT.ordinal(),
                args -> Observable.create(emitter-> $model().reduceRewriteTimes(emitter::onNext)),
                (view, model)->{
                    // Only a successful allowance check starts polling and the rewrite. On failure
                    // the view gets the failure message and no rewrite runs.
                    if(model.isSuccessful()){
                        start(TaskEnums.UPDATE_PROGRESS.ordinal(), UPDATE_INITIAL_DELAY, UPDATE_PERIOD);

                        start(TaskEnums.REWRITE.ordinal());

                    }else{
                        view.onShowRewriteResult(false, model.getMessage());
                    }
                },
                IDefaultEolRewriteFunction.View::onError);
    }

    @Override
    protected IDefaultEolRewriteFunction.Model onCreateModel(Context context) {
        return new DefaultEolRewriteModelImpl(context);
    }

    @Override
    public void selectEolFile(EolFileEntity eolFile) {
        start(TaskEnums.SELECT_EOL_FILE.ordinal(), eolFile);
    }

    @Override
    public void rewrite() {
        // Goes through the allowance check first; the rewrite itself starts from the REWRITE_LIMIT
        // callback.
        start(TaskEnums.REWRITE_LIMIT.ordinal());
    }

    @Override
    public void rewrite(EolRewriteDataModel dataModel) {
        // Skips the allowance check and starts polling before the rewrite so progress is tracked
        // from the start.
        start(TaskEnums.UPDATE_PROGRESS.ordinal(), UPDATE_INITIAL_DELAY, UPDATE_PERIOD);

        start(TaskEnums.REWRITE.ordinal(), dataModel);
    }

    @Override
    public void rewriteReturn() {
        start(TaskEnums.REWRITE_RETURN.ordinal());
    }

    @Override
    public void exportRewriteLog(List<UpdateProgressInfoEntity> entities) {
        start(TaskEnums.EXPERT_REWRITE_LOG.ordinal(), entities);
    }

    protected String getRewriteType(){
        // Value reported as the rewrite type in the behavior record.
        return RemoteAgency.getInstance().isRemoteMode() ? "Remote" : "Offline";
    }

    @Override
    public boolean checkLimit() {
        // Answers synchronously from the model, unlike the other calls, which run as tasks.
        return $model().checkLimit();
    }
}
