/*
 * Reports network reachability to a single shared listener, both when a connectivity broadcast
 * arrives and when code asks for the current state. onReceive works out the state from the active
 * network on each broadcast and always passes it to the listener. The companion getter isConnected
 * does the same check through App.instance and its application context, but only calls the
 * listener when the device is offline. The isServer argument is passed as false in both places.
 */
package com.soltanor.loans.cash.receivers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.soltanor.loans.cash.App

class ConnectivityReceiver : BroadcastReceiver() {
    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean, isServer: Boolean)
    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // A null active network counts as offline, and a network that is still connecting already
        // counts as connected.
        val isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener!!.onNetworkConnectionChanged(isConnected, false)
        }
    }

    companion object {
        /**
         * There is one slot, so each assignment replaces the previous listener; while it is null,
         * state changes reach no one.
         */
        var connectivityReceiverListener: ConnectivityReceiverListener? = null
        val isConnected: Boolean
            get() {
                val cm = App.instance!!.applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetworkInfo
                val isConnected = (activeNetwork != null
                        && activeNetwork.isConnectedOrConnecting)
                // Only the offline state is pushed from here, so reading the getter while online
                // has no side effect.
                if (!isConnected && connectivityReceiverListener != null) {
                    connectivityReceiverListener!!.onNetworkConnectionChanged(isConnected, false)
                }
                return isConnected
            }
    }
}
