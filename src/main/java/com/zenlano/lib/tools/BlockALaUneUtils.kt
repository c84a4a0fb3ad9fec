/*
 * Rewrites a list of front-page blocks into a list that carries section headers. Blocks are tagged
 * by their mApparence code. The helpers filter, mark or fill fields in place, and addSections
 * builds a new list. isBeginningOfSection must be set before addSections runs, because that flag
 * is the only thing addSections reads to decide where headers go.
 */
package com.zenlano.lib.tools

import com.zenlano.lib.objects.BlockALaUne

fun removeTitles(list: MutableList<BlockALaUne?>) {
    // Null entries stay in the list; only non-null blocks with appearance 21 are removed.
    list.removeAll { it?.mApparence == 21 }
}

fun markBlocksAsBeginingOfSection(list: List<BlockALaUne?>) {
    // These appearances always open a new section
    list.filter {
        it?.mApparence == 0 || it?.mApparence == 25 ||
            it?.mApparence == 8 ||
            it?.mApparence == 26
    }.forEach { it?.isBeginningOfSection = true }

    // These appearances open a section only when their section differs from the previous one of the same kind
    val sectionBlocks = list.filter {
        it?.mApparence == 1 ||
            it?.mApparence == 5 ||
            it?.mApparence == 4 ||
            it?.mApparence == 29 ||
            it?.mApparence == 3 ||
            it?.mApparence == 2 ||
            it?.mApparence == 46 ||
            it?.mApparence == 42
    }
    sectionBlocks.forEachIndexed { index, aLaUne ->
        aLaUne?.run {
            val section = mSection
            // The flag is true when the section is non-null and not "Edition articles" (any case).
            // For any block after the first, the section must also be non-empty and differ from
            // the previous filtered block's section. For example, sections A, A, B give true,
            // false, true. The first block passes even when its section is empty.
            isBeginningOfSection = (section != null && ((index != 0 && section.isEmpty()).not() && (index != 0 && section == sectionBlocks[index - 1]?.mSection).not()) && section.equals("Edition articles", true).not())
        }
    }
}

fun markAllBlockTheirSection(list: List<BlockALaUne?>) {
    // Fills gaps forward: a block with a null or empty section takes the last non-empty section
    // seen. Blocks before the first named section get the empty string.
    var currentSection = ""
    list.forEach { une ->
        une?.run {
            if (this.mSection.isNullOrEmpty()) {
                this.mSection = currentSection
            } else {
                this.mSection?.let {
                    currentSection = it
                }
            }
        }
    }
}

fun addSections(list: List<BlockALaUne?>): MutableList<BlockALaUne?> {
    val newBlocks = mutableListOf<BlockALaUne?>()
    list.forEachIndexed { index, une ->
        une?.let {
            // Each section start gets two blocks inserted in front of it. The first is a title
            // whose appearance is 102 at index 0 and 101 elsewhere. The second is an appearance-27
            // block that copies the section and is dark when the source has appearance 8. For
            // example, [X(start), Y] becomes [title, 27-block, X, Y].
            if (it.isBeginningOfSection) {
                val sectionTitle = BlockALaUne().also {
                    it.mApparence = if (index == 0) 102 else 101
                }
                newBlocks.add(sectionTitle)
                val block = BlockALaUne().also {
                    it.mApparence = 27
                    if (une.mApparence == 8) it.isDark = true
                    it.mSection = une.mSection
                }
                newBlocks.add(block)
            }
        }
        // The original entry is always kept, nulls included.
        newBlocks.add(une)
    }
    return newBlocks
}
