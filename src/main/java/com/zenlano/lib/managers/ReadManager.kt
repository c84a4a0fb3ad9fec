/*
 * ReadManager keeps an in-memory list of read-article records, each holding an id and a publish
 * date, and stores it as JSON in unread.json. readArticlesFromFile replaces the list with the
 * file's contents. setRead, called directly or through setReadWithDelay, adds a record, then
 * rewrites the whole file on a new thread. After a successful write, observers are notified on the
 * main thread. cleanRead prunes old records and rewrites the file without notifying. isRead and
 * getmListArticles read the same shared list.
 */
package com.zenlano.lib.managers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.ReadArticle
import com.zenlano.lib.tools.Utils
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.util.Observable
import kotlin.concurrent.thread

object ReadManager : Observable() {
    const val FILE_READ = "unread.json"
    private val TAG = "ReadManager"
    /**
     * The 30L makes the product a Long: 2,592,000,000 ms is above Int's maximum of 2,147,483,647.
     */
    private val TIME_SAVE = 30L * 24 * 60 * 60 * 1000 // 30 days

    private var mListArticles: MutableList<ReadArticle> = mutableListOf()

    private fun notifyChanged(article: BaseObject) {
        // Observers run on the main thread even though saves happen on a background thread;
        // setChanged must come first or Observable skips the notification.
        Handler(Looper.getMainLooper()).post {
            setChanged()
            notifyObservers(article)
            clearChanged()
        }
    }

    /**
     * Tag an article as 'read' in 'delay' milliseconds
     */
    fun setReadWithDelay(delay: Int, context: Context, article: Article) {
        // This Handler binds to the calling thread's Looper, so the caller must be on a thread
        // that has one, such as the main thread.
        val handler = Handler()
        handler.postDelayed({ setRead(context, article) }, delay.toLong())
    }

    /**
     * Tag an article as 'read'
     */
    fun setRead(context: Context, article: Article?) {
        article?.let {
            // The article object is flagged read even when it is already in the list, but that
            // case returns early with no save and no notification.
            it.isRead = true
            for (lusArticle in mListArticles) {
                if (lusArticle.mId == it.id) {
                    return
                }
            }
            val readArticle = ReadArticle()
            readArticle.mId = it.id
            readArticle.mPublishedAt = it.publishedAt
            // The list's own monitor is held while adding, the same lock saveArticlesToFile takes
            // when copying the list.
            synchronized(mListArticles) { mListArticles.add(readArticle) }
            // The thread takes the file write off the caller's thread; the notification follows
            // only if the write succeeds.
            thread { saveRead(context, it) }
        }
    }

    /**
     * Return if an article has been read
     */
    fun isRead(articleId: String): Boolean {
        for (readArticle in mListArticles) {
            if (readArticle.mId == articleId) return true
        }
        return false
    }

    /**
     * Delete old read articles (after 30 days)
     */
    fun cleanRead(context: Context) {
        Log.d(TAG, "cleanRead mListArticles: " + mListArticles.size)
        // Below 50 records, nothing is pruned, whatever their age.
        if (mListArticles.size < 50) return
        val readToDelete = mutableListOf<ReadArticle>()
        for (readArticle in mListArticles) {
            // Age counts from the publish date, not from when the article was marked read; one
            // published 31 days ago is removed.
            if (System.currentTimeMillis() - Utils.stringToLong(readArticle.mPublishedAt) > TIME_SAVE) {
                // More than 30 days -> delete
                readToDelete.add(readArticle)
            }
        }
        if (readToDelete.isEmpty()) return // Nothing to delete
        mListArticles.removeAll(readToDelete)
        // Passing null rewrites the file without notifying observers.
        saveArticlesToFile(context, null)
    }

    /**
     * Save the submitted article in the list of 'read'
     */
    private fun saveRead(context: Context, article: BaseObject) {
        saveArticlesToFile(context, article)
    }

    /**
     * Returns the live list, so later adds and removals show through it.
     */
    fun getmListArticles(): List<ReadArticle> = mListArticles

    /**
     * Write the list of 'read' articles in a file
     */
    @Synchronized
    private fun saveArticlesToFile(context: Context, article: BaseObject?) {
        val filesDir = context.filesDir
        val articlesFile = File(filesDir, FILE_READ)
        var fileWriter: FileWriter? = null
        var bufferedWriter: BufferedWriter? = null
        try {
            // Passing false truncates the file, so each save replaces the whole stored list.
            fileWriter = FileWriter(articlesFile, false)
            bufferedWriter = BufferedWriter(fileWriter)
            val gson = Gson()
            // A copy made under the list's lock is serialized, so the list can change while the
            // JSON is being written.
            gson.toJson(synchronized(mListArticles) { mListArticles.toList() }, bufferedWriter)
            bufferedWriter.flush()
            bufferedWriter.close()
            if (article != null) notifyChanged(article)
        } catch (e: JsonIOException) {
            Log.e(TAG, "Erreur lors du parsing", e)
        } catch (e: IOException) {
            Log.e(TAG, "Erreur lors du taggage d'un article à 'lu'", e)
        } finally {
            Utils.close(fileWriter)
            Utils.close(bufferedWriter)
            Log.i(TAG, "saveRead file: " + articlesFile.length() + " nb read: " + mListArticles.size)
        }
    }

    /**
     * Fill the list of 'read' articles with the saved file
     */
    fun readArticlesFromFile(file: File) {
        // The parameter is the directory that holds unread.json, such as context.filesDir.
        val articlesFile = File(file, FILE_READ)
        if (!articlesFile.exists()) {
            Log.i(TAG, "file read don't exist")
            return
        }
        var fileInputStream: FileInputStream? = null
        var inputStreamReader: InputStreamReader? = null
        try {
            fileInputStream = FileInputStream(articlesFile)
            inputStreamReader = InputStreamReader(fileInputStream)
            val gson = Gson()
            val listType = object : TypeToken<ArrayList<ReadArticle>>() {}.type
            val articlesReadList = gson.fromJson<List<ReadArticle>>(inputStreamReader, listType)
            // A parse exception is thrown before this line and keeps the current list; a null
            // result, as from an empty file, leaves it empty.
            mListArticles.clear()
            articlesReadList?.let { mListArticles.addAll(it) }
            inputStreamReader.close()
        } catch (e: FileNotFoundException) {
            Log.e(TAG, "Erreur lors de la récupération du fichier", e)
        } catch (e: JsonIOException) {
            Log.e(TAG, "Erreur lors de la lecture du fichier", e)
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "Erreur lors de la lecture du fichier", e)
        } catch (e: IOException) {
            Log.e(TAG, "Erreur lors de la récupération des articles lus", e)
        } finally {
            Utils.close(fileInputStream)
            Utils.close(inputStreamReader)
            Log.i(TAG, "read file: " + articlesFile.length() + " nb read: " + mListArticles.size)
        }
    }
}
