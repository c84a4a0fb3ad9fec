/*
 * Listens to a spinner's selection: whenever a real item is selected, it un-hides the selection
 * highlight in the popup's dropdown list.
 */
package evdarix.milibrisreader;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final Popup popup;

    public SpinnerSelectionListener(Popup popup) {
        this.popup = popup;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // -1 is AdapterView's invalid position. The dropdown list is read at each call and may be
        // null while the popup has none.
        if (position != -1) {
            DropdownList dropdownList = this.popup.dropdownList;
            if (dropdownList != null) {
                dropdownList.setListSelectionHidden(false);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
