package evdarix.milibrisreader

import android.view.View

import com.evdarix.onereader.feature.OneReaderActivity

class ArticleToolbarClickListener(@JvmField val fragment: ArticlesFragment, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Opens the summary at the current article, or at index 0 when there is no view model.
        if (kind == 0){
            val it = fragment
            val fragmentManager = it.parentFragmentManager
            val currentIndex = it.viewModel?.lastIndex ?: 0
            val summaryFragment = SummaryFragment()
            summaryFragment.currentArticlesPosition = currentIndex
            summaryFragment.pendingRestore = false
            summaryFragment.show(
                    fragmentManager,
                    SummaryFragment::class.simpleName
            )
        }else{
            // Throws if viewModel is null or not an ArticlesViewModel3.
            val closesReader =
            (this.fragment.viewModel as ArticlesViewModel3).origin != null
            (this.fragment
                    .requireActivity() as OneReaderActivity)
                    .supportFragmentManager
                    .run {
                // Needs at least one back stack entry. popBackStack() runs once always, once more for an
                // ArticlesFragment entry at index 0, and once more when origin is set.
                if (getBackStackEntryAt(0).name == ArticlesFragment::class.java.name
                ) popBackStack()
                if (closesReader) popBackStack()
                popBackStack()
                    }
        }

    }
}
