/*
 * Builds the detection page's menu and routes menu taps. onCreateMenuInfos adds a
 * variance-management entry to the inherited menu list, but only for a checker user in local
 * diagnosis. forwardMenuItem hands a chosen view name to the router controller and turns its
 * RouterDataModel result into a MenuInfoDataModel. Both forward methods wrap their work in
 * DataModelObservable.put, so the work runs when the observable is subscribed, and the shared
 * $model() instance is what gets emitted.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.BaseDetectionPageMenuControllerImpl;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

@Controller(name = "menuController")
public class DefaultDetectionPageMenuControllerImpl extends BaseDetectionPageMenuControllerImpl {

    @Override
    public DataModelObservable<MenuInfoDataModel> forwardMenu(){
        return DataModelObservable.put(
                new ObservableOnSubscribe<MenuInfoDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<MenuInfoDataModel> emitter) throws Exception {
                        // Emits the shared model marked successful, changes nothing else, and does
                        // not call onComplete.
                        MenuInfoDataModel dataModel = $model();
                        dataModel.setSuccessful(true);
                        emitter.onNext(dataModel);
                    }
                }
        );
    }



    @Override
    protected void onCreateMenuInfos(List<String> menuViewNames, List<MenuInfo> menuInfos) {
        // The base list is filled first, so the extra entry lands after the inherited ones.
        super.onCreateMenuInfos(menuViewNames, menuInfos);

        addVarianceManagement(menuInfos);
    }

    // Woven by VarianceCheckerAspect at build time.
    protected void addVarianceManagement(List<MenuInfo> menuInfos) {
        // Both conditions must hold: the detection type is Diagnosis and the app is not in remote
        // mode; otherwise the list is left unchanged.
        if (ClientSettingsAgency.INSTANCE.get_detection_type() == DetectionType.Diagnosis && !RemoteAgency.getInstance().isRemoteMode()) {
            IUserInfoEntity userInfoEntity = PreferenceSettings.getInstance()
                    .obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class);
            // The current user is read from preferences as a TechnicianUserEntity; a missing entry
            // (null) or an isChecker value other than 1 adds nothing.
            if(userInfoEntity!=null && userInfoEntity.isChecker()==1){
                menuInfos.add(createVarianceManagement());
            }
        }
    }

    protected MenuInfo createVarianceManagement() {
        // Each call returns a new, enabled item with the variance-management icon, label and data
        // string.
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_cyx_ic)
                .withNameResId(R.string.detection_menu_label_variance_management)
                .withData("detection$variance$management")
                .withEnable(true)
                .build();
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> forwardMenuItem(String viewName){
        return DataModelObservable.put(
                new ObservableOnSubscribe<MenuInfoDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<MenuInfoDataModel> emitter) throws Exception {
                        // The router's result, delivered to accept, is copied into the shared menu
                        // model together with the requested view name and then emitted.
                        getRouterController()
                                .forward(viewName)
                                .execute(new ExecuteConsumer<RouterDataModel>() {

                                    @Override
                                    public void accept(RouterDataModel innerDataModel) {
                                        MenuInfoDataModel dataModel = $model();
                                        dataModel.setViewName(viewName);

                                        boolean successful = innerDataModel.isSuccessful();
                                        dataModel.setSuccessful(innerDataModel.isSuccessful());
                                        dataModel.setMessage(innerDataModel.getMessage());
                                        // A failed route marks its message as an alert:
                                        // isSuccessful false gives successful=false and
                                        // messageAlert=true, while a success leaves messageAlert
                                        // false.
                                        dataModel.setMessageAlert(!successful);

                                        emitter.onNext(dataModel);
                                    }
                                });
                    }
                }
        );
    }
}
