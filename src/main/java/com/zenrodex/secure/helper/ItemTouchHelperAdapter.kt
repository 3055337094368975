package com.zenrodex.secure.helper

/** An adapter whose rows SimpleItemTouchHelperCallback moves. */
interface ItemTouchHelperAdapter {
    /** Moves the row at [fromPosition] to [toPosition]; true when it moved. */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
