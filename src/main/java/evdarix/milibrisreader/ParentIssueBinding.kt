package evdarix.milibrisreader

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of the parent-issue row (or_article_native_parent_issue_holder); the open-issue button
 * (validateButton) is optional.
 */
class ParentIssueBinding(
    val root: ConstraintLayout,
    val pCoverImage: View,
    val issueDescriptionTextView: View,
    val validateButton: View?,
    val pClickedConstraint: View
)
