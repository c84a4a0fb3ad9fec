/*
 * Shows an article's native section as a nested list of elements. bind gives the inner
 * RecyclerView a linear layout manager and a lazily created element adapter, then submits the
 * section's items and applies the colors through updateSection. rebind only runs updateSection.
 * Both entry points log and return without changes when the model is not an
 * ArticleNativeSectionModel.
 */
package evdarix.milibrisreader

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel
import com.evdarix.onereader.utils.AppLogHolder

class ArticleSectionViewHolder(view: View) : BaseViewHolder(view) {

	// Looks up the required child views; the id tried last names the missing one.
	private val binding: ArticleSectionBinding = run {
		var id = R.id.article_native_section_recycler
		val recycler = ViewFinder.findChildViewById(id, view) as RecyclerView?
		if (recycler != null) {
			id = R.id.constraint
			// The ConstraintLayout is only checked for presence and is not kept in the binding.
			if (ViewFinder.findChildViewById(id, view) as ConstraintLayout? != null) {
				id = R.id.separator
				val separator: View? = ViewFinder.findChildViewById(id, view)
				if (separator != null) {
					return@run ArticleSectionBinding(view as FrameLayout, recycler, separator)
				}
			}
		}
		// id holds the last id tried, so if the recycler and constraint views exist but the
		// separator is missing, the message names the separator.
		throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
	}

	private val adapter: ArticleElementAdapter by lazy {
		ArticleElementAdapter()
	}

	/**
	 * No layout manager or adapter is set up here, so the recycler shows the new list only if bind
	 * has already attached the shared adapter.
	 */
	override fun rebind(item: ArticleElementData) {
		updateSection(item as ArticleBaseModel)
	}

	private fun updateSection(model: ArticleBaseModel) {
		if (model !is ArticleNativeSectionModel) {
			AppLogHolder.logger.d("de6", "onModelUpdated: model wrong type $model")
			return
		}
		adapter.submitList(model.items)
		// The display mode picks the color from three resources (DARK, LIGHT, AUTO); the same
		// variable is then reused for the background color.
		var separatorColor = itemView.context.getColor(when ( model.displayMode) {
			DisplayMode.DARK -> R.color.or_article_note_separator_dark
			DisplayMode.LIGHT -> R.color.or_article_note_separator_light
			DisplayMode.AUTO -> R.color.or_article_note_separator
		})
		(binding.separator as View).setBackgroundColor(separatorColor)
		separatorColor = itemView.context.getColor(when (model.displayMode) {
			DisplayMode.DARK -> R.color.or_article_section_bg_dark
			DisplayMode.LIGHT -> R.color.or_article_section_bg_light
			DisplayMode.AUTO -> R.color.or_article_section_bg
		})
		(binding.recycler as RecyclerView).setBackgroundColor(separatorColor)
	}

	override fun bind(item: ArticleElementData) {
		val model = item as ArticleBaseModel
		if (model !is ArticleNativeSectionModel) {
			AppLogHolder.logger.d("de6", "onModelBound: model wrong type $model")
			return
		}
		val root = binding.root as FrameLayout
		val recycler = binding.recycler as RecyclerView
		recycler.layoutManager = LinearLayoutManager(root.context).apply {
			// When this list sits inside an outer RecyclerView, up to 4 inner items can be
			// prefetched before the row scrolls into view.
			initialPrefetchItemCount = 4
		}
		recycler.adapter = adapter

		adapter.submitList(model.items)

		updateSection(model)
	}
}
