/*
 * Declares the Room database for audio and track list entities, exposes one DAO per entity, and
 * keeps a single lazily created instance in the companion.
 */
package com.valredex.xpraudio.storage.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.valredex.xpraudio.storage.db.dao.AudioDao
import com.valredex.xpraudio.storage.db.dao.TrackListDao
import com.valredex.xpraudio.storage.db.entities.AudioEntity
import com.valredex.xpraudio.storage.db.entities.TrackListEntity

@Database(entities = [AudioEntity::class, TrackListEntity::class],
        version = 1,
        exportSchema = false
)

abstract class DataBase : RoomDatabase() {

    abstract fun audioDao(): AudioDao
    abstract fun trackListDao(): TrackListDao

    companion object {

        @Volatile
        private var INSTANCE: DataBase? = null

        fun getInstance(context: Context): DataBase {
            // Double-checked locking: the second null check inside synchronized stops two threads
            // that both saw null from building two databases, and @Volatile makes the stored
            // instance visible to other threads.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        /**
         * Returns null until getInstance(context) has been called once.
         */
        fun getInstance(): DataBase? {
            return INSTANCE
        }

        private fun buildDatabase(context: Context) =
                Room.databaseBuilder(context,
                        DataBase::class.java, "pulsar_db")
                        .build()

        const val ROOM_INVALID_ID = -1L
    }
}
