/*
 * Builds one shared Room database named event_database, holding the event table, on first request,
 * with queries allowed on the main thread.
 */
package com.cysavan.hiarlog.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.cysavan.hiarlog.db.dao.EventDao
import com.cysavan.hiarlog.db.entity.EventEntity

@Database(entities = [EventEntity::class], version = 1, exportSchema = false)
abstract class EventRoomDatabase : RoomDatabase() {

    abstract fun eventDao(): EventDao

    companion object {

        @Volatile
        private var INSTANCE: EventRoomDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context?): EventRoomDatabase? {
            // The unlocked check skips the monitor once the database is built, and the second
            // check inside stops two threads from both building it.
            if (INSTANCE != null) return INSTANCE
            synchronized(this) {
                if (INSTANCE != null) return INSTANCE
                // Null is returned only while nothing is built yet; afterwards a null context
                // still gets the instance.
                if (context == null) return null
                INSTANCE = Room.databaseBuilder(
                    context.applicationContext,
                    EventRoomDatabase::class.java,
                    "event_database"
                ).allowMainThreadQueries().build()
                return INSTANCE
            }
        }
    }
}
