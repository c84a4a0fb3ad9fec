/*
 * Sealed interactor result: Error carries no list, while Cache and Success each carry a possibly
 * null BaseObject list.
 */
package com.zenlano.lib.objects

sealed class InteractorResponse(val result: ArrayList<BaseObject>?) {

    object Error : InteractorResponse(null)

    class Cache(result: ArrayList<BaseObject>?) : InteractorResponse(result)

    class Success(result: ArrayList<BaseObject>?) : InteractorResponse(result)
}
