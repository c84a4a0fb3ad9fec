/*
 * Callback that runs one summary-screen action chosen by kind: reload the summary, close it and go
 * to its article, or build a layout manager for a list. Kinds 0 and 1 return Unit; the others
 * return the new layout manager.
 */
package evdarix.milibrisreader;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdarix.onereader.data.article.IArticle;
import com.evdarix.onereader.data.product.PageDirection;
import com.evdarix.onereader.data.product.Product;
import com.evdarix.onereader.feature.base.view.layout.CenterLayoutManager;

import kotlin.jvm.functions.Function0;

public final class ReaderAction2 implements Function0 {

    public final int kind;
    public final SummaryFragment owner;

    public ReaderAction2(SummaryFragment summaryFragment, int kind) {
        this.kind = kind;
        this.owner = summaryFragment;
    }

    @Override
    public final Object invoke() {
        SummaryFragment summaryFragment;
        switch (kind) {
            // Does nothing when the view model is not set.
            case 0:
                SummaryViewModel viewModel = this.owner.viewModel;
                if (viewModel != null) {
                    viewModel.reload();
                }
                break;
            case 1:
                // Clears both flags before dismissing, then shows the article inside the articles
                // fragment if one is attached, otherwise through the reader fragment.
                summaryFragment = this.owner;
                summaryFragment.isVisible = false;
                summaryFragment.isExiting = false;
                summaryFragment.dismiss();
                IArticle article = summaryFragment.article;
                if (article != null) {
                    ArticlesFragment articleFragment = summaryFragment.articleFragment;
                    if (articleFragment != null) {
                        ArticlesViewHolder binding = articleFragment.binding;
                        if (binding != null) {
                            ArticlesViewModel2 articlesViewModel = articleFragment.viewModel;
                            if (articlesViewModel != null) {
                                // indexOf gives -1 for an article not in the list; it becomes null
                                // so the view model is left unchanged.
                                Integer index = Integer.valueOf(articlesViewModel.articles.indexOf(article));
                                index = index.intValue() >= 0 ? index : null;
                                if (index != null) {
                                    int intValue = index.intValue();
                                    // switchArticle must see the old current article, so it runs
                                    // before setCurrentArticle replaces it.
                                    articlesViewModel.switchArticle(articlesViewModel.currentArticle, article);
                                    articlesViewModel.setCurrentArticle(article);
                                    articlesViewModel.lastIndex = intValue;
                                }
                            }
                            // Runs even when the article was not found, passing whatever lastIndex
                            // already holds, or 0 without a view model.
                            RecyclerView recyclerViewBase = (RecyclerView) binding.recyclerView;
                            ArticlesViewModel2 viewModel2 = articleFragment.viewModel;
                            int lastIndex = viewModel2 != null ? viewModel2.lastIndex : 0;
                            recyclerViewBase.i0(lastIndex);
                        }
                    } else {
                        ReaderFragment summaryFragment2 = summaryFragment.summaryFragment;
                        if (summaryFragment2 != null) {
                            summaryFragment2.openArticle(article);
                        }
                    }
                }
                break;
            case 2:
                summaryFragment = this.owner;
                Checks.checkNotNullValue(summaryFragment.requireContext(), "requireContext(...)");
                Product product = summaryFragment.product;
                // The flag is true only for right-to-left products; a null product gives false.
                return new CenterLayoutManager(0, product != null && product.getDirection() == PageDirection.RIGHT_TO_LEFT);
            default:
                // requireContext throws IllegalStateException when the fragment is not attached.
                this.owner.requireContext();
                return new LinearLayoutManager(this.owner.requireContext());
        }

        return Unit.INSTANCE;
    }
}
