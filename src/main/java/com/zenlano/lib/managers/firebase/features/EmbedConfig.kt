/*
 * Answers one embed switch per provider, each method reading its own boolean key from rc's
 * firebaseValueManager on every call, with nothing cached in this class.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.EmbedConfigInterface
import com.zenlano.lib.managers.firebase.FirebaseRCInterface

class EmbedConfig(private var rc: FirebaseRCInterface) : BaseFeatureConfig(), EmbedConfigInterface {
    /**
     * Every flag here falls back to true when boolValue returns null, so a provider stays enabled
     * unless the remote value is explicitly false.
     */
    override fun isFlourishEmbedEnabled() = rc.firebaseValueManager.boolValue("and_embed_flourish") ?: true
    override fun isTwitterEmbedEnabled() = rc.firebaseValueManager.boolValue("and_embed_twitter") ?: true
    override fun isTwitterChatInfoEmbedEnabled() = rc.firebaseValueManager.boolValue("and_embed_twitter_chatinfo") ?: true
    override fun isFacebookEmbedEnabled() = rc.firebaseValueManager.boolValue("and_embed_facebook") ?: true
    override fun isInstagramEmbedEnabled() = rc.firebaseValueManager.boolValue("and_embed_instagram") ?: true
    override fun isImageEmbedEnabled() = rc.firebaseValueManager.boolValue("and_embed_images") ?: true

    /**
     * The video providers follow the same rule, and their keys share the and_embed_video_ prefix.
     */
    override fun isYoutubeEmbedEnabled() = rc.firebaseValueManager.boolValue("and_embed_video_youtube") ?: true
    override fun isDailymotionEmbedEnabled() = rc.firebaseValueManager.boolValue("and_embed_video_dailymotion") ?: true
    override fun isBrightcoveEmbedEnabled() = rc.firebaseValueManager.boolValue("and_embed_video_brightcove") ?: true
    override fun isImgurEmbedEnabled() = rc.firebaseValueManager.boolValue("and_embed_imgur") ?: true
}
