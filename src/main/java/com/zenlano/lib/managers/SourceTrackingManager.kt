package com.zenlano.lib.managers

/**
 * Manages source tracking information for tracking campaign and content sources.
 */
object SourceTrackingManager {
    /**
     * The current campaign ID associated with the active session/source.
     */
    private var currentCampaignId: String? = null

    /**
     * Type of source for campaign tracking.
     */
    enum class SourceType {
        PUSH,   // Push notification (CS3-3)
        WIDGET  // Widget or other source (CS1-1)
    }

    /**
     * Sets the current campaign ID for the given source type.
     */
    fun setCurrentCampaignId(sourceType: SourceType) {
        // Replaces any id that has not been read yet.
        currentCampaignId = when (sourceType) {
            SourceType.PUSH -> "CS3-3"
            SourceType.WIDGET -> "CS1-1"
        }
    }

    /**
     * Gets the current campaign ID and clears it after reading.
     *
     * @return The campaign ID from the previous open source, or the unchanged null or empty value if none is set
     */
    fun getAndClearCurrentCampaignId(): String? {
        // One-shot read: after setCurrentCampaignId(PUSH) the first call returns "CS3-3" and the
        // next returns null. A null or empty value is returned as it is and left unchanged.
        return if (!currentCampaignId.isNullOrEmpty()) {
            val id = currentCampaignId
            currentCampaignId = null
            id
        } else {
            currentCampaignId
        }
    }
}
