/*
 * Room access to record rows: insert, single and batch update, delete, lookups by id or creator,
 * and bulk resets that move upload or export state 1 back to 0.
 */
package com.cysavan.hileiaps.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cysavan.hileiaps.database.entity.RecordEntity

@Dao
interface RecordDao {
    /**
     * Returns the row id; an existing row with the same id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(record: RecordEntity): Long

    /**
     * Matches by primary key and returns how many rows changed.
     */
    @Update
    fun updateRecord(record: RecordEntity): Int

    /**
     * 批量更新
     */
    @Update
    suspend fun updateRecordList(list: List<RecordEntity>): Int

    @Delete
    fun delete(record: RecordEntity): Int

    /**
     * 取上一次的有效数据
     */
    @Query("SELECT * FROM RecordEntity where duration >= 2000 ORDER BY date DESC LIMIT 1")
    fun getLastRecord(): RecordEntity?

    /**
     * 取列表（上传导出使用）
     */
    @Query("SELECT * FROM RecordEntity where createId = :createId ORDER BY date DESC")
    suspend fun getUploadList(createId: String): List<RecordEntity>

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM RecordEntity where id = :recordId")
    fun queryByRecordId(recordId: Long): RecordEntity?

    /**
     * 恢复上传、导出状态
     */
    @Query("UPDATE RecordEntity SET uploadState = 0, exportState = 0 WHERE uploadState = 1 OR exportState = 1")
    suspend fun resumeAllStatus()

    /**
     * Unlike resumeAllStatus, exportState is left as it is.
     */
    @Query("UPDATE RecordEntity SET uploadState = 0 WHERE uploadState = 1")
    suspend fun resumeUploadStatus()


}
