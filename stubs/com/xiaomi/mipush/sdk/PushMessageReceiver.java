/*
 * Stand-in for the push vendor's SDK: no push service runs; the sender of the push intents
 * (a test) plays its part.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the push intents into the callbacks. RECEIVE_MESSAGE carries a MiPushMessage (a clicked
 * notification when isNotified(), otherwise a pass-through message) or a MiPushCommandMessage;
 * MESSAGE_ARRIVED a MiPushMessage; ERROR a MiPushCommandMessage.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
	public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
	public static final String EXTRA_MESSAGE = "key_message";
	public static final String EXTRA_COMMAND = "key_command";

	@Override
	public final void onReceive(Context context, Intent intent) {
		MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
		MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
		if (null != command) {
			if ("register".equals(command.getCommand())) onReceiveRegisterResult(context, command);
			onCommandResult(context, command);
		} else if (null == message) {
			return;
		} else if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
			onNotificationMessageArrived(context, message);
		} else if (message.isNotified()) {
			onNotificationMessageClicked(context, message);
		} else {
			onReceivePassThroughMessage(context, message);
		}
	}

	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
	}

	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}

	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
	}
}
