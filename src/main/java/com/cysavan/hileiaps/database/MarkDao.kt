/*
 * Room access to mark rows, which are grouped under a record through markedRecordId.
 */
package com.cysavan.hileiaps.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cysavan.hileiaps.database.entity.MarkEntity

@Dao
interface MarkDao {

    /**
     * An existing row with the same id is replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(event: MarkEntity)

    @Query("DELETE FROM MarkEntity WHERE markedRecordId=:recordId")
    fun deleteAll(recordId: Long)

    @Query("SELECT * FROM MarkEntity WHERE markedRecordId = :recordId")
    fun queryMarkListByRecordId(recordId: Long): List<MarkEntity>

}
