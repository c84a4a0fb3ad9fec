package com.zenlano.lib

import android.app.Application
import androidx.core.content.ContextCompat
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.valredex.xpraudio.pulsar.Pulsar
import com.zenlano.lib.koin.appModule
import com.zenlano.lib.koin.viewModelModule
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.DidomiManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.objects.ChatInfo
import com.zenlano.lib.objects.Groupement
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.Xiti
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Application of the native app. It holds the process-wide instance, the Volley request queue and
 * the lists the home screens keep between two creations of their fragments, and it starts the
 * SDKs and managers the screens rely on.
 */
class App : Application() {

    /**
     * One queue for the whole process; its disk cache is what Parser.getCache reads back.
     */
    val requestQueue: RequestQueue by lazy { Volley.newRequestQueue(applicationContext) }

    override fun onCreate() {
        super.onCreate()
        mInstance = this

        // Preferences and the bundled configuration are read by nearly every manager below.
        SharedPrefManager.initSharedPrefManager(this)
        ConfigurationManager.loadConfig(this)

        startKoin {
            androidContext(this@App)
            modules(appModule, viewModelModule)
        }

        ActivityLifecycle.init(this)

        // Remote config defaults are set here; LaunchActivity fetches the values.
        FirebaseRC.initialize(this)
        ProfileManager.setup(this)

        // LaunchActivity waits for the consent state that this init produces.
        DidomiManager.init(this)
        BatchManager.initSDK(this)
        AdjustManager.initSDK(this)
        SelligentManager.start(this)
        Xiti.initXiti(applicationContext)

        Pulsar.init(
            applicationContext,
            R.drawable.ic_notif_white,
            ContextCompat.getColor(applicationContext, R.color.colorPush),
            R.drawable.ic_placeholder_square
        )
    }

    fun <T> addToRequestQueue(request: Request<T>, tag: String) {
        request.tag = if (tag.isEmpty()) TAG else tag
        requestQueue.add(request)
    }

    fun cancelPendingRequests(tag: Any) {
        requestQueue.cancelAll(tag)
    }

    companion object {
        private val TAG = App::class.java.simpleName

        lateinit var mInstance: App

        /** Blocks of the "A la une" home, reused while the list is not empty. */
        val aLaUneList = ArrayList<BlockALaUne>()

        /** Chat news list, reused while it is not empty. */
        val chatNewsList = ArrayList<ChatInfo>()

        /** Blocks of the last rubric shown. */
        val rubricList = ArrayList<BlockALaUne>()

        private var mGroupement: Groupement? = null

        /** The groupement fetched last, shown by GroupementPresenter without a new request. */
        val groupement: Groupement?
            get() = mGroupement

        fun setGroupement(groupement: Groupement?) {
            mGroupement = groupement
        }

        fun addALaUneList(list: List<BlockALaUne>) {
            // The caller passes its whole list, so the stored copy is replaced, not extended.
            if (list !== aLaUneList) {
                aLaUneList.clear()
                aLaUneList.addAll(list)
            }
        }

        fun clearALaUneList() {
            aLaUneList.clear()
        }

        fun addChatNewsList(list: List<ChatInfo>) {
            if (list !== chatNewsList) {
                chatNewsList.clear()
                chatNewsList.addAll(list)
            }
        }

        fun clearChatNewsList() {
            chatNewsList.clear()
        }

        fun addRubricList(list: List<BlockALaUne>) {
            if (list !== rubricList) {
                rubricList.clear()
                rubricList.addAll(list)
            }
        }

        fun clearRubricList() {
            rubricList.clear()
        }
    }
}
