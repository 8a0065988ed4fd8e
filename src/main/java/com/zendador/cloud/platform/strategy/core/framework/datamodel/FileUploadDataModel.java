/*
 * Wraps one FileUploadBean for a file upload page. It stores and returns the bean by reference,
 * with no checks, and it is null until set.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.bean.FileUploadBean;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * 文件上传页面DataModel
 */
public class FileUploadDataModel extends DefaultDataModel {

    private FileUploadBean fileUploadBean;

    public FileUploadBean getFileUploadBean() {
        return fileUploadBean;
    }

    public void setFileUploadBean(FileUploadBean fileUploadBean) {
        this.fileUploadBean = fileUploadBean;
    }
}
