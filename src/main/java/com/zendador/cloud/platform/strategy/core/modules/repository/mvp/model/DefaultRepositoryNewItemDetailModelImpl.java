/*
 * Implements the newer item detail Model over the injected RmiRepositoryNewController. Detail
 * loading and recent-record writes are forwarded with their long file id. downloadPdf works from
 * the detail already held in the controller's shared model. For a non-PDF name it sends a File
 * with an empty path to the consumer. For a PDF it saves a not-yet-completed PdfEntity through
 * RepositoryPDFDownLoadDao, then has CommonDownloadManager download the file and report to the
 * progress listener.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.PdfEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.dao.RepositoryPDFDownLoadDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryNewItemDetailFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.utils.RepositoryPdfUtils;
import com.zendador.cloud.platform.strategy.core.tools.CommonDownloadManager;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;

public class DefaultRepositoryNewItemDetailModelImpl extends DefaultModel<RepositoryNewDataModel> implements IDefaultRepositoryNewItemDetailFunction.Model {

    @ControllerInject(name = "repositoryNewController")
    protected RmiRepositoryNewController controller;

    public DefaultRepositoryNewItemDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<RepositoryNewDataModel> getController() {
        return controller;
    }

    @Override
    public void addRecentlyRecord(ExecuteConsumer<RepositoryNewDataModel> consumer, long fileId) {
        // The controller takes the id first and the consumer last, the reverse of this method's
        // parameter order.
        controller.addRecentlyRecord(fileId,consumer);
    }

    @Override
    public void getDetailData(ExecuteConsumer<RepositoryNewDataModel> consumer, long fileId) {
        controller.getDetailData(consumer,fileId);
    }

    /**
     * pdf文件则记录并下载到本地，否则回调空文件
     */
    @Override
    public void downloadPdf(ExecuteConsumer consumer, CommonDownloadManager.DownloadProgressListener progressListener) {
        // Reads the detail from the controller's model, so it must already be stored there before
        // this call; a null detail or a null file name would throw NullPointerException.
        KnowledgeDetailData data = getController().$model().getKnowledgeDetailData();
        String filename = data.getSysFileName();
        // The cast keeps the low 32 bits of the long id, so the saved record matches the detail id
        // only while the id fits in an int.
        int fileId = (int) data.getId();
        // Only the name's ending is checked, ignoring case, so "a.PDF" takes the PDF path.
        if (!filename.toLowerCase().endsWith("pdf")) {
            // Anything the consumer throws is printed and dropped, and the method then returns
            // without touching the DAO or the download manager.
            try {
                consumer.accept(new File(""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        RepositoryPDFDownLoadDao dao = new RepositoryPDFDownLoadDao();
        PdfEntity pdfEntityOld = new PdfEntity();
        pdfEntityOld.setId(fileId);
        pdfEntityOld.setDownloadCompleted(false);

        // Neither path call receives the file id or name here, so both paths come from state held
        // by the RepositoryPdfUtils singleton.
        String saveFilePath = RepositoryPdfUtils.getInstance().getLocalPdfPath(getContext());
        String path = RepositoryPdfUtils.getInstance().getOnlinePdfPath();
        pdfEntityOld.setPath(saveFilePath);
        // The record is saved, flagged not completed and pointing at the local path, before the
        // download call starts.
        dao.save(pdfEntityOld);

        CommonDownloadManager.getInstance().downloadFile(path,saveFilePath,"",progressListener);
    }

}
