/*
 * Describes one server as parsed from a share link. AngConfigManager fills it, MmkvManager stores
 * it as Gson JSON under a guid, and V2RayServiceManager.genV2rayConfig turns it into the core's
 * outbound. Each enum entry's scheme prefix picks the parser.
 */
package com.zenrodex.secure.dto

/** The protocols that a share link may name, by their link scheme. */
enum class EConfigType(val scheme: String) {
    VMESS("vmess://"),
    VLESS("vless://"),
    TROJAN("trojan://"),
    SHADOWSOCKS("ss://"),
}

/**
 * One server, as parsed from its share link. [id] is the user id (vmess, vless) or the password
 * (trojan, shadowsocks); [security] is the vmess security or the shadowsocks method.
 */
data class ServerConfig(
    val configType: EConfigType,
    var remarks: String = "",
    var address: String = "",
    var port: Int = 0,
    var id: String = "",
    var security: String = "",
    var network: String = "tcp",
    var tls: String = "",
    var sni: String = "",
    var host: String = "",
    var path: String = "",
    var flow: String = "",
    var subscriptionId: String = "",
)
