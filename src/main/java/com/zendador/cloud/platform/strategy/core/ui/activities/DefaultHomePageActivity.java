/*
 * Routed home screen with a navigation menu that ties page content, user header and in-app upgrade
 * to the activity lifecycle. An injected controller supplies the default fragment, fills the user
 * header on each resume and handles menu clicks. An AutoUpgradeHelper receives create, save-state,
 * resume and pause events and can hold back finish. onResume and onPause are wrapped so page-trace
 * advice runs after each, even when they throw. On creation a work order may also be created
 * automatically for clients that are not Expert.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiHomePageController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.HomePageDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.interfaces.OnItemClickListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.ui.AbstractNavigationMenuActivity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengPageAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.tools.AutoUpgradeHelper;
import com.zendador.cloud.platform.strategy.core.tools.MediaPlayTools;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RouterName("app$home")
@UmengPageTrace
public class DefaultHomePageActivity extends AbstractNavigationMenuActivity implements OnItemClickListener {

    /**
     * Descriptors for the two traced methods, built once in the static initializer and reused for
     * every join point.
     */
    private static JoinPoint.StaticPart onResumeStaticPart = null;
    private static JoinPoint.StaticPart onPauseStaticPart = null;

    @ControllerInject(name = "homePageController")
    private RmiHomePageController controller;

    protected AutoUpgradeHelper upgradeHelper;

    static {
        initStaticParts();
    }

    // Join point descriptors for the page-trace advice around onResume / onPause
    private static void initStaticParts() {
        Factory factory = new Factory("DefaultHomePageActivity.java", DefaultHomePageActivity.class);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume",
                        "com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity", "", "", "", "void"),
                105);
        onPauseStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onPause",
                        "com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity", "", "", "", "void"),
                132);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before the controller calls below, which would fail on a null
        // controller.
        Knife.inject(this);
        super.onCreate(savedInstanceState);

        // The upgrade helper is created before the first fragment is shown, and receives the saved
        // state.
        initUpdate(savedInstanceState);

        // execute() returns the data model directly here; its default fragment becomes the first
        // page.
        HomePageDataModel dataModel = controller.showDefaultFragment().execute();
        this.replaceFragment(dataModel.getDefaultFragment());

        technicianCreateWorkOrder();
        // Called with nulls, so no module flag changes here.
        setModuleSupportLocal(null, null, false);
    }

    /**
     * Protected, so an override may leave upgradeHelper null; each later use of the field checks
     * for that.
     */
    protected void initUpdate(Bundle savedInstanceState) {
        {
            upgradeHelper = new AutoUpgradeHelper(this);
            upgradeHelper.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded after super so the helper adds its state to the same bundle.
        if (upgradeHelper != null) {
            upgradeHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        controller.initHomePage(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Built before the try so the finally block can always hand it to the advice.
        JoinPoint joinPoint = Factory.makeJP(onResumeStaticPart, this, this);
        try {
            super.onResume();
            if (upgradeHelper != null) {
                upgradeHelper.onResume();
            }
            // The real name is preferred over the user name for the header. The email line shows
            // the user name only when it is non-empty. With no user, the name and email are
            // cleared and the click listener removed.
            controller.updateUserInfo().execute((ExecuteConsumer<HomePageDataModel>) dataModel -> {
                IUserInfoEntity userInfoDTO = dataModel.getUserInfo();
                if (userInfoDTO != null) {
                    if (TextUtils.isEmpty(userInfoDTO.getRealName())) {
                        userName.setText(userInfoDTO.getUserName());
                    } else {
                        userName.setText(userInfoDTO.getRealName());
                    }
                    if (!TextUtils.isEmpty(userInfoDTO.getUserName())) {
                        userEmail.setText(userInfoDTO.getUserName());
                    }

                    setOnClickUser(v -> {
                    });
                } else {
                    userName.setText(null);
                    userEmail.setText(null);
                    setOnClickUser(null);
                }
            });
        } finally {
            // Runs even when super.onResume or the controller call throws, so every resume reaches
            // the advice.
            UmengPageAspect.aspectOf().advice_home_onResume(joinPoint);
        }
    }

    @Override
    protected void onPause() {
        JoinPoint joinPoint = Factory.makeJP(onPauseStaticPart, this, this);
        try {
            super.onPause();
            if (upgradeHelper != null) {
                upgradeHelper.onPause();
            }
        } finally {
            UmengPageAspect.aspectOf().advice_home_onPause(joinPoint);
        }
    }

    @Override
    public void finish() {

        // finish goes through only with no upgrade helper or when the helper reports it can
        // finish; otherwise the call is dropped, which also applies to the exit dialog's confirm.
        if (upgradeHelper == null) {
            super.finish();
        } else if (upgradeHelper.isCanFinish()) {
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A warning sound plays, then a confirm dialog. Confirming stores StitchTypeInfo(-1, "")
        // under stitch_group before calling finish, and cancelling does nothing.
        MediaPlayTools.getInstance().play(this, R.raw.warning);
        getUiHelper().showTips(null, getString(R.string.home_app_exit_tips_message), null, (dialog, which) -> {
            PreferenceSettings.getInstance().saveTargetInfo("stitch_group", new StitchTypeInfo(-1, ""));
            finish();
        }, getString(R.string.label_dialog_button_cancel), (dialog, which) -> {
        });
    }


    /**
     * 重写主页的主题样式
     */
    public int getThemeStyle() {
        return 0;
    }

    @Override
    public void onItemClick(int position) {
        controller.selectedItem(this, position);
    }

    @Override
    public boolean isNeedFinishEvent() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Expert clients never get an automatic work order. If reading the client type throws, that
     * check is skipped and creation depends only on isAutoCreateTask. Creation failures are
     * printed, not rethrown, so onCreate continues.
     */
    private void technicianCreateWorkOrder() {
        try {
            ClientType clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
            if (clientType == ClientType.Expert) {
                return;
            }
        } catch (Exception ex) {
            // pass
        }

        if (TaskCodeManager.getInstance().isAutoCreateTask()) {
            try {
                TaskRecordGenerator.getInstance().createWorkOrderInfo(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates each module whose map key starts with module and whose name equals controller.
     * Example: module "app" and controller "home" update an entry keyed "app$home" whose RXDModule
     * name is "home", but not one named "list". A null module or controller leaves every entry
     * unchanged.
     */
    protected void setModuleSupportLocal(String module, String controller, boolean isSupportLocal) {
        if (module != null && controller != null) {
            Map<String, RXDModule> moduleMap = BoxClientConfig.getInstance().getModuleMap();
            for (Map.Entry<String, RXDModule> moduleEntry : moduleMap.entrySet()) {
                if (moduleEntry.getKey().startsWith(module)) {
                    RXDModule rxdModule = moduleEntry.getValue();
                    if (rxdModule.getName().equals(controller)) {
                        rxdModule.setSupportLocal(isSupportLocal);
                    }
                }
            }
        }
    }
}
