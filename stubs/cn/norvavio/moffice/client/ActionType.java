/*
 * Stand-in for the office app's client interfaces (the office app is a host program, not part of
 * this project); only the types and members that the project calls.
 */
package cn.norvavio.moffice.client;

/**
 * Actions that the office app asks about.
 */
public enum ActionType {
    AT_COPY,
    AT_CURSOR_MODEL,
    AT_EDIT_REVISION
}
