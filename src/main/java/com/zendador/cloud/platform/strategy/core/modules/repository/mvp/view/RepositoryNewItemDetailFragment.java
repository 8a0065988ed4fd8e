/*
 * Shows a knowledge item from the newer repository model, held by the controller registered as
 * "repositoryNewController". onDisplay records a recent view unless the item was opened from
 * history, then asks for detail data by the clicked item id. showDetailData picks either a PDF,
 * loaded through the presenter and rendered by showPdf, or a single image loaded with Glide. A
 * loading dialog and the title-bar action are switched together, so the action stays disabled
 * while a render is in progress. Destroying the fragment cancels the shared download.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.Constants;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.holder.RepositoryNewItemDetailViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryNewItemDetailFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter.DefaultRepositoryNewItemDetailPresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.utils.RepositoryPdfUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.LoadingFakeDialog;
import com.zendador.cloud.platform.strategy.core.tools.CommonDownloadManager;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;

@RequiresPresenter(DefaultRepositoryNewItemDetailPresenterImpl.class)
public class RepositoryNewItemDetailFragment
        extends DefaultTitleBarFragment<DefaultRepositoryNewItemDetailPresenterImpl, RepositoryNewDataModel>
        implements IDefaultRepositoryNewItemDetailFunction.View {

    private RepositoryNewItemDetailViewHolder viewHolder;
    /**
     * Holds at most one dialog at a time; it is null whenever no dialog is showing.
     */
    private LoadingFakeDialog loadingFakeDialog;
    /**
     * Kept so its view can be looked up to disable or enable the action around loading.
     */
    private TitleBar.ImageAction imageAction;

    @Override
    protected int onBindContentLayoutId() {
        return RepositoryNewItemDetailViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View root) {
        viewHolder = new RepositoryNewItemDetailViewHolder(root);
    }


    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.repository_detail_text);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        titleBar.addAction(this.imageAction = new TitleBar.ImageAction(R.drawable.vector_repository_detail_btn) {
            @Override
            public void performAction(View view) {
                // Acts as a toggle: a non-null popupWindow is closed, otherwise a new popup is
                // shown anchored below the title bar.
                if (viewHolder.popupWindow != null) {
                    viewHolder.closePopupWin();
                } else {
                    viewHolder.showDetailPopWin(getActivity())
                            .showAsDropDown(titleBar);
                }
            }
        });
    }

    @Override
    protected void onDisplay() {
        RmiRepositoryNewController controller = (RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController");
        RepositoryNewDataModel model = controller.$model();
        // Items opened from history skip addRecentlyRecord, so only other openings add a recent
        // record.
        if (!model.isClickHistory()) {
            getPresenter().addRecentlyRecord(model.getClickItemId());
        }
        getPresenter().getDetailData(model.getClickItemId());
    }

    @Override
    public void showDetailData(KnowledgeDetailData knowledgeDetailData) {
        String sysFileName = knowledgeDetailData.getSysFileName();
        // An empty file name shows nothing. Any name containing ".pdf", in any case, takes the PDF
        // path, even if it is not the suffix; "a.pdf.jpg" counts as a PDF. Both paths come from
        // RepositoryPdfUtils, not from the name.
        if (!StringUtils.isEmpty(sysFileName)) {
            if (sysFileName.toLowerCase().contains(".pdf")) {
                // The presenter receives a local path from RepositoryPdfUtils, built with this
                // context.
                getPresenter().loadPdf(RepositoryPdfUtils.getInstance().getLocalPdfPath(getContext()));
            } else {
                showImage(RepositoryPdfUtils.getInstance().getOnlineImagePath());
            }
        }
    }

    @Override
    public void showPdf(File readableFile) {
        // The dialog opens first, so the title action is disabled before the PDF starts rendering.
        showDialog(getString(R.string.repository_rending));
        // Constants.Pinch.MAXIMUM_ZOOM is a static library setting, so it affects every PDFView in
        // the process. This view's own maximum zoom is set to the same value of 30.
        Constants.Pinch.MAXIMUM_ZOOM = 30;
        viewHolder.pdfView.setMaxZoom(30);
        PDFView.Configurator configurator = viewHolder.pdfView.fromFile(readableFile);

        // The render callback closes the dialog and re-enables the title action. Besides this
        // callback, only a direct dismiss() call clears the dialog.
        configurator.onRender(nbPages -> {
            dismiss();
        });
        configurator.load();
    }

    @Override
    public void showImage(String imageUrl) {
        // The image path shows the ImageView and hides the PDF view, and the placeholder drawable
        // shows until Glide finishes.
        viewHolder.ivRepositoryDetailImg.setVisibility(View.VISIBLE);
        viewHolder.pdfView.setVisibility(View.GONE);


        Glide.with(this).load(imageUrl).apply(new RequestOptions().placeholder(R.drawable.loading)).into(viewHolder.ivRepositoryDetailImg);
    }

    @Override
    public void showProgress(String message) {
        // Only relabels a dialog that is already open; with no dialog it does nothing.
        if (loadingFakeDialog != null)
            loadingFakeDialog.setLoadingText(message);
    }

    @Override
    public void showDialog(String message) {
        // Any open dialog is closed and replaced, keeping the rule of one dialog at a time. The
        // new dialog is shown inside the activity's fragment_content container.
        if (loadingFakeDialog != null)
            loadingFakeDialog.dismiss();

        loadingFakeDialog = new LoadingFakeDialog(getContext());
        loadingFakeDialog.show(message, getActivity(), R.id.fragment_content);
        View viewByAction = getTitleBar().getViewByAction(imageAction);
        if (viewByAction != null)
            viewByAction.setEnabled(false);
    }

    @Override
    public void dismiss() {
        // Nulling the field makes a later showProgress a no-op, and dismiss can run again without
        // effect on the dialog.
        if (loadingFakeDialog != null) {
            loadingFakeDialog.dismiss();
            loadingFakeDialog = null;
        }
        View viewByAction = getTitleBar().getViewByAction(imageAction);
        if (viewByAction != null)
            viewByAction.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared download manager's download when this fragment is destroyed.
        CommonDownloadManager.getInstance().cancelDownload();
    }
}
