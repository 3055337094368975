/*
 * Turns share-link text into stored servers. importBatchConfig splits the text into lines, and
 * parseConfig sends each to parseVmess, parseUrl or parseShadowsocks by scheme. Every result must
 * pass the same address, port and id check before MmkvManager stores it. LinkParts does the URL
 * splitting, and migrateLegacyConfig feeds old preference text through the same import.
 */
package com.zenrodex.secure.util

import android.content.Context
import android.preference.PreferenceManager
import com.zenrodex.secure.service.V2RayServiceManager
import com.zenrodex.secure.dto.EConfigType
import com.zenrodex.secure.dto.ServerConfig
import org.json.JSONObject
import java.net.URLDecoder

/** Imports share links (vmess, vless, trojan, shadowsocks) into storage. */
object AngConfigManager {
    /** The default shared preferences key under which an earlier version kept its share links. */
    const val LEGACY_CONFIGS_KEY = "pref_legacy_configs"


    /**
     * Stores each valid link of the text, one a line, under a new guid and [subid], and gives how
     * many were stored. Without [append], the subscription's earlier servers are removed first.
     * When no stored server is selected, the first one imported becomes the selection.
     */
    fun importBatchConfig(server: String?, subid: String, append: Boolean): Int {
        // Blank input returns before anything is removed, so an empty download keeps the
        // subscription's servers.
        if (server.isNullOrBlank()) return 0
        if (!append) MmkvManager.removeServerViaSubid(subid)
        // Lines that fail to parse are dropped. With three lines of which one is broken, two
        // servers are stored and 2 is returned.
        val guids = server.lines().mapNotNull { line ->
            parseConfig(line.trim())?.let { MmkvManager.encodeServerConfig(it.apply { subscriptionId = subid }) }
        }
        val selected = V2RayServiceManager.mainStorage?.decodeString(MmkvManager.KEY_SELECTED_SERVER)
        // This also repairs a selection that points at a config no longer in storage.
        if (guids.isNotEmpty() && (selected.isNullOrEmpty() || MmkvManager.decodeServerConfig(selected) == null)) {
            V2RayServiceManager.mainStorage?.encode(MmkvManager.KEY_SELECTED_SERVER, guids.first())
        }
        return guids.size
    }

    /** Parses one share link; null when it is not a valid link of a known protocol. */
    fun parseConfig(link: String): ServerConfig? = try {
        // The scheme prefix picks the parser. The result must have an address, a port in 1..65535
        // and a non-empty id.
        when {
            link.startsWith(EConfigType.VMESS.scheme) -> parseVmess(link)
            link.startsWith(EConfigType.VLESS.scheme) -> parseUrl(link, EConfigType.VLESS)
            link.startsWith(EConfigType.TROJAN.scheme) -> parseUrl(link, EConfigType.TROJAN)
            link.startsWith(EConfigType.SHADOWSOCKS.scheme) -> parseShadowsocks(link)
            else -> null
        }?.takeIf { it.address.isNotEmpty() && it.port in 1..65535 && it.id.isNotEmpty() }
    } catch (e: Exception) {
        // Bad base64, bad JSON or a port that isn't a number throws on the way and ends here.
        null
    }

    private fun parseVmess(link: String): ServerConfig {
        // The body after the scheme is base64 JSON. Text that isn't base64 decodes to an empty
        // string, which JSONObject rejects.
        val json = JSONObject(Utils.decode(link.removePrefix(EConfigType.VMESS.scheme)))
        // optString turns a numeric port such as 443 into "443", so string and number ports both
        // parse. An empty scy or net falls back to auto or tcp.
        return ServerConfig(
            EConfigType.VMESS,
            remarks = json.optString("ps"),
            address = json.optString("add"),
            port = json.optString("port").toInt(),
            id = json.optString("id"),
            security = json.optString("scy").ifEmpty { "auto" },
            network = json.optString("net").ifEmpty { "tcp" },
            tls = json.optString("tls"),
            sni = json.optString("sni"),
            host = json.optString("host"),
            path = json.optString("path"),
        )
    }

    /** The parts of scheme://userinfo@host:port?query#remarks. */
    private class LinkParts(link: String, scheme: String) {
        val remarks: String
        val query: Map<String, String>
        val userInfo: String
        val host: String
        val port: Int

        init {
            var rest = link.removePrefix(scheme)
            remarks = decodeUrl(rest.substringAfter('#', ""))
            rest = rest.substringBefore('#')
            // Parts without = are dropped, and a link with no ? gives an empty map.
            query = rest.substringAfter('?', "").split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to decodeUrl(it.substringAfter('=')) }
            rest = rest.substringBefore('?').removeSuffix("/")
            userInfo = decodeUrl(rest.substringBeforeLast('@', ""))
            val hostPort = rest.substringAfterLast('@')
            // The last : splits host from port, so "[::1]:443" gives host ::1 and port 443. A
            // missing port makes toInt throw.
            host = hostPort.substringBeforeLast(':').removePrefix("[").removeSuffix("]")
            port = hostPort.substringAfterLast(':').toInt()
        }

        private fun decodeUrl(text: String) = URLDecoder.decode(text, "UTF-8")
    }

    private fun parseUrl(link: String, type: EConfigType): ServerConfig {
        val parts = LinkParts(link, type.scheme)
        val q = parts.query
        // Fallbacks fill what the query leaves out: vless gets encryption none, trojan gets tls,
        // and path falls back to serviceName.
        return ServerConfig(
            type,
            remarks = parts.remarks,
            address = parts.host,
            port = parts.port,
            id = parts.userInfo,
            security = q["encryption"] ?: if (type == EConfigType.VLESS) "none" else "",
            network = q["type"] ?: "tcp",
            tls = q["security"] ?: if (type == EConfigType.TROJAN) "tls" else "",
            sni = q["sni"] ?: "",
            host = q["host"] ?: "",
            path = q["path"] ?: q["serviceName"] ?: "",
            flow = q["flow"] ?: "",
        )
    }

    /** ss://base64(method:password)@host:port#remarks (SIP002), or ss://base64(method:password@host:port)#remarks. */
    private fun parseShadowsocks(link: String): ServerConfig {
        var body = link.removePrefix(EConfigType.SHADOWSOCKS.scheme)
        val remarks = body.substringAfter('#', "")
        body = body.substringBefore('#')
        // A body with no @ is the older form, base64 throughout. It is decoded first and then read
        // like the other form.
        if ('@' !in body) body = Utils.decode(body)
        // The remarks, still URL-encoded, are put back so that LinkParts decodes them exactly
        // once.
        val parts = LinkParts(EConfigType.SHADOWSOCKS.scheme + body + "#" + remarks, EConfigType.SHADOWSOCKS.scheme)
        // User info containing : is plain text; otherwise it is base64 of method:password. It
        // splits at the first :, so "aes-256-gcm:pa:ss" gives method aes-256-gcm and password
        // pa:ss.
        val userInfo = if (':' in parts.userInfo) parts.userInfo else Utils.decode(parts.userInfo)
        return ServerConfig(
            EConfigType.SHADOWSOCKS,
            remarks = parts.remarks,
            address = parts.host,
            port = parts.port,
            id = userInfo.substringAfter(':'),
            security = userInfo.substringBefore(':'),
        )
    }

    /**
     * Imports the share links that an earlier version left in the default shared preferences and
     * removes them: null when there were none, else whether at least one server came in.
     */
    @Suppress("DEPRECATION")
    fun migrateLegacyConfig(context: Context): Boolean? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val legacy = prefs.getString(LEGACY_CONFIGS_KEY, null) ?: return null
        // Uses an empty subscription id and append, so servers already stored are kept.
        val count = importBatchConfig(legacy, "", true)
        // commit writes at once, so the import happens only once, even when nothing parsed.
        prefs.edit().remove(LEGACY_CONFIGS_KEY).commit()
        return count > 0
    }
}
