package com.zenlano.lib.reading

import com.zenlano.lib.App
import com.zenlano.lib.objects.Article
import com.zenlano.lib.parsers.ArticleBodyParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules by which an article's body becomes blocks: kinds of block and the spaces between them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ArticleBodyParserTest {
    @After
    fun tearDown() { stopKoin() }

    @Test
    fun bodyBecomesBlocksWithTheirSpaces() {
        val article = Article().apply {
            body = "<p>Intro</p><p>Suite</p><h2>Titre</h2><img src=\"http://127.0.0.1:8080/x.jpg\"/>" +
                "<span class=\"font-credit\">Crédit</span><p>Fin</p><p>Encore</p>"
        }
        val blocks = ArticleBodyParser().parseContent(article)!!
        // the first text is an HTML block; then text, title, image, credits, and two texts joined
        assertEquals(listOf(6, 35, 54, 35, 52, 35, 50, 51, 35, 54), blocks.map { it.type })
        assertEquals(listOf("30", "60", "50", "50"), blocks.filter { it.type == 35 }.map { it.value })
        assertEquals("<p>Fin</p><br /><p>Encore</p>", blocks.last().value)
        assertEquals(null, ArticleBodyParser().parseContent(Article()))
    }
}
