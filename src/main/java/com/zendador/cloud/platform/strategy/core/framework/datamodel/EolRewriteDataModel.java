/*
 * Holds the state of an EOL file rewrite: file URL and name, the fetched EolFileEntity, an error
 * text, whether the file was checked, and the operation's state, step and done flag. The state is
 * stored as an Integer and read back through OperationState, whose codes run from 0 to 3. The
 * Boolean flags read true only when they hold Boolean.TRUE. State, step and done flag carry
 * ClearIgnore, and only fileUrl and fileName lack GsonIgnore.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

public class EolRewriteDataModel extends DefaultDataModel {

    private String fileUrl;
    private String fileName;
    @GsonIgnore
    private String error;
    @GsonIgnore
    private EolFileEntity eolFile;
    @GsonIgnore
    private Boolean hasCheckEolFile;

    /**
     * Holds the numeric code of an OperationState; getOperationState and setOperationState convert
     * in each direction.
     */
    @ClearIgnore
    @GsonIgnore
    private Integer state;// 操作状态

    @ClearIgnore
    @GsonIgnore
    private OperationStep operationStep;// 操作阶段

    @ClearIgnore
    @GsonIgnore
    private Boolean isHasExecRewrite;// 是否已经重写好

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public EolFileEntity getEolFile() {
        return eolFile;
    }

    public void setEolFile(EolFileEntity eolFile) {
        this.eolFile = eolFile;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHasCheckEolFile(Boolean hasCheckEolFile) {
        this.hasCheckEolFile = hasCheckEolFile;
    }

    /**
     * Null and FALSE both give false.
     */
    public boolean hasCheckEolFile() {
        return Boolean.TRUE == hasCheckEolFile;
    }

    public OperationStep getOperationStep() {
        return operationStep;
    }

    public void setOperationStep(OperationStep operationStep) {
        this.operationStep = operationStep;
    }

    public OperationState getOperationState() {
        // Any code that is unset or unknown reads as STOP. For example, null or 7 gives STOP, and
        // 2 gives WRITING.
        return OperationState.parseStats(this.state);
    }

    public void setOperationState(OperationState operationState) {
        // A null argument throws NullPointerException on getStats.
        this.state = operationState.getStats();
    }

    /**
     * Checks the step, not the state: a state of WRITING with step STOP returns false.
     */
    public boolean isRewriting() {
        return this.getOperationStep() == OperationStep.WRITING;
    }

    public boolean isHasExecRewrite() {
        // Null counts as not yet rewritten.
        return Boolean.TRUE == isHasExecRewrite;
    }

    public void setHasExecRewrite(Boolean hasExecRewrite) {
        isHasExecRewrite = hasExecRewrite;
    }

    public enum OperationState {
        STOP(0),// 停止
        READY(1),// 准备
        WRITING(2),// 写入中
        COMPLETE(3);// 写入完成（完成（不一定成功））

        int stats;

        OperationState(int stats) {
            this.stats = stats;
        }

        /**
         * Scans the four values in order; a null input matches none and falls through to STOP.
         */
        public static OperationState parseStats(Integer stats) {
            for (OperationState operationState : OperationState.values()) {
                if (stats != null && stats == operationState.stats) return operationState;
            }
            return STOP;
        }

        public int getStats() {
            return stats;
        }
    }

    /**
     * Separate from OperationState, with no numeric codes and no READY value.
     */
    public enum OperationStep {
        STOP,
        WRITING,
        COMPLETE
    }
}
