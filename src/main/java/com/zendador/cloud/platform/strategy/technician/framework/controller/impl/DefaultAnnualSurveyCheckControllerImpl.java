/*
 * Runs an annual-survey check over a list of ECUs through a car-box connection and fills a shared
 * report data model with the results. check() picks the ECU list from the stored client function
 * mode. For each ECU in turn it connects, reads basic info, trouble codes and ready-state entries,
 * disconnects, and folds the result into the model. Progress events go out on eventBus, which
 * subjectCheckStatus() exposes and forwards remotely in remote mode. The finished model is emitted
 * once, marked successful on completion or failed with a message on the first error, and the
 * report is then sent through a remote conversation; setData and isContentExist turn ready-state
 * text into flags on ReadyStateItem.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.bean.AnnualSurveyEcuItemCheckResult;
import com.zendador.cloud.platform.strategy.core.bean.DtcSummary;
import com.zendador.cloud.platform.strategy.core.bean.EcuSummary;
import com.zendador.cloud.platform.strategy.core.bean.ReadyStateItem;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCheckControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCheckController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

/**
 * Controller that works on an AnnualSurveyReportDataModel reached through the inherited $model()
 * and on the car box through the inherited $carbox(). Each call to check() starts a new run that
 * reuses the same model object and the same subscription and eventBus fields.
 */
@RequiresDataModel(AnnualSurveyReportDataModel.class)
@Controller(name = "annualSurveyCheckController")
public class DefaultAnnualSurveyCheckControllerImpl extends AbstractDetectionController<AnnualSurveyReportDataModel>
        implements RmiAnnualSurveyCheckController {

    /**
     * Subscription of the current check run. It is set in onSubscribe, used to request ECU results
     * one at a time and cancelled on error. Both branches of check() write it, so a run started
     * before the previous one finishes replaces it.
     */
    protected Subscription subscription;
    /**
     * Progress events of the running check: ECU change, basic info, DTC and ready-state steps. A
     * PublishSubject keeps no history, so a subscriber reached through subjectCheckStatus() only
     * sees events emitted after it subscribed.
     */
    protected PublishSubject<IDefaultAnnualSurveyCheckFunction.CheckEvent> eventBus = PublishSubject.create();

    /**
     * Builds the check as a DataModelObservable. On each run it clears earlier results from the
     * model, walks the ECU list for the current mode and emits the model once at the end:
     * successful after every ECU passed, or failed with a message at the first error. Any step
     * whose result has enOK false throws an IOException carrying that result's message, and this
     * ends the whole run, not just that ECU.
     */
    @Override
    public DataModelObservable<AnnualSurveyReportDataModel> check() {
        // The body only builds and subscribes the pipeline; the model reaches the emitter later,
        // from onComplete or onError of the subscriber below.
        return DataModelObservable.<AnnualSurveyReportDataModel>put(emitter -> {

            // Only the four result lists are reset, and only when they are non-null. The VIN is
            // left alone, so a VIN already stored on the model keeps precedence over the one read
            // in this run.
            if ($model().getItemCheckResultList() != null) {
                $model().getItemCheckResultList().clear();
            }

            if ($model().getEcuList() != null) {
                $model().getEcuList().clear();
            }

            if ($model().getDtcList() != null) {
                $model().getDtcList().clear();
            }

            if ($model().getReadyStateItemList() != null) {
                $model().getReadyStateItemList().clear();
            }

            // The stored mode selects the ECU source. Any value other than Assembly, null
            // included, takes the vehicle ECU list; Assembly takes the assembly ECU list.
            ClientFunctionMode mode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);

            if (mode != ClientFunctionMode.Assembly) {

                // concatMap subscribes to the next ECU's chain only after the previous one
                // completed, and the whole per-ECU chain down to the disconnect steps sits inside
                // it. Each ECU is therefore connected, read and disconnected before the next
                // connect. Only the first protocol of each vehicle entry is used. The disconnect
                // runs after the ready-state step emits, and also on any error inside this ECU's
                // chain.
                Flowable.fromIterable($model().getVehicleEcuList())
                        .concatMap(vehicleInfo ->
                                $carbox()
                                        .getEcuAction()
                                        .connectSearchEcu(vehicleInfo.protocols.get(0))
                                        .get()
                                        .toFlowable(BackpressureStrategy.ERROR)
                                        .map(resultJson -> {
                                            // A failed connect becomes an IOException; after the
                                            // disconnect in doOnError it reaches onError below,
                                            // and the remaining ECUs are not checked.
                                            if (!resultJson.enOK) {
                                                throw new IOException(resultJson.message);
                                            }

                                            // One result object per ECU. It is created here, and
                                            // the later steps fill the same instance in place and
                                            // pass it on.
                                            AnnualSurveyEcuItemCheckResult result = new AnnualSurveyEcuItemCheckResult();
                                            result.setCreateTime(System.currentTimeMillis());

                                            // For vehicle entries the ECU model string serves as
                                            // both model and name, and the type comes from
                                            // assemblyStyle.
                                            EcuSummary ecu = new EcuSummary();
                                            ecu.setModel(vehicleInfo.ecuModel);
                                            ecu.setName(vehicleInfo.ecuModel);
                                            ecu.setType(vehicleInfo.assemblyStyle);
                                            // The DTC types to read come from the dtcStyle of the
                                            // same first protocol used to connect.
                                            ecu.setDtcTypes(vehicleInfo.protocols.get(0).dtcStyle);
                                            result.setEcu(ecu);

                                            return result;
                                        })

                        .doOnNext(result -> {
                            // Announces the ECU that is about to be read before any of its reads
                            // start, so listeners can label the steps that follow.
                            IDefaultAnnualSurveyCheckFunction.CheckEvent event = new IDefaultAnnualSurveyCheckFunction.CheckEvent(IDefaultAnnualSurveyCheckFunction.CheckEvent.CHANGE_ECU,
                                    result.getEcu().getModel(), result.getEcu().getName(), result.getEcu().getType());
                            eventBus.onNext(event);
                        })
                        .flatMap(result ->
                                    $carbox().getBasicInfoAction().readBasicInfo()
                                            .get()
                                            .toFlowable(BackpressureStrategy.ERROR)
                                            .doOnNext(resultJson -> {
                                                if (!resultJson.enOK) {
                                                    throw new IOException(resultJson.message);
                                                }

                                                // A missing info list becomes an empty one, so the
                                                // VIN scan in onNext can iterate it without a null
                                                // check.
                                                result.setBasicInfo(resultJson.infos == null
                                                        ? new ArrayList<>() : resultJson.infos);
                                            })
                                            .doOnNext(resultJson -> {
                                                // This runs only after the enOK check above passed,
                                                // because a throw in the earlier doOnNext ends the
                                                // stream before this step.
                                                eventBus.onNext(IDefaultAnnualSurveyCheckFunction.CheckEvent.EVENT_BASIC_INFO_CHECKED);
                                            })
                                            .map(resultJson -> result)
                        )
                        //故障诊断
                        .flatMap(result ->
                                    Flowable.just(result.getEcu().getDtcTypes())
                                            .map(DtcOperationHelper::getReadDtcTypes)
                                            .doOnNext(allReadDctTypes -> CarBoxDataHolder.getInstance().setEcuReadDtcTypes(allReadDctTypes))
                                            .flatMap(Flowable::fromIterable)
                                            .flatMap(dtcType -> $carbox().getDtcInfoAction()
                                                    .readDtc(dtcType)
                                                    .get()
                                                    .toFlowable(BackpressureStrategy.ERROR)
                                                    .map(resultJson -> {
                                                        if (!resultJson.enOK) {
                                                            throw new IOException(resultJson.message);
                                                        }
                                                        // Each DTC type's read yields a one-entry map keyed
                                                        // by that type. The results of the separate reads
                                                        // can then be merged without knowing which read
                                                        // answered first.
                                                        Map<DtcType, List<DtcInfoEntity>> dtcMap = new HashMap<>();
                                                        dtcMap.put(dtcType, resultJson.infos == null
                                                                ? new ArrayList<>() : resultJson.infos);
                                                        return dtcMap;
                                                    })
                                            )
                                            .toList()
                                            .toFlowable()
                                            .doOnNext(dtcInfos -> {
                                                // toList waited for every type's read, so all
                                                // one-entry maps are present here, and putAll merges
                                                // them. If the helper listed a type twice, the
                                                // later-arriving map replaces the earlier one.
                                                // Example: reads for types A and B give {A:[2
                                                // codes]} and {B:[]}, which merge into {A:[2 codes],
                                                // B:[]}.
                                                Map<DtcType, List<DtcInfoEntity>> dtcMap = new HashMap<>();
                                                for (Map<DtcType, List<DtcInfoEntity>> map : dtcInfos) {
                                                    dtcMap.putAll(map);
                                                }

                                                // Types that returned no codes stay in the map with
                                                // an empty list; onNext simply adds nothing for
                                                // them.
                                                result.setDtcInfoMap(dtcMap);
                                            })
                                            .doOnNext(map -> {
                                                eventBus.onNext(IDefaultAnnualSurveyCheckFunction.CheckEvent.EVENT_DTC_CHECKED);
                                            })
                                            .map(resultMap -> result)
                        )
                        //读取就绪状态 start
                        .flatMap(new Function<AnnualSurveyEcuItemCheckResult, Publisher<? extends AnnualSurveyEcuItemCheckResult>>() {
                            @Override
                            public Publisher<? extends AnnualSurveyEcuItemCheckResult> apply(AnnualSurveyEcuItemCheckResult result) throws Exception {
                                // Fuel type 0 selects the ReadyState_DS catalog and every other
                                // value selects ReadyState_GS. The fuel type is read from the
                                // model when this ECU reaches this step.
                                String catalog = $model().getFuelType() == 0
                                        ? "ReadyState_DS" : "ReadyState_GS";
                                return $carbox().getIniInfoAction()
                                        .readIniInfoByClassify(catalog)
                                        .get()
                                        .toFlowable(BackpressureStrategy.ERROR)
                                        .doOnNext(resultJson -> {
                                            if (!resultJson.enOK) {
                                                throw new IOException(resultJson.message);
                                            }

                                            // A null list becomes empty, so an ECU with no
                                            // ready-state entries contributes an empty item list
                                            // instead of failing.
                                            result.setReadyStateList(resultJson.infos == null
                                                    ? new ArrayList<>() : resultJson.infos);
                                        })
                                        .doOnNext(resultJson -> {
                                            eventBus.onNext(IDefaultAnnualSurveyCheckFunction.CheckEvent.EVENT_READY_STATE_CHECKED);
                                        })
                                        .map(resultJson -> result);
                            }
                        })
                        //读取就绪状态 end
                        .doOnNext(result ->
                                $carbox().getEcuAction()
                                        .disconnectEcu()
                                        .execute()
                        )
                        .doOnError(throwable ->
                                $carbox().getEcuAction()
                                        .disconnectEcu()
                                        .execute()
                        ))
                        .subscribe(new FlowableSubscriber<AnnualSurveyEcuItemCheckResult>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Demand starts at a single ECU result; each onNext asks for the
                                // next one, so results are folded into the model one by one.
                                s.request(1);
                                subscription = s;
                            }

                            @Override
                            public void onNext(AnnualSurveyEcuItemCheckResult result) {
                                // The next ECU is requested before this result is folded in.
                                // Without this request, no ECU after the first would be delivered
                                // and onComplete would never run.
                                subscription.request(1);

                                // Flattens the per-type DTC map into code and content summaries.
                                // The DTC type is dropped, so codes of every type and every ECU
                                // end up in one model list, with the order of types decided by
                                // HashMap iteration.
                                List<DtcSummary> dtcList = new ArrayList<>();
                                for (Map.Entry<DtcType, List<DtcInfoEntity>> entry : result.getDtcInfoMap().entrySet()) {
                                    for (DtcInfoEntity entity : entry.getValue()) {
                                        DtcSummary dtcSummary = new DtcSummary();
                                        dtcSummary.setCode(entity.code);
                                        dtcSummary.setContent(entity.content);
                                        dtcList.add(dtcSummary);
                                    }
                                }

                                $model().getDtcList().addAll(dtcList);
                                // 就绪式
                                List<ReadyStateItem> readyStateItemList = new ArrayList<>();
                                // readyStateItemList collects one item per distinct code for this
                                // ECU. readyStateItems receives only the items that end up
                                // supported but not ready, and it is the list stored on the model.
                                List<ReadyStateItem> readyStateItems = new ArrayList<>();

                                // An entry is kept only if it has content options, its did is f401
                                // or f01 (case ignored), its current value matches an option, and
                                // that option's trimmed text is one of the four texts setData
                                // understands.
                                for (IniInfoEntity entity : result.getReadyStateList()) {
                                    String imageStr = entity.code;
                                    String name = entity.name;
                                    String id = entity.did;

                                    if (null == entity.content || entity.content.size() <= 0) {
                                        continue;
                                    }

                                    if (!"f401".equalsIgnoreCase(id) && !"f01".equalsIgnoreCase(id)) {
                                        continue;
                                    }

                                    String content = null;
                                    // All options are scanned without a break, so if several share
                                    // the entry's value the last one wins. If none match, content
                                    // stays null and the entry is skipped below.
                                    for (ContentEntity contentEntity : entity.content) {
                                        if (contentEntity.value.equals(entity.value)) {
                                            content = contentEntity.content.trim();
                                        }
                                    }

                                    if (TextUtils.isEmpty(content)) {
                                        // 值不存在不处理
                                        continue;
                                    }

                                    // Any other text would change no flag in setData, so such
                                    // entries are dropped before they can create an item with no
                                    // flag set.
                                    if (!isContentExist(content)) {
                                        continue;
                                    }

                                    // 判断是否需要添加新项目
                                    int newItem = 0;
                                    // Merge by code: an entry whose code matches an existing item
                                    // updates that item, otherwise a new item is created. Example
                                    // with items coded A and B: code B fails at i=0, matches at
                                    // i=1 and updates B. Code C fails at i=0 and at i=1, the last
                                    // index, so newItem becomes 1.
                                    if (readyStateItemList.size() == 0) {
                                        newItem = 1;
                                    } else {
                                        for (int i = 0; i < readyStateItemList.size(); i++) {
                                            ReadyStateItem tempItem = readyStateItemList.get(i);
                                            // Both codes must be non-empty to match, so an entry
                                            // with an empty code never merges and always gets its
                                            // own item.
                                            if (!TextUtils.isEmpty(tempItem.getCode()) && !TextUtils.isEmpty(imageStr) && tempItem.getCode().equals(imageStr)) {
                                                setData(tempItem, content);
                                                break;
                                            } else {
                                                // The new-item flag is set only when the last
                                                // existing item also failed to match. A match breaks
                                                // out of the loop first, so it never sets the flag.
                                                if (i == readyStateItemList.size() - 1) {
                                                    newItem = 1;
                                                }
                                            }
                                        }
                                    }

                                    // Each entry supplies one text and setData sets one flag per
                                    // text. An item's support flag and readiness flag are
                                    // therefore set by separate entries that share its code.
                                    if (newItem == 1) {
                                        // 添加新数据
                                        ReadyStateItem newReadyStateItem = new ReadyStateItem();
                                        newReadyStateItem.setCode(imageStr);
                                        newReadyStateItem.setName(name);
                                        newReadyStateItem.setDefEntity(true);
                                        readyStateItemList.add(setData(newReadyStateItem, content));
                                    }

                                }

                                for (ReadyStateItem item : readyStateItemList) {
                                    // Finished is false only for an item that is supported and not
                                    // ready; every other combination counts as finished. Example:
                                    // supported true and ready false gives finished false, while
                                    // supported false gives finished true whatever ready holds.
                                    item.setFinished(!(item.isSupported() && !item.isReady()));
                                    // With finished set as above, this condition equals supported
                                    // and not ready, so only items still waiting to become ready
                                    // are kept.
                                    if (item.isSupported() && !item.isFinished()) {
                                        readyStateItems.add(item);
                                    }
                                }

                                // The model's ready-state list holds one list per ECU. It is added
                                // in the same call as the result below, so index n of both model
                                // lists refers to the same ECU in this run.
                                $model().getReadyStateItemList().add(readyStateItems);
                                $model().getItemCheckResultList().add(result);

                                // Scans basic info for entries coded VIN, case ignored. The first
                                // non-empty VIN seen in the run, or one already on the model, is
                                // kept, and later ones are ignored.
                                for (BasicInfoEntity basicInfoEntity : result.getBasicInfo()) {
                                    if (basicInfoEntity.code.equalsIgnoreCase("VIN")) {
                                        String VIN = basicInfoEntity.value;
                                        if (VIN != null
                                                && !VIN.isEmpty()) {
                                            if ($model().getVin() == null
                                                    || $model().getVin().isEmpty()) {
                                                $model().setVin(VIN);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Stops demand for further ECUs. For errors raised inside an ECU's
                                // chain, the disconnect already ran in doOnError.
                                subscription.cancel();
                                t.printStackTrace();

                                String errorMessage = t.getMessage();
                                // Example: an IOException with message timeout gives the crash
                                // text, a newline and (timeout); a null or empty message gives the
                                // crash text alone.
                                errorMessage = (errorMessage != null && !errorMessage.isEmpty())
                                        ? getContext().getString(R.string.text_annual_survey_ecu_check_crash)
                                        + "\n(" + errorMessage + ")"
                                        : getContext().getString(R.string.text_annual_survey_ecu_check_crash);

                                // The model is emitted even on failure. It carries the results of
                                // the ECUs finished before the error, plus the alert message.
                                $model().setSuccessful(false);
                                $model().setMessage(errorMessage);
                                $model().setMessageAlert(true);
                                emitter.onNext($model());
                            }

                            @Override
                            public void onComplete() {
                                // Reached only after every ECU passed all steps, with one result
                                // and one ready-state list per ECU on the model. An empty ECU list
                                // completes at once and emits the cleared model as successful.
                                $model().setSuccessful(true);

                                emitter.onNext($model());
                            }
                        });


            } else {

                // Assembly mode runs the same per-ECU pipeline over the assembly ECU list; only
                // the source list and the fields that describe the ECU differ. Each assembly entry
                // is passed to connectSearchEcu as it is, instead of a protocol taken from it.
                Flowable.fromIterable($model().getAssemblyEcuList())
                        .concatMap(assemblyInfo ->
                                $carbox().getEcuAction()
                                        .connectSearchEcu(assemblyInfo)
                                        .get()
                                        .toFlowable(BackpressureStrategy.ERROR)
                                        .map(resultJson -> {
                                            // toFlowable with BackpressureStrategy.ERROR fails
                                            // with a backpressure error instead of buffering if
                                            // the source emits more than was requested. A result
                                            // with enOK false becomes an IOException that ends the
                                            // run.
                                            if (!resultJson.enOK) {
                                                throw new IOException(resultJson.message);
                                            }

                                            AnnualSurveyEcuItemCheckResult result = new AnnualSurveyEcuItemCheckResult();
                                            result.setCreateTime(System.currentTimeMillis());

                                            // Unlike vehicle entries, assembly entries carry a
                                            // separate ECU name, a style used as the type and
                                            // their own DTC style.
                                            EcuSummary ecu = new EcuSummary();
                                            ecu.setModel(assemblyInfo.ecuModel);
                                            ecu.setName(assemblyInfo.ecuName);
                                            ecu.setType(assemblyInfo.ecuStyle);
                                            ecu.setDtcTypes(assemblyInfo.dtcStyle);
                                            result.setEcu(ecu);

                                            return result;
                                        })

                        .doOnNext(result -> {
                            // The same ECU-change event as in vehicle mode, built from the
                            // assembly entry's model, name and style.
                            IDefaultAnnualSurveyCheckFunction.CheckEvent event = new IDefaultAnnualSurveyCheckFunction.CheckEvent(IDefaultAnnualSurveyCheckFunction.CheckEvent.CHANGE_ECU,
                                    result.getEcu().getModel(), result.getEcu().getName(), result.getEcu().getType());
                            eventBus.onNext(event);
                        })
                        .flatMap(result ->
                                $carbox().getBasicInfoAction().readBasicInfo()
                                        .get()
                                        .toFlowable(BackpressureStrategy.ERROR)
                                        .doOnNext(resultJson -> {
                                            if (!resultJson.enOK) {
                                                throw new IOException(resultJson.message);
                                            }

                                            // The basic info is kept on the result for the VIN
                                            // scan in onNext; an absent list becomes empty.
                                            result.setBasicInfo(resultJson.infos == null
                                                    ? new ArrayList<>() : resultJson.infos);
                                        })
                                        .doOnNext(resultJson -> {
                                            eventBus.onNext(IDefaultAnnualSurveyCheckFunction.CheckEvent.EVENT_BASIC_INFO_CHECKED);
                                        })
                                        .map(resultJson -> result)
                        )
                        //故障诊断
                        .flatMap(result ->
                                Flowable.just(result.getEcu().getDtcTypes())
                                        .map(DtcOperationHelper::getReadDtcTypes)
                                        .doOnNext(allReadDctTypes -> CarBoxDataHolder.getInstance().setEcuReadDtcTypes(allReadDctTypes))
                                        .flatMap(Flowable::fromIterable)
                                        .flatMap(dtcType -> $carbox().getDtcInfoAction()
                                                .readDtc(dtcType)
                                                .get()
                                                .toFlowable(BackpressureStrategy.ERROR)
                                                .map(resultJson -> {
                                                    // Each DTC type's read is checked on its own. One
                                                    // failed type fails the whole ECU and the run, even
                                                    // if the other types were read successfully.
                                                    if (!resultJson.enOK) {
                                                        throw new IOException(resultJson.message);
                                                    }
                                                    // Before these reads, the helper's list of types for
                                                    // this ECU is handed to CarBoxDataHolder each time
                                                    // an ECU reaches this step, and the single-type maps
                                                    // built here are merged after toList.
                                                    Map<DtcType, List<DtcInfoEntity>> dtcMap = new HashMap<>();
                                                    dtcMap.put(dtcType, resultJson.infos == null
                                                            ? new ArrayList<>() : resultJson.infos);
                                                    return dtcMap;
                                                })
                                        )
                                        .toList()
                                        .toFlowable()
                                        .doOnNext(dtcInfos -> {
                                            // The same merge as in vehicle mode. The combined map
                                            // becomes the result's DTC map, and the DTC event
                                            // follows only after it is set.
                                            Map<DtcType, List<DtcInfoEntity>> dtcMap = new HashMap<>();
                                            for (Map<DtcType, List<DtcInfoEntity>> map : dtcInfos) {
                                                dtcMap.putAll(map);
                                            }

                                            result.setDtcInfoMap(dtcMap);
                                        })
                                        .doOnNext(map -> {
                                            eventBus.onNext(IDefaultAnnualSurveyCheckFunction.CheckEvent.EVENT_DTC_CHECKED);
                                        })
                                        .map(resultMap -> result)
                        )
                        //读取就绪状态 start
                        .flatMap(new Function<AnnualSurveyEcuItemCheckResult, Publisher<? extends AnnualSurveyEcuItemCheckResult>>() {
                            @Override
                            public Publisher<? extends AnnualSurveyEcuItemCheckResult> apply(AnnualSurveyEcuItemCheckResult result) throws Exception {
                                // The catalog is chosen by fuel type when this ECU reaches the
                                // ready-state step: 0 gives ReadyState_DS, and any other value
                                // gives ReadyState_GS.
                                String catalog = $model().getFuelType() == 0
                                        ? "ReadyState_DS" : "ReadyState_GS";
                                return $carbox().getIniInfoAction()
                                        .readIniInfoByClassify(catalog)
                                        .get()
                                        .toFlowable(BackpressureStrategy.ERROR)
                                        .doOnNext(resultJson -> {
                                            if (!resultJson.enOK) {
                                                throw new IOException(resultJson.message);
                                            }

                                            // The ready-state entries are stored unfiltered here;
                                            // filtering and merging into items happen in onNext.
                                            result.setReadyStateList(resultJson.infos == null
                                                    ? new ArrayList<>() : resultJson.infos);
                                        })
                                        .doOnNext(resultJson -> {
                                            eventBus.onNext(IDefaultAnnualSurveyCheckFunction.CheckEvent.EVENT_READY_STATE_CHECKED);
                                        })
                                        .map(resultJson -> result);
                            }
                        })
                        //读取就绪状态 end
                        .doOnNext(result ->
                                $carbox().getEcuAction()
                                        .disconnectEcu()
                                        .execute()
                        )
                        .doOnError(throwable ->
                                $carbox().getEcuAction()
                                        .disconnectEcu()
                                        .execute()
                        ))
                        .subscribe(new FlowableSubscriber<AnnualSurveyEcuItemCheckResult>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // As in vehicle mode, demand starts at one ECU result, and each
                                // onNext requests the next.
                                s.request(1);
                                subscription = s;
                            }

                            @Override
                            public void onNext(AnnualSurveyEcuItemCheckResult result) {
                                subscription.request(1);

                                // Codes of every DTC type of this ECU are appended to the run-wide
                                // DTC list. Duplicates across types or ECUs are kept.
                                List<DtcSummary> dtcList = new ArrayList<>();
                                for (Map.Entry<DtcType, List<DtcInfoEntity>> entry : result.getDtcInfoMap().entrySet()) {
                                    for (DtcInfoEntity entity : entry.getValue()) {
                                        DtcSummary dtcSummary = new DtcSummary();
                                        dtcSummary.setCode(entity.code);
                                        dtcSummary.setContent(entity.content);
                                        dtcList.add(dtcSummary);
                                    }
                                }

                                $model().getDtcList().addAll(dtcList);
                                // 就绪式
                                List<ReadyStateItem> readyStateItemList = new ArrayList<>();
                                List<ReadyStateItem> readyStateItems = new ArrayList<>();

                                // Entries are filtered exactly as in vehicle mode: content options
                                // present, did f401 or f01, a matching value, and one of the four
                                // known texts.
                                for (IniInfoEntity entity : result.getReadyStateList()) {
                                    String imageStr = entity.code;
                                    String name = entity.name;
                                    String id = entity.did;

                                    if (null == entity.content || entity.content.size() <= 0) {
                                        continue;
                                    }

                                    if (!"f401".equalsIgnoreCase(id) && !"f01".equalsIgnoreCase(id)) {
                                        continue;
                                    }

                                    String content = null;
                                    for (ContentEntity contentEntity : entity.content) {
                                        // The option value is compared with equals, so this match
                                        // is case-sensitive, unlike the did test.
                                        if (contentEntity.value.equals(entity.value)) {
                                            content = contentEntity.content.trim();
                                        }
                                    }

                                    if (TextUtils.isEmpty(content)) {
                                        // 值不存在不处理
                                        continue;
                                    }

                                    if (!isContentExist(content)) {
                                        continue;
                                    }

                                    // 判断是否需要添加新项目
                                    int newItem = 0;
                                    // With an empty item list, the first accepted entry always
                                    // creates an item.
                                    if (readyStateItemList.size() == 0) {
                                        newItem = 1;
                                    } else {
                                        for (int i = 0; i < readyStateItemList.size(); i++) {
                                            ReadyStateItem tempItem = readyStateItemList.get(i);
                                            if (!TextUtils.isEmpty(tempItem.getCode()) && !TextUtils.isEmpty(imageStr) && tempItem.getCode().equals(imageStr)) {
                                                setData(tempItem, content);
                                                break;
                                            } else {
                                                // Reaching the last index without a match is what
                                                // marks the entry as new.
                                                if (i == readyStateItemList.size() - 1) {
                                                    newItem = 1;
                                                }
                                            }
                                        }
                                    }

                                    // A new item takes the code and name of the first entry
                                    // carrying that code; later entries with the same code only
                                    // change its flags.
                                    if (newItem == 1) {
                                        // 添加新数据
                                        ReadyStateItem newReadyStateItem = new ReadyStateItem();
                                        newReadyStateItem.setCode(imageStr);
                                        newReadyStateItem.setName(name);
                                        newReadyStateItem.setDefEntity(true);
                                        readyStateItemList.add(setData(newReadyStateItem, content));
                                    }

                                }

                                // The same rule as in vehicle mode: an item is kept for the model
                                // only when it is supported and not ready.
                                for (ReadyStateItem item : readyStateItemList) {
                                    item.setFinished(!(item.isSupported() && !item.isReady()));
                                    if (item.isSupported() && !item.isFinished()) {
                                        readyStateItems.add(item);
                                    }
                                }

                                // Adding the per-ECU list and the result in the same call keeps
                                // the two model lists index-aligned per ECU.
                                $model().getReadyStateItemList().add(readyStateItems);
                                $model().getItemCheckResultList().add(result);

                                for (BasicInfoEntity basicInfoEntity : result.getBasicInfo()) {
                                    if (basicInfoEntity.code.equalsIgnoreCase("VIN")) {
                                        String VIN = basicInfoEntity.value;
                                        if (VIN != null
                                                && !VIN.isEmpty()) {
                                            // The model's VIN is filled only while it is null or
                                            // empty, so the first non-empty VIN wins.
                                            if ($model().getVin() == null
                                                    || $model().getVin().isEmpty()) {
                                                $model().setVin(VIN);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Stops demand for further ECUs before the failure is reported
                                // through the model.
                                subscription.cancel();
                                t.printStackTrace();

                                String errorMessage = t.getMessage();
                                // The raw error message, if any, is appended in parentheses on a
                                // new line after the localized crash text.
                                errorMessage = (errorMessage != null && !errorMessage.isEmpty())
                                        ? getContext().getString(R.string.text_annual_survey_ecu_check_crash)
                                        + "\n(" + errorMessage + ")"
                                        : getContext().getString(R.string.text_annual_survey_ecu_check_crash);

                                $model().setSuccessful(false);
                                $model().setMessage(errorMessage);
                                $model().setMessageAlert(true);
                                emitter.onNext($model());
                            }

                            @Override
                            public void onComplete() {
                                // Completion marks the run successful and emits the model with
                                // every per-ECU result.
                                $model().setSuccessful(true);

                                emitter.onNext($model());
                            }
                        });
            }
        }).transform(new RemoteConversationFunc<AnnualSurveyReportDataModel>() {
            // Wraps the report model in a CheckMethod call that expects a response, and sends it
            // over the remote conversation.
            @Override
            protected void accept(AnnualSurveyReportDataModel reportDataModel) {
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new AnnualSurveyCheckControllerHandler.Methods.CheckMethod(reportDataModel))
                        .withResponse()
                        .get();

                // obtainRemote().get() gives the remote conversation that carries the message
                // built above.
                ConversationFactory.ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        });
    }

    /**
     * Applies one ready-state text to an item and returns the same item, so the caller can add it
     * in one step. Each text sets one flag: the two support texts set supported to false or true,
     * and the two readiness texts set ready to true or false. Any other text leaves the item
     * unchanged; callers filter such text out first with isContentExist.
     */
    public ReadyStateItem setData(ReadyStateItem readyStateItem, String content) {
        if ("不支持".equals(content)) {
            readyStateItem.setSupported(false);
        } else if ("支持".equals(content)) {
            readyStateItem.setSupported(true);
        } else if ("已就绪".equals(content)) {
            readyStateItem.setReady(true);
        } else if ("未就绪".equals(content)) {
            readyStateItem.setReady(false);
        }
        return readyStateItem;
    }

    /**
     * Returns true only for the four texts that setData acts on; null or any other text gives
     * false. The comparison is exact, so the caller trims the text first.
     */
    public boolean isContentExist(String content) {
        if ("不支持".equals(content)
                || "支持".equals(content)
                || "已就绪".equals(content)
                || "未就绪".equals(content)) {

            return true;
        }

        return false;
    }

    /**
     * Exposes the check progress events. Each event passing through is also sent to the remote
     * side as a SubjectCheckStatusMethod call when RemoteAgency reports remote mode. The doOnNext
     * side effect runs once per subscription to the wrapped stream, and events emitted before a
     * subscription are neither seen nor forwarded.
     */
    @Override
    public MutableObservable<IDefaultAnnualSurveyCheckFunction.CheckEvent> subjectCheckStatus() {
        return MutableObservable.create(eventBus.doOnNext(checkEvent -> {
            // Remote mode is checked for each event, so a mode change takes effect on the next
            // event.
            if (RemoteAgency.getInstance().isRemoteMode()) {
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new AnnualSurveyCheckControllerHandler.Methods.SubjectCheckStatusMethod(checkEvent))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        }));
    }


}
