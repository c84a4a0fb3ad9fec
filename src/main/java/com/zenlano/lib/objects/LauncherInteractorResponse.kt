/*
 * Sealed wrapper whose only case holds a possibly null Mag.
 */
package com.zenlano.lib.objects

import com.zenlano.lib.managers.firebase.objects.Mag

sealed class LauncherInteractorResponse {

    data class Response(val result: Mag?): LauncherInteractorResponse()
}
