package evdarix.milibrisreader;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.evdarix.onereader.data.session.ReaderSession;

/**
 * Factory for an {@link ArticlesViewModel} built from a reader session and preferences.
 */
public final class SessionViewModelFactory implements ViewModelProvider.Factory {
    public final ReaderSession session;
    public final int mode;
    public final SharedPreferences preferences;

    /**
     * Creates the view model and sets its last index to the factory's mode.
     */
    @Override
    public final ViewModel create(Class modelClass) {
        // Each call builds a new view model; modelClass is ignored, so the result is always
        // ArticlesViewModel.
        ArticlesViewModel viewModel = new ArticlesViewModel(this.session, this.preferences);
        // Set before returning, so the caller never sees the default index.
        viewModel.lastIndex = this.mode;
        return viewModel;
    }
    public SessionViewModelFactory(ReaderSession session, int mode, SharedPreferences preferences) {
        this.session = session;
        this.mode = mode;
        this.preferences = preferences;
    }
}
