/*
 * Shows a rewrite package that was saved locally earlier, looked up by a router-injected id, and
 * lets the user download its file or start the rewrite flow. onDisplay first reads the stored
 * record; if there is none it leaves the screen, and otherwise it asks the presenter for fresh
 * order detail. The answer arrives in showDataDetail, which fills the view and adds a rewrite
 * action when the file exists or a download action when it does not. The rewrite count shown
 * always comes from the stored record, which is read again on every resume. The approver name is
 * kept in FenreTecInfoUtil: it is cleared on display and set just before the rewrite flow starts.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonDownloadManager;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.EolOrderDetailEntity;
import com.privobex.fenretec_core.api.domain.EolRewritePackageDetailEntity;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_core.dao.EolRewritePackageDetailDao;
import com.privobex.fenretec_core.ui.framework.datamodel.EolOrderDetailDataModel;
import com.privobex.fenretec_core.ui.framework.mvp.function.IEolOrderDetailFunction;
import com.privobex.fenretec_core.ui.framework.mvp.holder.FenreTecEolRewriteViewHolder;
import com.privobex.fenretec_core.ui.framework.mvp.presenter.FenreTecEolOrderDetailPresenterImpl;
import com.privobex.fenretec_core.utils.EntityStringParseUtil;
import com.privobex.fenretec_core.utils.EolRewritePackageDownloadUtil;

import java.io.File;

@RequiresPresenter(FenreTecEolOrderDetailPresenterImpl.class)
public class FenreTecEolRewriteFragment extends DefaultTitleBarFragment<FenreTecEolOrderDetailPresenterImpl, EolOrderDetailDataModel>
        implements IEolOrderDetailFunction.View {
    protected FenreTecEolRewriteViewHolder viewHolder;
    @RouterParam("id")
    protected int id;
    protected EolOrderDetailEntity entity;
    /**
     * The stored record that holds the rewrite count; it is set in onDisplay before any presenter
     * call and refreshed in updateRewriteCount.
     */
    protected EolRewritePackageDetailEntity daoEntity;
    protected TitleBar.Action download;
    protected String ecuName;
    protected String fileName;
    protected String sysFileName;

    /**
     * 自定义标题栏
     */
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.title_rewrite_package_detail);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parameters are injected before super.onCreate, so id is already set for every later
        // lifecycle step.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    /**
     * 返回内容布局ID
     */
    @Override
    protected int onBindContentLayoutId() {
        return FenreTecEolRewriteViewHolder.LAYOUT_ID;
    }


    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        viewHolder = new FenreTecEolRewriteViewHolder(contentLayout);
    }

    @Override
    protected void onDisplay() {
        daoEntity = EolRewritePackageDetailDao.get().queryEntityById(id);
        // Without a stored record this screen has nothing to act on: it shows a toast, goes back
        // and skips the server request.
        if (daoEntity == null) {
            getUiHelper().showToast(R.string.toast_rewrite_eol_order_null);
            onBackPressed();
            return;
        }
        // A count of zero or less only warns here; the rewrite action itself refuses to run later.
        if (daoEntity.getApprovalRewriteTimes() <= 0)
            getUiHelper().showToast(R.string.toast_rewrite_count_zero);
        // Clearing the cached approver means a name left from an earlier order cannot reach a new
        // rewrite flow.
        FenreTecInfoUtil.get().approverUserName = "";// 清空审核人名称
        getUiHelper().showProgress();
        getPresenter().getOrderDetail(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is read again from the DAO on each resume, so the label follows the stored
        // record rather than the copy taken in onDisplay.
        updateRewriteCount();
    }

    /**
     * 刷新刷写次数
     */
    private void updateRewriteCount() {
        // Before the first detail arrives, including the first resume, nothing is refreshed.
        if (entity == null) return;
        daoEntity = EolRewritePackageDetailDao.get().queryEntityById(id);
        viewHolder.tv_eol_rewrite_approve_rewrite_count.setText(String.valueOf(daoEntity.getApprovalRewriteTimes()));
    }

    @Override
    public void showDataDetail(EolOrderDetailDataModel dataModel) {
        if (dataModel.getEntity() != null) {
            entity = dataModel.getEntity();
            viewHolder.setEolDetailData(entity);
            ecuName = entity.getEcuName();
            if (entity.getLicense() != null && entity.getLicense().getEolFile() != null) {
                fileName = entity.getLicense().getEolFile().getFileName();
                sysFileName = entity.getLicense().getEolFile().getSysFileName();
                // Unlike the order detail screen, the approval status is not checked; only the
                // date decides. An expired date opens a dialog whose button closes the activity.
                if (EntityStringParseUtil.isValidDate(entity.getApprovalValidDate())) {// 审核未过期
                    // The path is built from the same id, ECU name and file name used by the
                    // download, so an existing file means the package is ready to rewrite.
                    String localPath = EolRewritePackageDownloadUtil.getInstance().getLocalPath(gainActivity(), id, ecuName, fileName);
                    File file = new File(localPath);
                    if (file.exists()) {// 已下载
                        addRewriteAction();
                    } else {
                        addDownloadAction();
                    }
                } else {
                    getUiHelper().showTips("刷写包有效期已失效，无法进行刷写！", "确定", (dialog, which) -> {
                        gainActivity().finish();
                    });
                }
            } else {
                if (entity.getApprovalStatus() == 1)// 审核已通过
                    getUiHelper().showToast(R.string.toast_rewrite_package_not_found);
            }
            // daoEntity cannot be null here, because onDisplay returns before calling the
            // presenter when no record exists.
            viewHolder.tv_eol_rewrite_approve_rewrite_count.setText(String.valueOf(daoEntity.getApprovalRewriteTimes()));
        }
    }

    public void addRewriteAction() {
        getTitleBar().addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return "刷写";
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                // The count is checked against the record held in memory, which onResume keeps
                // current.
                if (daoEntity.getApprovalRewriteTimes() <= 0) {// 刷写次数为0不可刷写
                    getUiHelper().showToast(R.string.toast_rewrite_count_zero);
                    return;
                }
                // 进入车辆检测流程
                FenreTecInfoUtil.get().approverUserName = entity.getApproverUserName();// 缓存审核人信息
                String localPath = EolRewritePackageDownloadUtil.getInstance().getLocalPath(gainActivity(), id, ecuName, fileName);
                // The detection route receives the server order id and the local package path,
                // which is rebuilt here in the same way as in showDataDetail.
                RouterWrapper.newBuilder(gainActivity()).setRouterName("detection$rewrite$eol_offline")
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("id", entity.getId())
                                .addParam("filePath", localPath)
                                .build())
                        .build().start();

            }
        });
    }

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
                // 下载刷写包
                EolRewritePackageDownloadUtil.getInstance().downloadRewritePackage(gainActivity(), id, ecuName, sysFileName, fileName, listener);
            }
        };
        getTitleBar().addAction(download);
    }

    CommonDownloadManager.DownloadProgressListener listener = new CommonDownloadManager.DownloadProgressListener() {
        @Override
        public void onUpdate(long currentLength, long entityLength) {
            // The percentage is floored; for example, 300 of 1200 bytes displays as "25.0%".
            getUiHelper().showProgress(Math.floor((1.0d * currentLength / entityLength) * 100) + "%");
        }

        @Override
        public void onSuccess(File file) {
            // The download action is replaced by the rewrite action, so the package can be
            // rewritten right away without reloading the screen.
            getTitleBar().removeAction(download);
            addRewriteAction();
            getUiHelper().dismissProgress();
            getUiHelper().showToast("下载完成，文件路径" + file.getAbsolutePath());
        }

        @Override
        public void onFailure(String info) {
            getUiHelper().dismissProgress();
            getUiHelper().showTips(info);
        }
    };

}
