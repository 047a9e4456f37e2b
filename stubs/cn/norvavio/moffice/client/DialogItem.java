/*
 * Stand-in for the office app's client interfaces (the office app is a host program, not part of
 * this project); only the types and members that the project calls.
 */
package cn.norvavio.moffice.client;

/**
 * Dialogs of the office app's writer.
 */
public enum DialogItem {
    DI_PLUGIN
}
