/*
 * Sits between the UI and V2RayVpnService. The UI calls startV2Ray and sends requests through
 * sendMsg, the service answers on ACTION_ACTIVITY, and both sides read the shared MMKV stores.
 * genV2rayConfig serves both the service, to run the core, and MainViewModel, to measure delay, so
 * both use the same config for a server.
 */
package com.zenrodex.secure.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import com.tencent.mmkv.MMKV
import com.zenrodex.secure.R
import com.zenrodex.secure.dto.EConfigType
import com.zenrodex.secure.dto.ServerConfig
import org.json.JSONArray
import org.json.JSONObject

/**
 * Starts the VPN service for the selected server, builds the core's config, and names the
 * messages that the service and the app exchange by broadcast.
 */
object V2RayServiceManager {
    /**
     * Broadcasts are split by direction: ACTION_SERVICE carries requests to the service, and
     * ACTION_ACTIVITY carries state to the app. The int message rides in EXTRA_KEY.
     */
    const val ACTION_SERVICE = "com.zenrodex.secure.action.service"
    const val ACTION_ACTIVITY = "com.zenrodex.secure.action.activity"
    const val EXTRA_KEY = "key"
    /**
     * REGISTER_CLIENT asks a running service to resend RUNNING, and STOP asks it to stop. RUNNING
     * and NOT_RUNNING are the service's replies.
     */
    const val MSG_REGISTER_CLIENT = 1
    const val MSG_STATE_STOP = 4
    const val MSG_STATE_RUNNING = 11
    const val MSG_STATE_NOT_RUNNING = 12
    const val SOCKS_PORT = 10808

    /**
     * Opened anew on each access. MULTI_PROCESS_MODE lets every process of the app share the same
     * files.
     */
    val mainStorage: MMKV? get() = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE)
    private val settingsStorage: MMKV? get() = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)

    /** True when "pref_mode" in SETTING is "VPN" (the default); otherwise the core runs as a proxy only. */
    fun isVpnMode() = (settingsStorage?.decodeString("pref_mode") ?: "VPN") == "VPN"

    fun startV2Ray(context: Context) {
        val intent = Intent(context.applicationContext, V2RayVpnService::class.java)
        // In VPN mode the service starts as a foreground service, which obliges it to call
        // startForeground soon. It does so in showNotification once the core runs.
        if (isVpnMode()) ContextCompat.startForegroundService(context, intent) else context.startService(intent)
    }

    fun registerReceiver(context: Context, receiver: BroadcastReceiver, action: String) {
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps out. Older
        // versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, IntentFilter(action))
        }
    }

    fun sendMsg(context: Context, action: String, msg: Int) {
        context.sendBroadcast(Intent(action).setPackage(context.packageName).putExtra(EXTRA_KEY, msg))
    }

    /**
     * The core's JSON config: a socks inbound on localhost, the server's outbound, and routing that
     * sends the private ranges of R.array.bypass_private_ip_address direct.
     */
    fun genV2rayConfig(context: Context, config: ServerConfig): String {
        // One target object is filled in place by every branch. Vmess and vless hang users on it,
        // while trojan and shadowsocks put the password and method beside address and port.
        val target = JSONObject().put("address", config.address).put("port", config.port)
        val settings = when (config.configType) {
            EConfigType.VMESS -> JSONObject().put("vnext", JSONArray().put(target.put("users",
                JSONArray().put(JSONObject().put("id", config.id).put("security", config.security)))))
            EConfigType.VLESS -> JSONObject().put("vnext", JSONArray().put(target.put("users",
                JSONArray().put(JSONObject().put("id", config.id).put("encryption", config.security).put("flow", config.flow)))))
            EConfigType.TROJAN -> JSONObject().put("servers", JSONArray().put(target.put("password", config.id)))
            EConfigType.SHADOWSOCKS -> JSONObject().put("servers",
                JSONArray().put(target.put("method", config.security).put("password", config.id)))
        }
        val stream = JSONObject().put("network", config.network).put("security", config.tls)
        // The key follows the security name. For example, tls gives tlsSettings, with serverName
        // set to sni. An empty tls adds no key.
        if (config.tls.isNotEmpty()) stream.put("${config.tls}Settings", JSONObject().put("serverName", config.sni))
        if (config.network == "ws") {
            stream.put("wsSettings", JSONObject().put("path", config.path).put("headers", JSONObject().put("Host", config.host)))
        }
        val outbound = JSONObject().put("tag", "proxy").put("protocol", config.configType.name.lowercase())
            .put("settings", settings).put("streamSettings", stream)
        val bypass = JSONArray(context.resources.getStringArray(R.array.bypass_private_ip_address).toList())
        // Traffic that matches no rule leaves through the first outbound, proxy. IPIfNonMatch
        // resolves an unmatched domain so that the ip rule can still send private addresses to
        // direct.
        return JSONObject()
            .put("inbounds", JSONArray().put(JSONObject().put("tag", "socks").put("listen", "127.0.0.1")
                .put("port", SOCKS_PORT).put("protocol", "socks").put("settings", JSONObject().put("udp", true))))
            .put("outbounds", JSONArray().put(outbound)
                .put(JSONObject().put("tag", "direct").put("protocol", "freedom"))
                .put(JSONObject().put("tag", "block").put("protocol", "blackhole")))
            .put("routing", JSONObject().put("domainStrategy", "IPIfNonMatch").put("rules", JSONArray()
                .put(JSONObject().put("type", "field").put("ip", bypass).put("outboundTag", "direct"))))
            .toString()
    }
}
