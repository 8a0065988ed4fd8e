package com.zendador.cloud.platform.strategy.core.domain.upgrade;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.update.UpdateInfo;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;
import com.zendador.sdk.update.UpdateInfoEntity;

/**
 * The last update found for one kind of software (option key: the update type's name): the update
 * info the server gave (kept as JSON) and where its download was written.
 */
@Table("upgrade_info_")
public class UpgradeInfoEntity extends BaseTableEntity {
    @Column("option_key_")
    private String optionKey;
    @Column("update_info_")
    private String updateInfo;
    @Column("file_path_")
    private String filePath;
    @Column("create_time_")
    private long createTime;
    @Column("update_time_")
    private long updateTime;

    public String getOptionKey() {
        return optionKey;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo == null ? null : GsonConvertFactory.getInstance().toJson(updateInfo);
    }

    public UpdateInfoEntity getUpdateInfo() {
        return getUpdateInfo(UpdateInfoEntity.class);
    }

    /** The update info read as the class its software uses; null when none was kept. */
    public <T extends UpdateInfo> T getUpdateInfo(Class<T> type) {
        return updateInfo == null ? null : GsonConvertFactory.getInstance().fromJson(updateInfo, type);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
