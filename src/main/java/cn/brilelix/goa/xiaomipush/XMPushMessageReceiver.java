/*
 * Receives Xiaomi push SDK callbacks for pass-through messages, notification arrival and clicks,
 * and command and registration results. It copies the latest content, topic, alias, account,
 * registration id and accept-time window into this object's fields, and logs them through
 * CloudOALog. A click also shows a toast and launches EntranceActivity_ in a new task. The state
 * exists only in these instance fields and is updated by whichever callback runs last; nothing
 * here reads it back except the registration-id log line.
 */
package cn.brilelix.goa.xiaomipush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brilelix.goa.EntranceActivity_;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 开发者可以继承此类，实现自己的Receiver
 */
public class XMPushMessageReceiver extends PushMessageReceiver {

    /**
     * Registration id. It is set only when a "register" result with code 0 arrives, through
     * onCommandResult or onReceiveRegisterResult, and is null until then.
     */
    private String mRegId;
	private long mResultCode = -1;
	private String mReason;
	private String mCommand;
	private String mMessage;
	private String mTopic;
	private String mAlias;
	private String mUserAccount;
	/**
	 * Bounds of the accept-time window: the first and second arguments of a successful
	 * "accept-time" command.
	 */
	private String mStartTime;
	private String mEndTime;

    public static final String TAG = "XMPushMessageReceiver";

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		CloudOALog.i(TAG, "onReceivePassThroughMessage is called. " + message.toString());
	    mMessage = message.getContent();
	    // Topic wins over alias, and alias wins over user account. Only the first non-empty one is
	    // stored, so a message with both a topic and an alias updates mTopic and leaves mAlias at
	    // its previous value.
	    if (!TextUtils.isEmpty(message.getTopic())) {
	      mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
	      mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
	      mUserAccount = message.getUserAccount();
        }
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		CloudOALog.i(TAG, "onNotificationMessageClicked called. " + message.toString());
		ToastUtils.showLong("onNotificationMessageClicked");
	    mMessage = message.getContent();
	    // Same priority order as in onReceivePassThroughMessage.
	    if (!TextUtils.isEmpty(message.getTopic())) {
	        mTopic = message.getTopic();
	    } else if (!TextUtils.isEmpty(message.getAlias())) {
	        mAlias = message.getAlias();
	    } else if (!TextUtils.isEmpty(message.getUserAccount())) {
	      mUserAccount = message.getUserAccount();
	    }
	    CloudOALog.i(TAG,"extra  "+message.getExtra());

		Intent intent = new Intent();
		// The application context is used because the receiver's own context is not an activity.
		intent.setClass(context.getApplicationContext(), EntranceActivity_.class);
		// started from a non-activity context, so a new task is required
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		CloudOALog.i(TAG, "onNotificationMessageArrived is called. " + message.toString());
	    mMessage = message.getContent();
	    if (!TextUtils.isEmpty(message.getTopic())) {
	        mTopic = message.getTopic();
	      } else if (!TextUtils.isEmpty(message.getAlias())) {
	        mAlias = message.getAlias();
	      } else if (!TextUtils.isEmpty(message.getUserAccount())) {
	        mUserAccount = message.getUserAccount();
	      }
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		CloudOALog.i(TAG, "onCommandResult is called. " + message.toString());

	    String command = message.getCommand();
	    List<String> arguments = message.getCommandArguments();
	    // Missing arguments become null instead of throwing. A one-element list gives cmdArg1 =
	    // element 0 and cmdArg2 = null.
	    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
	    String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
	    if ("register".equals(command)) {
	        // Result code 0 means the command succeeded. On any other code the fields keep their
	        // previous values.
	        if (message.getResultCode() == 0L) {
	          mRegId = cmdArg1;
	        }
	    } else if ("set-alias".equals(command)) {
	        if (message.getResultCode() == 0L) {
	          mAlias = cmdArg1;
	        }
	    } else if ("unset-alias".equals(command)) {
	        if (message.getResultCode() == 0L) {
	          // The removed alias is stored as well, so after a successful unset mAlias holds the
	          // alias that was just cleared.
	          mAlias = cmdArg1;
	        }
	    } else if ("subscribe-topic".equals(command)) {
	        if (message.getResultCode() == 0L) {
	          mTopic = cmdArg1;
	        }
	    } else if ("unsubscibe-topic".equals(command)) {
	        if (message.getResultCode() == 0L) {
	          mTopic = cmdArg1;
	        }
	    } else if ("accept-time".equals(command)) {
	        if (message.getResultCode() == 0L) {
	          // Both bounds are taken from the same argument list; if only one argument came back,
	          // mEndTime becomes null.
	          mStartTime = cmdArg1;
	          mEndTime = cmdArg2;
	        }
	    }
    	// This line runs for every command, matched or not, so it can print null before any
    	// successful registration.
    	CloudOALog.i(TAG,getSimpleDate()+"   mRegId=     "+mRegId);
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		CloudOALog.i(TAG, "onReceiveRegisterResult is called. " + message.toString());
		String command = message.getCommand();
	    List<String> arguments = message.getCommandArguments();
	    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
	    String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
	    // Repeats the register branch of onCommandResult, so the id is captured whichever of the
	    // two callbacks delivers the result.
	    if ("register".equals(command)) {
	        if (message.getResultCode() == 0L) {
	            mRegId = cmdArg1;
	        }
	    }
	}

	@SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
	    // Formats month-day and 12-hour time to the second. A new SimpleDateFormat is built on
	    // each call because that class is not thread-safe and so is not shared.
	    return (new SimpleDateFormat("MM-dd hh:mm:ss")).format(new Date());
	}

}
