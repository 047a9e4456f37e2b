/*
 * Shows a long toast with the action and data string of each broadcast it receives, and does
 * nothing else.
 */
package cn.brilelix.goa.vpn;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class VPNStateQuery extends BroadcastReceiver {
	
	@SuppressLint("ShowToast")
	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "ACTION:" + intent.getAction() + "DATA:" + intent.getDataString(), Toast.LENGTH_LONG).show();
	}

}
