package com.zendador.cloud.platform.strategy.core.modules.picker.model.file;

import java.io.Serializable;

/**
 * What a picker or browser screen is opened with (FilePicker / FileBrowser build it, the screen reads it
 * from its intent under {@link #KEY}).
 */
public class ParamEntity implements Serializable {

    public static final String KEY = "picker_param";

    private String title;
    private String defaultPath;
    private String[] defaultFiles;
    private String[] fileTypes;
    private boolean multiMode;
    private boolean deleteMode;
    private boolean saveHistoricalPath;
    private String saveHistoricalPathKey;

    public String getTitle() {return title;}

    public void setTitle(String title) {this.title = title;}

    public String getDefaultPath() {return defaultPath;}

    public void setDefaultPath(String defaultPath) {this.defaultPath = defaultPath;}

    public String[] getDefaultFiles() {return defaultFiles;}

    public void setDefaultFiles(String[] defaultFiles) {this.defaultFiles = defaultFiles;}

    public String[] getFileTypes() {return fileTypes;}

    public void setFileTypes(String[] fileTypes) {this.fileTypes = fileTypes;}

    public boolean isMultiMode() {return multiMode;}

    public void setMultiMode(boolean multiMode) {this.multiMode = multiMode;}

    public boolean isDeleteMode() {return deleteMode;}

    public void setDeleteMode(boolean deleteMode) {this.deleteMode = deleteMode;}

    public boolean isSaveHistoricalPath() {return saveHistoricalPath;}

    public void setSaveHistoricalPath(boolean saveHistoricalPath) {this.saveHistoricalPath = saveHistoricalPath;}

    public String getSaveHistoricalPathKey() {return saveHistoricalPathKey;}

    public void setSaveHistoricalPathKey(String saveHistoricalPathKey) {this.saveHistoricalPathKey = saveHistoricalPathKey;}
}
