/*
 * Starts MessengerService with an explicit intent on every broadcast delivered to it, without
 * checking the incoming intent, and logs that it did.
 */
package com.elrazo.newscast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AutoStart extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent arg1)
    {
        Intent intent = new Intent(context, MessengerService.class);
        context.startService(intent);
        Log.i("Autostart", "started");
    }
}
