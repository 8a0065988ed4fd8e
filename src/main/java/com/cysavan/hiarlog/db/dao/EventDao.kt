/*
 * Room access to the event table, where rows are read or purged against a created_at cutoff in
 * epoch milliseconds.
 */
package com.cysavan.hiarlog.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cysavan.hiarlog.db.entity.EventEntity

@Dao
interface EventDao {

    /**
     * A row with the same uuid is replaced, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(event: EventEntity)

    @Delete
    suspend fun delete(event: List<EventEntity>)

    /**
     * Returns the count of removed rows; a row whose created_at equals the cutoff survives and is
     * still returned by the read below.
     */
    @Query("DELETE FROM event WHERE created_at<:outTime")
    suspend fun deleteOutTimeEventData(outTime: Long): Int

    @Query("select * from event where created_at >= :outTime")
    suspend fun getLatestEventData(outTime: Long): List<EventEntity>
}
