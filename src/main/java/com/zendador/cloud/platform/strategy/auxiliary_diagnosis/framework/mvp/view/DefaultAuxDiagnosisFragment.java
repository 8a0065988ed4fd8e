/*
 * Shows the auxiliary-diagnosis screen. Router parameters are injected in onCreate, and
 * onContentLayoutCreated builds the view holder and subscribes to tree-selection, tab-list and
 * pager-scroll events. Picking a fault or structure node writes its name into the search text and
 * asks the presenter for tabs or structure detail. The presenter answers through showTabList and
 * loadStructDetail, and each of these removes the current child fragments before the holder gets
 * new data. For a technician client outside remote mode, onDisplay loads the selected fault on an
 * IO thread and writes its code and text into the description view.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.AuxDiagnosisTabListEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.DtcTreeSelectEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.ViewPagerScrollEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxDiagnosisViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxDiagnosisPresenter;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(value = {DefaultAuxDiagnosisPresenter.class})
public class DefaultAuxDiagnosisFragment extends DefaultTitleBarFragment<DefaultAuxDiagnosisPresenter, DefaultAuxDiagnosisDataModel> implements IDefaultAuxDiagnosisFunction.View{
    @RouterParam("id")
    protected String id;
    @RouterParam("vehicleBrandId")
    protected String vehicleBrandId;
    @RouterParam("vehicleBrandName")
    protected String vehicleBrandName;
    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    @RouterParam("vehicleSeriesName")
    protected String vehicleSeriesName;
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    @RouterParam("vehicleModelName")
    protected String vehicleModelName;
    @RouterParam("content")
    protected String content;
    @RouterParam("assemblySeries")
    protected String assemblySeries;
    @RouterParam("assemblyMarkerId")
    protected String assemblyMarkerId;
    @RouterParam("code")
    protected String code;
    // Passed to viewHolder.setSearchLayout as the last step of onContentLayoutCreated.
    @RouterParam("is_hide_search")
    protected boolean hideSearchLayout;

    protected DefaultAuxDiagnosisViewHolder viewHolder;
    // Null until the first tab-list event arrives; it is then sent with each selected tree item's
    // id to searchTabList.
    protected String projectId;
    // The fault-detail load started by onDisplay, disposed when the fragment is destroyed.
    private Disposable dtcInfoDisposable;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAuxDiagnosisViewHolder.LAYOUT_ID;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @RouterParam field from the host activity; the layout and load code read
        // these fields later, and they stay empty until this runs.
        Router.inject(gainActivity(), this);
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // The holder is built on the first call and reused on any later call.
        if (this.viewHolder == null) {
            this.viewHolder = new DefaultAuxDiagnosisViewHolder(getChildFragmentManager(), contentLayout);
        }

        // Each listener is registered with this fragment as its owner, so it is tied to the
        // fragment rather than to the view.
        DtcTreeSelectEvent.select().register(this, itemSelectConsumerListener -> {
            this.viewHolder.mSearchTv.setText(itemSelectConsumerListener.name);
            getPresenter().searchTabList(itemSelectConsumerListener.id, this.projectId);
        });

        DtcTreeSelectEvent.selectStruct().register(this, event -> {
            this.viewHolder.mSearchTv.setText(event.getPartTreeNode().getPartName());
            getPresenter().loadStructDetail(event);
        });

        // A new tab list replaces the projectId used by later searches and clears the old child
        // fragments before the new tabs are set.
        AuxDiagnosisTabListEvent.getTabList().register(this, msg -> {
            this.projectId = msg.projectId;
            clearFragmentTransaction();
            this.viewHolder.setDatas(msg.list);
            this.viewHolder.mSearchTv.setText(msg.dtcContent);
        });

        this.viewHolder.mCategoryView.setOnClickListener(view -> {
            // The category popup opens below the clicked view, shifted 25 pixels up.
            this.viewHolder.setupPopupwindowCategory().showAsDropDown(view, 0, -25);
        });

        ViewPagerScrollEvent.setScroll().register(this, canScroll -> {
            this.viewHolder.mViewPager.setScroll(canScroll);
        });

        this.viewHolder.setSearchLayout(hideSearchLayout);
    }

    @Override
    protected void initTitleBar(@NonNull TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDisplay() {
        boolean isRemote = RemoteAgency.getInstance().isRemoteMode();
        boolean isClient = ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Technician;

        // The load runs only for a technician client that is not in remote mode; in every other
        // case this method does nothing.
        if (isClient && isRemote == false) {
            // Disposing any earlier load keeps one subscription at a time, so a stale result
            // cannot overwrite a newer one.
            if (dtcInfoDisposable != null) {
                dtcInfoDisposable.dispose();
            }
            dtcInfoDisposable = loadDtcInfo();
        }
    }

    @Override
    public void onDestroy() {
        if (dtcInfoDisposable != null) {
            dtcInfoDisposable.dispose();
            dtcInfoDisposable = null;
        }
        super.onDestroy();
    }

    protected Disposable loadDtcInfo() {
        return Observable.create(new ObservableOnSubscribe<DtcInfoEntity>(){
            @Override
            public void subscribe(ObservableEmitter<DtcInfoEntity> emitter) throws Exception {
                // A null controller means there is no local fault data, and the else branch falls
                // back to the router's content text.
                RmiDtcController rmiDtcController = (RmiDtcController) ControllerSupportWrapper.getController("dtcController");

                if (rmiDtcController != null) {
                    DtcInfoDataModel dtcInfoDataModel = rmiDtcController.getDataModel().execute();

                    // A non-empty router id wins. If id is null or empty and the selected item id
                    // is "A1", the loop below picks the source entry whose id is "a1", because the
                    // match ignores case.
                    String queryId = id;
                    if (queryId == null || queryId.isEmpty()) {
                        queryId = dtcInfoDataModel.getSelectedItemId();
                    }

                    // Starts from the selected item and is replaced only by a source match; if
                    // both are missing, an empty entity is emitted so the consumer never gets
                    // null.
                    DtcInfoEntity entity = dtcInfoDataModel.getSelectedItem();
                    for (DtcInfoEntity tmp : dtcInfoDataModel.getSource()) {
                        if (queryId != null && queryId.equalsIgnoreCase(tmp.id) == true) {
                            entity = tmp;
                            break;
                        }
                    }

                    if (entity == null) {
                        entity = new DtcInfoEntity();
                    }

                    emitter.onNext(entity);
                } else {
                    // This fallback runs on the IO thread, so it posts to the UI thread. With code
                    // "P0101" and content "Sensor", the view shows "P0101   Sensor", with three
                    // spaces.
                    if (content != null) {
                            getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.mDescTv.setText(content);
                                if (code != null) {
                                    viewHolder.mDescTv.setText(String.format("%s   %s", code, content == null ? "" : content));
                                }
                            }
                        });
                    }
                }

                // Both branches complete here, but the else branch emits no item, so the consumer
                // below does not run for it.
                emitter.onComplete();
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<DtcInfoEntity>() {
                // The consumer writes to the view only when code is set. The entity's content is
                // preferred over the router content, and if both are null the code is shown alone.
                @Override
                public void accept(DtcInfoEntity entity) throws Exception {
                    if (code != null) {
                        viewHolder.mDescTv.setText(code);
                        if (entity.content != null) {
                            viewHolder.mDescTv.setText(String.format("%s   %s", code, entity.content == null ? "" : entity.content));
                        } else if (content != null) {
                            viewHolder.mDescTv.setText(String.format("%s   %s", code, content));
                        }
                    }
                }
            });
    }

    @Override
    public void showTabList(List<DefaultDtcKnowledgeTabEntity> list) {
        // A null list is ignored and the current tabs stay.
        if (list != null) {
            clearFragmentTransaction();
            this.viewHolder.setDatas(list);
        }
    }

    @Override
    public void loadStructDetail(DefaultStructListPartTreeNodesEntity entity) {
        clearFragmentTransaction();
        // Vehicle and assembly names reach the holder under these keys.
        Map<String, String> map = new HashMap<String, String>();
        map.put("brandName", vehicleBrandName);
        map.put("seriesName", vehicleSeriesName);
        map.put("modelName", vehicleModelName);
        map.put("assemblySeriesName", assemblySeries);
        map.put("assemblyModel", assemblyMarkerId);
        this.viewHolder.loadStructDetail(entity, map);
    }

    ////清除fragment
    protected void clearFragmentTransaction(){
        // Each child fragment is removed in its own transaction; commit schedules the removal
        // instead of applying it at once.
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();

        for (Fragment fragment : fragments) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }
    }
}
