/*
 * Serves the DTC solution and knowledge searches by forwarding each request to one of two injected
 * remote controllers and handing the caller's consumer to the returned call's execute. The
 * solution-list controller backs both solution searches and is the one getController exposes,
 * while the knowledge controller backs the knowledge list and its type list. No state is kept here
 * besides the two injected fields, so results reach the caller only through the consumer passed
 * in.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiDtcInfoSolutionListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiStructAuxDiagnosisKnowledgeDtcListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDtcInfoSolutionListFunction;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultDtcInfoSolutionListModelImpl extends DefaultModel<DefaultDtcInfoSolutionListDataModel> implements IDefaultDtcInfoSolutionListFunction.Model {

    /**
     * Filled by the injection framework under this name; it must be set before any solution search
     * runs or getController is used, since both read it directly.
     */
    @ControllerInject(name = "dtcInfoSolutionListController")
    protected RmiDtcInfoSolutionListController controller;
    /**
     * A separate controller, injected under its own name, that backs only searchKnowledgeList and
     * searchKnowledgeTypes; it is never what getController returns.
     */
    @ControllerInject(name = "structAuxiliaryDiagnosisKnowledgeDtcListController")
    protected RmiStructAuxDiagnosisKnowledgeDtcListController knowledgeController;

    public DefaultDtcInfoSolutionListModelImpl(Context context) {
        super(context);
    }

    /**
     * Exposes the solution-list controller, not the knowledge one, as the single controller this
     * model reports.
     */
    @Override
    public RmiController<DefaultDtcInfoSolutionListDataModel> getController() {
        return controller;
    }

    @Override
    public void searchSolutionList(@Nullable String brand,
                                   @Nullable String series,
                                   @Nullable String vehicle,
                                   @Nullable String year,
                                   @Nullable String engine,
                                   @Nullable String system,
                                   @Nullable String subsystem,
                                   @Nullable String solutionCode,
                                   int pageNum,
                                   int pageSize,
                                   int sortType,
                                   @NonNull ExecuteConsumer<DefaultDtcInfoSolutionListDataModel> consumer) {
        // The search mode goes before the page, as the request sends them (type, current, size).
        // Nothing is returned; the result reaches the caller only through consumer.
        controller.searchSolutionList(brand, series, vehicle, year, engine, system, subsystem, solutionCode, sortType, pageNum, pageSize)
                .execute(consumer);
    }

    @Override
    public void searchSolutionInfoList(@Nullable String brand,
                                       @Nullable String series,
                                       @Nullable String vehicle,
                                       @Nullable String year,
                                       @Nullable String engine,
                                       @Nullable String system,
                                       @Nullable String subsystem,
                                       @Nullable String text,
                                       int pageNum,
                                       int pageSize,
                                       int sortType,
                                       @NonNull ExecuteConsumer<DefaultDtcInfoSolutionListDataModel> consumer) {
        // Uses the same argument order as searchSolutionList, with sortType moved ahead of the
        // page values; the free text goes where that method sends the solution code.
        controller.searchSolutionInfoList(brand, series, vehicle, year, engine, system, subsystem, text, sortType, pageNum, pageSize)
                .execute(consumer);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void searchKnowledgeList(@Nullable String brand,
                                    @Nullable String series,
                                    @Nullable String vehicle,
                                    @Nullable String year,
                                    @Nullable String engine,
                                    @Nullable String system,
                                    String fcuId,
                                    int pageNum,
                                    int pageSize,
                                    ExecuteConsumer<DefaultStructListKnowledgeDataModel> consumer) {
        // Parsing works on worked values like these: "2048" becomes 2048L, while a number past the
        // range of long, such as "99999999999999999999", also throws and so also leaves -1.
        long fcuIdLong = -1L;
        // keeps -1 when the id is missing or not a number
        try {fcuIdLong = Long.parseLong(fcuId);
        }catch(Exception ignore) {}
        // Only the parsed long is sent, never the raw string; pageNum and pageSize pass through
        // unchanged and, unlike the solution searches, no sort type is involved.
        knowledgeController.initData(brand, series, vehicle, year, engine, system, fcuIdLong, pageNum, pageSize)
                .execute(consumer);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void searchKnowledgeTypes(@Nullable String brand,
                                     @Nullable String series,
                                     @Nullable String vehicle,
                                     @Nullable String year,
                                     @Nullable String engine,
                                     @Nullable String system,
                                     @NonNull ExecuteConsumer<DefaultStructListKnowledgeDataModel> consumer) {
        // Takes only the vehicle and system filters, with no id or paging, and reports through the
        // same knowledge data model type as searchKnowledgeList.
        knowledgeController.initTypes(brand, series, vehicle, year, engine, system)
                .execute(consumer);
    }
}
