package com.zenrodex.secure

import android.app.Service
import android.os.Looper
import api.ApiServer
import device.Device
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** What the host does for the app in tests: the API stand-in, the main looper, the services. */
object TestHost {
    const val URL2_LINK = "http://127.0.0.1:18780/url2.txt"
    val api: ApiServer by lazy { ApiServer.start(URL2_LINK, File("stubs/host/api")) }

    /** The API stand-in running, and the app installed as the device would have it. */
    fun start() {
        api
        Device.install(RuntimeEnvironment.getApplication())
    }

    /** Runs the main looper (and its clock) until [condition] holds, starting requested services. */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            startRequestedServices()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    fun startRequestedServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Service>
            Robolectric.buildService(cls, intent).create().startCommand(0, 1)
        }
    }
}
