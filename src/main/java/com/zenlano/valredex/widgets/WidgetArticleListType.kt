/*
 * Gson type token that keeps List<WidgetArticle>'s element type at runtime.
 */
package com.zenlano.valredex.widgets

import com.google.gson.reflect.TypeToken

import evdarix.milibrisreader.WidgetArticle

internal class WidgetArticleListType : TypeToken<List<WidgetArticle>>()
