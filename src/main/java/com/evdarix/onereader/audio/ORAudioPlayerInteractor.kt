package com.evdarix.onereader.audio

import com.evdarix.onereader.data.article.IArticle

/**
 * An activity hosting the reader's audio player (articles read aloud): the reader screens tell it
 * their display mode and ask it to play an article.
 */
interface ORAudioPlayerInteractor {
    fun updateAudioPlayerDisplayMode(isDark: Boolean)
    fun openAudioPlayer(article: IArticle)
    fun isAudioPlayerDisplayed(): Boolean
    fun audioPlayerExpandedHeight(): Int
    fun setAudioPlayerBottomInset(inset: Int)
}
