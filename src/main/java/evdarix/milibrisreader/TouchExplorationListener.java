/*
 * Toggles whether the helper's target view is exposed to accessibility services as touch
 * exploration turns on or off. It acts only while the helper's text view exists and has input type
 * 0, meaning it is not editable.
 */
package evdarix.milibrisreader;

import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final TextAccessibilityHelper owner;

    public TouchExplorationListener(TextAccessibilityHelper textAccessibilityHelper) {
        this.owner = textAccessibilityHelper;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean z) {
        TextAccessibilityHelper textAccessibilityHelper = this.owner;
        TextView textView = textAccessibilityHelper.textView;
        if (textView != null) {
            if (!(textView.getInputType() == 0)) {
                return;
            }
            // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, used while exploring; 1 is
            // IMPORTANT_FOR_ACCESSIBILITY_YES.
            textAccessibilityHelper.targetView.setImportantForAccessibility(z ? 2 : 1);
        }
    }
}
