/*
 * Turns intro, story and outro content into ordered lists of typed Element rows, and pads each
 * list with space rows whose value is a numeric string. The Int constants in the companion are the
 * type codes those rows use. Each builder returns a fresh list and keeps no state. Intro and outro
 * lists have a fixed shape, while a story list grows or shrinks with the optional fields it has.
 */
package com.zenlano.lib.objects

import com.zenlano.lib.objects.lesept.LeSeptIntro
import com.zenlano.lib.objects.lesept.LeSeptOutro
import com.zenlano.lib.objects.lesept.LeSeptStory

class LeSeptSectioning {

    /**
     * Distinct codes from 0 to 10; every Element built below uses one of them.
     */
    companion object {
        const val line      = 0
        const val lineBold  = 1

        const val titleSummary = 2

        const val category  = 3
        const val text      = 4

        const val space     = 5

        const val image     = 6
        const val link      = 7

        const val titleStory = 8

        const val introSummary = 9
        const val textSummary = 10
    }

    /**
     * value holds display text, or a numeric string for space rows; url is set only on image and
     * link rows.
     */
    class Element(
        var type: Int,
        var value: String?,
        var url: String? = null
    ) {
        /**
         * Used for divider rows (line, lineBold), which carry no text.
         */
        constructor(type: Int) : this(type, null, null)
    }

    /*
     * Intro == summary
     */
    fun getSectioningForIntro(summary: LeSeptIntro): ArrayList<Element> {

        // Always eleven rows in fixed order: space, intro, space, bold rule, space, title, space,
        // thin rule, space, body, trailing space.
        val elements = ArrayList<Element>()

        elements.add(Element(type = space, value = "30"))

        elements.add(Element(type = introSummary, value = summary.intro.toString()))

        elements.add(Element(type = space, value = "30"))

        elements.add(Element(type = lineBold))

        elements.add(Element(type = space, value = "15"))

        elements.add(Element(type = titleSummary, value = summary.title.toString()))

        elements.add(Element(type = space, value = "15"))

        elements.add(Element(type = line))

        elements.add(Element(type = space, value = "20"))

        elements.add(Element(type = textSummary, value = summary.body.toString()))

        elements.add(Element(type = space, value = "70"))

        return elements
    }

    fun getSectioningForStory(story: LeSeptStory): ArrayList<Element> {

        val elements = ArrayList<Element>()

        elements.add(Element(type = space, value = "30"))

        elements.add(Element(type = lineBold))

        elements.add(Element(type = space, value = "25"))

        story.subhead?.let {
            elements.add(Element(type = category, value = it))
        }

        // Added even when subhead is null, so the gap before the title does not depend on a
        // category row.
        elements.add(Element(type = space, value = "10"))

        story.title?.let {
            elements.add(Element(type = titleStory, value = it))
        }

        // The let block ends with add, which returns true, so the run branch fires only when image
        // is null. An image row gets a gap of 20 above and 22 below; with no image, a single 40
        // space row is used instead.
        story.image?.let {

            elements.add(Element(type = space, value = "20"))

            // Image rows put the address in url and leave value null.
            elements.add(Element(type = image, value = null, url = it))

            elements.add(Element(type = space, value = "22"))

        } ?: run {

            elements.add(Element(type = space, value = "40"))
        }

        story.body?.let {

            elements.add(Element(type = text, value = it))
        }

        // Example: a story with subhead, title and body but no image or link gives 9 rows (30,
        // bold rule, 25, category, 10, title, 40, text, 70). Adding both an image and a link gives
        // 13 rows.
        story.link?.let {

            elements.add(Element(type = space, value = "30"))

            elements.add(Element(type = link, value = it.text, url = it.url))
        }

        elements.add(Element(type = space, value = "70"))

        return elements
    }

    /**
     * Always seven rows. The title reuses the titleSummary code from the intro, and the body uses
     * the plain text code.
     */
    fun getSectioningForOutro(outro: LeSeptOutro): ArrayList<Element> {

        val elements = ArrayList<Element>()

        elements.add(Element(type = space, value = "30"))

        elements.add(Element(type = lineBold))

        elements.add(Element(type = space, value = "25"))

        elements.add(Element(type = titleSummary, value = outro.title.toString()))

        elements.add(Element(type = space, value = "40"))

        elements.add(Element(type = text, value = outro.body.toString()))

        elements.add(Element(type = space, value = "90"))

        return elements
    }
}
