/*
 * Shows a paged, searchable list of EOL rewrite packages for the ECU model held by the car box
 * controller, and lets the user open, add, approve or batch-delete them. Every query goes through
 * loadOrderList to the presenter, which answers through endRefresh for a reload or endLoadMore for
 * a further page. The title bar has two modes that replace each other: the more-menu built by
 * initMoreMenu, and the edit actions built by addActions once the edit item turns on delete mode.
 * The confirm action returns to the menu, and deleteEntity removes the selected records and files
 * before reloading from page 0.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.content.Context;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.TitleBarSupportDelegate;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuWrapper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.EolRewritePackageDetailEntity;
import com.privobex.fenretec_core.dao.EolRewritePackageDetailDao;
import com.privobex.fenretec_core.ui.framework.datamodel.EolRewriteOrderDataModel;
import com.privobex.fenretec_core.ui.framework.mvp.function.IEolRewriteListFunction;
import com.privobex.fenretec_core.ui.framework.mvp.holder.FenreTecEolRewriteListViewHolder;
import com.privobex.fenretec_core.ui.framework.mvp.presenter.FenreTecEolRewriteListPresenterImpl;
import com.privobex.fenretec_core.utils.FenreTecTitleBarActionMenuTools;

import java.io.File;

@RequiresPresenter(FenreTecEolRewriteListPresenterImpl.class)
public class FenreTecEolRewriteListFragment extends DefaultTitleBarFragment<FenreTecEolRewriteListPresenterImpl, EolRewriteOrderDataModel> implements IEolRewriteListFunction.View {
    /**
     * Assigned in onContentLayoutCreated; every listener and presenter callback below reads it, so
     * they rely on the content layout having been created first.
     */
    protected FenreTecEolRewriteListViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return FenreTecEolRewriteListViewHolder.LAYOUT_ID;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.title_rewrite_package_list);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
    }

    /**
     * Rebuilds normal mode by clearing all title bar actions and filling the more menu with edit,
     * add and approve items in that order. It runs again each time the confirm action leaves edit
     * mode, so the menu items are reset before the three are added. Without a context or a title
     * bar delegate it returns after the clear, leaving the bar with no actions.
     */
    protected void initMoreMenu() {
        getTitleBar().removeAllActions();
        Context context = getContext();
        if (context == null) return;
        TitleBarSupportDelegate delegate = getTitleBarDelegate();
        if (delegate == null) return;
        delegate.enableMoreMenuAction();
        PopMenuWrapper menuWrapper = delegate.getMenuWrapper();
        menuWrapper.setMenuItems(null);
        menuWrapper.addMenuItem(getEditEolOrderMenuItem(context));
        menuWrapper.addMenuItem(getAddEolOrderMenuItem(context));
        menuWrapper.addMenuItem(getApproveEolOrderMenuItem(context));
    }

    /**
     * Enters edit mode by hiding the more menu and adding confirm, select-all and delete actions.
     * It does not remove existing actions itself; initMoreMenu clears them again when edit mode
     * ends.
     */
    protected void addActions() {
        TitleBarSupportDelegate titleBarSupportDelegate = getTitleBarDelegate();
        if (titleBarSupportDelegate != null) {
            titleBarSupportDelegate.disableMoreActionMenu();
        }

        getTitleBar().addAction(addConfirmAction());
        getTitleBar().addAction(addSelectAllAction());
        getTitleBar().addAction(addDeleteEntityAction());
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        viewHolder = new FenreTecEolRewriteListViewHolder(view);
        // The search button and pull-to-refresh both reload from page 0 with the trimmed search
        // text. Load-more asks for the page the holder keeps in viewHolder.page.
        viewHolder.btn_eol_file_search.setOnClickListener(v -> loadOrderList(viewHolder.et_eol_search.getText().toString().trim(), 0));
        viewHolder.refreshEvent(refreshLayout -> loadOrderList(viewHolder.et_eol_search.getText().toString().trim(), 0));
        viewHolder.loadMoreEvent(refreshLayout -> loadOrderList(viewHolder.et_eol_search.getText().toString().trim(), viewHolder.page));
        initMoreMenu();
        // Tapping a package opens the "eol_rewrite" route with the entity id and the whole entity
        // serialized to JSON through Gson.
        viewHolder.packageAdapter.setOnPackageItemClickListener(entity ->
                RouterWrapper.newBuilder(gainActivity())
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("id", entity.getId())
                                .addParam("entity", GsonConvertFactory.getInstance().toJson(entity)).build())
                        .setRouterName("eol_rewrite").build().start());
    }

    @Override
    protected void onDisplay() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with an empty filter and page 0, ignoring any text in the search
        // box, so the list is refetched after returning from the add, approve or rewrite screens.
        loadOrderList("", 0);
    }

    /**
     * 根据ECU型号查询刷写工单
     */
    public void loadOrderList(String eol, int pageIndex) {
        // The progress shown here is dismissed in endRefresh or endLoadMore. The controller is
        // looked up by the name "carBoxController" and cast, and its ECU model filters the query,
        // which always asks for pages of 20.
        this.getUiHelper().showProgress();
        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        CarBoxDataModel carBoxDataModel = carBoxController.$model();
        getPresenter().getEolOrder(eol, carBoxDataModel.getEcuModel(), pageIndex, 20);
    }

    @Override
    public void endLoadMore(EolRewriteOrderDataModel dataModel) {
        getUiHelper().dismissProgress();
        viewHolder.srl_eol_list.finishLoadMore();
        // A null package list shows the empty hint and leaves the list data untouched. Otherwise
        // the page is appended, because false is passed where endRefresh passes true.
        if (dataModel.getPackageEntities() != null) {
            viewHolder.setEolPackageData(dataModel.getPackageEntities(), false);
        } else {
            viewHolder.showEmptyDataHint();
        }
    }

    @Override
    public void endRefresh(EolRewriteOrderDataModel dataModel) {
        getUiHelper().dismissProgress();
        viewHolder.srl_eol_list.finishRefresh();
        if (dataModel.getPackageEntities() != null) {
            viewHolder.setEolPackageData(dataModel.getPackageEntities(), true);
        } else {
            viewHolder.showEmptyDataHint();
        }
    }

    @Override
    public void deleteSuccess(EolRewriteOrderDataModel dataModel) {

    }

    /**
     * 编辑工单
     */
    public PopMenuItem<?> getEditEolOrderMenuItem(Context context) {
        return FenreTecTitleBarActionMenuTools.createEditEolOrderMenuItem(context, item -> {
            // The title bar switches to the edit actions only when the holder's showDeleteMode
            // returns true.
            if (viewHolder.showDeleteMode()) {
                addActions();
            }
        });
    }

    /**
     * 添加工单
     */
    public PopMenuItem<?> getAddEolOrderMenuItem(Context context) {
        return FenreTecTitleBarActionMenuTools.createAddEolOrderMenuItem(context, item -> {
            RouterWrapper.newBuilder(gainActivity()).setRouterName("eol_add").build().start();
        });
    }

    /**
     * 审批工单
     */
    public PopMenuItem<?> getApproveEolOrderMenuItem(Context context) {
        return FenreTecTitleBarActionMenuTools.createApprovedEolOrderMenuItem(context, item -> {
            RouterWrapper.newBuilder(gainActivity()).setRouterName("eol_approve").build().start();
        });
    }

    public TitleBar.Action addConfirmAction() {
        return new TitleBar.Action() {
            @Override
            public String getText() {
                return "完成";
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                // Leaving edit mode restores the more menu, clears the selection flag on every
                // package and turns off the adapter's delete mode.
                initMoreMenu();
                for (EolRewritePackageDetailEntity data : viewHolder.packageData) {
                    data.setSelected(false);
                }
                viewHolder.packageAdapter.setDeleteMode(false);
            }
        };
    }

    public TitleBar.Action addSelectAllAction() {
        return new TitleBar.Action() {
            @Override
            public String getText() {
                return "全选";
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                // Only marks every package and redraws; nothing is deleted until the delete action
                // runs.
                for (EolRewritePackageDetailEntity data : viewHolder.packageData) {
                    data.setSelected(true);
                }
                viewHolder.packageAdapter.notifyDataSetChanged();
            }
        };
    }

    public TitleBar.Action addDeleteEntityAction() {
        return new TitleBar.Action() {
            @Override
            public String getText() {
                // This action is shown by its delete icon alone, with null text.
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_can_operation_delete;
            }

            @Override
            public void performAction(View view) {
                deleteEntity();
            }
        };
    }

    /**
     * For each selected package, the DAO record, the package file and then its parent folder are
     * deleted, and the list reloads from page 0 with the current search text. Edit mode stays on
     * afterwards. Each selected entity needs a save path and a license with an EOL file, since all
     * three are dereferenced.
     */
    public void deleteEntity() {
        for (EolRewritePackageDetailEntity data : viewHolder.packageData) {
            if (data.isSelected()) {
                EolRewritePackageDetailDao.get().delete(data);
                File packageFile = new File(data.getSavePath());
                if (packageFile.exists()) {
                    packageFile.delete();
                }
                // The folder path is the save path with "/" plus the EOL file name removed, e.g.
                // ".../pkg/a.bin" with file name "a.bin" becomes ".../pkg". File.delete removes a
                // directory only when it is empty.
                File entityPackagePath = new File(data.getSavePath().replace("/" + data.getLicense().getEolFile().getFileName(), ""));
                if (entityPackagePath.exists()) {
                    entityPackagePath.delete();
                }
            }
        }
        loadOrderList(viewHolder.et_eol_search.getText().toString().trim(), 0);
    }
}
