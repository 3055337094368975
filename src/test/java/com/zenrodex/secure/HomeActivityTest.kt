package com.zenrodex.secure

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mmkv.MMKV
import com.zenrodex.secure.dto.EConfigType
import com.zenrodex.secure.dto.ServerConfig
import com.zenrodex.secure.helper.SimpleItemTouchHelperCallback
import com.zenrodex.secure.service.V2RayServiceManager
import com.zenrodex.secure.service.V2RayVpnService
import com.zenrodex.secure.ui.HomeActivity
import com.zenrodex.secure.util.AngConfigManager
import com.zenrodex.secure.util.MmkvManager
import com.zenrodex.secure.util.Utils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import vpn.ShadowVpnBuilder
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private lateinit var controller: ActivityController<HomeActivity>
    private val home get() = controller.get()

    /**
     * A test may switch the app's language. Resetting the default locale after each test keeps
     * later English assertions from depending on test order.
     */
    @After
    fun resetLocale() {
        Locale.setDefault(Locale.ENGLISH)
    }

    /** Home with servers "Open" (the API stand-in's port) and "Closed", the first one selected. */
    private fun startHome(links: String = "trojan://pw@127.0.0.1:18780#Open\ntrojan://pw@127.0.0.1:9#Closed"): HomeActivity {
        // Starts the HTTP server and reinstalls the app before importing, so the servers are
        // stored before the activity is built.
        TestHost.start()
        HomeActivity.importConfig(links)
        // A null prepare result means no consent is needed, so Connect goes straight to starting
        // the service unless a test sets an intent.
        ShadowVpnService.setPrepareResult(null)
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        return home
    }

    private fun status() = home.findViewById<TextView>(R.id.Toast_text).text.toString()
    private fun tap(id: Int) = home.findViewById<View>(id).performClick()
    /**
     * Drains the queue of started activities, so a later call sees only intents started after this
     * one.
     */
    private fun startedActivities() = generateSequence { shadowOf(home).nextStartedActivity }.map { it.component?.className }.toList()
    /**
     * Null when the latest dialog is not a BottomSheetDialog.
     */
    private fun sheet() = ShadowDialog.getLatestDialog() as? BottomSheetDialog
    private fun selected() = V2RayServiceManager.mainStorage!!.decodeString(MmkvManager.KEY_SELECTED_SERVER)

    private fun connect() {
        tap(R.id.Toast_Connect)
        TestHost.idleUntil { status() == "Connected" }
    }

    @Test
    fun connectAsksConsentThenShowsConnectedTestsTheServerAndOpensAds() {
        startHome()
        // A non-null prepare result makes Connect start that consent intent for a result.
        // Cancelling it must start no service.
        ShadowVpnService.setPrepareResult(android.content.Intent("consent"))
        tap(R.id.Toast_Connect)
        val consent = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        // The condition holds at once, so this runs queued main-looper work a single time.
        TestHost.idleUntil { true }
        assertTrue(TestHost.services.isEmpty())

        val established = ShadowVpnBuilder.established
        ShadowVpnService.setPrepareResult(null)
        tap(R.id.Toast_Connect)
        // "Checking" shows synchronously on the tap, before any looper work.
        assertEquals("Checking", status())
        TestHost.idleUntil { status() == "Connected" }
        // established is expected to rise by one per VPN connection, so the test compares the
        // difference rather than a fixed number.
        assertEquals(established + 1, ShadowVpnBuilder.established)
        assertTrue(AdsActivity::class.java.name in startedActivities())
        TestHost.idleUntil { home.mainViewModel.updateTestResultAction.value != null }
        // The delay text must be a positive millisecond count such as "37ms"; "0ms" marks a failed
        // test, as the next test shows.
        assertTrue(Regex("[1-9][0-9]*ms").matches(home.mainViewModel.updateTestResultAction.value!!))
    }

    @Test
    fun aFailedServerTestStopsTheVpnAndOpensTheList() {
        startHome("trojan://pw@127.0.0.1:9#Closed")
        tap(R.id.Toast_Connect)
        // With the only server closed, the result is "0ms", the service stops itself and the
        // status returns to DisConnected. The ads screen still opens and the server list sheet
        // appears.
        TestHost.idleUntil { home.mainViewModel.updateTestResultAction.value == "0ms" && status() == "DisConnected" }
        assertTrue(AdsActivity::class.java.name in startedActivities())
        assertTrue(shadowOf(TestHost.services.single().get()).isStoppedBySelf)
        assertTrue(sheet()!!.isShowing)
    }

    @Test
    fun disconnectAsksFirstAndCancelOnlyCloses() {
        startHome()
        connect()
        tap(R.id.Toast_Connect)
        val dialog = ShadowDialog.getLatestDialog()
        val disconnect = dialog.findViewById<View>(R.id.btn_dscnt)
        // The disconnect button starts disabled and is only enabled after looper work.
        assertFalse(disconnect.isEnabled)
        TestHost.idleUntil { disconnect.isEnabled }
        dialog.findViewById<View>(R.id.btn_cncl).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("Connected", status())

        // The button found in the first dialog is reused here, so this relies on the same dialog
        // instance being shown again.
        tap(R.id.Toast_Connect)
        TestHost.idleUntil { disconnect.isEnabled }
        disconnect.performClick()
        TestHost.idleUntil { status() == "DisConnected" }
        assertTrue(shadowOf(TestHost.services.single().get()).isStoppedBySelf)
    }

    /**
     * Connectable means the connect view takes clicks and the loading view has no running
     * animation.
     */
    private fun connectable() = home.findViewById<View>(R.id.Toast_Connect).isClickable &&
        home.findViewById<View>(R.id.Toast_loading).animation == null

    @Test
    fun aMissingSelectedConfigOrNoSelectionEndsInStoppedAndConnectableAgain() {
        startHome()
        // A selected guid with no stored config: the service starts, finds nothing and stops
        // itself, and the screen returns to DisConnected.
        V2RayServiceManager.mainStorage!!.encode(MmkvManager.KEY_SELECTED_SERVER, "missing")
        tap(R.id.Toast_Connect)
        TestHost.idleUntil { home.mainViewModel.isRunning.value == false }
        assertEquals("DisConnected", status())
        assertTrue(connectable())
        assertTrue(shadowOf(TestHost.services.single().get()).isStoppedBySelf)

        // An empty selection fails before any service starts, so the status is DisConnected
        // without idling.
        V2RayServiceManager.mainStorage!!.encode(MmkvManager.KEY_SELECTED_SERVER, "")
        tap(R.id.Toast_Connect)
        assertEquals("DisConnected", status())
        assertTrue(connectable())
    }

    @Test
    fun proxyModeRunsTheCoreWithoutTheVpnInterface() {
        startHome()
        // In PROXY mode no VPN interface is established, yet the same service class runs the core.
        MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE).encode("pref_mode", "PROXY")
        val established = ShadowVpnBuilder.established
        connect()
        assertEquals(established, ShadowVpnBuilder.established)
        assertTrue(TestHost.services.single().get() is V2RayVpnService)
    }

    @Test
    fun theConfigHasEachProtocolsOutboundAndRoutesPrivateRangesDirect() {
        val context = RuntimeEnvironment.getApplication()
        fun outbound(config: ServerConfig): JSONObject {
            val json = JSONObject(V2RayServiceManager.genV2rayConfig(context, config))
            val inbound = json.getJSONArray("inbounds").getJSONObject(0)
            assertEquals("socks 127.0.0.1", inbound.getString("protocol") + " " + inbound.getString("listen"))
            val rule = json.getJSONObject("routing").getJSONArray("rules").getJSONObject(0)
            assertEquals("direct", rule.getString("outboundTag"))
            assertEquals(context.resources.getStringArray(R.array.bypass_private_ip_address).toList(),
                (0 until rule.getJSONArray("ip").length()).map { rule.getJSONArray("ip").getString(it) })
            return json.getJSONArray("outbounds").getJSONObject(0)
        }
        // VMess puts address, port, id and security under vnext users, sni in
        // tlsSettings.serverName, and the path and Host header in wsSettings.
        val vmess = outbound(ServerConfig(EConfigType.VMESS, "a", "h1", 1, "id1", "auto", "ws", "tls", "sni1", "host1", "/p"))
        assertEquals("vmess", vmess.getString("protocol"))
        val user = vmess.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
        assertEquals("h1 1 id1 auto", "${user.getString("address")} ${user.getInt("port")} " +
            user.getJSONArray("users").getJSONObject(0).let { "${it.getString("id")} ${it.getString("security")}" })
        val stream = vmess.getJSONObject("streamSettings")
        assertEquals("sni1", stream.getJSONObject("tlsSettings").getString("serverName"))
        assertEquals("/p host1", stream.getJSONObject("wsSettings").let { "${it.getString("path")} ${it.getJSONObject("headers").getString("Host")}" })

        val vless = outbound(ServerConfig(EConfigType.VLESS, "b", "h2", 2, "id2", "none", flow = "xtls-rprx-vision"))
        assertEquals("vless", vless.getString("protocol"))
        assertEquals("xtls-rprx-vision", vless.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
            .getJSONArray("users").getJSONObject(0).getString("flow"))
        // Trojan and Shadowsocks use a settings.servers entry instead of vnext.
        val trojan = outbound(ServerConfig(EConfigType.TROJAN, "c", "h3", 3, "pw3", tls = "tls"))
        assertEquals("trojan h3 3 pw3", "${trojan.getString("protocol")} " + trojan.getJSONObject("settings")
            .getJSONArray("servers").getJSONObject(0).let { "${it.getString("address")} ${it.getInt("port")} ${it.getString("password")}" })
        val ss = outbound(ServerConfig(EConfigType.SHADOWSOCKS, "d", "h4", 4, "pw4", "aes-256-gcm"))
        assertEquals("shadowsocks aes-256-gcm pw4", "${ss.getString("protocol")} " + ss.getJSONObject("settings")
            .getJSONArray("servers").getJSONObject(0).let { "${it.getString("method")} ${it.getString("password")}" })
    }

    private fun openList(): RecyclerView {
        tap(R.id.listServer)
        val list = sheet()!!.findViewById<RecyclerView>(R.id.recycler_view)!!
        TestHost.idleUntil {
            // Waits until every adapter item is bound and every row but the last shows a test
            // result. The last adapter item is not a server row, which is why names() also stops
            // one short.
            list.childCount > 2 && list.childCount == list.adapter!!.itemCount && (0 until list.childCount - 1).all {
                list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvTestResult).text.isNotEmpty()
            }
        }
        return list
    }

    private fun names(list: RecyclerView) = (0 until list.adapter!!.itemCount - 1)
        .map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvName).text.toString() }

    @Test
    fun theListIsTestedAndTappingARowSelectsItClosesTheSheetAndShowsItsName() {
        startHome()
        val list = openList()
        val closed = list.findViewHolderForAdapterPosition(1)!!.itemView
        // The list shows "-1ms" for an unreachable server, unlike the "0ms" on the home screen.
        assertEquals("Closed -1ms", closed.findViewById<TextView>(R.id.tvName).text.toString() + " " +
            closed.findViewById<TextView>(R.id.tvTestResult).text)
        closed.findViewById<View>(R.id.infoContainer).performClick()
        assertEquals("Closed", MmkvManager.decodeServerConfig(selected()!!)!!.remarks)
        assertFalse(sheet()!!.isShowing)
        assertEquals("Closed", home.findViewById<TextView>(R.id.tvRemarks).text.toString())
    }

    @Test
    fun selectingAnotherServerWhileConnectedReconnectsToIt() {
        startHome("trojan://pw@127.0.0.1:18780#Open\ntrojan://pw@127.0.0.1:18780#Other")
        connect()
        // Selecting a row while connected must stop the first service and start a second one for
        // the new server.
        openList().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.infoContainer).performClick()
        TestHost.idleUntil { TestHost.services.size == 2 && status() == "Connected" }
        assertTrue(shadowOf(TestHost.services[0].get()).isStoppedBySelf)
        assertEquals("Other", home.findViewById<TextView>(R.id.tvRemarks).text.toString())
    }

    @Test
    fun aReopenedListIsSortedByItsTestsAndADraggedRowKeepsItsPlaceInStorage() {
        startHome("trojan://pw@127.0.0.1:9#Closed A\ntrojan://pw@127.0.0.1:9#Closed B\ntrojan://pw@127.0.0.1:18780#Open C")
        // The first opening runs the delay tests. Reopening shows the list sorted by them: the
        // reachable server first, then the closed ones in their stored order.
        openList()
        sheet()!!.cancel()
        val list = openList()
        assertEquals(listOf("Open C", "Closed A", "Closed B"), names(list))
        val callback = SimpleItemTouchHelperCallback(list.adapter as com.zenrodex.secure.helper.ItemTouchHelperAdapter)
        // Moving row 0 onto row 1 through the drag callback must write the new order to storage,
        // which reloadServerList reads back.
        assertTrue(callback.onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(1)!!))
        home.mainViewModel.reloadServerList()
        assertEquals(listOf("Closed A", "Open C", "Closed B"), home.mainViewModel.serverList.map { MmkvManager.decodeServerConfig(it)!!.remarks })
    }

    @Test
    fun theLanguageItemSwitchesTheScreensTexts() {
        startHome()
        val navView = home.findViewById<BottomNavigationView>(R.id.nav_view)
        // The first bottom-navigation item opens the language dialog, whose btn_now is labelled
        // with the other language.
        navView.findViewById<View>(navView.menu.getItem(0).itemId).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_now).let {
            assertEquals("فارسی", it.text.toString())
            it.performClick()
        }
        TestHost.idleUntil { true }
        assertEquals("قطع", status())

        // Calling lang() directly opens the dialog again, now offering English on btn_later.
        home.lang()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_later).let {
            assertEquals("English", it.text.toString())
            it.performClick()
        }
        TestHost.idleUntil { true }
        assertEquals("DisConnected", status())
    }

    @Test
    fun theFooterShowsItsTextAndOpensItsLink() {
        // The footer values are static and read when the screen is built, so they are set before
        // startHome.
        SplashActivity.FOOTER_ADS_TEXT = "Footer"
        SplashActivity.FOOTER_ADS_LINK = "http://127.0.0.1:18780/about"
        startHome()
        assertEquals("Footer", home.findViewById<TextView>(R.id.textAds).text.toString())
        tap(R.id.textAds)
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.any { it.dataString == SplashActivity.FOOTER_ADS_LINK })
    }

    @Test
    fun startUpCopiesGeoFilesAndMigratesLegacyServers() {
        // A legacy server list in the default preferences before start-up must be imported after
        // the servers from startHome, with a toast announcing it.
        @Suppress("DEPRECATION")
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(AngConfigManager.LEGACY_CONFIGS_KEY, "trojan://pw@127.0.0.1:18780#Legacy").commit()
        startHome()
        val folder = Utils.userAssetPath(home)
        // Geo file copying and migration finish asynchronously, so the wait covers both files and
        // the toast.
        TestHost.idleUntil { File(folder, "geoip.dat").exists() && File(folder, "geosite.dat").exists() && ShadowToast.shownToastCount() > 0 }
        assertEquals("Servers from the earlier version were imported", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Open", "Closed", "Legacy"), home.mainViewModel.serverList.map { MmkvManager.decodeServerConfig(it)!!.remarks })
    }

    @Test
    fun isPackageInstalledAnswersWhatItsNameAsks() {
        val context = RuntimeEnvironment.getApplication()
        // Checked against the app's own package, which Robolectric reports as installed, and
        // against a name that no package has.
        assertTrue(com.zenrodex.secure.Utils.Utils.isPackageInstalled(context, context.packageName))
        assertFalse(com.zenrodex.secure.Utils.Utils.isPackageInstalled(context, "no.such.package"))
    }
}
