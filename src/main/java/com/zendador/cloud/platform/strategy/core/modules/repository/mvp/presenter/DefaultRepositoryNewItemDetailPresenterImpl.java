/*
 * Shows a knowledge entry's detail and opens its PDF, downloading the file when needed and
 * recording completion in RepositoryPDFDownLoadDao. getDetailData fetches the detail behind a
 * waiting dialog. loadPdf decides between opening a local file and calling downLoadPdf.
 * downLoadPdf shows a loading dialog, reports percentage progress to the view and marks the stored
 * PdfEntity complete on success. addRecentlyRecord reports back only on failure.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.PdfEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.dao.RepositoryPDFDownLoadDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryNewItemDetailFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model.DefaultRepositoryNewItemDetailModelImpl;
import com.zendador.cloud.platform.strategy.core.tools.CommonDownloadManager;

import java.io.File;

public class DefaultRepositoryNewItemDetailPresenterImpl
        extends DefaultPresenter<IDefaultRepositoryNewItemDetailFunction.View,
        IDefaultRepositoryNewItemDetailFunction.Model, RepositoryNewDataModel>
        implements IDefaultRepositoryNewItemDetailFunction.Presenter {

    @Override
    protected IDefaultRepositoryNewItemDetailFunction.Model onCreateModel(Context context) {
        return new DefaultRepositoryNewItemDetailModelImpl(context);
    }

    @Override
    public void addRecentlyRecord(long knowledgeId) {
        // A successful result is ignored; only failures reach the view, through onUpdateDataModel.
        $model().addRecentlyRecord(result -> {
            IDefaultRepositoryNewItemDetailFunction.View view = getViewType();
            if (view != null) {
                if (!result.isSuccessful()) {
                    view.onUpdateDataModel(result);
                }
            }
        }, knowledgeId);
    }

    @Override
    public void getDetailData(long knowledgeId) {
        // The view is read once and captured by the callback, so the dialog is dismissed on the
        // same view that showed it. If no view was attached, the result is dropped.
        IDefaultRepositoryNewItemDetailFunction.View view = getViewType();
        if (view != null) {
            view.showDialog(getContext().getString(R.string.label_dialog_waiting));
        }
        $model().getDetailData(result -> {
            if (view != null) {
                view.dismiss();
                view.showDetailData(result.getKnowledgeDetailData());
                if (!result.isSuccessful()) {
                    view.onUpdateDataModel(result);
                }
            }
        }, knowledgeId);
    }

    @Override
    public void loadPdf(String loadFile) {
        // A local file alone is not enough: the DAO record for the current detail id must also say
        // the download finished. Otherwise the existing file is downloaded again.
        if (isExist(loadFile)) {
            //存在则行为分支：是否下载完成
            int id = (int) $dataModel().getKnowledgeDetailData().getId();
            RepositoryPDFDownLoadDao repositoryPDFDownLoadDao = new RepositoryPDFDownLoadDao();
            PdfEntity pdf = repositoryPDFDownLoadDao.queryByEntityID(id);
            if (pdf != null) {
                //查到有记录
                if (pdf.isDownloadCompleted()) {
                    //下载完成
                    getViewType().showPdf(new File(loadFile));
                } else {
                    //继续下载
                    downLoadPdf();
                }
            } else {
                //下载
                downLoadPdf();
            }
        } else {
            //不存在则下载
            downLoadPdf();
        }
    }

    private void downLoadPdf() {
        IDefaultRepositoryNewItemDetailFunction.View dialogView = getViewType();
        if (dialogView != null) {
            dialogView.showDialog(getContext().getString(R.string.label_dialog_loading));
        }
        // The model callback's result is cast to File and opened directly.
        $model().downloadPdf(result -> {
            File file = (File) result;
            if (dialogView != null) {
                dialogView.dismiss();
                dialogView.showPdf(file);
            }
        }, new CommonDownloadManager.DownloadProgressListener() {
            @Override
            public void onUpdate(long curLength, long maxLength) {
                IDefaultRepositoryNewItemDetailFunction.View view = getViewType();
                if (view != null) {
                    // Progress is floored to a whole percent but printed as a double: 512 of 2048
                    // bytes gives 25.0, shown as "25.0%".
                    view.showProgress(Math.floor(((double) curLength / maxLength * 100)) + "%");
                }
            }

            @Override
            public void onSuccess(File file) {
                //保存数据库
                try {
                    // The id comes from the controller's data model. The file opened is the path
                    // stored in the PdfEntity, not the File argument.
                    RepositoryNewDataModel dataModel = $model().getController().$model();
                    int id = (int) dataModel.getKnowledgeDetailData().getId();
                    RepositoryPDFDownLoadDao repositoryPDFDownLoadDao = new RepositoryPDFDownLoadDao();
                    PdfEntity pdf = repositoryPDFDownLoadDao.queryByEntityID(id);
                    pdf.setDownloadCompleted(true);
                    repositoryPDFDownLoadDao.save(pdf);
                    //打开文件
                    if (getViewType() != null) {
                        getViewType().dismiss();
                        getViewType().showPdf(new File(pdf.getPath()));
                    }
                }catch (Exception e){
                    // Any exception while updating the record or opening the file is only printed
                    // and not passed on.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                // A failed download shows the offline toast and closes the dialog.
                getUiHelper().showToast(R.string.repository_button_offline);
                IDefaultRepositoryNewItemDetailFunction.View view = getViewType();
                if (view != null) {
                    view.dismiss();
                }
            }
        });
    }

    private boolean isExist(String loadFile) {
        // Only checks that the file exists; whether it is complete is decided by the DAO record in
        // loadPdf.
        File file = new File(loadFile);
        return file.exists();
    }
}
