/*
 * Lazily created singleton DAO for DataFileEntity rows. It stamps a cached VIN on saved records
 * and offers queries by task code, VIN and current ECU; the VIN and ECU queries also remove
 * records whose file is gone from disk. Conditions are added only for non-empty inputs, so an
 * empty input returns every row.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao;

import android.text.TextUtils;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataFileTableDao extends BusinessTableDao<DataFileEntity> {

    public static DataFileTableDao getInstance() {
        // The nested holder class is initialised on the first call to getInstance, which gives a
        // single lazily created instance without explicit locking.
        return Inner.sInstance;
    }

    /**
     * Set by cacheVin, and copied onto every entity passed to save while it is non-empty.
     */
    protected String vin;

    public void cacheVin(String newVin){
        // Replaces the cached value only when it differs. A null newVin clears it, after which
        // save leaves the entities' VIN untouched.
        if(this.vin==null || !this.vin.equals(newVin)){
            this.vin = newVin;
        }
    }

    @Override
    public long save(DataFileEntity entity) {
        // A null entity, or an empty cached VIN, passes to super.save unchanged.
        if(entity!=null && !TextUtils.isEmpty(this.vin)){
            entity.setVin(vin);
        }
        return super.save(entity);
    }

    public List<DataFileEntity> queryByTaskCode(final String taskCode){
        WhereBuilder where = WhereBuilder.create(this.getEntityClass());
        // An empty task code adds no condition, so every row is returned.
        if(!Check.isEmpty(taskCode)){
            where.equals("task_code_",taskCode);
        }
        QueryBuilder<DataFileEntity> builder = QueryBuilder.create(this.getEntityClass()).where(where);
        return query(builder);
    }

    public List<DataFileEntity> queryToUpload(String taskCode){
        WhereBuilder where = WhereBuilder.create(this.getEntityClass());
        if(!Check.isEmpty(taskCode)){
            where.andEquals("task_code_",taskCode);
        }
        QueryBuilder<DataFileEntity> builder = QueryBuilder.create(this.getEntityClass()).where(where);
        List<DataFileEntity> result = query(builder);
        List<DataFileEntity> failedFiles = new ArrayList<>();
        // Filtering happens in memory after the query: three rows with one uploaded yield the
        // other two. Unlike the VIN and ECU queries, these rows are not checked against the disk.
        if(result==null||result.isEmpty()){
            return failedFiles;
        }
        for(DataFileEntity e :result){
            if(!e.isUploaded()){
                failedFiles.add(e);
            }
        }
        return failedFiles;
    }

    public List<DataFileEntity> queryByVin(String vin){
        WhereBuilder where = WhereBuilder.create(this.getEntityClass());
        if(vin!=null&&vin.trim().length()>0){
            where.andEquals("vin_",vin);
        }
        return queryDataFiles(where);
    }

    /**
     * This query also deletes rows from the table, so each call removes any stale records it
     * finds.
     */
    public List<DataFileEntity> queryDataFiles(WhereBuilder where){
        QueryBuilder<DataFileEntity> builder = QueryBuilder.create(this.getEntityClass()).where(where);
        List<DataFileEntity> fileEntityBuf = query(builder);
        List<DataFileEntity> fileEntities = new ArrayList<>();
        if(fileEntityBuf!=null && fileEntityBuf.size()>0){
            for(DataFileEntity e : fileEntityBuf){
                String fPath = e.getFilePath();
                try{
                    File df = new File(fPath);
                    // Only existing regular files are kept; a path that names a directory counts
                    // as missing.
                    if(df.exists() && df.isFile()){
                        fileEntities.add(e);
                    }else{// 文件不存在，删除记录
                        delete(e);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                    delete(e);
                }
            }
        }
        return fileEntities;
    }

    public List<DataFileEntity> queryByEcu(){
        // Each non-empty attribute of the current target adds an AND condition. With only series
        // and model set, files for any config or ECU of that model match.
        DiagnoseEcuInfoCompat target = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        WhereBuilder where = WhereBuilder.create(getEntityClass());
        String vehicleSeries = target.getVehicleSeries();
        if(vehicleSeries!=null && vehicleSeries.length()>0){
            where.andEquals("vehicle_series_",vehicleSeries);
        }
        String vehicleModel = target.getVehicleModel();
        if(vehicleModel!=null && vehicleModel.length()>0){
            where.andEquals("vehicle_model_",vehicleModel);
        }
        String vehicleConfig = target.getVehicleConfig();
        if(vehicleConfig!=null && vehicleConfig.length()>0){
            where.andEquals("vehicle_config_",vehicleConfig);
        }
        String ecuSeries = target.getEcuSeries();
        if(ecuSeries!=null && ecuSeries.length()>0){
            where.andEquals("ecu_series_",ecuSeries);
        }
        String ecuModel = target.getEcuModel();
        if(ecuModel!=null && ecuModel.length()>0){
            where.andEquals("ecu_model_",ecuModel);
        }
        return queryDataFiles(where);
    }

    private static class Inner {
        private static DataFileTableDao sInstance = new DataFileTableDao();
    }
}
