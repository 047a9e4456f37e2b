/*
 * Stand-in for the office app's client interfaces (the office app is a host program, not part of
 * this project); only the types and members that the project calls.
 */
package cn.norvavio.moffice.client;

/**
 * Stream into which a document is opened for the office app.
 */
public interface OfficeOutputStream {
}
