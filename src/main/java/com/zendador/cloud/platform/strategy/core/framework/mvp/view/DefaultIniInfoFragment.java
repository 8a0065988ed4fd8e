/*
 * Manages a screen of INI info items grouped into classify entries, with read, write, import and
 * export actions in the title bar's more menu. The presenter does the work, and results come back
 * through showIniInfo into the view holder. The write item is not built directly. Its creation
 * goes through an around advice of DefaultIniInfoFragmentAspect, which can proceed through
 * WriteOperationMenuItemClosure to a static body method. Each display mode chooses a behavior.
 * Local technician and remote expert modes read at once. Remote technician and expert meeting
 * modes register read and write listeners with both the remote bridge and
 * IniInfoControllerHandler. Import goes through a file picker whose result arrives in
 * onActivityResult.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.controller.IniInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateIniInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoWriteListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultIniInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultIniInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultIniInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.TitleBarSupportDelegate;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuWrapper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.strategy.core.tools.TitleBarActionMenuTools;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fenretec_core.aop.DefaultIniInfoFragmentAspect;

import java.io.File;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultIniInfoPresenterImpl.class)
public class DefaultIniInfoFragment
        extends BaseRemoteFragment<DefaultIniInfoPresenterImpl, IniInfoDataModel>
        implements IDefaultIniInfoFunction.View {

    /** Join point describing the execution of getWriteOperationMenuItem(Context). */
    private static JoinPoint.StaticPart writeMenuItemStaticPart = null;

    static {
        // This must run at class load so makeJP in getWriteOperationMenuItem never gets a null
        // static part.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DefaultIniInfoFragment.java", DefaultIniInfoFragment.class);
        // It describes the execution of getWriteOperationMenuItem with a single Context parameter
        // named context, returning PopMenuItem.
        writeMenuItemStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getWriteOperationMenuItem",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment",
                        "android.content.Context", "context", "",
                        "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem"), 96);
    }

    @Override
    protected int onBindContentLayoutId() {
        // The layout id comes from the holder, so the inflated layout always matches the views
        // DefaultIniInfoViewHolder expects.
        return DefaultIniInfoViewHolder.LAYOUT_ID;
    }
    protected DefaultIniInfoViewHolder viewHolder;
    @Override
    protected void onContentLayoutCreated(View view) {
        // viewHolder is null until this runs, and writeIniInfo, exportIniInfo and showIniInfo
        // dereference it.
        this.viewHolder = new DefaultIniInfoViewHolder(view);
    }


    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.ini_info_title_bar_title);

        // The more menu is filled each time the title bar is initialized.
        initMoreMenu();
    }

    protected void initMoreMenu() {
        Context context = getContext();
        // Without a context or a title bar delegate, the method returns quietly and the menu gets
        // no items.
        if (context == null)
            return;

        TitleBarSupportDelegate delegate = getTitleBarDelegate();
        if (delegate == null)
            return;

        delegate.enableMoreMenuAction();
        PopMenuWrapper menuWrapper = delegate.getMenuWrapper();

        // The order of these calls sets the menu order: read, write, import, export.
        menuWrapper.addMenuItem(getReadOperationMenuItem(context));
        menuWrapper.addMenuItem(getWriteOperationMenuItem(context));
        menuWrapper.addMenuItem(getImportOperationMenuItem(context));
        menuWrapper.addMenuItem(getExportOperationMenuItem(context));
    }

    public PopMenuItem<?> getReadOperationMenuItem(Context context) {
        return TitleBarActionMenuTools.createReadOperationMenuItem(context, item -> readIniInfo());
    }

    public void readIniInfo() {
        // Progress is shown before the presenter starts reading, so the wait is visible at once.
        getUiHelper().showProgress();
        getPresenter().readIniInfo();
    }

    static final PopMenuItem getWriteOperationMenuItem_aroundBody0(DefaultIniInfoFragment fragment, Context context,
            JoinPoint joinPoint) {
        // This holds the actual write-item creation. It takes the fragment explicitly so the
        // closure can call it with the state it carries.
        return TitleBarActionMenuTools.createWriteOperationMenuItem(context, item -> fragment.writeIniInfo());
    }

    /**
     * The menu item is built through the around advice of {@link DefaultIniInfoFragmentAspect},
     * which may proceed to {@link #getWriteOperationMenuItem_aroundBody0}.
     */
    public PopMenuItem<?> getWriteOperationMenuItem(Context context) {
        // The join point uses this fragment as both the executing object and the target, with
        // context as its only argument.
        JoinPoint joinPoint = Factory.makeJP(writeMenuItemStaticPart, this, this, context);
        DefaultIniInfoFragmentAspect aspect = DefaultIniInfoFragmentAspect.aspectOf();
        // The array order here must match the indices WriteOperationMenuItemClosure.run reads: 0
        // is the fragment, 1 the context, 2 the join point.
        Object[] state = {this, context, joinPoint};
        // The returned item is whatever the advice returns. It only reaches the static body if the
        // advice proceeds.
        return aspect.getWriteOperationMenuItem(new WriteOperationMenuItemClosure(state)
                .linkClosureAndJoinPoint(69648));
    }

    public void writeIniInfo() {
        // The values are collected from the classify list view, and the callback passes them to
        // the presenter's write.
        getPresenter().obtainIniInfo(viewHolder.getClassifyListView(), false, dataList -> {
            getPresenter().writeIniInfo(dataList);
        });


    }

    public PopMenuItem<?> getExportOperationMenuItem(Context context) {
        return TitleBarActionMenuTools.createExportOperationMenuItem(context, item -> exportIniInfo());
    }

    public void exportIniInfo() {
        // Export collects values the same way as write, then hands them to the presenter's export
        // instead.
        getPresenter().obtainIniInfo(viewHolder.getClassifyListView(), false, dataList -> {
            getPresenter().exportIniInfo(dataList);
        });
    }

    public PopMenuItem<?> getImportOperationMenuItem(Context context) {
        return TitleBarActionMenuTools.createImportOperationMenuItem(context, v -> {
            // The picker is opened for this fragment, so the selection comes back through
            // onActivityResult below.
            FilePickerHelper.openIniFilePicker(this);
        });
    }

    @Override
    public void showIniInfo(List<ClassifyItemEntity<IniInfoEntity>> results) {
        viewHolder.setClassifyItems(results);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        // Local technician mode reads at display time.
        this.readIniInfo();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // In remote technician mode, an incoming read request triggers a read here, with progress
        // shown, instead of using the received model.
        OnIniInfoReadListener onIniInfoReadListener = new OnIniInfoReadListener() {
            @Override
            protected void onReadIniInfo(IniInfoDataModel dataModel) {
                DefaultIniInfoFragment.this.onDisplayTechnicianLocal();
            }
        };
        // Each listener is added to the remote bridge and also registered with
        // IniInfoControllerHandler.
        getRemoteModeBridge().addRemoteMessageListener(onIniInfoReadListener);
        IniInfoControllerHandler.registerReadIniInfoListener(onIniInfoReadListener);

        OnIniInfoWriteListener onIniInfoWriteListener = new OnIniInfoWriteListener() {
            @Override
            protected void onWriteIniInfo(IniInfoDataModel dataModel) {
                getUiHelper().showProgress();
                // An incoming write request writes the values carried by the received model.
                getPresenter().writeIniInfo(dataModel.getValues());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onIniInfoWriteListener);
        IniInfoControllerHandler.registerWriteIniInfoListener(onIniInfoWriteListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // Remote expert mode reads at display time, like local technician mode.
        this.readIniInfo();
    }

    /**
     * Playback mode starts no read and registers no listeners.
     */
    @Override
    public void onDisplayExpertPlayback() {
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnIniInfoReadListener onIniInfoReadListener = new OnIniInfoReadListener() {
            @Override
            protected void onReadIniInfo(IniInfoDataModel dataModel) {
                // In meeting mode, data arrives from the remote side. The model is stored first,
                // then its infos are classified and shown.
                DefaultIniInfoFragment.this.onUpdateDataModel(dataModel);

                List<IniInfoEntity> dataList = dataModel.getInfos();
                getPresenter().$model().doClassify(dataList, classifyItemEntities ->
                    DefaultIniInfoFragment.this.showIniInfo(classifyItemEntities)
                );
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onIniInfoReadListener);
        IniInfoControllerHandler.registerReadIniInfoListener(onIniInfoReadListener);

        OnIniInfoWriteListener onIniInfoWriteListener = new OnIniInfoWriteListener() {
            @Override
            protected void onWriteIniInfo(IniInfoDataModel dataModel) {
                List<IniInfoEntity> dataList = dataModel.getInfos();
                // On success, a missing message gets the default success text. If the list is
                // non-empty and stored target info exists, any VIN entry updates it. The info is
                // then saved and an update event posted.
                if (dataModel.isSuccessful()) {
                    if (Check.isEmpty(dataModel.getMessage())) {
                        dataModel.setMessage(getResources().getString(R.string.dialog_message_info_write_success));
                    }
                    if (dataList != null && dataList.size() > 0) {
                        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                        if (diagnoseEcuInfo != null) {
                            for (IniInfoEntity entity: dataList) {
                                if (entity == null)
                                    continue;
                                // && binds tighter than ||, so an entity matches when its code is
                                // exactly "vin", or its name is non-null and equals VIN in any
                                // case. If several match, the last one's value wins.
                                if ("vin".equals(entity.code) || entity.name != null && entity.name.equalsIgnoreCase("VIN")) {
                                    diagnoseEcuInfo.setVin(entity.value);
                                }
                            }
                            // The target info is saved and the event posted even when no entity
                            // matched.
                            PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                            UpdateIniInfoEvent.updateIni().post();
                        }
                    }
                } else if (Check.isEmpty(dataModel.getMessage())) {
                    // A failure without a message gets the default failure text.
                    dataModel.setMessage(getResources().getString(R.string.dialog_message_info_write_failure));
                }
                // The model is updated and the list re-shown whether the write succeeded or
                // failed.
                DefaultIniInfoFragment.this.onUpdateDataModel(dataModel);

                getPresenter().$model().doClassify(dataList, classifyItemEntities ->
                        DefaultIniInfoFragment.this.showIniInfo(classifyItemEntities)
                );
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onIniInfoWriteListener);
        IniInfoControllerHandler.registerWriteIniInfoListener(onIniInfoWriteListener);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FilePickerHelper.onActivityResult(requestCode, resultCode, data, result -> {
            if (result != null && result.size() > 0) {
                // Only the first selected path is used.
                final String path = result.get(0);
                if (!Utils.isTextEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        getPresenter().importIniInfo(file);
                        // Returning here skips the failure toast. A null or empty result, an empty
                        // path or a missing file all fall through to it.
                        return;
                    }
                }
            }
            getUiHelper().showToast(R.string.dialog_message_info_import_failure);
        });
    }

}
