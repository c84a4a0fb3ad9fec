package com.valredex.xprconnect.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.valredex.xprconnect.database.entities.ProfileEntity

@Dao
interface ProfileDao {

    @Query("SELECT * FROM profile")
    fun get(): ProfileEntity

    /**
     * An id already in the table replaces that row; id 0 gets a new generated id, which is
     * returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: ProfileEntity): Long

    @Update
    fun update(item: ProfileEntity)

    /**
     * No WHERE clause, so this sets the flag on every profile row.
     */
    @Query("UPDATE profile SET premium=:isPremium")
    fun updatePremiumState(isPremium: Boolean)

    @Query("DELETE FROM profile")
    fun delete()

}
