/*
 * Keeps three stores in step. SERVER_CONFIG maps each guid to Gson JSON of a ServerConfig. The
 * ANG_CONFIGS entry in MAIN holds the guid order as a JSON array. SERVER_AFF holds delays as text.
 * Every change reads the order, edits it and writes it back whole.
 */
package com.zenrodex.secure.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.zenrodex.secure.service.V2RayServiceManager
import com.zenrodex.secure.dto.ServerConfig
import java.util.UUID

/**
 * The servers in storage: each config under its guid, their order in "MAIN" beside
 * "SELECTED_SERVER", and each server's last measured delay.
 */
object MmkvManager {
    const val KEY_SELECTED_SERVER = "SELECTED_SERVER"
    private const val KEY_ANG_CONFIGS = "ANG_CONFIGS"

    private val gson = Gson()
    private val serverStorage get() = MMKV.mmkvWithID("SERVER_CONFIG", MMKV.MULTI_PROCESS_MODE)
    private val serverAffStorage get() = MMKV.mmkvWithID("SERVER_AFF", MMKV.MULTI_PROCESS_MODE)

    fun decodeServerList(): MutableList<String> {
        val json = V2RayServiceManager.mainStorage?.decodeString(KEY_ANG_CONFIGS)
        // A missing or blank entry gives a new empty list, never null.
        return if (json.isNullOrBlank()) mutableListOf()
        else gson.fromJson(json, object : TypeToken<MutableList<String>>() {}.type)
    }

    private fun encodeServerList(list: List<String>) {
        V2RayServiceManager.mainStorage?.encode(KEY_ANG_CONFIGS, gson.toJson(list))
    }

    fun decodeServerConfig(guid: String): ServerConfig? {
        if (guid.isBlank()) return null
        val json = serverStorage.decodeString(guid) ?: return null
        return gson.fromJson(json, ServerConfig::class.java)
    }

    /** Saves the config under a new guid at the end of the order, and gives the guid. */
    fun encodeServerConfig(config: ServerConfig): String {
        // A random UUID with its dashes removed, 32 hex characters long.
        val guid = UUID.randomUUID().toString().replace("-", "")
        serverStorage.encode(guid, gson.toJson(config))
        encodeServerList(decodeServerList().apply { add(guid) })
        return guid
    }

    fun removeServer(guid: String) {
        // Clears the selection first when it points at this server, so a deleted guid is never
        // left selected.
        if (V2RayServiceManager.mainStorage?.decodeString(KEY_SELECTED_SERVER) == guid) {
            V2RayServiceManager.mainStorage?.removeValueForKey(KEY_SELECTED_SERVER)
        }
        encodeServerList(decodeServerList().apply { remove(guid) })
        serverStorage.removeValueForKey(guid)
        serverAffStorage.removeValueForKey(guid)
    }

    fun removeServerViaSubid(subid: String) {
        // A guid whose config is gone never matches, because its subscription id reads as null.
        decodeServerList().filter { decodeServerConfig(it)?.subscriptionId == subid }.forEach { removeServer(it) }
    }

    fun removeAllServer() {
        decodeServerList().forEach { removeServer(it) }
    }

    /** Stores a measured delay in ms; -1 stands for a failed test. */
    fun encodeServerTestDelayMillis(guid: String, delay: Long) {
        serverAffStorage.encode(guid, delay.toString())
    }

    /** The last measured delay, or null when the server is untested. */
    fun decodeServerTestDelayMillis(guid: String): Long? = serverAffStorage.decodeString(guid)?.toLongOrNull()

    /** Measured servers first, fastest first; untested and failed ones after, each keeping its place. */
    fun sortByTestResults() {
        val delays = decodeServerList().map { it to (decodeServerTestDelayMillis(it) ?: -1L) }
        // Only positive delays sort by value. Zero, -1 and untested servers all map to
        // Long.MAX_VALUE and, because the sort is stable, keep their order: a=120, b untested,
        // c=80 and d=-1 give c, a, b, d.
        encodeServerList(delays.sortedBy { (_, delay) -> if (delay > 0) delay else Long.MAX_VALUE }.map { it.first })
    }

    fun moveServer(fromPosition: Int, toPosition: Int) {
        val list = decodeServerList()
        // The same move the adapter makes on its list, so positions on screen match the stored
        // order.
        list.add(toPosition, list.removeAt(fromPosition))
        encodeServerList(list)
    }
}
