/*
 * Registers as a broadcast receiver, but onReceive takes no action, so every delivered intent is
 * ignored.
 */
package com.bravatro.ujjhrms.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
