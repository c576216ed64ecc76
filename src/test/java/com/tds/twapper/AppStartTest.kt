/*
 * Checks that launching the manifest's launcher activity yields a SetupActivity running in the
 * app's TdsApplication instance, with its injected view model already holding a view state and the
 * permissions helper set.
 */
package com.tds.twapper

import com.tds.twapper.ui.setup.SetupActivity

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherOpensSetupActivityInjectedFromTheAppGraph() {
        val setup = Start.launch() as SetupActivity

        assertSame(TdsApplication.instance, setup.application)
        assertNotNull(setup.viewModel.viewStateLiveData.value)
        assertNotNull(setup.permissionManager)
    }
}
