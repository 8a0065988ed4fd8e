/*
 * Defines a Room migration from schema version 1 to 2 that adds a banner_bean table with an
 * autoincrement uid key.
 */
@file:JvmName("RecordDatabaseKt")

package com.cysavan.hileiaps.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room calls migrate only when this object is registered on the builder and a version 1 file is
 * opened at version 2.
 */
val MIGRATION_1_2: Migration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // 创建新表的 SQL 指令
        val createTableSql = """
            CREATE TABLE IF NOT EXISTS banner_bean (
                `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                `desc` TEXT NOT NULL,
                `id` INTEGER NOT NULL,
                `imagePath` TEXT NOT NULL,
                `isVisible` INTEGER NOT NULL,
                `order` INTEGER NOT NULL,
                `title` TEXT NOT NULL,
                `type` INTEGER NOT NULL,
                `url` TEXT NOT NULL,
                `file_path` TEXT NOT NULL
            )
        """.trimIndent()

        // IF NOT EXISTS makes a rerun harmless when the table is already present.
        database.execSQL(createTableSql)
    }
}
