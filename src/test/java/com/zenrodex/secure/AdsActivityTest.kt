/*
 * Checks AdsActivity under Robolectric. The back button only shows a wait toast, and the screen
 * closes on its own after about fifteen seconds without stopping the VPN. Leaving early sends
 * exactly one stop request. stopRequests counts the STOP broadcasts recorded by the shadow
 * application.
 */
package com.zenrodex.secure

import android.os.Looper
import android.widget.ProgressBar
import com.zenrodex.secure.service.V2RayServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsActivityTest {
    private fun stopRequests() = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.count {
        it.action == V2RayServiceManager.ACTION_SERVICE &&
            it.getIntExtra(V2RayServiceManager.EXTRA_KEY, 0) == V2RayServiceManager.MSG_STATE_STOP
    }

    private fun adsController() = Robolectric.buildActivity(AdsActivity::class.java).also {
        // Runs before setup(), so the activity is created only after setShared has been given
        // "interstitial" and "unit".
        com.zenrodex.secure.Utils.Utils.setShared(RuntimeEnvironment.getApplication(), "interstitial", "unit")
    }.setup()

    @Test
    fun theScreenWaitsFifteenSecondsAndBackOnlyAsksToWait() {
        val activity = adsController().get()
        activity.onBackPressed()
        assertEquals("Please Waiting...", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        // 8 of 15 seconds is about 53%, and the range 40 to 60 leaves room for timing.
        assertTrue(activity.findViewById<ProgressBar>(R.id.progressBar).progress in 40..60)
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        // 16 seconds in total is past the wait, so by now the screen is closing.
        assertTrue(activity.isFinishing)
        assertEquals(0, stopRequests())
    }

    @Test
    fun leavingBeforeTheAdLoadSettlesStopsTheVpn() {
        val controller = adsController()
        controller.pause().stop()
        assertTrue(controller.get().isFinishing)
        assertEquals(1, stopRequests())
    }
}
