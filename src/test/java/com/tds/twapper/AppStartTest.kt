package com.tds.twapper

import com.tds.twapper.ui.setup.SetupActivity

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherOpensSetupActivityInjectedFromTheAppGraph() {
        val activity = Start.launch()

        assertTrue(activity is SetupActivity)
        assertSame(TdsApplication.instance, activity.application)
        (activity as SetupActivity).viewModel.viewStateLiveData.value!!
        activity.permissionManager.hasDefaultPermissions()
    }
}
