/*
 * Declares the Koin dependency graph. appModule exposes the running Android application, cast to
 * App, as a singleton. viewModelModule registers interactors as factories and view models whose
 * constructor arguments are resolved by type through get(). Both modules must be loaded into Koin
 * before anything is injected.
 */
package com.zenlano.lib.koin

import com.zenlano.lib.App
import com.zenlano.lib.interactors.ContentInteractor
import com.zenlano.lib.interactors.ContentInteractorForViewModel
import com.zenlano.lib.interactors.LeSeptInteractor
import com.zenlano.lib.interactors.LoginInteractor
import com.zenlano.lib.interactors.TrackListInteractor
import com.zenlano.lib.viewmodels.ALaUneViewModel
import com.zenlano.lib.viewmodels.ArticleViewModel
import com.zenlano.lib.viewmodels.BillingViewModel
import com.zenlano.lib.viewmodels.BookmarkViewModel
import com.zenlano.lib.viewmodels.CustomerViewModel
import com.zenlano.lib.viewmodels.FilInfoViewModel
import com.zenlano.lib.viewmodels.HomeMagazineViewModel
import com.zenlano.lib.viewmodels.LaunchViewModel
import com.zenlano.lib.viewmodels.LeSeptViewModel
import com.zenlano.lib.viewmodels.LoginActivityViewModel
import com.zenlano.lib.viewmodels.PaperSignInActivityViewModel
import com.zenlano.lib.viewmodels.RubricsViewModel
import com.zenlano.lib.viewmodels.SignInActivityViewModel
import com.zenlano.lib.viewmodels.TrackListViewModel

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    // androidApplication() needs Koin started with an Android context, and the cast throws
    // ClassCastException if the application is not an App.
    single { androidApplication() as App }
}

val viewModelModule = module {
    // factory builds a fresh interactor on every get(), so view models never share interactor
    // state.
    factory { ContentInteractor() }
    factory { ContentInteractorForViewModel() }
    factory { TrackListInteractor() }

    // get() picks the definition matching the constructor's parameter type; with no match,
    // creating the view model fails.
    viewModel { HomeMagazineViewModel(get()) }
    viewModel { FilInfoViewModel(get()) }
    viewModel { ArticleViewModel(get()) }
    viewModel { ALaUneViewModel(get()) }
    viewModel { RubricsViewModel(get()) }
    viewModel { TrackListViewModel(get()) }
    viewModel { BookmarkViewModel() }
    viewModel { BillingViewModel() }
    // Declared after earlier view models, but Koin resolves definitions lazily, so order within
    // the module does not matter.
    factory { LoginInteractor() }
    viewModel { CustomerViewModel(get()) }
    viewModel { LoginActivityViewModel(get()) }
    viewModel { SignInActivityViewModel(get()) }
    viewModel { PaperSignInActivityViewModel() }
    factory { LeSeptInteractor() }
    viewModel { LeSeptViewModel(get()) }
    viewModel { LaunchViewModel() }
}
