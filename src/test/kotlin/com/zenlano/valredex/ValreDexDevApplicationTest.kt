/*
 * Checks that the test application is ValreDexDevApplication and that starting it leaves Batch
 * messaging in do-not-disturb mode.
 */
package com.zenlano.valredex

import com.batch.android.Batch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ValreDexDevApplicationTest {
    @Test
    fun startSetsUpBatchInDoNotDisturb() {
        assertTrue(RuntimeEnvironment.getApplication() is ValreDexDevApplication)
        assertTrue(Batch.Messaging.isDoNotDisturbEnabled())
    }
}
