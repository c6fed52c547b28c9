/*
 * Listens for connectivity broadcasts and passes the current network type to native code. init and
 * fini are paired, and each checks whether the receiver exists, so a repeated call does nothing.
 * Each notification reads the active network again rather than using the intent's extras.
 */
package com.yy.yylivesdk4cloud.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.yylivesdk4cloud.helper.YYLiveLog;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;

/**
 * Tells the engine the network type (a ConnectivityManager TYPE_ value, -1 when offline) at init
 * and on each connectivity change, until fini.
 */
public class YYNetStateService {
    private final Context mContext;
    /**
     * Non-null exactly while the receiver is registered, so it also serves as the flag that makes
     * init and fini idempotent.
     */
    private BroadcastReceiver mReceiver = null;

    public YYNetStateService(Context context) {
        mContext = context;
    }

    public void init() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyNetState();
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Sends the state once right away, so the engine does not wait for the first change
        // broadcast.
        notifyNetState();
    }

    public void fini() {
        if (mReceiver == null) {
            return;
        }
        mContext.unregisterReceiver(mReceiver);
        // Cleared after unregistering so that a later init registers a fresh receiver.
        mReceiver = null;
    }

    private void notifyNetState() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing or disconnected network maps to -1; for example, connected Wi-Fi gives
        // ConnectivityManager.TYPE_WIFI, which is 1.
        int type = (info != null && info.isConnected()) ? info.getType() : -1;
        YYLiveLog.release("ycall-Java", "network type %d", type);
        YYLiveNative.setNetState(type);
    }
}
