package com.zenlano.lib.presenters

import com.zenlano.lib.objects.Groupement

/**
 * GroupementPresenter implements this and passes itself to GroupementInteractor.
 */
interface GroupementInterface {

    fun displayGroupment(result: Groupement?)

    fun displayInternetError()

    fun displayError()

}
