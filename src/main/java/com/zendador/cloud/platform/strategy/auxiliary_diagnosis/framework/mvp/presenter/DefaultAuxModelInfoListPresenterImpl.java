/*
 * Loads the info list for a vehicle model. loadModelInfo starts the single GET_MODEL_INFO task
 * with the model number. The task's factory shows progress and returns the Observable produced
 * from the model's loadModelInfo call. The result callback hides progress and gives the view
 * either the entity list or an empty list. The task is registered in onCreateTask, so
 * loadModelInfo relies on that having run first.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxModelInfoListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxModelInfoListFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultAuxModelInfoListModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import java.util.ArrayList;

/**
 * 车辆型号信息列表 Presenter层实现类
 * */
public class DefaultAuxModelInfoListPresenterImpl extends DefaultPresenter<IDefaultAuxModelInfoListFunction.View, IDefaultAuxModelInfoListFunction.Model, DefaultAuxModelInfoListDataModel> implements IDefaultAuxModelInfoListFunction.Presenter {

    /**
     * GET_MODEL_INFO is the only constant, so its ordinal, and with it the task id, is 0.
     */
    public enum Task{
        GET_MODEL_INFO
    }


    @Override
    protected IDefaultAuxModelInfoListFunction.Model onCreateModel(Context context) {
        return new DefaultAuxModelInfoListModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // Any exception thrown while registering the task is printed and swallowed, so the
        // presenter still comes up, just without the task.
        try {
            getModelInfoTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadModelInfo(String modelNo) {
        // This is start(0, modelNo), and the factory reads modelNo back as params[0].
        start(Task.GET_MODEL_INFO.ordinal(), modelNo);
    }

    /**
     * 此处用于 加载字段信息的冷Observable的初始化
     * */
    private void getModelInfoTask(){
        restartableFirst(
                Task.GET_MODEL_INFO.ordinal(),
                params -> {
                    String modelNo = (String) params[0];
                    // Progress is shown as soon as the factory runs, before the returned
                    // Observable is subscribed.
                    getUiHelper().showProgress();
                    return $model().loadModelInfo(modelNo).get();
                },
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model.isSuccessful()) {
                        if (model.getAuxModelInfoEntities() != null && model.getAuxModelInfoEntities().size() > 0) {
                            view.showModelInfo(model.getAuxModelInfoEntities());
                        } else {
                            Log.d("test","版本覆盖信息为空");
                            view.showModelInfo(new ArrayList<>());
                            // An empty list with the fixed success message shows no toast. Any
                            // other message is toasted after the view has received the empty list.
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                    } else {
                        // An unsuccessful result only toasts its message, and the view is left
                        // unchanged.
                        getUiHelper().showToast(model.getMessage());
                    }
                });

    }
}
