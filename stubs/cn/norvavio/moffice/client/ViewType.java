/*
 * Stand-in for the office app's client interfaces (the office app is a host program, not part of
 * this project); only the types and members that the project calls.
 */
package cn.norvavio.moffice.client;

/**
 * Views of the office app; the project names none of them.
 */
public enum ViewType {
}
