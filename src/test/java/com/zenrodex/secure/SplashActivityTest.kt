/*
 * Runs SplashActivity against TestHost's HTTP server. The first request is expected to fail, Retry
 * then uses the backup address from the url2 link, and the posted reply decides whether Home
 * opens, an update dialog shows or Retry returns. Tests change TestHost.api.settings, which the
 * running server reads on each request. They restore the settings in finally because one server
 * serves every test in the JVM.
 */
package com.zenrodex.secure

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.zenrodex.secure.ui.HomeActivity
import com.zenrodex.secure.util.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /** Starts Splash and waits for the first attempt, to Utils.server, to fail. */
    private fun splashAfterFirstAttempt(): SplashActivity {
        TestHost.start()
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Retry becoming visible is the sign that the attempt failed.
        TestHost.idleUntil { activity.findViewById<View>(R.id.btn_retry).visibility == View.VISIBLE }
        return activity
    }

    @Test
    fun firstAttemptFailsThenRetryReachesBackupAddressAndOpensHome() {
        val activity = splashAfterFirstAttempt()
        // url2 holds the address the server returns for a GET on URL2_LINK: the same host and
        // port, with /api.
        assertEquals("http://127.0.0.1:18780/api", AngApplication.url2)

        activity.findViewById<View>(R.id.btn_retry).performClick()
        TestHost.idleUntil { activity.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val remarks = MmkvManager.decodeServerList().map { MmkvManager.decodeServerConfig(it)!!.remarks }
        // Servers are stored in links.txt order, and the ad unit ids and footer come from the same
        // reply.
        assertEquals(listOf("Local VMess", "Local VLESS", "Local Trojan", "Local Shadowsocks", "Closed port"), remarks)
        assertEquals("local-interstitial-unit", com.zenrodex.secure.Utils.Utils.getShared(activity, "interstitial"))
        assertEquals("local-banner-unit", com.zenrodex.secure.Utils.Utils.getShared(activity, "banner"))
        assertEquals("Zenrodex Secure: fast and private", SplashActivity.FOOTER_ADS_TEXT)
        assertEquals("http://127.0.0.1:18780/about", SplashActivity.FOOTER_ADS_LINK)
    }

    @Test
    fun anOutdatedClientGetsTheUpdateDialog() {
        // A latest_version_code above the client's version code makes the reply report outdated,
        // which brings up the update dialog.
        TestHost.api.settings.setProperty("latest_version_code", "3")
        try {
            // Each button gets a fresh Splash. Both finish the activity, but only btn_now opens
            // update_url.
            for (button in listOf(R.id.btn_now, R.id.btn_later)) {
                val activity = splashAfterFirstAttempt()
                activity.findViewById<View>(R.id.btn_retry).performClick()
                TestHost.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
                val dialog = ShadowDialog.getLatestDialog()
                assertEquals("A new version is out", dialog.findViewById<TextView>(R.id.textView14).text.toString())
                assertEquals("Version 1.2.0 connects faster. Update now?", dialog.findViewById<TextView>(R.id.textView16).text.toString())

                dialog.findViewById<View>(button).performClick()
                assertTrue(activity.isFinishing)
                val started = shadowOf(activity).nextStartedActivity
                if (button == R.id.btn_now) {
                    assertEquals(Intent.ACTION_VIEW, started.action)
                    assertEquals("http://127.0.0.1:18780/download", started.dataString)
                } else {
                    assertNull(started)
                }
            }
        } finally {
            TestHost.api.settings.setProperty("latest_version_code", "2")
        }
    }

    @Test
    fun aServiceThatAnswersNoShowsRetryAgainAndNothingOpens() {
        // A reply with status false is treated like a failure: Retry shows and nothing opens.
        TestHost.api.settings.setProperty("status", "false")
        try {
            val activity = splashAfterFirstAttempt()
            activity.findViewById<View>(R.id.btn_retry).performClick()
            TestHost.idleUntil { activity.findViewById<View>(R.id.btn_retry).visibility == View.VISIBLE }
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            TestHost.api.settings.setProperty("status", "true")
        }
    }

    @Test
    fun withNoNetworkRetryShowsAndNothingOpens() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, Retry stays visible right after the tap, and nothing is opened
        // or stored.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = splashAfterFirstAttempt()
        activity.findViewById<View>(R.id.btn_retry).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_retry).visibility)
        TestHost.idleUntil { true }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(MmkvManager.decodeServerList().isEmpty())
    }
}
