/*
 * Base activity that reads an animation type and optional entry and end classes from the intent
 * extras, then picks the enter and exit transitions from that type. onCreate calls
 * Utils.lockScreen, reads the extras, defaults the type to ONE_SCREEN and applies the transition.
 * Subclasses then call onCreate(layoutId) or onCreate(view), which sets the content and runs
 * init(). init() also runs on every profile live data update, and onResume reports screenName() to
 * Xiti.
 */
package com.zenlano.lib.activities

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.zenlano.lib.R
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti

abstract class ChBaseActivity: AppCompatActivity() {

    protected lateinit var mActivity: Activity

    companion object{
        const val ONE_SCREEN = "ONE_SCREEN"
        const val FROM_PROCESS = "FROM_PROCESS"
        const val ANIMATION_TYPE = "ANIMATION_TYPE"
        const val BACK_TO_ALREADY_EXIST_SCREEN = "BACK_TO_ALREADY_EXIST_SCREEN"
        const val EXIT = "EXIT"
        const val EXIT_FROM_PROCESS = "EXIT_FROM_PROCESS"

        const val ENTRY_POINT = "ENTRY_POINT"
        const val END_POINT = "END_POINT"


    }

    protected var entryPoint: Class<*>? = null
    protected var endPoint: Class<*>? = null
    protected var animationType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        mActivity = this

        Utils.lockScreen(this)

        getExtras()
        // A missing extra falls back to ONE_SCREEN, so the opening transition is slide up over
        // hold.
        animationType = animationType ?: ONE_SCREEN
        Log.e("ChBaseActivity", "onCreate: animation: $animationType")
        overridePendingTransition()

        // Re-initialise the screen whenever the profile changes
        ProfileManager.profileLiveData.observe(this, Observer {
            init()
        })

    }

    override fun onResume() {
        super.onResume()
        Xiti.sendScreen("Abonnement", screenName())
    }

    abstract fun init()

    abstract fun screenName(): String

    override fun onBackPressed() {
        super.onBackPressed()
        // The transition is chosen from the current animationType, which afterOnCreate may already
        // have cleared.
        overridePendingTransition()
    }

    private fun setBackTopBar() {
        val closeBar = findViewById<MaterialButton>(R.id.close_top_bar)
        closeBar?.let {
            it.icon = AppCompatResources.getDrawable(it.context, R.drawable.ic_arrow_back_black_24dp)
            it.iconTint =
                it.resources.getColorStateList(R.color.colorOnPrimary, null)
        }
    }

    /**
     * Subclasses call this after super.onCreate, so the content view exists before init() runs.
     */
    protected fun onCreate(layoutId: Int) {
        setContentView(layoutId)
        afterOnCreate()
    }

    protected fun onCreate(view: View){
        setContentView(view)
        afterOnCreate()
    }

    private fun afterOnCreate(){
        init()
        // These checks ignore case, unlike the exact matches in overridePendingTransition.
        if (FROM_PROCESS.equals(animationType, true) || EXIT_FROM_PROCESS.equals(animationType, true)) {
            setBackTopBar()
        }
        if (ONE_SCREEN.equals(animationType, true)) {
            // With an empty type, the back press falls to the else branch (hold, then slide down),
            // which undoes the slide-up entry.
            animationType = ""
        }
    }

    protected open fun getExtras(){
        this.intent.extras?.run {
            animationType = getString(ANIMATION_TYPE)
            // Absent keys give null; any present value must be a Class object.
            entryPoint = get(ENTRY_POINT) as Class<*>?
            endPoint = get(END_POINT) as Class<*>?
        }
    }

    private fun overridePendingTransition() {

        // Matching is exact, so null, "" or a differently cased value takes the else branch.
        when(animationType){

            ONE_SCREEN -> overridePendingTransition(R.anim.activity_slide_up, R.anim.hold)

            FROM_PROCESS -> overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)

            BACK_TO_ALREADY_EXIST_SCREEN -> overridePendingTransition(R.anim.hold, R.anim.activity_fade_out)

            EXIT_FROM_PROCESS -> overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_down)

            EXIT -> overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)

            else -> overridePendingTransition(R.anim.hold, R.anim.activity_slide_down)
        }
    }
}
