package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/** A knowledge base PDF kept on the device: the article's id, where it is saved and whether its download completed. */
@Table("repository_pdf_")
public class PdfEntity extends BaseTableEntity {

    @Column("id")
    private int id;

    @Column("path_")
    private String path;

    @Column("download_completed_")
    private boolean downloadCompleted;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean isDownloadCompleted() { return downloadCompleted; }
    public void setDownloadCompleted(boolean downloadCompleted) { this.downloadCompleted = downloadCompleted; }
}
