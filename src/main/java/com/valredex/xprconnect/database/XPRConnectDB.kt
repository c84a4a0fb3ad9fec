/*
 * Room database for the TrialPeriodEntity and ProfileEntity tables, with Converters handling the
 * token and subscription columns. Its companion extends SingletonHolder, so getInstance(context)
 * builds it once.
 */
package com.valredex.xprconnect.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.valredex.xprconnect.database.dao.ProfileDao
import com.valredex.xprconnect.database.dao.TrialPeriodDao
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.database.entities.TrialPeriodEntity

@Database(
    entities = arrayOf(
        TrialPeriodEntity::class,
        ProfileEntity::class
    ),
    version = DB_VERSION
)
@TypeConverters(Converters::class)
abstract class XPRConnectDB : RoomDatabase() {

    abstract val trialPeriodDao:TrialPeriodDao
    abstract val profilDao:ProfileDao

    companion object : SingletonHolder<XPRConnectDB, Context>({
        /**
         * Building from the application context keeps the singleton from holding on to whatever
         * Activity or Service context was passed in.
         */
        Room.databaseBuilder(
            it.applicationContext,
            XPRConnectDB::class.java,
            DB_NAME
        ).build()
    })
}

const val DB_NAME = "xpr_connect_db.db"
const val DB_VERSION = 2
