/*
 * Runs the annual survey check as one remote call and folds the reply back into the bound
 * AnnualSurveyReportDataModel. check() builds a CheckMethod message from the current $model(),
 * sends it over the remote conversation, and on reply copies the result into that same model
 * instance before emitting it. subjectCheckStatus() provides no check events.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCheckControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCheckController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

@RequiresDataModel(AnnualSurveyReportDataModel.class)
@Controller(name = "annualSurveyCheckController")
public class DefaultAnnualSurveyCheckControllerImpl extends DefaultController<AnnualSurveyReportDataModel>
        implements RmiAnnualSurveyCheckController {



    @Override
    public DataModelObservable<AnnualSurveyReportDataModel> check() {
       return DataModelObservable.put(emitter -> {
           RemoteMessage remoteMessage=ConversationFactory.RemoteMessageGenerator.create(
                   new AnnualSurveyCheckControllerHandler.Methods.CheckMethod($model())).get();
           ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
               @Override
               protected void onResponse(AnnualSurveyReportDataModel entity) {
                   $model().setResult(entity);
                   // A failed reply is still stored through setResult above and emitted as an
                   // alert, but the early return leaves the DTC, readiness, item result and VIN
                   // fields holding whatever values they had before the call.
                   if(!entity.isSuccessful()){
                       $model().setMessageType(DataModel.MessageType.Alert);
                       emitter.onNext($model());
                       return;
                   }
                   $model().setDtcList(entity.getDtcList());
                   $model().setReadyStateItemList(entity.getReadyStateItemList());
                   $model().setItemCheckResultList(entity.getItemCheckResultList());
                   $model().setVin(entity.getVin());
                   emitter.onNext($model());
               }
           }, 15 * 60 * 1000L);
       });
    }

    @Override
    public MutableObservable<IDefaultAnnualSurveyCheckFunction.CheckEvent> subjectCheckStatus() {
        // Observable.empty() completes at once without emitting, so subscribers to this subject
        // receive no CheckEvent.
        return MutableObservable.create(Observable.empty());
    }
}
