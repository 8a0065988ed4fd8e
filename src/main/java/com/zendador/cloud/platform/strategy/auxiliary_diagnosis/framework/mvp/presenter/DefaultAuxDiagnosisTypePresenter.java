/*
 * Runs the vehicle and fault lookups for auxiliary diagnosis. Each public request method starts a
 * numbered task whose factory shows progress, calls the matching query on
 * DefaultAuxDiagnosisQueryModelImpl and emits the callback result into an Observable. The task's
 * result callback hides the progress, toasts the message when the result is null or unsuccessful,
 * and otherwise hands the list to the view. A task must be registered in onCreateTask before its
 * start call, and both sides identify it by the ordinal of a TaskEnum constant, so start arguments
 * reach the factory by position in the params array.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisTypeFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultAuxDiagnosisQueryModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import io.reactivex.Observable;

import java.util.ArrayList;

public class DefaultAuxDiagnosisTypePresenter extends DefaultPresenter<IDefaultAuxDiagnosisTypeFunction.StructView, IDefaultAuxDiagnosisTypeFunction.StructModel, DefaultAuxDiagnosisTypeDataModel>
        implements IDefaultAuxDiagnosisTypeFunction.StructPresenter{

    @Override
    protected void onCreateTask() {
        // Runs the base class setup before this class registers its own tasks below.
        super.onCreateTask();

        // Registers the brand task. The factory never reads params, so getVehicleBrand starts it
        // with no arguments. The model's callback value goes straight to onNext, and this factory
        // never completes the emitter or signals an error on it.
        restartableFirst(
                TaskEnum.GET_VEHICLE_BRAND.ordinal(),
                params -> Observable.create(
                        emitter -> {
                            // Progress is shown inside the subscribe block, so it appears when the
                            // Observable is subscribed rather than when the factory builds it.
                            // Every path in the result callback dismisses it first.
                            getUiHelper().showProgress();
                            $model().getVehicleBrand(
                                    emitter::onNext
                            );
                        }
                ),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    // A null result is treated like a failure: showToast receives null as the
                    // message, and the view gets nothing.
                    if (model == null || !model.isSuccessful()){
                        getUiHelper().showToast(model == null ? null : model.getMessage());
                    } else {
                        // The brand, series and model tasks give the view an empty ArrayList when
                        // there is no data. The DTC, component and assembly tasks further down
                        // pass null instead, so those view methods must accept null.
                        if (model.getStructVehicleBrandList() != null && model.getStructVehicleBrandList().size() > 0){
                            view.showStructVehicleBrand(model.getStructVehicleBrandList());
                        }else {
                            view.showStructVehicleBrand(new ArrayList<>());
                            // An empty list that comes with the fixed success message ends
                            // quietly. Any other message is toasted after the view has already
                            // received the empty list.
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                    }
                }
        );

        restartableFirst(
                TaskEnum.GET_VEHICLE_SERIES.ordinal(),
                params -> Observable.create(
                        emitter -> {
                            getUiHelper().showProgress();
                            // params[0] is the single string passed to getVehicleSeries. The cast
                            // runs on subscribe, so a non-String value fails there with
                            // ClassCastException.
                            $model().getVehicleSeries((String)params[0],
                                    emitter::onNext
                            );
                        }
                ),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model == null || !model.isSuccessful()){
                        getUiHelper().showToast(model == null ? null : model.getMessage());
                    } else {
                        if (model.getStructVehicleSeriesList() != null && model.getStructVehicleSeriesList().size() > 0){
                            view.showStructVehicleSeries(model.getStructVehicleSeriesList());
                        }else {
                            view.showStructVehicleSeries(new ArrayList<>());
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                    }
                }
        );

        restartableFirst(
                TaskEnum.GET_VEHICLE_INFO_BY_BELONG_ID.ordinal(),
                params -> Observable.create(
                        emitter -> {
                            getUiHelper().showProgress();
                            // The order is params[0] brandId and params[1] belongId, the same
                            // order getVehicleModel passes them to start.
                            $model().getVehicleModel((String)params[0], (String)params[1], emitter::onNext);
                        }
                ),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model == null || !model.isSuccessful()){
                        getUiHelper().showToast(model == null ? null : model.getMessage());
                    } else {
                        if (model.getStructVehicleModelList() != null && model.getStructVehicleModelList().size() > 0){
                            view.showStructVehicleModel(model.getStructVehicleModelList());
                        } else {
                            view.showStructVehicleModel(new ArrayList<>());
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                    }
                }
        );

        restartableFirst(
                TaskEnum.GET_DTC_INFO.ordinal(),
                params -> Observable.create(
                        emitter -> {
                            getUiHelper().showProgress();
                            // Six strings arrive in the order getDtcInfo passes them: vin,
                            // brandId, modelId, componentsId, componentsTypeId, searchParams.
                            // Swapping arguments in either place silently mixes up the filters,
                            // because every slot is a String.
                            $model().getDtcInfo(
                                    (String) params[0],
                                    (String) params[1],
                                    (String) params[2],
                                    (String) params[3],
                                    (String) params[4],
                                    (String) params[5],
                                    emitter::onNext);
                        }
                ),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model == null || !model.isSuccessful()){
                        getUiHelper().showToast(model == null ? null : model.getMessage());
                    } else {
                        if (model.getDtcList() != null && model.getDtcList().size() > 0){
                            view.showDtcInfo(model.getDtcList());
                        } else {
                            // Null rather than an empty list is sent to the view when there are no
                            // DTC entries.
                            view.showDtcInfo(null);
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                    }
                }
        );

        restartableFirst(
                TaskEnum.GET_COMPONENTS.ordinal(),
                params -> Observable.create(
                        emitter -> {
                            getUiHelper().showProgress();
                            // The layout has the same six slots as getDtcInfo, except that
                            // getComponents puts componentsTypeName in slot 4 where getDtcInfo
                            // puts a type id.
                            $model().getComponents(
                                    (String) params[0],
                                    (String) params[1],
                                    (String) params[2],
                                    (String) params[3],
                                    (String) params[4],
                                    (String) params[5],
                                    emitter::onNext);
                        }
                ),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model == null || !model.isSuccessful()){
                        getUiHelper().showToast(model == null ? null : model.getMessage());
                    } else {
                        if (model.getComponentsList() != null && model.getComponentsList().size() > 0){
                            view.showComponents(model.getComponentsList());
                        } else {
                            // Here too the view receives null when the component list is null or
                            // empty.
                            view.showComponents(null);
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                    }
                }
        );

        restartableFirst(
                TaskEnum.GET_ASSEMBLY_LIST.ordinal(),
                params -> Observable.create(
                        emitter -> {
                            getUiHelper().showProgress();
                            // Three slots are used: vin, brandId and searchParams, in the order
                            // getAssembly passes them.
                            $model().getAssembly(
                                    (String) params[0],
                                    (String) params[1],
                                    (String) params[2],
                                    emitter::onNext);
                        }
                ),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model == null || !model.isSuccessful()){
                        getUiHelper().showToast(model == null ? null : model.getMessage());
                    } else {
                        if (model.getStructAssemblyList() != null && model.getStructAssemblyList().size() > 0){
                            view.showStructAssembly(model.getStructAssemblyList());
                        } else {
                            view.showStructAssembly(null);
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                    }
                }
        );

        restartableFirst(
                TaskEnum.GET_VEHICLE_ASSEMBLY_LIST.ordinal(),
                params -> Observable.create(
                        emitter -> {
                            getUiHelper().showProgress();
                            // Three slots are used: vin, brandId and modelId, in the order
                            // listVehicleAssemblyModel passes them.
                            $model().listVehicleAssemblyModel((String) params[0],
                                    (String) params[1],
                                    (String) params[2],emitter::onNext);
                        }
                ),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model == null || !model.isSuccessful()){
                        getUiHelper().showToast(model == null ? null : model.getMessage());
                    } else {
                        if (model.getStructVehicleAssemblyList() != null && model.getStructVehicleAssemblyList().size() > 0){
                            view.showStructVehicleAssembly(model.getStructVehicleAssemblyList());
                        } else {
                            // On no data the view receives null, not an empty list.
                            view.showStructVehicleAssembly(null);
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                    }
                }
        );
        // Unlike the tasks above, the params are cast into locals when the factory runs, before
        // Observable.create. A bad argument therefore fails while the Observable is being built,
        // not at subscription. Progress still starts only on subscribe.
        restartableFirst(
                TaskEnum.GET_ALL_DTC_LIST.ordinal(),
                params -> {
                    String vin = (String) params[0];
                    String brandId = (String) params[1];
                    String modelId = (String) params[2];
                    String dtcLabel = (String) params[3];
                    String dtcClassifyId = (String) params[4];
                    return Observable.create(
                            emitter -> {
                                getUiHelper().showProgress();
                                $model().listAllDtcTreeNode(vin, brandId, modelId, dtcLabel, dtcClassifyId,
                                        emitter::onNext);
                            }
                    );
                },
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model == null || !model.isSuccessful()){
                        getUiHelper().showToast(model == null ? null : model.getMessage());
                    } else {
                        // 列表为空时先清空显示, 非成功提示时随后仍以返回的列表刷新
                        if (model.getStructAllDtcList() == null || model.getStructAllDtcList().size() <= 0){
                            view.showDtcComponents(null);
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                        // Example: a null list with a message other than the success text leads to
                        // showDtcComponents(null), then a toast, then showDtcComponents(null)
                        // again on this line.
                        view.showDtcComponents(model.getStructAllDtcList());
                    }
                }
        );
        // The layout matches the DTC tree task except slot 3: partsTypeId here, dtcLabel there.
        // Slots 0, 1, 2 and 4 are vin, brandId, modelId and dtcClassifyId in both.
        restartableFirst(
                TaskEnum.GET_ALL_PARTS_LIST.ordinal(),
                params -> {
                    String vin = (String) params[0];
                    String brandId = (String) params[1];
                    String modelId = (String) params[2];
                    String partsTypeId = (String) params[3];
                    String dtcClassifyId = (String) params[4];
                    return Observable.create(
                            emitter -> {
                                getUiHelper().showProgress();
                                $model().listAllPartsKnowledge(vin, brandId, modelId, partsTypeId, dtcClassifyId,
                                        emitter::onNext);
                            }
                    );
                },
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model == null || !model.isSuccessful()){
                        getUiHelper().showToast(model == null ? null : model.getMessage());
                    } else {
                        // 列表为空时先清空显示, 非成功提示时随后仍以返回的列表刷新
                        if (model.getStructAllKnowledgeList() == null || model.getStructAllKnowledgeList().size() <= 0){
                            view.showKnowledgeComponents(null);
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                        // A non-empty list reaches the view only here. Empty results with a
                        // non-success message also pass through here after the toast.
                        view.showKnowledgeComponents(model.getStructAllKnowledgeList());
                    }
                }
        );
    }

    @Override
    protected IDefaultAuxDiagnosisTypeFunction.StructModel onCreateModel(Context context) {
        // Supplies the query model that every task factory above reaches through $model().
        return new DefaultAuxDiagnosisQueryModelImpl(context);
    }

    @Override
    public void getVehicleBrand() {
        // GET_VEHICLE_BRAND is ordinal 0, so this calls start(0) with no parameters.
        start(TaskEnum.GET_VEHICLE_BRAND.ordinal());
    }
    @Override
    public void getVehicleSeries(String params) {
        // This is start(1, params), so the series factory reads the string as params[0].
        start(TaskEnum.GET_VEHICLE_SERIES.ordinal(),params);
    }
    @Override
    public void getVehicleModel(String brandId,String belongId){
        // This is start(2, brandId, belongId). For example, getVehicleModel("B1","S1") leads the
        // factory to call getVehicleModel("B1","S1", callback).
        start(TaskEnum.GET_VEHICLE_INFO_BY_BELONG_ID.ordinal(),brandId,belongId);
    }
    @Override
    public void getDtcInfo(String vin,String brandId,String modelId,String componentsId,String componentsTypeId,String searchParams) {
        // Example: getDtcInfo("V","B","M","C","T","k") becomes start(3, ...), with "V" as
        // params[0] through "k" as params[5].
        start(TaskEnum.GET_DTC_INFO.ordinal(),vin,brandId,modelId,componentsId,componentsTypeId,searchParams);
    }
    @Override
    public void getAssembly(String vin,String brandId,String searchParams) {
        // This is start(7, ...) with three slots, since GET_ASSEMBLY_LIST sits seventh after the
        // tree and knowledge tasks.
        start(TaskEnum.GET_ASSEMBLY_LIST.ordinal(),vin,brandId,searchParams);
    }
    @Override
    public void listVehicleAssemblyModel(String vin,String brandId,String modelId){
        // This is start(8, vin, brandId, modelId).
        start(TaskEnum.GET_VEHICLE_ASSEMBLY_LIST.ordinal(),vin,brandId,modelId);
    }

    @Override
    public void listAllDtcTreeNode(String vin, String brandId, String modelId, String dtcLabel, String dtcClassifyId){
        // This is start(5, ...), since the SEARCH constant occupies ordinal 4 before this task.
        start(TaskEnum.GET_ALL_DTC_LIST.ordinal(),vin,brandId,modelId,dtcLabel,dtcClassifyId);
    }
    @Override
    public void listAllPartsKnowledge(String vin, String brandId, String modelId, String partsTypeId, String dtcClassifyId){
        // This is start(6, ...). The fourth argument lands in the slot the factory reads as
        // partsTypeId.
        start(TaskEnum.GET_ALL_PARTS_LIST.ordinal(),vin,brandId,modelId,partsTypeId,dtcClassifyId);
    }

    @Override
    public void getComponents(String vin, String brandId, String modelId, String componentsId,String componentsTypeName,String searchParams) {
        // This is start(9, ...), the last ordinal.
        start(TaskEnum.GET_COMPONENTS.ordinal(),vin,brandId,modelId,componentsId,componentsTypeName,searchParams);
    }

    //必须和定义的Task一致
    protected enum TaskEnum{
        /**
         * Ordinals serve as task ids, running from 0 for GET_VEHICLE_BRAND to 9 for
         * GET_COMPONENTS. Inserting or reordering a constant renumbers every later task. That
         * stays consistent only because registration and start both go through ordinal().
         */
        GET_VEHICLE_BRAND,
        GET_VEHICLE_SERIES,
        GET_VEHICLE_INFO_BY_BELONG_ID,
        GET_DTC_INFO,
        SEARCH,
        /**
         * 获取全部故障码树节点
         * */
        GET_ALL_DTC_LIST,
        /**
         * 获取全系知识列表
         * */
        GET_ALL_PARTS_LIST,

        /**
         * 获取零件列表数据
         * */
        GET_ASSEMBLY_LIST,
        /**
         * 获取车辆型号数据
         * */
        GET_VEHICLE_ASSEMBLY_LIST,
        /**
         * 获取部件层级树型结构
         * */
        GET_COMPONENTS
    }
}
