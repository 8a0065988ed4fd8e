/*
 * Drives the auxiliary diagnosis container screen: onCreateTask registers five restartable tasks
 * keyed by TaskEnum ordinals, and each public method starts one of them with an argument array
 * whose positions the matching factory reads back by index. Each factory wraps a model call in an
 * Observable, in most tasks showing progress first, and the paired view callback dismisses
 * progress and routes the result to the view or to a toast. The container task builds tab
 * fragments from class names, the DTC task resolves vehicle or ECU identity from the car box
 * controller when it starts, and closeItem works outside the task mechanism.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeTreeNodeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListDtcTreeDataModel;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisContainerFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultAuxDiagnosisContainerModelImpl;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

public class DefaultAuxDiagnosisContainerPresenter
        extends DefaultPresenter<
            IDefaultAuxDiagnosisContainerFunction.View,
            IDefaultAuxDiagnosisContainerFunction.Model,
            DefaultAuxDiagnosisDataModel
            >
        implements IDefaultAuxDiagnosisContainerFunction.Presenter {

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // Builds one fragment per container entry from the class name the model supplies; the
        // emitted map is keyed by tab key.
        restartableFirst(TaskEnum.INIT_CONTAINER.ordinal(),
                (Factory<Observable<Map<String, Fragment>>>) objects -> {
                    String containerKey = (String) objects[0];

                    // Progress is shown when the Observable is subscribed, not when the task is
                    // started, and is dismissed only in the view callback below.
                    return Observable.create(e -> {
                        getUiHelper().showProgress();
                        $model().initContainer(containerKey, model -> {
                            Map<String, Fragment> fragmentMap = new HashMap<>();
                            for(Map.Entry<String, String> entry : model.getContainer().entrySet()){
                                String tabKey = entry.getKey();
                                String fragmentClazz = entry.getValue();

                                Fragment fragment;
                                // Reflection needs a public no-argument constructor; any failure,
                                // such as an unknown class name or a class that is not a Fragment,
                                // is printed and replaced by a blank Fragment so the tab still
                                // appears.
                                try {
                                    Class clazz = Class.forName(fragmentClazz);
                                    fragment = (Fragment) clazz.newInstance();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                    fragment = new Fragment();
                                }
                                // A HashMap keeps no order, so the view cannot rely on the order
                                // of the entries it receives.
                                fragmentMap.put(tabKey, fragment);
                            }
                            // Completes after the single map, so the task finishes once the model
                            // callback fires.
                            e.onNext(fragmentMap);
                            e.onComplete();
                        });
                    });
                },
                (BiConsumer<IDefaultAuxDiagnosisContainerFunction.View, Map<String, Fragment>>) (view, fragmentMap) -> {
                    getUiHelper().dismissProgress();
                    view.initContainer(fragmentMap);
                });
        restartableFirst(TaskEnum.GET_INFO_BY_DTC.ordinal(),
                objects -> {
                    String vin = null;
                    String series = "";
                    String model = "";
                    String unit = "";
                    // Identity comes from the shared car box controller when the task starts, not
                    // from the caller; only the code and the extend flag are passed in.
                    RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                    ClientFunctionMode mode = BoxClientConfig.getInstance().getClientFunctionMode();
                    // In Assembly mode the ECU record supplies id, series and unit while model
                    // stays empty; in any other mode the vehicle record supplies all four. When
                    // the record is null, vin stays null and the others stay empty strings.
                    if(ClientFunctionMode.Assembly == mode){
                        EcuInfoEntity ecuInfo = carBoxController.$model().getEcuInfo();
                        if(ecuInfo != null ){
                            vin  = ecuInfo.sid+"";
                            unit = ecuInfo.ecuModel;
                            series = ecuInfo.ecuSeries;
                        }
                    }else{
                        VehicleInfoEntity vehicleInfo = carBoxController.$model().getVehicleInfo();
                        if(vehicleInfo != null ){
                            vin  = vehicleInfo.sid+"";
                            series = vehicleInfo.vehicleSeries;
                            model = vehicleInfo.vehicleModel;
                            unit = vehicleInfo.ecuModel;
                        }
                    }
                    String code = (String) objects[0];
                    boolean isExtend = (boolean) objects[1];

                    // The locals above are reassigned, so effectively final copies are needed for
                    // the lambda below to capture them.
                    String finalVin = vin;
                    String finalSeries = series;
                    String finalModel = model;
                    String finalUnit = unit;
                    return Observable.create(e -> {
                        getUiHelper().showProgress();
                        // Emits each model response and never calls onComplete.
                        $model().getInfoByDtc(finalVin, finalSeries, finalModel, finalUnit, code, isExtend, responses -> e.onNext(responses));
                    });
                },
                (view, responses) -> {
                    getUiHelper().dismissProgress();
                    // A successful response with data fills the tree; a successful one without
                    // data only shows its message, unless it equals the fixed literal; any other
                    // response shows its message as a toast.
                    if(responses != null && responses.isSuccessful()){
                        if(responses.getData() != null){
                            responses.setData(responses.data);
                            view.showDtcTree(responses.getData());
                        }else {
                            if(!"操作成功".equals(responses.getMessage())){
                                getUiHelper().showToast(responses.getMessage());
                            }
                        }
                    }else {
                        getUiHelper().showToast(responses.getMessage());
                    }
                });
        restartableFirst(TaskEnum.GET_INFO_BY_VALUE.ordinal(),
                objects -> {
                    // Unlike the DTC task, identity is supplied by the caller; index 0 is what
                    // getInfoByValue passes as brand, read here as vin.
                    String vin = (String) objects[0];
                    String series = (String) objects[1];
                    String model = (String) objects[2];
                    String unit = (String) objects[3];
                    boolean isExtend = (boolean) objects[4];
                    return Observable.create(e -> {
                        getUiHelper().showProgress();
                        $model().getInfoByValue(vin, series, model, unit, isExtend, responses -> e.onNext(responses));
                    });
                },
                (view, responses) -> {
                    getUiHelper().dismissProgress();
                    // Same handling as the DTC task: the tree on success with data, a toast for
                    // any message other than the fixed literal, and a toast on failure.
                    if(responses != null && responses.isSuccessful()){
                        if(responses.getData() != null){
                            responses.setData(responses.data);
                            view.showDtcTree(responses.getData());
                        }else {
                            if(!"操作成功".equals(responses.getMessage())){
                                getUiHelper().showToast(responses.getMessage());
                            }
                        }
                    }else {
                        getUiHelper().showToast(responses.getMessage());
                    }
                });

        restartableFirst(TaskEnum.GET_STRUCT_TREE_LIST.ordinal(),
                (Factory<Observable<DefaultStructListKnowledgeTreeNodeDataModel>>) objects -> {
                    String vin = (String) objects[0];
                    boolean isExtend = (boolean) objects[1];
                    // Unlike the other model-backed tasks, this factory shows no progress before
                    // calling the model.
                    return Observable.create(e -> $model().getStructTreeList(vin, isExtend, responses -> e.onNext(responses)));
                },
                (BiConsumer<IDefaultAuxDiagnosisContainerFunction.View, DefaultStructListKnowledgeTreeNodeDataModel>) (view, responses) -> {
                    getUiHelper().dismissProgress();
                    // The result goes to the view with no success or null check.
                    view.showDtcTree(responses);
                });
        restartableFirst(TaskEnum.GET_ERROR_CODE_TREE.ordinal(),
                (Factory<Observable<DefaultStructListDtcTreeDataModel>>) objects -> {
                    // Six string arguments are read at indices 0 to 5, in the order
                    // getErrorCodeTreeNode passes them.
                    String vin = (String) objects[0];
                    String series = (String) objects[1];
                    String model = (String) objects[2];
                    String unit = (String) objects[3];
                    String engine = (String) objects[4];
                    String system = (String) objects[5];

                    return Observable.create(e -> {
                        getUiHelper().showProgress();
                        $model().getErrorCodeTreeNode(vin, series, model, unit, engine, system, responses -> e.onNext(responses));
                    });
                },
                (BiConsumer<IDefaultAuxDiagnosisContainerFunction.View, DefaultStructListDtcTreeDataModel>) (view, responses) -> {
                    getUiHelper().dismissProgress();
                    // On success only a non-null entity reaches the view; a successful empty
                    // result shows nothing, and a failure shows its message.
                    if(responses != null && responses.isSuccessful()){
                        if(responses.getEntity() != null){
                            view.getStructTreeForErrorCode(responses.getEntity());
                        }
                    }else {
                        getUiHelper().showToast(responses.getMessage());
                    }
                });
    }

    @Override
    protected IDefaultAuxDiagnosisContainerFunction.Model onCreateModel(Context context) {
        return new DefaultAuxDiagnosisContainerModelImpl(context);
    }

    @Override
    public void initContainer(String containerKey) {
        // Each starter passes its arguments in exactly the index order its factory reads; changing
        // one side alone breaks the casts.
        start(TaskEnum.INIT_CONTAINER.ordinal(), containerKey);
    }

    @Override
    public void getErrorCodeTreeNode(String vin, String series, String model, String unit, String engine, String system) {
        start(TaskEnum.GET_ERROR_CODE_TREE.ordinal(), vin, series, model, unit, engine, system);
    }

    @Override
    public void getInfoByDtc(String code, boolean isExtend) {
        start(TaskEnum.GET_INFO_BY_DTC.ordinal(), code, isExtend);
    }

    @Override
    public void getInfoByValue(String brand, String series, String model, String unit, boolean isExtend) {
        start(TaskEnum.GET_INFO_BY_VALUE.ordinal(), brand, series, model, unit, isExtend);
    }

    @Override
    public void getStructTreeList(String vin, boolean isExtend) {
        start(TaskEnum.GET_STRUCT_TREE_LIST.ordinal(), vin, isExtend);
    }

    @Override
    public void closeItem(ExecuteConsumer<DefaultAuxDiagnosisDataModel> consumer) {
        // The model's result is cleared once closing finishes, and the consumer receives null
        // rather than the model, so it acts only as a completion signal.
        getUiHelper().showProgress();
        $model().closeItem(model -> {
            model.clearResult();
            consumer.accept(null);
        });
    }

    /**
     * Ordinals are the task ids shared by restartableFirst and start, so each constant pairs one
     * registration with its starter.
     */
    protected enum TaskEnum{
        INIT_CONTAINER,
        GET_INFO_BY_DTC,
        GET_INFO_BY_VALUE,
        GET_STRUCT_TREE_LIST,
        GET_ERROR_CODE_TREE
    }

}
