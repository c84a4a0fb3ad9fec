/*
 * Keeps an in-memory list of bookmarked objects, unique by id, and stores it as a Gson JSON array
 * in bookmarks.json inside the given directory. saveFavoris and removeFavoris change the list,
 * then rewrite the whole file and notify observers. readArticlesFromFile loads the file into the
 * list. migrateBookmarkIfNeeded runs once per version number stored in SharedPrefManager: it fills
 * empty titleToDisplay values from title and saves each changed bookmark again. Because every save
 * overwrites the file with only the in-memory list, a save made before readArticlesFromFile
 * replaces the bookmarks already on disk.
 */
package com.zenlano.lib.managers

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.Utils
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.Writer
import java.util.Observable

object BookmarkManager : Observable() {
    private val TAG = BookmarkManager::class.java.simpleName

    const val FILE_BOOKMARK = "bookmarks.json"

    private var mBookmarksList: MutableList<BaseObject> = ArrayList()

    private const val CURRENT_VERSION_NUMBER = 1

    /**
     * Observable skips notifyObservers unless setChanged was called first, so the order of these
     * two calls matters.
     */
    private fun notifyChanged(article: BaseObject) {
        setChanged()
        notifyObservers(article)
    }

    /**
     * Matches on id only, not on object equality; a null argument returns false.
     */
    fun isExist(article: BaseObject?): Boolean {
        if (article != null) {
            for (item in mBookmarksList) {
                if (item.id == article.id) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * A duplicate id returns false, so saveFavoris skips both the file write and the tracking
     * event.
     */
    private fun addValue(value: BaseObject): Boolean {
        return if (mBookmarksList.any { item -> item.id == value.id }) {
            false
        } else {
            mBookmarksList.add(value)
            true
        }
    }

    /**
     * Removes the first stored entry with the same id, which may be a different instance from the
     * argument.
     */
    private fun removeValue(value: BaseObject): Boolean {
        mBookmarksList.find { item -> item.id == value.id }?.let {
            mBookmarksList.remove(it)
            return true
        }

        return false
    }

    /**
     * Only a new id leads to a write and a "saved_article" event carrying the title; a duplicate
     * returns false with no side effects.
     */
    fun saveFavoris(articlesDirectory: File, article: BaseObject?): Boolean {
        if (article == null) {
            return false
        }

        if (addValue(article)) {
            saveArticlesToFile(articlesDirectory, article)
            BatchManager.trackEvent("saved_article", article.title)
            return true
        }

        return false
    }

    /**
     * An id that is not present returns false without touching the file.
     */
    fun removeFavoris(articlesDirectory: File, article: BaseObject?): Boolean {
        if (article == null) {
            return false
        }

        if (removeValue(article)) {
            saveArticlesToFile(articlesDirectory, article)
            return true
        }

        return false
    }

    /**
     * Returns the live backing list behind a read-only type, so later additions and removals show
     * through it.
     */
    fun getmBookmarksList(): List<BaseObject> {
        return mBookmarksList
    }

    /**
     * Save the articles list in the bookmarks file
     *
     * @param article the article added in the mBookmarkList (used to notify observers)
     */
    private fun saveArticlesToFile(articlesDirectory: File, article: BaseObject?) {
        if (article == null) {
            Log.e(TAG, "Erreur lors de la sauvegarde d'un favoris. Article is null.")
            return
        }

        var fileWriter: FileWriter? = null
        var out: Writer? = null
        val file = File(articlesDirectory, FILE_BOOKMARK)

        try {
            // Append is false, so the file always holds exactly the current mBookmarksList after a
            // successful write.
            fileWriter = FileWriter(file, false)
            out = BufferedWriter(fileWriter)
            val gson = Gson()
            val serializedList = mBookmarksList

            gson.toJson(serializedList, out)
            out.flush()
            out.close()

            // Observers are notified only after the write succeeds; if writing throws, the
            // in-memory change stays but no notification is sent.
            notifyChanged(article)

        } catch (e: IOException) {
            Log.e(TAG, "IOE: Erreur lors de la sauvegarde d'un favoris", e)
        } catch (e: JsonIOException) {
            Log.e(TAG, "JIOE: Erreur lors de la sauvegarde d'un favoris", e)
        } finally {
            Utils.close(fileWriter)
            Utils.close(out)
            Log.i(TAG, "saveBookmarks file: " + file.length() + " nb bookmarks: " + mBookmarksList.size)
        }
    }

    /**
     * Get the article list from the app storage and save to [mBookmarksList].
     */
     fun readArticlesFromFile(articlesDirectory: File) {
        // An empty result from a missing, unreadable or empty file leaves the current list
        // untouched rather than clearing it.
        val listFromFile = extractBookmarkListFromFile(articlesDirectory)
        if (listFromFile.isNotEmpty()) {
            mBookmarksList.clear()
            mBookmarksList.addAll(listFromFile)
        }
    }

    /**
     * Remove and save again the bookmarks if needed.
     */
    fun migrateBookmarkIfNeeded(articlesDirectory: File) {
        if(SharedPrefManager.getBookmarkMigrationVersion() < CURRENT_VERSION_NUMBER) {
            migrateBookmarkWithTitle(articlesDirectory)
            // The version is stored even if the migration read or wrote nothing, so a failed
            // migration is not retried.
            SharedPrefManager.setBookmarkVersionNumber(CURRENT_VERSION_NUMBER)
        }
    }

    /**
     * Add the bookmark title to bookmarks if needed.
     */
    private fun migrateBookmarkWithTitle(articlesDirectory: File){
        // Reads from disk rather than memory, so the updated objects are separate instances from
        // those already in mBookmarksList.
        val currentBookmarkList = extractBookmarkListFromFile(articlesDirectory)
        if (currentBookmarkList.isNotEmpty()) {
            val updatedBookmarks = modifyTitleIfEmptyAndReturnUpdatedArticleList(currentBookmarkList)
            if (updatedBookmarks.isNotEmpty()) {
                //Remove and Save only if modified
                updatedBookmarks.forEach {
                    // addValue rejects an existing id, so the entry is removed first; the pair
                    // swaps in the updated instance, moves it to the end, and writes the file up
                    // to twice.
                    removeFavoris(articlesDirectory, it)
                    saveFavoris(articlesDirectory, it)
                }
            }
        }
    }

    /**
     * @return the current bookmark stored in the internal storage.
     */
    private fun extractBookmarkListFromFile(articlesDirectory: File): List<Article> {
        var reader: Reader? = null
        var inputStream: InputStream? = null
        val article = ArrayList<Article>()

        val file = File(articlesDirectory, FILE_BOOKMARK)
        if (file.exists()) {
            try {
                inputStream = FileInputStream(file)
                reader = InputStreamReader(inputStream)
                val gson = Gson()
                // The TypeToken keeps Article as the element type, which would otherwise be lost
                // to generic erasure.
                val listType = object : TypeToken<ArrayList<Article>>() {
                }.type
                // Gson returns null for an empty file, hence the null check before adding.
                val articleFromJson: List<Article>? = gson.fromJson(reader, listType)
                articleFromJson?.let {
                    article.addAll(it)
                }

                reader.close()
            } catch (e: FileNotFoundException) {
                Log.e(TAG, "FNFE: Erreur lors de la récupération des favoris", e)
            } catch (e: Error) {
                // Catching Error also turns JVM errors during parsing into a logged failure that
                // returns the list as built so far.
                Log.e(TAG, "ERROR: Erreur lors de la récupération des favoris", e)
            } catch (e: JsonIOException) {
                Log.e(TAG, "JIOE: Erreur lors de la récupération des favoris", e)
            } catch (e: JsonSyntaxException) {
                Log.e(TAG, "JSE: Erreur lors de la récupération des favoris", e)
            } catch (e: IOException) {
                Log.e(TAG, "IOE: Erreur lors de la récupération des favoris", e)
            } finally {
                Utils.close(inputStream)
                Utils.close(reader)
                // This logs the size of the in-memory list, not the number of entries just read.
                Log.i(TAG, "read file: " + file.length() + " nb bookmarks: " + mBookmarksList.size)
            }
        } else {
            Log.i(TAG, "file read don't exist")
        }

        return article
    }

    /**
     * Changes the given articles in place and returns only the changed ones; for example, an
     * article with titleToDisplay "" and title "News" gets "News" and is returned, while one with
     * "Sport" is left out.
     */
    fun modifyTitleIfEmptyAndReturnUpdatedArticleList(articleList: List<Article>): List<Article> {
        val listNeedToUpdateTitle = ArrayList<Article>()
        articleList.forEach {
            if (it.titleToDisplay.isEmpty()) {
                it.titleToDisplay = it.title
                listNeedToUpdateTitle.add(it)
            }
        }
        return listNeedToUpdateTitle
    }
}
