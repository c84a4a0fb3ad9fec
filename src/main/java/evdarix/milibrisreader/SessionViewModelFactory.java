package evdarix.milibrisreader;

import android.content.SharedPreferences;

import com.evdarix.onereader.data.session.ReaderSession;

/**
 * Factory for an {@link ArticlesViewModel} built from a reader session and preferences.
 */
public final class SessionViewModelFactory implements ViewModelProviderFactory {
    public final ReaderSession session;
    public final int mode;
    public final SharedPreferences preferences;

    /**
     * Creates the view model and sets its last index to the factory's mode.
     */
    @Override
    public final BaseViewModel create(Class modelClass) {
        // Each call builds a new view model; modelClass is ignored, so the result is always
        // ArticlesViewModel.
        ArticlesViewModel2 viewModel = new ArticlesViewModel(this.session, this.preferences);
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
