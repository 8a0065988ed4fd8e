/*
 * Room database holding the mark and record tables at schema version 1, handed out as one lazily
 * built process-wide instance whose DAOs serve all queries.
 */
package com.cysavan.hileiaps.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.cysavan.hileiaps.database.entity.MarkEntity
import com.cysavan.hileiaps.database.entity.RecordEntity

@Database(entities = [MarkEntity::class, RecordEntity::class], version = 1, exportSchema = false)
abstract class RecordDatabase : RoomDatabase() {
    abstract fun markDao(): MarkDao
    abstract fun recordDao(): RecordDao

    companion object {
        /**
         * Volatile so a thread reading outside the lock sees an instance written by another
         * thread.
         */
        @Volatile
        private var INSTANCE: RecordDatabase? = null

        fun getDatabase(context: Context): RecordDatabase {
            return INSTANCE ?: synchronized(this) {
                // Uses the application context, so the singleton holds no shorter-lived context.
                val instance = Room.databaseBuilder(
                        context.applicationContext,
                        RecordDatabase::class.java,
                        "record_database",
                )
                    .allowMainThreadQueries()
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }

}
