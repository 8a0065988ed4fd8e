/*
 * Runs an annual-survey check over every ECU in the model's assembly list and fills the report
 * model with one result per ECU. check() first switches the device into "diagnose" mode with a
 * blocking service call. It then runs a Flowable that, for each ECU, builds a summary, fetches
 * basic info, fault codes and init info in turn, and adds the finished result to the model.
 * Progress is published on eventBus, which subjectCheckStatus exposes and, in remote mode,
 * forwards as remote messages. When the run ends, the mode is switched back to "run" and the model
 * is emitted with its success flag. The transform then sends the model as a CheckMethod remote
 * message.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.strategy.core.bean.AnnualSurveyEcuItemCheckResult;
import com.zendador.cloud.platform.strategy.core.bean.EcuSummary;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCheckControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCheckController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction.CheckEvent;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGBasicInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGIniInfoEntity;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

@Controller(name = "annualSurveyCheckController")
@RequiresDataModel(AnnualSurveyReportDataModel.class)
public class DefaultVHGAnnualSurveyCheckControllerImpl extends VHGAbstractDetectionController<AnnualSurveyReportDataModel>
        implements RmiAnnualSurveyCheckController {

    /**
     * Classify keys looked for among the init-info entries: the value of a "ReadyState_DS" entry
     * becomes the diagnosis rate, and the value of a "ReadyState_GS" entry becomes the conformity
     * rate.
     */
    public final static String CLASSIFY_DS = "ReadyState_DS";
    public final static String CLASSIFY_GS = "ReadyState_GS";

    /**
     * Mode name sent before any ECU is queried; every exit path after the pipeline starts switches
     * back to "run".
     */
    public final static String DIAGNOSE = "diagnose";

    /**
     * Shared by the subscriber below: onNext uses it to request the next result and onError uses
     * it to cancel; each call to check() overwrites it.
     */
    protected Subscription subscription;
    /**
     * A hot subject, so a listener only sees events emitted after it subscribes through
     * subjectCheckStatus; subscribe before calling check() to get the CHANGE_ECU and per-step
     * events of a run.
     */
    protected PublishSubject<CheckEvent> eventBus = PublishSubject.create();

    @Override
    public DataModelObservable<AnnualSurveyReportDataModel> check() {
        DataModelObservable<AnnualSurveyReportDataModel> observable = DataModelObservable.put(emitter -> {
            // The model is reused between runs, so earlier per-ECU results are dropped before new
            // ones are added.
            $model().getItemCheckResultList().clear();

            try {
                // The mode switch must succeed before the ECUs are queried. A null or unsuccessful
                // result, or any exception, emits the model as unsuccessful and completes at once,
                // so the pipeline below never starts.
                ResponseResult result = $service().put($vhgApi().modelTypeAction().switchMode(DIAGNOSE)).execute();
                if(result == null || !result.isSuccessful()){
                    $model().setSuccessful(false);
                    emitter.onNext($model());
                    emitter.onComplete();
                    return;
                }
            } catch (Exception e){
                e.printStackTrace();
                $model().setSuccessful(false);
                emitter.onNext($model());
                emitter.onComplete();
                return;
            }

            // Each ECU flows through four stages in order: summary, basic info, fault codes, init
            // info. A failed response in any stage is thrown as an IOException and ends the whole
            // run through onError.
            Flowable.fromIterable($model().getAssemblyEcuList())
                    .flatMap(new Function<EcuInfoEntity, Publisher<AnnualSurveyEcuItemCheckResult>>() {
                        @Override
                        public Publisher<AnnualSurveyEcuItemCheckResult> apply(EcuInfoEntity ecuInfo) throws Exception {
                            // the ECU the car info form connected, as the report names it
                            AnnualSurveyEcuItemCheckResult itemCheckResult = new AnnualSurveyEcuItemCheckResult();
                            // Stamps the moment this ECU's result object is built, before any
                            // device request for it is made.
                            itemCheckResult.setCreateTime(System.currentTimeMillis());
                            EcuSummary ecu = new EcuSummary();
                            ecu.setModel(ecuInfo.ecuModel);
                            ecu.setName(ecuInfo.ecuName);
                            ecu.setType(ecuInfo.ecuStyle);
                            ecu.setDtcTypes(ecuInfo.dtcStyle);
                            itemCheckResult.setEcu(ecu);
                            return Flowable.just(itemCheckResult);
                        }
                    })
                    .doOnNext(result -> {
                        // Tells listeners which ECU is now being checked, using the summary's
                        // model, name and type.
                        CheckEvent event = new CheckEvent(CheckEvent.CHANGE_ECU,
                                result.getEcu().getModel(),
                                result.getEcu().getName(),
                                result.getEcu().getType());
                        eventBus.onNext(event);
                    })
                    .flatMap(result -> $vhgApi().basicInfoAction().getBasicInfo().toFlowable(BackpressureStrategy.ERROR)
                            .doOnNext(basicInfoResult -> {
                                // A failed response becomes an error, so the remaining stages and
                                // the remaining ECUs are skipped.
                                if (!basicInfoResult.isSuccessful()) {
                                    throw new IOException(basicInfoResult.getMsg());
                                }

                                // Null or empty data yields an empty list rather than null, so the
                                // VIN scan in onNext can iterate it without a null check.
                                List<BasicInfoEntity> basicInfoEntities = new ArrayList<>();
                                List<VHGBasicInfoEntity> basicInfo = basicInfoResult.getData();
                                if (basicInfo != null && basicInfo.size() > 0) {
                                    basicInfoEntities.addAll(basicInfo);
                                }

                                result.setBasicInfo(basicInfoEntities);
                            })
                            .doOnNext(basicInfoResult -> eventBus.onNext(CheckEvent.EVENT_BASIC_INFO_CHECKED))
                            .map(basicInfoResult -> result))
                    .flatMap(result -> $vhgApi().faultCodeAction().getFaultCode(String.valueOf(DtcType.A.ordinal())).toFlowable(BackpressureStrategy.ERROR)
                            .doOnNext(dtcResult -> {
                                // Only the success flag of the fault-code response is checked; its
                                // data is not copied into the result.
                                if (!dtcResult.isSuccessful()) {
                                    throw new IOException(dtcResult.getMsg());
                                }
                            })
                            .doOnNext(dtcResult -> eventBus.onNext(CheckEvent.EVENT_DTC_CHECKED))
                            .map(dtcResult -> result))
                    .flatMap(result -> $vhgApi().iniInfoAction().readIniInfo().toFlowable(BackpressureStrategy.ERROR)
                            .doOnNext(new Consumer<ResponseResult<List<VHGIniInfoEntity>>>() {
                                @Override
                                public void accept(ResponseResult<List<VHGIniInfoEntity>> dataStreamResult) throws Exception {
                                    // As with the other stages, a failed response aborts the run
                                    // with the response message.
                                    if (!dataStreamResult.isSuccessful()) {
                                        throw new IOException(dataStreamResult.getMsg());
                                    }

                                    // The entries are stored on the result as returned, even when
                                    // null.
                                    List<VHGIniInfoEntity> dataStreams = dataStreamResult.getData();
                                    result.setDataStream(dataStreams);

                                    // Rates stay 0f when no matching entry exists. For matching
                                    // entries, Float.valueOf parses the value: an entry classified
                                    // "ReadyState_DS" with value "85.5" sets diagnosisRate to
                                    // 85.5f. A later entry with the same classify overwrites an
                                    // earlier one, and an unparsable value throws and aborts the
                                    // run.
                                    float diagnosisRate = 0f;
                                    float conformityRate = 0f;
                                    float executionStatus = 0f;

                                    if (dataStreams != null) {
                                        for (VHGIniInfoEntity dataStream : dataStreams) {
                                            if (CLASSIFY_DS.equals(dataStream.getClassify())) {
                                                diagnosisRate = Float.valueOf(dataStream.getValue());
                                            } else if (CLASSIFY_GS.equals(dataStream.getClassify())) {
                                                conformityRate = Float.valueOf(dataStream.getValue());
                                            }
                                        }
                                    }

                                    result.setReadinessRate(executionStatus);
                                    result.setConformityRate(conformityRate);
                                    result.setDiagnosisRate(diagnosisRate);
                                }
                            })
                            .doOnNext(dataStreamResult -> eventBus.onNext(CheckEvent.EVENT_READY_STATE_CHECKED))
                            .map(dataStreamResult -> result)
                    )
                    .doOnNext(result -> $vhgApi().modelTypeAction().switchMode("run"))
                    .doOnError(throwable -> $vhgApi().modelTypeAction().switchMode("run"))
                    .subscribe(new FlowableSubscriber<AnnualSurveyEcuItemCheckResult>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            // Demand is one result at a time; each onNext asks for the next one,
                            // so results arrive one by one.
                            s.request(1L);
                            subscription = s;
                        }

                        @Override
                        public void onNext(AnnualSurveyEcuItemCheckResult reportCheckResult) {
                            // The next result is requested before this one is stored.
                            subscription.request(1L);

                            $model().getItemCheckResultList().add(reportCheckResult);

                            // The first non-empty "VIN" value, matched case-insensitively, is kept
                            // in the model. Once the model has a VIN, later ECUs cannot replace
                            // it. For example, ECU one returning an empty VIN and ECU two
                            // returning "X" leaves the model VIN as "X".
                            List<BasicInfoEntity> basicInfo = reportCheckResult.getBasicInfo();
                            for (BasicInfoEntity basicInfoEntity : basicInfo) {
                                if (basicInfoEntity.code.equalsIgnoreCase("VIN")) {
                                    String vin = basicInfoEntity.value;
                                    if (vin != null && !vin.isEmpty() && ($model().getVin() == null || $model().getVin().isEmpty())) {
                                        $model().setVin(vin);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Stops any further demand on the failed pipeline before reporting.
                            subscription.cancel();
                            t.printStackTrace();

                            try {
                                // The mode switch is put through the service and executed
                                // synchronously. A failure here is only logged, so the error
                                // report below is still emitted.
                                $service().put($vhgApi().modelTypeAction().switchMode("run")).execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The failure reason is appended in brackets under the localized crash
                            // text. For example, a cause message of "timeout" gives the crash
                            // text, a newline, then "(timeout)". A null or empty cause gives the
                            // crash text alone.
                            String message = t.getMessage();
                            if (message != null && !message.isEmpty()) {
                                message = getContext().getString(R.string.text_annual_survey_ecu_check_crash)
                                        + "\n(" + message + ")";
                            } else {
                                message = getContext().getString(R.string.text_annual_survey_ecu_check_crash);
                            }

                            // 切换模式
                            $vhgApi().modelTypeAction().switchMode("run");

                            // 检查不成功
                            $model().setSuccessful(false);
                            $model().setMessage(message);
                            // Flags the message for display as an alert, not just storage.
                            $model().setMessageAlert(true);

                            emitter.onNext($model());
                        }

                        @Override
                        public void onComplete() {
                            try {
                                // As in onError, restoring "run" mode is attempted, but its
                                // failure does not block the report.
                                $service().put($vhgApi().modelTypeAction().switchMode("run")).execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Success means every ECU passed all three requests. An empty ECU list
                            // completes immediately, so the run reports success with no item
                            // results.
                            $model().setSuccessful(true);
                            emitter.onNext($model());
                        }
                    });
        });

        // Each emitted model passes through accept, which wraps it in a CheckMethod message that
        // expects a response and sends it over the remote conversation.
        return observable
                .transform(new RemoteConversationFunc<AnnualSurveyReportDataModel>() {
                    @Override
                    protected void accept(AnnualSurveyReportDataModel dataModel) {
                        final RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new AnnualSurveyCheckControllerHandler.Methods.CheckMethod(dataModel))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public MutableObservable<CheckEvent> subjectCheckStatus() {
        // doOnNext sits on the subscriber side of the subject chain, so it runs once per
        // subscriber; two subscribers would send each event remotely twice.
        return MutableObservable.create(eventBus
                .doOnNext(event -> {
                    // Events are sent to the remote side only while remote mode is on; locally
                    // they just pass through to subscribers.
                    if(RemoteAgency.getInstance().isRemoteMode()){
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new AnnualSurveyCheckControllerHandler.Methods.SubjectCheckStatusMethod(event))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                }));
    }
}
