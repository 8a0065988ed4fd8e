/*
 * Declares the View, Presenter and Model contract for the newer item detail page, bound to
 * RepositoryNewDataModel. Besides loading detail data and recording a recent view by long file id,
 * it covers a PDF flow. The Model's downloadPdf reports progress to a CommonDownloadManager
 * listener and sends a result to a raw consumer, and the View exposes image, dialog, progress, PDF
 * and dismiss hooks.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.tools.CommonDownloadManager;

import java.io.File;

public interface IDefaultRepositoryNewItemDetailFunction {

    /**
     * 效果函数：负责展现
     */
    interface View extends IDefaultView<RepositoryNewDataModel> {
        void showDetailData(KnowledgeDetailData data);
        void showImage(String imgPath);
        void showDialog(final String pageTotal);
        void showProgress(final String progress);
        void showPdf(File data);
        void dismiss();
    }

    /**
     * 逻辑函数：负责组织
     */
    interface Presenter {
        void getDetailData(final long fileId);
        void addRecentlyRecord(final long id);
        void loadPdf(final String path);
    }

    /**
     * 数据函数：负责存储
     */
    interface Model extends IDefaultModel<RepositoryNewDataModel> {
        void getDetailData(ExecuteConsumer<RepositoryNewDataModel> consumer, final long fileId);
        void addRecentlyRecord(ExecuteConsumer<RepositoryNewDataModel> consumer, final long fileId);
        /**
         * The consumer is a raw ExecuteConsumer, so its payload type is unchecked; the
         * implementation passes it a File. No file id is taken, so the item must come from state
         * the Model can already reach.
         */
        void downloadPdf(ExecuteConsumer consumer, CommonDownloadManager.DownloadProgressListener listener);
    }
}
