package com.zenrodex.secure

import android.content.Intent
import android.view.View
import com.zenrodex.secure.ui.HomeActivity
import com.zenrodex.secure.util.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun firstAttemptFailsThenRetryReachesBackupAddressAndOpensHome() {
        TestHost.start()
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val retry = activity.findViewById<View>(R.id.btn_retry)
        TestHost.idleUntil { retry.visibility == View.VISIBLE }

        retry.performClick()
        TestHost.idleUntil { activity.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(5, MmkvManager.decodeServerList().size)
        assertEquals("local-interstitial-unit", com.zenrodex.secure.Utils.Utils.getShared(activity, "interstitial"))
        assertEquals("Zenrodex Secure: fast and private", SplashActivity.FOOTER_ADS_TEXT)
    }
}
