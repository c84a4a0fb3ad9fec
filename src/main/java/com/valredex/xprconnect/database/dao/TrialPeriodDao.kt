/*
 * Room queries for the trialperiod table, read back as LiveData and written through insert,
 * update, endTrialPeriod and delete.
 */
package com.valredex.xprconnect.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.valredex.xprconnect.database.entities.TrialPeriodEntity

@Dao
interface TrialPeriodDao {

    @Query("SELECT * FROM trialperiod")
    fun get(): LiveData<TrialPeriodEntity>

    /**
     * A clashing id fails instead of replacing the row.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(item: TrialPeriodEntity): Long

    @Update
    fun update(item: TrialPeriodEntity)

    /**
     * Touches every row; the default marks the trial ended.
     */
    @Query("UPDATE trialperiod SET isEnded=:value")
    fun endTrialPeriod(value: Boolean = true)

    @Query("DELETE FROM trialperiod")
    fun delete()

}
