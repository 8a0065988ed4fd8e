/*
 * Shows the detail of one EOL order, selected by a router-injected id, and lets the user download
 * its rewrite package from the title bar. After the layout is created, the id is injected and
 * onDisplay asks the presenter for the order. The presenter's answer arrives in showDataDetail,
 * which fills the view holder and picks a title-bar action from the approval status, the approval
 * date and whether the package file already exists. A successful download stores the order locally
 * through the DAO and replaces the download action with a downloaded marker.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonDownloadManager;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.EolOrderDetailEntity;
import com.privobex.fenretec_core.api.domain.EolRewritePackageDetailEntity;
import com.privobex.fenretec_core.dao.EolRewritePackageDetailDao;
import com.privobex.fenretec_core.ui.framework.datamodel.EolOrderDetailDataModel;
import com.privobex.fenretec_core.ui.framework.mvp.function.IEolOrderDetailFunction;
import com.privobex.fenretec_core.ui.framework.mvp.holder.FenreTecEolOrderDetailViewHolder;
import com.privobex.fenretec_core.ui.framework.mvp.presenter.FenreTecEolOrderDetailPresenterImpl;
import com.privobex.fenretec_core.utils.EntityStringParseUtil;
import com.privobex.fenretec_core.utils.EolRewritePackageDownloadUtil;

import java.io.File;

@RequiresPresenter(FenreTecEolOrderDetailPresenterImpl.class)
public class FenreTecEolOrderDetailFragment extends DefaultTitleBarFragment<FenreTecEolOrderDetailPresenterImpl, EolOrderDetailDataModel>
        implements IEolOrderDetailFunction.View {
    protected FenreTecEolOrderDetailViewHolder viewHolder;
    @RouterParam("id")
    protected int id;
    protected EolOrderDetailEntity entity;
    /**
     * Kept in a field so onSuccess can remove exactly this download action before adding the
     * downloaded marker.
     */
    protected TitleBar.Action download;
    /**
     * ecuName, fileName and sysFileName are copied from the loaded entity in showDataDetail and
     * are null until then; they build both the local path and the download request.
     */
    protected String ecuName;
    protected String fileName;
    protected String sysFileName;

    /**
     * 自定义标题栏
     */
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.title_approve_eol_order_detail);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
    }

    /**
     * 返回内容布局ID
     */
    @Override
    protected int onBindContentLayoutId() {
        return FenreTecEolOrderDetailViewHolder.LAYOUT_ID;
    }


    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // Router.inject fills id from the route parameters here, before onDisplay reads it for the
        // request.
        Router.inject(gainActivity(), this);
        viewHolder = new FenreTecEolOrderDetailViewHolder(contentLayout);
    }

    @Override
    protected void onDisplay() {
        getUiHelper().showProgress();
        getPresenter().getOrderDetail(id);
    }

    @Override
    public void showDataDetail(EolOrderDetailDataModel dataModel) {
        // A null entity leaves the screen unchanged, with no title-bar action added.
        if (dataModel.getEntity() != null) {
            entity = dataModel.getEntity();
            viewHolder.setOrderDetail(entity);
            ecuName = entity.getEcuName();
            // The license and its EOL file must both be present before any action is offered;
            // otherwise a toast appears, but only for approval status 1.
            if (entity.getLicense() != null && entity.getLicense().getEolFile() != null) {
                fileName = entity.getLicense().getEolFile().getFileName();
                sysFileName = entity.getLicense().getEolFile().getSysFileName();
                // Only status 1 with a valid approval date gets an action; any other status adds
                // nothing and shows nothing.
                if (entity.getApprovalStatus() == 1) {// 审核已通过
                    if (EntityStringParseUtil.isValidDate(entity.getApprovalValidDate())) {// 审核未过期
                        // The path comes from the id, ECU name and display file name, the same
                        // values passed to the download. An existing file therefore means the
                        // package is already on disk, so only the downloaded marker is shown.
                        String localPath = EolRewritePackageDownloadUtil.getInstance().getLocalPath(gainActivity(), id, ecuName, fileName);
                        File file = new File(localPath);
                        if (file.exists()) {// 已下载
                            addDownloadedAction();
                        } else {
                            addDownloadAction();
                        }
                    } else {
                        getUiHelper().showTips("刷写包有效期已失效，无法进行刷写！");
                    }
                }
            } else {
                if (entity.getApprovalStatus() == 1)// 审核已通过
                    getUiHelper().showToast("未找到刷写包数据");
            }
        }
    }

    /**
     * ECU详情数据 保存到本地
     */
    public void saveEolEntity(String savePath) {
        // The JSON round trip copies every field whose name matches from the API entity into the
        // DAO entity; the license and the save path are then set by hand before saving.
        String json = GsonConvertFactory.getInstance().toJson(entity);
        EolRewritePackageDetailEntity daoEntity = GsonConvertFactory.getInstance().fromJson(json, EolRewritePackageDetailEntity.class);
        // If the conversion yields null, nothing is stored and no error is shown.
        if (daoEntity != null) {
            daoEntity.setLicenseJson(entity.getLicense());
            daoEntity.setSavePath(savePath);
            EolRewritePackageDetailDao.get().save(daoEntity);
        }
    }

    /**
     * The action shows progress, then starts the download with both file names; the shared
     * listener handles the result.
     */
    public void addDownloadAction() {
        download = new TitleBar.Action() {
            @Override
            public String getText() {
                return "下载";
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                getUiHelper().showProgress();
                // 下载刷写包
                EolRewritePackageDownloadUtil.getInstance().downloadRewritePackage(gainActivity(), id, ecuName, sysFileName, fileName, listener);
            }
        };
        getTitleBar().addAction(download);
    }

    CommonDownloadManager.DownloadProgressListener listener = new CommonDownloadManager.DownloadProgressListener() {
        @Override
        public void onUpdate(long currentLength, long entityLength) {
            // Shows a floored percentage; for example, 512 of 2048 bytes gives 25.0, displayed as
            // "25.0%".
            getUiHelper().showProgress(Math.floor((1.0d * currentLength / entityLength) * 100) + "%");
        }

        @Override
        public void onSuccess(File file) {
            getUiHelper().dismissProgress();
            getUiHelper().showToast("下载完成，文件路径" + file.getAbsolutePath());
            // The order is saved with the file's absolute path, then the download action is
            // swapped for the marker so the download cannot be started again.
            saveEolEntity(file.getAbsolutePath());
            getTitleBar().removeAction(download);
            addDownloadedAction();
        }

        @Override
        public void onFailure(String info) {
            getUiHelper().dismissProgress();
            getUiHelper().showTips(info);
        }
    };

    /**
     * The marker only shows a label; tapping it does nothing.
     */
    public void addDownloadedAction() {
        getTitleBar().addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return "已下载";
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {

            }
        });
    }
}
