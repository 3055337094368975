/*
 * Checks share-link parsing, batch import, selection, sorting by test delay and legacy migration
 * against the MMKV-backed store under Robolectric. Each test's expected remark lists assume the
 * store starts with no servers. remarks() reads the servers back in stored order, so those
 * assertions check the order as well as the content.
 */
package com.zenrodex.secure

import android.preference.PreferenceManager
import android.util.Base64
import com.zenrodex.secure.dto.EConfigType
import com.zenrodex.secure.dto.ServerConfig
import com.zenrodex.secure.service.V2RayServiceManager
import com.zenrodex.secure.ui.HomeActivity
import com.zenrodex.secure.util.AngConfigManager
import com.zenrodex.secure.util.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AngConfigManagerTest {
    /**
     * Encoded with NO_WRAP so the link stays on one line. The string port "443" must parse to 443,
     * and sni comes before host in ServerConfig.
     */
    private val vmess = "vmess://" + Base64.encodeToString(
        """{"ps":"VM","add":"10.1.1.1","port":"443","id":"uuid-1","scy":"aes-128-gcm","net":"ws","host":"h.example","path":"/p","tls":"tls","sni":"s.example"}""".toByteArray(),
        Base64.NO_WRAP)
    /**
     * The bracketed IPv6 host must lose its brackets, the fragment must decode to "My VLESS", and
     * the missing host parameter must give "".
     */
    private val vless = "vless://uuid-2@[2001:db8::1]:8443?encryption=none&security=reality&sni=v.example&type=grpc&serviceName=svc&flow=xtls-rprx-vision#My%20VLESS"
    /**
     * p%40ss must decode to p@ss, and tls is expected although the link names no security.
     */
    private val trojan = "trojan://p%40ss@t.example:443?type=tcp#TR"
    /**
     * SIP002 form: only method:password is Base64 (URL-safe, unpadded), while host and port stay
     * plain after the @.
     */
    private val ssSip002 = "ss://" + Base64.encodeToString("chacha20-ietf-poly1305:pw1".toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + "@1.2.3.4:8388#SS1"
    /**
     * Legacy form: method, password, host and port all sit inside one standard Base64 block.
     */
    private val ssLegacy = "ss://" + Base64.encodeToString("aes-256-gcm:pw2@5.6.7.8:8389".toByteArray(), Base64.NO_WRAP) + "#SS2"

    private fun selected() = V2RayServiceManager.mainStorage!!.decodeString(MmkvManager.KEY_SELECTED_SERVER)
    private fun remarks() = MmkvManager.decodeServerList().map { MmkvManager.decodeServerConfig(it)!!.remarks }

    @Test
    fun eachLinkFormParsesToItsFields() {
        assertEquals(ServerConfig(EConfigType.VMESS, "VM", "10.1.1.1", 443, "uuid-1", "aes-128-gcm", "ws", "tls", "s.example", "h.example", "/p"),
            AngConfigManager.parseConfig(vmess))
        assertEquals(ServerConfig(EConfigType.VLESS, "My VLESS", "2001:db8::1", 8443, "uuid-2", "none", "grpc", "reality", "v.example", "", "svc", "xtls-rprx-vision"),
            AngConfigManager.parseConfig(vless))
        assertEquals(ServerConfig(EConfigType.TROJAN, "TR", "t.example", 443, "p@ss", "", "tcp", "tls"),
            AngConfigManager.parseConfig(trojan))
        assertEquals(ServerConfig(EConfigType.SHADOWSOCKS, "SS1", "1.2.3.4", 8388, "pw1", "chacha20-ietf-poly1305"),
            AngConfigManager.parseConfig(ssSip002))
        assertEquals(ServerConfig(EConfigType.SHADOWSOCKS, "SS2", "5.6.7.8", 8389, "pw2", "aes-256-gcm"),
            AngConfigManager.parseConfig(ssLegacy))
    }

    @Test
    fun aBatchStoresItsValidLinesAndSkipsTheRest() {
        // Only the VLESS and legacy SS lines are valid. The others are plain text, a vmess body
        // that is not Base64, port 99999 beyond 65535, an empty line and an http scheme, so 2 are
        // stored, in input order.
        val batch = listOf("garbage", vless, "vmess://not-base64!", "trojan://pw@host:99999#bad-port", "", ssLegacy, "http://x").joinToString("\n")
        assertEquals(2, AngConfigManager.importBatchConfig(batch, "", true))
        assertEquals(listOf("My VLESS", "SS2"), remarks())
        // Null or blank input returns 0 rather than throwing.
        assertEquals(0, AngConfigManager.importBatchConfig(null, "", true))
        assertEquals(0, AngConfigManager.importBatchConfig("  ", "", true))
    }

    @Test
    fun importConfigRetriesBase64AndDeleteConfigRemovesAll() {
        HomeActivity.importConfig("$vmess\n$trojan")
        // DEFAULT Base64 wraps lines and ends in a newline, so this text only imports if
        // importConfig decodes it as a whole.
        HomeActivity.importConfig(Base64.encodeToString("$vless\n$ssSip002".toByteArray(), Base64.DEFAULT))
        assertEquals(listOf("VM", "TR", "My VLESS", "SS1"), remarks())
        // Nothing was selected before, so the first imported server, VM, becomes the selection.
        assertEquals("VM", MmkvManager.decodeServerConfig(selected()!!)!!.remarks)

        HomeActivity.DeleteConfig()
        assertTrue(MmkvManager.decodeServerList().isEmpty())
        assertNull(selected())
    }

    @Test
    fun theFirstImportedServerIsSelectedOnlyWhenNoStoredServerIs() {
        AngConfigManager.importBatchConfig("$trojan\n$vless", "", true)
        val first = selected()
        assertEquals("TR", MmkvManager.decodeServerConfig(first!!)!!.remarks)
        // A selection already exists, so this import leaves it alone.
        AngConfigManager.importBatchConfig(ssSip002, "", true)
        assertEquals(first, selected())

        // A selected guid that is not stored counts as no selection, so the next import selects
        // its first server.
        V2RayServiceManager.mainStorage!!.encode(MmkvManager.KEY_SELECTED_SERVER, "gone")
        AngConfigManager.importBatchConfig(ssLegacy, "sub", false)
        assertEquals("SS2", MmkvManager.decodeServerConfig(selected()!!)!!.remarks)
        AngConfigManager.importBatchConfig(vmess, "sub", false)
        assertEquals(listOf("TR", "My VLESS", "SS1", "VM"), remarks())
    }

    @Test
    fun sortPutsMeasuredServersFirstFastestFirstAndKeepsTheRestInOrder() {
        AngConfigManager.importBatchConfig(listOf(vmess, vless, trojan, ssSip002, ssLegacy).joinToString("\n"), "", true)
        val guids = MmkvManager.decodeServerList()
        // Delays are VM 50, TR -1 and SS2 20. Positive delays lead in ascending order (SS2, VM).
        // -1 sorts with the untested servers, which keep their stored order (My VLESS, TR, SS1).
        MmkvManager.encodeServerTestDelayMillis(guids[0], 50)
        MmkvManager.encodeServerTestDelayMillis(guids[2], -1)
        MmkvManager.encodeServerTestDelayMillis(guids[4], 20)
        MmkvManager.sortByTestResults()
        assertEquals(listOf("SS2", "VM", "My VLESS", "TR", "SS1"), remarks())
    }

    @Test
    fun migrationGivesNullWithoutLegacyServersElseWhetherAnyCameIn() {
        val context = RuntimeEnvironment.getApplication()
        @Suppress("DEPRECATION")
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        assertNull(AngConfigManager.migrateLegacyConfig(context))

        prefs.edit().putString(AngConfigManager.LEGACY_CONFIGS_KEY, "nothing valid").commit()
        // A key that holds no valid link gives false, not null.
        assertEquals(false, AngConfigManager.migrateLegacyConfig(context))

        prefs.edit().putString(AngConfigManager.LEGACY_CONFIGS_KEY, "$trojan\n$vless").commit()
        assertEquals(true, AngConfigManager.migrateLegacyConfig(context))
        assertEquals(listOf("TR", "My VLESS"), remarks())
        assertFalse(prefs.contains(AngConfigManager.LEGACY_CONFIGS_KEY))
    }
}
