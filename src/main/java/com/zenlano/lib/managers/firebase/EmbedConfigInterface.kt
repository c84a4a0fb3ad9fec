/*
 * Contract with one Boolean switch per embed kind (Twitter, Twitter chat info, Instagram, YouTube,
 * Dailymotion, Brightcove, Facebook, Flourish, images and Imgur), each queried separately.
 */
package com.zenlano.lib.managers.firebase

interface EmbedConfigInterface {

    fun isTwitterEmbedEnabled(): Boolean
    fun isTwitterChatInfoEmbedEnabled(): Boolean
    fun isInstagramEmbedEnabled(): Boolean
    fun isYoutubeEmbedEnabled(): Boolean
    fun isDailymotionEmbedEnabled(): Boolean
    fun isBrightcoveEmbedEnabled(): Boolean
    fun isFacebookEmbedEnabled(): Boolean
    fun isFlourishEmbedEnabled(): Boolean
    fun isImageEmbedEnabled(): Boolean
    fun isImgurEmbedEnabled(): Boolean

}
