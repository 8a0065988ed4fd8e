/*
 * Reads, writes, imports and exports INI entries through the model and passes the results to the
 * view. Each operation is a task registered in onCreateTask under a TaskEnums ordinal. The public
 * methods start that task with their argument as args[0], and model callbacks are bridged into
 * observables. A map write merges edited values into the entries already loaded, then chains into
 * the list write, which also copies a VIN into stored target info. obtainIniInfo separately
 * gathers entries from a list view's adapter, optionally keeping only changed and validated ones.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateIniInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultIniInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultIniInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultIniClassifyListAdapter;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultIniInfoPresenterImpl
        extends DefaultPresenter
        <
                IDefaultIniInfoFunction.View,
                IDefaultIniInfoFunction.Model,
                IniInfoDataModel
                >
        implements
                IDefaultIniInfoFunction.Presenter {

    @Override
    protected DefaultIniInfoModelImpl onCreateModel(Context context) {
        return new DefaultIniInfoModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // Emits the model callback's result once and completes. On success the entries are
        // classified before reaching the view; otherwise the view gets an empty list.
        restartableFirst(TaskEnums.READ_INI_INFO.ordinal(), args -> Observable.create(subscriber -> {
            $model().readIniInfo(model -> {
                subscriber.onNext(model);
                subscriber.onComplete();
            });
        }), (view, model) -> {
            if(model.isSuccessful()){
                List<IniInfoEntity> infos = model.getInfos();
                $model().doClassify(infos,view::showIniInfo);
            }
            else{
                view.showIniInfo(new ArrayList<>());
            }
            view.onUpdateDataModel(model);
        }, IDefaultView::onError);

        restartableFirst(TaskEnums.WRITE_INI_INFO_MAP.ordinal(), (Factory<Observable<List<IniInfoEntity>>>) args -> Observable.create(subscriber -> {
            // The caller must pass a map from sid to new value. For example, {3: "12"} sets the
            // entry with sid 3 to "12" and leaves every other entry's value as it was.
            Map<Integer,String> values = (Map<Integer,String>) args[0];
            AccessList<IniInfoEntity> currents = new AccessArrayList<>();
            // Values are applied to the entries the data model already holds, and null entries are
            // skipped.
            currents.addAll($dataModel().getSource());
            for( IniInfoEntity item : currents ){
                if( item == null ) continue;
                if( !values.containsKey(item.sid) ) continue;
                item.value = values.get(item.sid);
            }
            subscriber.onNext(currents);
        }), (view, model) -> {
            // The whole merged list, not just the changed sids, is shown again and then passed to
            // the list write task. A map write therefore ends in a WRITE_INI_INFO_LIST run.
            $model().doClassify(model,view::showIniInfo);
            writeIniInfo(model);
        }, IDefaultView::onError);

        restartableFirst(TaskEnums.WRITE_INI_INFO_LIST.ordinal(), args -> Observable.create(subscriber -> {
            $model().writeIniInfo((List<IniInfoEntity>) args[0],model -> {
                subscriber.onNext(model);
                subscriber.onComplete();
            });
        }), (view, model) -> {
            if( model.isSuccessful() ){
                List<IniInfoEntity> infos = model.getInfos();
                // VIN syncing happens only after a successful write that returned at least one
                // entry, and only if a DiagnoseEcuInfoCompat is already stored in preferences.
                if( infos!=null && infos.size() > 0 ){
                    PreferenceSettings preference = PreferenceSettings.getInstance();
                    DiagnoseEcuInfoCompat compat = preference.obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                    if( compat != null ){
                        for (IniInfoEntity entity: infos) {
                            if( entity == null ) continue;
                            // An entry counts as the VIN when its code is exactly "vin" or its
                            // name is "VIN" in any case. If several entries match, the last one's
                            // value is kept.
                            if( "vin".equals(entity.code) || (entity.name!=null && entity.name.equalsIgnoreCase("VIN")) ){
                                compat.setVin(entity.value);
                            }
                        }
                        // Saving and posting the update event happen whenever stored target info
                        // exists, even if no entry matched the VIN.
                        preference.saveTargetInfo(compat);
                        UpdateIniInfoEvent.updateIni().post();
                    }
                }
            }
            // Reached whether or not the write succeeded, so the view always receives the write
            // result.
            view.onUpdateDataModel(model);
        }, IDefaultView::onError);

        restartableFirst(TaskEnums.IMPORT_INI_INFO.ordinal(),args -> Observable.create(subscriber -> {
            // Import follows the same display path as read: classified entries on success, an
            // empty list otherwise.
            $model().importIniInfo((File) args[0],model -> {
                subscriber.onNext(model);
                subscriber.onComplete();
            });
        }), (view,model) -> {
            if( model.isSuccessful() ){
                List<IniInfoEntity> infos = model.getInfos();
                $model().doClassify(infos,view::showIniInfo);
            }
            else{
                view.showIniInfo(new ArrayList<>());
            }
            view.onUpdateDataModel(model);
        }, IDefaultView::onError);

        // Export results skip classification and go straight to the view's data model update.
        restartableFirst(TaskEnums.EXPORT_INI_INFO.ordinal(), args -> Observable.create(subscriber -> {
            $model().exportIniInfo((List<IniInfoEntity>) args[0],model -> {
                subscriber.onNext(model);
                subscriber.onComplete();
            });
        }), IDefaultView::onUpdateDataModel, IDefaultView::onError);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.read")
    public void readIniInfo() {
        start(TaskEnums.READ_INI_INFO.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.write")
    public void writeIniInfo(Map<Integer, String> values) {
        start(TaskEnums.WRITE_INI_INFO_MAP.ordinal(),values);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.write")
    public void writeIniInfo(List<IniInfoEntity> infos) {
        start(TaskEnums.WRITE_INI_INFO_LIST.ordinal(), infos);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.import")
    public void importIniInfo(File file) {
        start( TaskEnums.IMPORT_INI_INFO.ordinal(), file);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.export")
    public void exportIniInfo(List<IniInfoEntity> infos) {
        start(TaskEnums.EXPORT_INI_INFO.ordinal(), infos);
    }

    @Override
    public void obtainIniInfo(ListView listView, boolean changedValueOnly, ExecuteConsumer<List<IniInfoEntity>> consumer) {
        // The list is built on an io thread, and the consumer is called on a new thread rather
        // than the UI thread.
        getUiHelper().showProgress();
        Observable.<List<IniInfoEntity>>create(emitter -> {
            List<IniInfoEntity> result = new ArrayList<>();

            // Only a DefaultIniClassifyListAdapter is read. Any other adapter, or a null one,
            // yields an empty result.
            ListAdapter adapter = listView.getAdapter();
            if( adapter instanceof DefaultIniClassifyListAdapter ){
                int count = adapter.getCount();
                IniInfoDataModel dataModel = $dataModel();
                for ( int i = 0; i < count; i++ ) {
                    DefaultIniClassifyListAdapter sub = (DefaultIniClassifyListAdapter) adapter;
                    Object object = sub.getItemObject(i);
                    // 判断是否为二级列表
                    if( object instanceof IniInfoEntity ){
                        IniInfoEntity entity = (IniInfoEntity) object;
                        // 判断是否仅仅获取更改过的项目
                        if( changedValueOnly ){
                            // 过滤未更改过的数据
                            if( entity.value == null )continue;
                            // An entry is unchanged when its value equals the data model's default
                            // for its sid. For example, value "0" with default "0" is dropped,
                            // while "1" goes on to the write checks.
                            if( entity.value.equals(dataModel.getDefaultValueBySid(entity.sid)) ) continue;
                            // 过滤禁止写的项目
                            if( entity.isCannotWrite() ) continue;
                            // 过滤任何项都不符合读写的数据
                            if( !sub.isHasWriteOperation(entity) ) continue;

                            // 这里校验数据是否合法，如果不合法将会跳入onError中提醒用户数据错误
                            ItemStyleVerifyTools.verifyItem(getContext(),entity.name,
                                    entity.style,entity.value,entity.maxValue,entity.minValue);

                            // 加入结果集合
                            result.add(entity);
                        }
                        else{
                            // 获取全部数据
                            result.add(entity);
                        }
                    }
                }
            }

            // Emits the collected list once, and firstOrError turns it into a single result. A
            // VerifyException thrown above ends the stream in the error handler instead.
            emitter.onNext(result);
            emitter.onComplete();
        }).firstOrError()
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .subscribe(consumer, throwable -> {
                    // This handler runs off the UI thread, so its UI work is posted there. Errors
                    // other than VerifyException only dismiss the progress.
                    UiHandler.runOnUiThread(() -> {
                        getUiHelper().dismissProgress();
                        if( throwable instanceof ItemStyleVerifyTools.VerifyException ){
                            getUiHelper().showTips(
                                    getContext().getString(R.string.ini_info_data_error),
                                    ((ItemStyleVerifyTools.VerifyException) throwable).getError());
                        }
                    });
                });
    }

    /**
     * These ordinals are the task ids used both when registering in onCreateTask and when
     * starting, so each constant must keep matching the task registered for it.
     */
    protected enum TaskEnums{
        READ_INI_INFO,
        WRITE_INI_INFO_MAP,
        WRITE_INI_INFO_LIST,
        IMPORT_INI_INFO,
        EXPORT_INI_INFO,
    }
}
