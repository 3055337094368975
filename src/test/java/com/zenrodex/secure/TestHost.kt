/*
 * Shared test harness. One lazily started HTTP server on the fixed url2 port serves all tests.
 * idleUntil alternates fake-clock looper steps with short real sleeps, so the server's threads and
 * the app's async work both advance. Services the app asks to start are built and started here,
 * since Robolectric only records such requests.
 */
package com.zenrodex.secure

import android.app.Service
import android.os.Looper
import api.ApiServer
import device.Device
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.time.Duration

/** What the host does for the app in tests: the API stand-in, the main looper, the services. */
object TestHost {
    const val URL2_LINK = "http://127.0.0.1:18780/url2.txt"
    val api: ApiServer by lazy { ApiServer.start(URL2_LINK, File("stubs/host/api")) }
    /** Each service that the app started, in order. */
    val services = mutableListOf<ServiceController<out Service>>()
    private val live = mutableListOf<ServiceController<out Service>>()

    /** The API stand-in running, and the app installed as the device would have it. */
    fun start() {
        api
        services.clear()
        live.clear()
        Device.install(RuntimeEnvironment.getApplication())
    }

    /** Runs the main looper (and its clock) until [condition] holds, starting requested services. */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Advances the paused main looper by 10 ms of fake time, running everything due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            startRequestedServices()
            if (condition()) return
            // Throws IllegalStateException after timeoutMs of real time.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    private fun startRequestedServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Service>
            // startId counts up from 1 in start order.
            services += Robolectric.buildService(cls, intent).create().startCommand(0, services.size + 1)
            live += services.last()
        }
        // Services that stopped themselves are destroyed once and dropped from live, but they stay
        // in services.
        live.removeAll { controller -> shadowOf(controller.get()).isStoppedBySelf.also { if (it) controller.destroy() } }
    }
}
