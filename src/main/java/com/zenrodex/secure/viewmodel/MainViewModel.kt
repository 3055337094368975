/*
 * Holds the server list the home screen shows and the VPN state, which broadcasts from
 * V2RayVpnService keep current. startListenBroadcast must run before onCleared, because onCleared
 * unregisters the receiver. The delay tests run on the IO dispatcher through Libv2ray, using the
 * same config genV2rayConfig gives the service.
 */
package com.zenrodex.secure.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrodex.secure.service.V2RayServiceManager
import com.zenrodex.secure.util.MmkvManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import libv2ray.Libv2ray

class MainViewModel(application: Application) : AndroidViewModel(application) {
    /** The guids of the servers, in the stored order. */
    val serverList: MutableList<String> = MmkvManager.decodeServerList()
    val isRunning = MutableLiveData<Boolean>()
    /** The index of a changed row, or -1 for the whole list. */
    val updateListAction = MutableLiveData<Int>()
    val updateTestResultAction = MutableLiveData<String>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getIntExtra(V2RayServiceManager.EXTRA_KEY, 0)) {
                V2RayServiceManager.MSG_STATE_RUNNING -> isRunning.value = true
                V2RayServiceManager.MSG_STATE_NOT_RUNNING -> isRunning.value = false
            }
        }
    }

    /** Listens for the service's messages, and asks a running service for its state. */
    fun startListenBroadcast() {
        V2RayServiceManager.registerReceiver(getApplication(), receiver, V2RayServiceManager.ACTION_ACTIVITY)
        V2RayServiceManager.sendMsg(getApplication(), V2RayServiceManager.ACTION_SERVICE, V2RayServiceManager.MSG_REGISTER_CLIENT)
    }

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
        super.onCleared()
    }

    fun reloadServerList() {
        serverList.clear()
        serverList.addAll(MmkvManager.decodeServerList())
        updateListAction.value = -1
    }

    /** Measures every server's delay off the main thread, storing each and refreshing its row. */
    fun testAllRealPing() {
        // Works on a copy, so reloads and drags during the test don't disturb the loop.
        val guids = serverList.toList()
        viewModelScope.launch(Dispatchers.IO) {
            guids.forEach { guid ->
                MmkvManager.encodeServerTestDelayMillis(guid, measureDelay(guid))
                // The index is looked up when each result lands, so a row that moved still
                // refreshes. A removed guid gives -1 and refreshes the whole list.
                withContext(Dispatchers.Main) { updateListAction.value = serverList.indexOf(guid) }
            }
        }
    }

    /** Measures the selected server; gives "<n>ms", or "0ms" when the test fails. */
    fun testCurrentServerRealPing() {
        val guid = V2RayServiceManager.mainStorage?.decodeString(MmkvManager.KEY_SELECTED_SERVER) ?: ""
        viewModelScope.launch(Dispatchers.IO) {
            val delay = measureDelay(guid)
            // Uses postValue because this runs off the main thread. A blank selection or a missing
            // config measures -1 and shows 0ms.
            updateTestResultAction.postValue("${delay.coerceAtLeast(0)}ms")
        }
    }

    private fun measureDelay(guid: String): Long {
        // A missing config gives -1, the failed-test value, without calling the core.
        val config = MmkvManager.decodeServerConfig(guid) ?: return -1
        return Libv2ray.measureOutboundDelay(V2RayServiceManager.genV2rayConfig(getApplication(), config))
    }
}
