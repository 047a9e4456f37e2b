/*
 * Stand-in for the push vendor's SDK: no push service runs; the sender of the push intents
 * (a test) plays its part.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A push message; notified = shown as a notification (and clicked), else pass-through. */
public class MiPushMessage implements Serializable {
	private String content;
	private String topic;
	private String alias;
	private String userAccount;
	private boolean notified;
	private HashMap<String, String> extra = new HashMap<String, String>();

	public String getContent() {
		return content;
	}

	public String getTopic() {
		return topic;
	}

	public String getAlias() {
		return alias;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	@Override
	public String toString() {
		return "content={" + content + "},topic={" + topic + "},alias={" + alias + "},userAccount={"
				+ userAccount + "},isNotified={" + notified + "},extra={" + extra + "}";
	}
}
