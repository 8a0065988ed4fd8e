/*
 * Data access for stored EOL rewrite-package records, built on BusinessTableDao.
 * queryEolRewritePackageList loads every row and filters and sorts them in memory. queryEntityById
 * fetches a single row by its id_ column, and reduceCountById uses it to lower a package's
 * approval count by one and save the change. One instance is shared through get().
 */
package com.privobex.fenretec_core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.privobex.fenretec_core.api.domain.EolRewritePackageDetailEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EolRewritePackageDetailDao extends BusinessTableDao<EolRewritePackageDetailEntity> {
    /**
     * The holder idiom creates the instance when get() is first called.
     */
    private static class Inner {
        static EolRewritePackageDetailDao instance = new EolRewritePackageDetailDao();
    }

    public static EolRewritePackageDetailDao get() {
        return Inner.instance;
    }

    /**
     * 查询刷写包
     * 仅保留审批次数>0的；vin不为空时，还需记录的vin包含该vin
     *
     * @return 排序后的刷写包列表
     */
    public List<EolRewritePackageDetailEntity> queryEolRewritePackageList(String vin) {
        // No where clause is used: every row is loaded and filtered here in Java.
        List<EolRewritePackageDetailEntity> list = query(new QueryBuilder<>(EolRewritePackageDetailEntity.class));
        List<EolRewritePackageDetailEntity> returnList = new ArrayList<>();
        //过滤及排序，仅显示审批次数>0，且vin相符的
        if (list != null && list.size() > 0) {
            // A null or empty vin turns off VIN matching, so only the approval count filters.
            if (vin==null||vin.isEmpty()){
                //如果vin为空，就只过滤审批次数
                for (EolRewritePackageDetailEntity detailEntity : list) {
                    // Records with zero or negative approvals are never returned.
                    if (detailEntity.getApprovalRewriteTimes()<=0){
                        continue;
                    }
                    returnList.add(detailEntity);
                }
                if (returnList.size()>1){
                    // The order comes from the entity's own compareTo.
                    Collections.sort(returnList,EolRewritePackageDetailEntity::compareTo);
                }
                return returnList;
            }else{
                for (EolRewritePackageDetailEntity detailEntity : list) {
                    if (detailEntity.getApprovalRewriteTimes()<=0){
                        continue;
                    }
                    // A record without a VIN never matches a non-empty query.
                    if (detailEntity.getVin()==null||detailEntity.getVin().isEmpty()){
                        continue;
                    }
                    // A substring match: querying "123" keeps a record whose VIN is "LZ123456".
                    if (detailEntity.getVin().contains(vin)){
                        returnList.add(detailEntity);
                    }
                }
            }
        }
        // Reached by the VIN branch and by an empty or null table; the method returns an empty
        // list, never null.
        if (returnList.size()>1){
            Collections.sort(returnList,EolRewritePackageDetailEntity::compareTo);
        }
        return returnList;
    }

    /**
     * 使得当前刷写包的审批数量减少1
     *
     * @param id
     */
    public boolean reduceCountById(int id) {
        EolRewritePackageDetailEntity entity = queryEntityById(id);
        // Returns false when the row is missing or its count is already 0, so the count never goes
        // below zero. For example, 2 becomes 1 and returns true, while 0 stays 0 and returns
        // false.
        if (entity != null && entity.getApprovalRewriteTimes() > 0) {
            entity.setApprovalRewriteTimes(entity.getApprovalRewriteTimes() - 1);//减少1
            update(entity);//将更新后的结果进行保存
            return true;
        } else {
            return false;
        }

    }

    /**
     * 根据id查询实体类
     *
     * @param id
     * @return 查询到的实体，没有则为null
     */
    public EolRewritePackageDetailEntity queryEntityById(int id) {
        // Matches on the id_ column.
        WhereBuilder whereBuilder = WhereBuilder.create(getEntityClass()).equals("id_", id);
        QueryBuilder<EolRewritePackageDetailEntity> queryBuilder = QueryBuilder.create(this.getEntityClass()).where(whereBuilder);
        List<EolRewritePackageDetailEntity> entityList = query(queryBuilder);
        // Covers both a null and an empty result.
        if (Check.isEmpty(entityList)) {
            return null;
        }
        // If several rows share the id, the first one returned wins.
        return entityList.get(0);
    }

}
