package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoBaseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo.DefaultOBDInfoBaseModelImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * An OBD info module (the parameters here, the DTCs in the subclass): its data is loaded for its
 * classify, read once or in a loop (each read starts the next until the loop stops), reset, and its
 * rows filtered or picked for monitoring through the filter menu. Each action is a task whose id is a
 * TaskEnum ordinal.
 */
public class DefaultOBDInfoBasePresenterImpl<V extends IDefaultOBDInfoBaseFunction.View<DM>,
        M extends IDefaultOBDInfoBaseFunction.Model<DM>, DM extends DefaultOBDInfoBaseDataModel>
        extends DefaultPresenter<V, M, DM> implements IDefaultOBDInfoBaseFunction.Presenter {

    /** The task that loads the module's data (not one of the function's tasks). */
    protected static final int LOAD_DATA = TaskEnum.values().length;

    private List<ValueFormData> params;
    private OBDInfoKey.ReadMethod readMethod;

    @SuppressWarnings("unchecked")
    @Override
    protected M onCreateModel(Context context) {
        return (M) new DefaultOBDInfoBaseModelImpl(context);
    }

    @SuppressWarnings("unchecked")
    protected RmiDefaultOBDInfoBaseController<DM> controller() {
        return (RmiDefaultOBDInfoBaseController<DM>) $model().getController();
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(LOAD_DATA, args -> controller().loadData().withScheduler().get(), (view, model) -> {
            getUiHelper().dismissProgress();
            view.onUpdateDataModel(model);
            view.setDataList(shownRows(model));
        }, IDefaultView::onError);
        restartableFirst(TaskEnum.READ.ordinal(), args -> $model().read().withScheduler().get(), (view, model) -> {
            getUiHelper().dismissProgress();
            view.setDataList(model.getValueList());
            if (!model.isSuccessful()) {
                view.onUpdateDataModel(model);
                if (view.isLoop()) stopLoop();
                view.stopRead();
            } else if (view.isLoop()) {
                start(TaskEnum.READ.ordinal());
            } else {
                view.stopRead();
            }
        }, IDefaultView::onError);
        restartableFirst(TaskEnum.SET_LOOP.ordinal(), args -> controller().setLoop(Boolean.TRUE.equals(args.length > 0 ? args[0] : null)).get(),
                (view, model) -> {
                    view.setLoop(model.isLooping());
                    if (model.isLooping()) start(TaskEnum.READ.ordinal());
                    else view.stopRead();
                }, IDefaultView::onError);
        restartableFirst(TaskEnum.SET_READ_METHOD.ordinal(), args -> controller().setReadMethod(readMethod).get(),
                (view, model) -> view.setReadMethod(model.getReadMethod()), IDefaultView::onError);
        restartableFirst(TaskEnum.CLEAN_OR_RESET.ordinal(), args -> $model().cleanOrReset().withScheduler().get(), (view, model) -> {
            getUiHelper().dismissProgress();
            view.onUpdateDataModel(model);
            view.resetEnabled();
            if (model.isSuccessful()) view.cleanOrResetResult();
        }, IDefaultView::onError);
        restartableFirst(TaskEnum.CREATE_FILTER_MENU.ordinal(), args -> controller().openFilterMenu(params).get(),
                (view, model) -> view.showFilterMenu(model.getParamList()), IDefaultView::onError);
        restartableFirst(TaskEnum.CLOSE_FILTER_MENU.ordinal(), args -> controller().closeFilterMenu(params).get(),
                (view, model) -> view.closeFilterMenu(), IDefaultView::onError);
        restartableFirst(TaskEnum.SET_FILTER_PARAM_LIST.ordinal(), args -> controller().setFilterParamList(params).get(),
                (view, model) -> view.setDataList(shownRows(model)), IDefaultView::onError);
        restartableFirst(TaskEnum.SET_MONITOR_PARAM_LIST.ordinal(), args -> $model().setMonitorParamList(params).get(),
                (view, model) -> view.setDataList(shownRows(model)), IDefaultView::onError);
        restartableFirst(TaskEnum.CREATE_MONITOR_PARAM_SELECT_MENU.ordinal(), args -> $model().getRowParamList().get(),
                (view, model) -> view.showMonitorParamSelectMenu(marked(model.getFilterParamList(), model.getMonitorParamList())),
                IDefaultView::onError);
    }

    /** The rows shown before a read: the monitored parameters, else the filtered ones. */
    protected List<ValueFormData> shownRows(DM model) {
        List<ValueFormData> rows = model.getMonitorParamList();
        return rows == null || rows.isEmpty() ? model.getFilterParamList() : rows;
    }

    /** The list with each row ticked when the chosen list holds its did. */
    private static List<ValueFormData> marked(List<ValueFormData> list, List<ValueFormData> chosen) {
        List<ValueFormData> result = new ArrayList<>();
        if (list == null) return result;
        for (ValueFormData item : list) {
            boolean in = false;
            if (chosen != null) for (ValueFormData c : chosen) in |= c.getDid() == item.getDid();
            item.setSelected(in);
            result.add(item);
        }
        return result;
    }

    /** Loads the module's data (the view's loadData). */
    public void loadData() {
        getUiHelper().showProgress();
        start(LOAD_DATA);
    }

    @Override
    public void startLoop() {
        start(TaskEnum.SET_LOOP.ordinal(), true);
    }

    @Override
    public void stopLoop() {
        stop(TaskEnum.READ.ordinal());
        start(TaskEnum.SET_LOOP.ordinal(), false);
    }

    @Override
    public void read() {
        getUiHelper().showProgress();
        start(TaskEnum.READ.ordinal());
    }

    @Override
    public void cleanOrReset() {
        getUiHelper().showProgress();
        start(TaskEnum.CLEAN_OR_RESET.ordinal());
    }

    @Override
    public void setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        this.readMethod = readMethod;
        start(TaskEnum.SET_READ_METHOD.ordinal());
    }

    @Override
    public void createFilterMenu(List<ValueFormData> data) {
        params = marked(data, $dataModel().getFilterParamList());
        start(TaskEnum.CREATE_FILTER_MENU.ordinal());
    }

    @Override
    public void closeFilterMenu(List<ValueFormData> filterParamList) {
        params = filterParamList;
        start(TaskEnum.CLOSE_FILTER_MENU.ordinal());
    }

    @Override
    public void setFilterParamList(List<ValueFormData> filterParamList) {
        params = filterParamList;
        start(TaskEnum.SET_FILTER_PARAM_LIST.ordinal());
    }

    @Override
    public void setClassify(String classify) {
        $model().setClassify(classify).execute(model -> {
            if (getViewType() != null) getViewType().loadData();
        }, Throwable::printStackTrace);
    }

    @Override
    public void setMonitorParamList(List<ValueFormData> monitorParamList) {
        params = monitorParamList;
        start(TaskEnum.SET_MONITOR_PARAM_LIST.ordinal());
    }

    @Override
    public void createMonitorParamSelectMenu() {
        start(TaskEnum.CREATE_MONITOR_PARAM_SELECT_MENU.ordinal());
    }

    @Override
    public void setFuelType(String fuelType) {
        $model().setFuelType(fuelType).execute(model -> {
            if (getViewType() != null) getViewType().setFuelType(model.getFuelType());
        }, Throwable::printStackTrace);
    }
}
