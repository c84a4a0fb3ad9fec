package evdarix.milibrisreader

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.session.ReaderSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows over the reader what its session still has to show once a screen on top of it is closed
 * (OneReaderActivity.onBackPressed): the tutorial, when the session's settings and listener allow
 * it and it was never shown (an article opened first held it back).
 */
class ReaderSessionLauncher(private val session: ReaderSession) {

    suspend fun show(fragmentManager: FragmentManager) {
        val context = fragmentManager.findFragmentById(R.id.oneReaderContainer)?.context ?: return
        if (!session.readerSettings.showReaderTutorials || session.readerListener?.canOpenTutorials() != true) return
        val displayed = withContext(Dispatchers.IO) {
            getReaderPreferences(context).getBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, false)
        }
        if (displayed || fragmentManager.findFragmentByTag(TutorialFragment::class.java.name) != null || fragmentManager.isStateSaved) return
        fragmentManager.commit {
            add(R.id.oneReaderContainer, TutorialFragment(), TutorialFragment::class.java.name)
            addToBackStack(TutorialFragment::class.java.name)
        }
    }
}
