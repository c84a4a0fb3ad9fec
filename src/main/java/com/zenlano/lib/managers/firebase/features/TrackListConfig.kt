/*
 * Reads the track list flag from remote config, so the feature stays on unless the value is false.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.TrackListConfigInterface

class TrackListConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), TrackListConfigInterface {

    /**
     * A null from boolValue falls back to true.
     */
    override fun isTrackListActivated(): Boolean =
        rc.firebaseValueManager.boolValue("and_tracklist_enabled") ?: true

}
