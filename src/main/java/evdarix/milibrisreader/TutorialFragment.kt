package evdarix.milibrisreader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evdarix.onereader.data.SharedPrefKeys

/**
 * The reader's tutorial, over the reader on the first opening (ReaderUpdateHandler): how to show
 * the bars, turn pages and reach the summary. Once shown it is not shown again; the button or back
 * closes it.
 */
class TutorialFragment : BaseReaderFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.or_tutorial_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getReaderPreferences(requireContext()).edit().putBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, true).apply()
        readerSession.readerListener?.onTutorialOpened()
        view.findViewById<View>(R.id.tutorial_close_button).setOnClickListener { parentFragmentManager.popBackStack() }
    }
}
