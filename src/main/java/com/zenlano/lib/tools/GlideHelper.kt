/*
 * Wraps Glide so callers can load URLs or drawables as bitmaps with one call. Every loader except
 * getPushImage uses the application context, so its requests follow the app's lifecycle rather
 * than an activity's. The ImageView and widget loaders run asynchronously and show a placeholder
 * while loading. loadFuture and getPushImage block the calling thread until a sized bitmap is
 * decoded.
 */
package com.zenlano.lib.tools

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.AppWidgetTarget
import com.zenlano.lib.App
import com.zenlano.lib.R
import java.util.concurrent.ExecutionException

object GlideHelper {

    private const val TAG = "GlideHelper"

    fun loadRoundImage(url: String?, view: ImageView) {
        // A null url returns at once. The view keeps whatever it showed before rather than getting
        // a placeholder.
        url?.let {
            Glide.with(App.mInstance.applicationContext)
                .asBitmap()
                .load(url)
                .apply(
                    RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_placeholder_square_with_background)
                )
                .into(view)
        }
    }

    fun loadImage(url: String?, view: ImageView, placeHolder: Int? = null) {
        url?.let {
            // When placeHolder is null, no placeholder option is applied before into(view) starts
            // the load.
            Glide.with(App.mInstance.applicationContext).
            asBitmap().
            load(it).
            let { requestBuilder ->
                placeHolder?.let { requestBuilder.apply(RequestOptions().placeholder(it)) }
                requestBuilder.into(view)
            }
        }
    }

    fun loadDrawable(drawable: Int, view: ImageView, placeHolder: Int? = null) {
        Glide.with(App.mInstance.applicationContext).
        asBitmap().
        load(drawable).
        let { requestBuilder ->
            placeHolder?.let { requestBuilder.apply(RequestOptions().placeholder(it)) }
            requestBuilder.into(view)
        }
    }

    /**
     * Permet de charger une image dans un AppWidgetTarget
     */
    fun loadIntoAppWidget(url: String, appWidgetTarget: AppWidgetTarget) {
        // AppWidgetTarget pushes the decoded bitmap into the widget's RemoteViews, since a
        // home-screen widget has no ImageView to load into.
        Glide.with(App.mInstance.applicationContext)
                .asBitmap()
                .load(url)
                .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_square))
                .into(appWidgetTarget)
    }

    /**
     * Permet de charger une image de manière synchrone et de la renvoyer sous forme de Bitmap
     */
    @Throws(ExecutionException::class, InterruptedException::class)
    fun loadFuture(url: String): Bitmap {
        // submit(100, 100) asks for a bitmap that fits 100 × 100 pixels, and get() waits for it. A
        // failed load reaches the caller as ExecutionException.
        return Glide.with(App.mInstance.applicationContext)
            .asBitmap()
            .load(url)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ic_placeholder_square_with_background)
            )
            .submit(100, 100)
            .get()
    }

    fun loadThumbnail(url: String?, thumbnailUrl: String?, view: ImageView, placeHolder: Int = R.drawable.ic_placeholder_square) {
        // The thumbnail request runs alongside the main one. Its image is shown until the
        // full-size bitmap from url is ready.
        Glide.with(App.mInstance.applicationContext)
                .asBitmap()
                .load(url)
                .thumbnail(
                        Glide.with(App.mInstance.applicationContext)
                                .asBitmap()
                                .load(thumbnailUrl)
                )
                .apply(RequestOptions().placeholder(placeHolder))
                .into(view)
    }

    fun getPushImage(context: Context, url: String?, width: Int, height: Int): Bitmap? {
        val options = RequestOptions()
            .placeholder(R.drawable.ic_placeholder_horizontal)
            .centerCrop()

        // Returns null when url is blank, when the wait is interrupted or when the load fails, and
        // any other exception still propagates. The bitmap is center-cropped to width × height.
        return try {
            if (!StringHelper.isBlank(url)){
                Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .submit(width, height)
                    .get()
            } else {
                null
            }
        } catch (e: InterruptedException) {
            Log.e(TAG, "Erreur lors de la récupération de l'image d'illustration du push: ", e)
            null
        } catch (e: ExecutionException) {
            Log.e(TAG, "Erreur lors de la récupération de l'image d'illustration du push: ", e)
            null
        }
    }
}
