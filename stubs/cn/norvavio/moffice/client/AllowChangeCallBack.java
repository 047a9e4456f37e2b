/*
 * Stand-in for the office app's client interfaces (the office app is a host program, not part of
 * this project); only the types and members that the project calls.
 */
package cn.norvavio.moffice.client;

/**
 * Callback that the office app hands to the listener.
 */
public interface AllowChangeCallBack {
}
