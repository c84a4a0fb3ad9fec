/*
 * Room DAO for the audio table, adding reads and row-count-returning deletes to the insert, update
 * and upsert inherited from BaseDao. All queries are suspend calls except the Flow one, which Room
 * re-emits whenever the table changes.
 */
package com.valredex.xpraudio.storage.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.valredex.xpraudio.storage.db.entities.AudioEntity

import kotlinx.coroutines.flow.Flow

@Dao
abstract class AudioDao : BaseDao<AudioEntity> {
  @Query("SELECT * FROM audio")
  abstract suspend fun getAll(): List<AudioEntity>

  /**
   * Rows whose tracklistId is null never match, because SQL equality with null is never true.
   */
  @Query("SELECT * FROM audio a WHERE a.tracklistId = :tracklistId")
  abstract suspend fun getAllFromAnTrackList(tracklistId: String): List<AudioEntity>

  @Query("SELECT * FROM audio WHERE id = :id")
  abstract suspend fun get(id: String): AudioEntity?

  @Query("DELETE FROM audio")
  abstract suspend fun clearTable(): Int

  @Query("DELETE FROM audio WHERE id = :audioId")
  abstract suspend fun deleteAudio(audioId: String): Int

  /**
   * Only null is filtered out, so a row still holding the empty-string default counts as having a
   * local path.
   */
  @Query("SELECT * FROM audio WHERE localPath IS NOT null AND tracklistId = :tracklistId")
  abstract suspend fun getAllAudioWithLocalPath(tracklistId: String): List<AudioEntity>

  @Query("SELECT * FROM audio WHERE localPath IS NOT null")
  abstract suspend fun getAllAudioWithLocalPath(): List<AudioEntity>

  @Query("SELECT * FROM audio")
  abstract fun getFlowableAudioEntityList(): Flow<List<AudioEntity>>
}
