/*
 * Runs the connection. A start command reads the selected guid from MAIN, loads its config, opens
 * the tunnel in VPN mode, runs the core with genV2rayConfig's JSON and posts the foreground
 * notification; any failed step goes to stopV2Ray. The receiver registered in onCreate answers
 * REGISTER_CLIENT and STOP from the app, and the core's callback relays state changes.
 */
package com.zenrodex.secure.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import androidx.core.app.NotificationCompat
import com.zenrodex.secure.R
import com.zenrodex.secure.util.MmkvManager
import libv2ray.Libv2ray

/**
 * Runs the core for the selected server behind the VPN interface (or as a proxy only, see
 * V2RayServiceManager.isVpnMode), and tells the app by broadcast whether it runs.
 */
class V2RayVpnService : VpnService() {
    private var vpnInterface: ParcelFileDescriptor? = null
    /**
     * The core calls this with its running state, and each call is relayed to the app as RUNNING
     * or NOT_RUNNING.
     */
    private val core = Libv2ray.newV2RayPoint { running ->
        V2RayServiceManager.sendMsg(this, V2RayServiceManager.ACTION_ACTIVITY,
            if (running) V2RayServiceManager.MSG_STATE_RUNNING else V2RayServiceManager.MSG_STATE_NOT_RUNNING)
    }
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getIntExtra(V2RayServiceManager.EXTRA_KEY, 0)) {
                // A client that registers hears RUNNING only while the core runs. Otherwise
                // nothing is sent.
                V2RayServiceManager.MSG_REGISTER_CLIENT -> if (core.isRunning)
                    V2RayServiceManager.sendMsg(context, V2RayServiceManager.ACTION_ACTIVITY, V2RayServiceManager.MSG_STATE_RUNNING)
                V2RayServiceManager.MSG_STATE_STOP -> stopV2Ray()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        V2RayServiceManager.registerReceiver(this, receiver, V2RayServiceManager.ACTION_SERVICE)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start command that arrives while the core runs is ignored. NOT_STICKY keeps the system
        // from recreating the service after it is killed.
        if (!core.isRunning) startV2Ray()
        return START_NOT_STICKY
    }

    private fun startV2Ray() {
        val guid = V2RayServiceManager.mainStorage?.decodeString(MmkvManager.KEY_SELECTED_SERVER) ?: ""
        // A blank or unknown guid gives null, so the service stops and reports NOT_RUNNING.
        val config = MmkvManager.decodeServerConfig(guid) ?: return stopV2Ray()
        if (V2RayServiceManager.isVpnMode()) {
            vpnInterface = try {
                // Routes all IPv4 traffic into the tunnel but leaves out this app, so the core's
                // own link to the server does not loop back in. establish gives null when VPN
                // permission was never granted or has been revoked.
                Builder().setSession(config.remarks).setMtu(1500)
                    .addAddress("26.26.26.1", 30)
                    .addRoute("0.0.0.0", 0)
                    .addDnsServer("1.1.1.1")
                    .addDisallowedApplication(packageName)
                    .establish()
            } catch (e: Exception) {
                null
            } ?: return stopV2Ray()
        }
        try {
            core.runLoop(V2RayServiceManager.genV2rayConfig(this, config))
        } catch (e: Exception) {
            return stopV2Ray()
        }
        showNotification(config.remarks)
    }

    private fun showNotification(remarks: String) {
        val channelId = "vpn_service"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_stat_name)
            .setContentTitle(remarks)
            .setOngoing(true)
            .build()
        // Reached only after runLoop succeeds. In VPN mode this fulfils the foreground start that
        // startV2Ray asked for.
        startForeground(NOTIFICATION_ID, notification)
    }

    private fun stopV2Ray() {
        if (core.isRunning) {
            core.stopLoop()
        } else {
            // A start that failed before runLoop still tells the app that the service is not
            // running.
            V2RayServiceManager.sendMsg(this, V2RayServiceManager.ACTION_ACTIVITY, V2RayServiceManager.MSG_STATE_NOT_RUNNING)
        }
        vpnInterface?.close()
        vpnInterface = null
        @Suppress("DEPRECATION")
        stopForeground(true)
        stopSelf()
    }

    /**
     * The system calls this when VPN permission is taken away or another VPN takes over.
     */
    override fun onRevoke() {
        stopV2Ray()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

    companion object {
        private const val NOTIFICATION_ID = 1
    }
}
