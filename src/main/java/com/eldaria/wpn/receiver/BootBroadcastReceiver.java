/*
 * Opens WelcomeView on every broadcast it receives, whatever the action; NEW_TASK is needed
 * because a receiver's Context is not an Activity.
 */
package com.eldaria.wpn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldaria.wpn.view.WelcomeView;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent welcomeIntent = new Intent(context, WelcomeView.class);
        welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(welcomeIntent);
    }
}
