/*
 * Small helpers shared by the parsers, the UI and the service: base64 text decoding, the stop
 * request and the geo file folder.
 */
package com.zenrodex.secure.util

import android.content.Context
import android.util.Base64
import com.zenrodex.secure.service.V2RayServiceManager

object Utils {
    /** Decodes base64 (standard or URL-safe, padding optional) to UTF-8 text; "" when it isn't base64. */
    fun decode(text: String?): String {
        if (text.isNullOrBlank()) return ""
        return try {
            // Maps the URL-safe letters - and _ to + and / so that one decoder reads both
            // alphabets.
            val normalized = text.trim().replace('-', '+').replace('_', '/')
            String(Base64.decode(normalized, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            ""
        }
    }

    /** Asks the running VPN service to stop. */
    fun stopVService(context: Context) {
        V2RayServiceManager.sendMsg(context, V2RayServiceManager.ACTION_SERVICE, V2RayServiceManager.MSG_STATE_STOP)
    }

    /** The folder for the geo files, made when missing. */
    fun userAssetPath(context: Context): String {
        // Without external storage, getDir supplies a private folder instead.
        val dir = context.getExternalFilesDir("assets") ?: context.getDir("assets", Context.MODE_PRIVATE)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }
}
