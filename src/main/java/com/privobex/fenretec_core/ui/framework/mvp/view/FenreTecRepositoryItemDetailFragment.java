/*
 * Shows a repository item's detail, using the clicked item id from the shared repository
 * controller model to ask the presenter for the detail data. When the detail arrives, it builds a
 * list of PDF names and shows the first one. That PDF comes from a local file if present,
 * otherwise it is downloaded behind a progress dialog. If no PDF names are returned, an image
 * pager is shown instead. Title bar text actions move currentPdfIndex forward and back, and are
 * removed and re-added so that each end of the list keeps only the action that can still move.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryNewItemDetailFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter.DefaultRepositoryNewItemDetailPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.ui.framework.mvp.holder.FenreTecRepositoryItemDetailViewHolder;
import com.privobex.fenretec_core.ui.widget.LoadingFakeDialog;
import com.privobex.fenretec_core.utils.CommonDownloadManager;
import com.privobex.fenretec_core.utils.RepositoryPdfUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RequiresPresenter({DefaultRepositoryNewItemDetailPresenterImpl.class})
public class FenreTecRepositoryItemDetailFragment extends DefaultTitleBarFragment<DefaultRepositoryNewItemDetailPresenterImpl, RepositoryNewDataModel> implements IDefaultRepositoryNewItemDetailFunction.View {

    // Built in onContentLayoutCreated; the PDF view, image pager and popup are all reached through
    // it, so layout creation has to happen before any data is shown.
    private FenreTecRepositoryItemDetailViewHolder viewHolder;
    // The only loading dialog tracked: showDialog closes any previous one before replacing it, and
    // dismiss sets it to null, so a second dismiss does nothing.
    private LoadingFakeDialog loadingFakeDialog;

    private TitleBar.ImageAction imageAction;
    // Detail last passed to showDetailData; its id is part of each local PDF path, and the
    // navigation actions stop short of loading while it is null.
    private KnowledgeDetailData entity = null;

    // Filled with addAll in showDetailData, so a second detail result appends to the names already
    // held.
    private List<String> pdfList = new ArrayList<>();
    // Index into pdfList of the PDF on screen; the navigation actions change it before checking
    // bounds.
    private int currentPdfIndex = 0;

    @Override
    protected int onBindContentLayoutId() {
        return FenreTecRepositoryItemDetailViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        viewHolder = new FenreTecRepositoryItemDetailViewHolder(contentLayout);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        titleBar.setTitle("维修资料");
        titleBar.addAction(imageAction = new TitleBar.ImageAction(R.drawable.nav_more_1) {
            @Override
            public void performAction(View view) {
                // The holder's popupWindow reference decides the toggle: a non-null popup is
                // closed, otherwise a new one is shown below the title bar.
                if(null != viewHolder.popupWindow){
                    viewHolder.closePopupWin();
                }else {
                    viewHolder.showDetailPopWin(getActivity()).showAsDropDown(titleBar);
                }
            }
        });
    }

    @Override
    protected void onDisplay() {
        RmiRepositoryNewController controller = (RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController");
        RepositoryNewDataModel model = controller.$model();
        // Items opened from history are not added to the recent records again; the detail is
        // requested in either case.
        if (!model.isClickHistory()) {
            getPresenter().addRecentlyRecord(model.getClickItemId());
        }
        getPresenter().getDetailData(model.getClickItemId());
    }

    // The first argument is the on-device path checked for an existing file, and the second is the
    // path handed to the downloader. The dialog shown here stays up until showPdf replaces it or
    // onFailure dismisses it.
    public void downloadPdfFile(String localPath, String pdfPath) {
        showDialog("正在加载");
        if (isExist(localPath)) {
            File pdfFile = new File(localPath);
            showPdf(pdfFile);
        } else {
            RepositoryPdfUtils.getInstance().downloadPdf(localPath, pdfPath, new CommonDownloadManager.DownloadProgressListener() {
                @Override
                public void onUpdate(long progress, long total) {
                    // Percent done rounded down, e.g. 512 of 2048 gives floor(25.0) = 25.0, shown
                    // as "25.0%" because the value stays a double.
                    double process = Math.floor(((double)progress)/total*100);
                    showProgress(process + "%");
                }

                @Override
                public void onSuccess(File file) {
                    showPdf(file);
                }

                @Override
                public void onFailure(String msg) {
                    // A message of exactly "404" becomes the localized file-missing text; any
                    // other message is shown as is.
                    if(msg.equals("404")){
                        getUiHelper().showToast(R.string.repository_file_un_exsit);
                    }else {
                        getUiHelper().showToast(msg);
                    }
                    dismiss();
                }
            });
        }
    }

    public void addNextPdfAction(){
        getTitleBar().addAction(new TitleBar.TextAction(getResources().getString(R.string.repository_next_pdf)) {
            @Override
            public void performAction(View view) {
                // With three PDFs, the first press moves to 1, adds the previous action and swaps
                // this action for a fresh one; the second press reaches 2, the last index, and
                // removes it. With two PDFs, the first press reaches the last index at once, so
                // this action is removed and only the previous action is added.
                currentPdfIndex++;
                if(currentPdfIndex >= pdfList.size()){
                    return;
                }
                if(currentPdfIndex == pdfList.size()-1) {
                    getTitleBar().removeAction(this);
                }
                if (entity == null) return;
                String path = RepositoryPdfUtils.getInstance().getLocalPdfPath(gainActivity(),entity.getId(),pdfList.get(currentPdfIndex));
                String localPath = RepositoryPdfUtils.getInstance().getOnlinePdfPath(pdfList.get(currentPdfIndex));
                downloadPdfFile(path,localPath);
                if(currentPdfIndex == 1) {
                    addLastPdfAction();
                    if(pdfList.size() > 2){
                        getTitleBar().removeAction(this);
                        addNextPdfAction();
                    }
                }
            }
        });
    }

    public void addLastPdfAction(){
        String last = getResources().getString(R.string.repository_last_pdf);
        getTitleBar().addAction(new TitleBar.TextAction(last) {
            @Override
            public void performAction(View view) {
                // With three PDFs at index 2, the press moves to 1, which equals size - 2, so this
                // action is swapped for a fresh one and a next action is added; pressing again
                // reaches 0 and removes it. With two PDFs, going back to 0 removes this action and
                // adds the next action.
                currentPdfIndex--;
                if(currentPdfIndex < 0){
                    return;
                }
                if(currentPdfIndex == 0){
                    getTitleBar().removeAction(this);
                }
                if (entity == null) return;
                String path = RepositoryPdfUtils.getInstance().getLocalPdfPath(gainActivity(), entity.getId(),pdfList.get(currentPdfIndex));
                String localPath = RepositoryPdfUtils.getInstance().getOnlinePdfPath(pdfList.get(currentPdfIndex));
                downloadPdfFile(path,localPath);
                if(currentPdfIndex == pdfList.size()-2) {
                    if(currentPdfIndex != 0){
                        getTitleBar().removeAction(this);
                        addLastPdfAction();
                    }
                    addNextPdfAction();
                }
            }
        });
    }

    @Override
    public void showDetailData(KnowledgeDetailData result) {
        String fileName = result.getSysFileName();
        entity = result;
        // With an empty sysFileName nothing is loaded or displayed.
        if (!StringUtils.isEmpty(fileName)) {
            pdfList.addAll(RepositoryPdfUtils.getInstance().getPdfFileList(entity));
            // The next action is only added when a second PDF exists.
            if(pdfList.size() > 1){
                addNextPdfAction();
            }
            if(pdfList.size() > 0){
                String path = RepositoryPdfUtils.getInstance().getLocalPdfPath(gainActivity(),result.getId(),pdfList.get(0));
                String localPath = RepositoryPdfUtils.getInstance().getOnlinePdfPath(pdfList.get(0));
                downloadPdfFile(path,localPath);
            }else {
                // No PDF names: the item's online image paths go to the pager instead.
                List<String> imagePaths = RepositoryPdfUtils.getInstance().getOnlineImagePath(entity);
                showImage(imagePaths);
            }
        }
    }

    @Override
    public void showPdf(File pdfPath) {
        // Replaces the download dialog with a rendering one, which the onRender callback closes
        // once the PDF has rendered.
        showDialog(getString(R.string.repository_rending));
        PDFView.Configurator configurator = viewHolder.pdfView.fromFile(pdfPath);
        configurator.onRender(nbPages -> dismiss());
        configurator.load();
    }

    public void showImage(List<String> path){
        // Images have no rendering step, so the dialog closes at once and the pager takes the PDF
        // view's place.
        dismiss();
        viewHolder.vpImage.setVisibility(View.VISIBLE);
        viewHolder.pdfView.setVisibility(View.GONE);
        viewHolder.setPaths(path);
    }

    @Override
    public void showProgress(String progress) {
        // Progress updates are dropped while no dialog is open.
        if(loadingFakeDialog != null){
            loadingFakeDialog.setLoadingText(progress);
        }
    }

    //判断pdf文件是否存在
    private boolean isExist(String path) {
        File pdfFile = new File(path);
        if (pdfFile.exists()) {
            return true;
        }
        return false;
    }

    @Override
    public void showDialog(String message) {
        if(loadingFakeDialog != null){
            loadingFakeDialog.dismiss();
        }
        loadingFakeDialog = new LoadingFakeDialog(getContext());
        loadingFakeDialog.show(message, getActivity(),R.id.fragment_content);
    }

    @Override
    public void dismiss() {
        if (loadingFakeDialog != null) {
            loadingFakeDialog.dismiss();
            loadingFakeDialog = null;
        }
    }

    @Override
    public void showImage(String path) {

    }
}
