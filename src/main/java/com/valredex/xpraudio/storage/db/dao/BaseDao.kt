package com.valredex.xpraudio.storage.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update
import com.valredex.xpraudio.storage.utils.isValidRowNumberFromRoom

interface BaseDao<T> {
  /**
   * Insert an object in the database.
   *
   * @param obj the object to be inserted.
   * @return The row ID.
   */
  @Insert(onConflict = OnConflictStrategy.IGNORE)
  fun insert(obj: T): Long

  /**
   * Update an object from the database.
   *
   * @param obj the object to be updated
   */
  @Update
  fun update(obj: T): Int

  /**
   * Delete an object from the database
   *
   * @param obj the object to be deleted
   */
  @Delete
  fun delete(obj: T): Int

  /**
   * Insert an object in the database if the record does not exist, otherwise update it.
   *
   * @param entity The object to be inserted or updated
   * @return The row ID if inserted, otherwise the number of updated rows
   */
  @Transaction
  fun upsert(entity: T): Long {
    // With IGNORE, a conflicting row is left untouched and no new row id comes back;
    // isValidRowNumberFromRoom decides whether the insert took place.
    val rowId = insert(entity)
    if (isValidRowNumberFromRoom(rowId)) {
      return rowId
    }
    // On this path the result is a count of updated rows, not a row id.
    return update(entity).toLong()
  }
}
