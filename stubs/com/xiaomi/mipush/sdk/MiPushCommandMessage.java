/*
 * Stand-in for the push vendor's SDK: no push service runs; the sender of the push intents
 * (a test) plays its part.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The result of a command such as "register"; resultCode 0 = success. */
public class MiPushCommandMessage implements Serializable {
	private final String command;
	private final ArrayList<String> commandArguments;
	private final long resultCode;
	private final String reason;

	public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason) {
		this.command = command;
		this.commandArguments = null == commandArguments ? null : new ArrayList<String>(commandArguments);
		this.resultCode = resultCode;
		this.reason = reason;
	}

	public String getCommand() {
		return command;
	}

	public List<String> getCommandArguments() {
		return commandArguments;
	}

	public long getResultCode() {
		return resultCode;
	}

	@Override
	public String toString() {
		return "command={" + command + "},resultCode={" + resultCode + "},reason={" + reason
				+ "},commandArguments={" + commandArguments + "}";
	}
}
