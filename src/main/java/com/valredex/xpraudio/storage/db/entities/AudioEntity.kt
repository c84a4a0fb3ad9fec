/*
 * Room entity for one audio row, tied to a track list by an indexed tracklistId that cascades on
 * delete. Its one method checks the three local file paths, nulls those whose file is missing, and
 * only then launches a row update in the caller's scope without waiting.
 */
package com.valredex.xpraudio.storage.db.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.valredex.xpraudio.storage.db.DataBase
import com.valredex.xpraudio.storage.internal.fileExist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Entity(
  tableName = "audio",
  indices = [Index(value = ["tracklistId"])],
  foreignKeys = [ForeignKey(
    entity = TrackListEntity::class,
    parentColumns = ["id"],
    childColumns = ["tracklistId"],
    onDelete = ForeignKey.CASCADE,
  )],
)
data class AudioEntity(
  @PrimaryKey
  val id: String,
  var title: String,
  var subtitle: String? = "",
  var description: String? = "",
  var category: String? = "", // optional
  var author: String? = "", // optional
  var date: String? = "",
  var durationInSec: String? = "",
  var sourceUrl: String,
  var localPath: String? = "",
  var positionInTrackList: Int?,
  var coverUrl: String? = "",
  var coverPath: String? = "",
  var thumbnailUrl: String? = "",
  var thumbnailPath: String? = "",
  var tracklistId: String? = null,
) {
  // Clears paths of local files that no longer exist and saves the change
  fun updateLocalPathsIfNeeded(coroutineScope: CoroutineScope, dataBase: DataBase) {
    var requiresUpdate = false
    if (localPath.fileExist().not()) {
      localPath = null
      requiresUpdate = true
    }

    if (coverPath.fileExist().not()) {
      coverPath = null
      requiresUpdate = true
    }

    if (thumbnailPath.fileExist().not()) {
      thumbnailPath = null
      requiresUpdate = true
    }

    // The in-memory fields change at once while the database write happens later in the launched
    // coroutine.
    if (requiresUpdate) {
      coroutineScope.launch {
        // The qualified this is needed because inside launch the receiver is the CoroutineScope.
        dataBase.audioDao().update(this@AudioEntity)
      }
    }
  }
}
