/*
 * Shows the guids in MainViewModel.serverList, reading each row's name and delay from MmkvManager
 * at bind time. Tapping a row changes the selected guid in MAIN and, while connected, restarts the
 * service on it. Drags arrive through onItemMove and reorder storage and the shared list together.
 */
package com.zenrodex.secure.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenrodex.secure.R
import com.zenrodex.secure.helper.ItemTouchHelperAdapter
import com.zenrodex.secure.service.V2RayServiceManager
import com.zenrodex.secure.util.MmkvManager
import com.zenrodex.secure.util.Utils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/** The server list: a row per server of the view model's list, then a footer. */
class HomeRecyclerAdapter(val activity: HomeActivity) : RecyclerView.Adapter<HomeRecyclerAdapter.BaseViewHolder>(),
    ItemTouchHelperAdapter {
    /**
     * Set from outside. It decides whether choosing another server restarts the connection.
     */
    var isRunning = false

    private val serverList get() = activity.mainViewModel.serverList

    /**
     * One extra row holds the footer. With 3 servers, positions 0 to 2 are servers and position 3
     * is the footer.
     */
    override fun getItemCount() = serverList.size + 1

    override fun getItemViewType(position: Int) = if (position == serverList.size) VIEW_TYPE_FOOTER else VIEW_TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layout = if (viewType == VIEW_TYPE_ITEM) R.layout.item_recycler_main else R.layout.item_recycler_footer
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) != VIEW_TYPE_ITEM) return
        val guid = serverList[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tvName).text = MmkvManager.decodeServerConfig(guid)?.remarks ?: ""
        val delay = MmkvManager.decodeServerTestDelayMillis(guid)
        view.findViewById<TextView>(R.id.tvTestResult).apply {
            text = if (delay == null) "" else "${delay}ms"
            // A failed test is stored as -1, so it shows as -1ms in red. An untested row shows
            // nothing.
            setTextColor(ContextCompat.getColor(activity, if ((delay ?: 0) < 0) R.color.colorPingRed else R.color.colorPing))
        }
        val selected = guid == V2RayServiceManager.mainStorage?.decodeString(MmkvManager.KEY_SELECTED_SERVER)
        view.findViewById<View>(R.id.layoutIndicator).visibility = if (selected) View.VISIBLE else View.INVISIBLE
        view.findViewById<View>(R.id.infoContainer).setOnClickListener { select(guid) }
    }

    /** Selects the server (reconnecting to it when running) and closes the sheet. */
    private fun select(guid: String) {
        val storage = V2RayServiceManager.mainStorage
        val previous = storage?.decodeString(MmkvManager.KEY_SELECTED_SERVER)
        if (guid != previous) {
            storage?.encode(MmkvManager.KEY_SELECTED_SERVER, guid)
            // Redraws the old row and the new row so the indicator moves. A first selection has no
            // old row to redraw.
            if (!previous.isNullOrEmpty()) notifyItemChanged(serverList.indexOf(previous))
            notifyItemChanged(serverList.indexOf(guid))
            if (isRunning) {
                activity.showCircle()
                Utils.stopVService(activity)
                // The stop travels as a broadcast, so the start waits 500 ms for it to land. A
                // start that still finds the core running would be ignored by onStartCommand.
                Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        V2RayServiceManager.startV2Ray(activity)
                        activity.hideCircle()
                    }
            }
        }
        activity.dismissServerList()
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        MmkvManager.moveServer(fromPosition, toPosition)
        // Storage and the in-memory list move the same way, so they stay in step. Moving from 0 to
        // 2 on [a, b, c] gives [b, c, a].
        serverList.add(toPosition, serverList.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_FOOTER = 2
    }
}
