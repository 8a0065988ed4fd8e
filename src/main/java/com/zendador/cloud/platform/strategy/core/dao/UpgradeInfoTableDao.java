/*
 * Reads and deletes stored update-check records, keyed in option_key_ by the name of an UpdateType
 * constant, through one lazily created instance.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.sdk.update.UpdateType;

import java.util.List;

public class UpgradeInfoTableDao extends BusinessTableDao<UpgradeInfoEntity> {

    private static volatile UpgradeInfoTableDao mInstance;

    private UpgradeInfoTableDao() {
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock mean
     * concurrent first callers create only one instance.
     */
    public static UpgradeInfoTableDao getInstance() {
        if (mInstance == null){
            synchronized (UpgradeInfoTableDao.class){
                if (mInstance == null){
                    mInstance = new UpgradeInfoTableDao();
                }
            }
        }
        return mInstance;
    }

    /**
     * @return 查询最近一次检测更新信息记录
     */
    public UpgradeInfoEntity queryLatestUpgradeInfo(UpdateType type) {
        // Orders the type's rows by update_time_ descending, so element 0 is the newest; returns
        // null when there are none.
        QueryBuilder<UpgradeInfoEntity> builder = new QueryBuilder<>(UpgradeInfoEntity.class);
        builder.whereEquals("option_key_", type.name());
        builder.appendOrderDescBy("update_time_");
        List<UpgradeInfoEntity> result = query(builder);
        return Check.isEmpty(result) ? null : result.get(0);
    }

    /**
     * @return 删除的历史更新信息记录数
     */
    public int deleteHistoryUpgradeInfo(UpdateType type) {
        // Removes every row for the given type and returns how many were deleted; rows of other
        // types are untouched.
        WhereBuilder builder = new WhereBuilder(UpgradeInfoEntity.class);
        builder.equals("option_key_", type.name());
        return delete(builder);
    }

}
