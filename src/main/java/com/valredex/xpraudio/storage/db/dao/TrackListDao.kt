/*
 * Room DAO for the trackList table whose queries are plain blocking calls rather than suspend
 * functions, so they run on the calling thread.
 */
package com.valredex.xpraudio.storage.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.valredex.xpraudio.storage.db.entities.TrackListEntity

@Dao
abstract class TrackListDao : BaseDao<TrackListEntity> {
  /**
   * Returns the number of deleted rows; audio rows with this tracklistId go with it through the
   * cascading foreign key declared on AudioEntity.
   */
  @Query("DELETE FROM trackList WHERE id = :id")
  abstract fun removeTrackList(id: String): Int

  @Query("DELETE FROM trackList")
  abstract fun removeAllTrackList(): Int

  @Query("SELECT * FROM trackList")
  abstract fun getAll(): List<TrackListEntity>

  @Query("SELECT * FROM trackList WHERE id = :id")
  abstract fun get(id: String): TrackListEntity?

  @Query("SELECT * FROM trackList ORDER BY lastAccessDate DESC LIMIT 1")
  abstract fun getMostRecent(): TrackListEntity?
}
