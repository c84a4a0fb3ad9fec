/*
 * Converts the interactor's LeSept object into an ordered list of UI items: one intro, one story
 * per entry, then one outro. Null data yields null rather than an empty list. Summary, story body
 * and outro text go through parseHtml, while story subhead, title, link and image are passed
 * through unchanged.
 */
package com.zenlano.lib.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.zenlano.lib.interactors.LeSeptInteractor
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.LeSeptObject
import com.zenlano.lib.objects.lesept.LeSeptIntro
import com.zenlano.lib.objects.lesept.LeSeptItem
import com.zenlano.lib.objects.lesept.LeSeptOutro
import com.zenlano.lib.objects.lesept.LeSeptStory
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.parser.Tag

class LeSeptViewModel(
    val interactor: LeSeptInteractor
) : BaseViewModel() {

    val viewModelResult: LiveData<List<LeSeptItem>?> =
        interactor.dataAPI.map {
            convertDataToUIModel(it)
        }

    fun getData() {
        interactor.getData(FirebaseRC.apiConfig.urlAPILeSept()) {
            handleInteractorResponse(it)
        }
    }

    private fun convertDataToUIModel(data: LeSeptObject?): List<LeSeptItem>? {
        if (data == null) {
            return null
        }

        val uiModel = mutableListOf<LeSeptItem>()
        uiModel.add(
            LeSeptIntro(
                parseHtml(data.summary.intro),
                parseHtml(data.summary.title),
                parseHtml(data.summary.body)
            )
        )
        data.stories.forEach { story ->
            uiModel.add(
                LeSeptStory(
                    story.subhead,
                    story.title,
                    story.link,
                    parseHtml(story.body),
                    story.image
                )
            )
        }
        uiModel.add(
            LeSeptOutro(
                parseHtml(data.outro.title),
                parseHtml(data.outro.body)
            )
        )
        return uiModel
    }

    private fun parseHtml(text: String?): String? {
        if (text == null) {
            return null
        }

        val doc = Jsoup.parse(text)
        // Selects spans whose style attribute contains "bold" anywhere, such as
        // "font-weight:bold", and replaces each with a b element holding the same inner HTML,
        // which drops the span's attributes.
        val boldSpans = doc.select("span[style*=bold]")
        for (span in boldSpans) {
            val bElem = Element(Tag.valueOf("b"), "")
            bElem.append(span.html())
            span.replaceWith((bElem))
        }
        // outerHtml returns the whole parsed document, including the html, head and body wrappers
        // that Jsoup.parse adds around the fragment.
        return doc.outerHtml()
    }
}
