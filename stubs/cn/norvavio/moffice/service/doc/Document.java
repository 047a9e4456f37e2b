/*
 * Stand-in for the office app's client interfaces (the office app is a host program, not part of
 * this project); only the types and members that the project calls.
 */
package cn.norvavio.moffice.service.doc;

import android.os.RemoteException;

/**
 * A document open in the office app.
 */
public interface Document {
    boolean isInRevisionMode() throws RemoteException;

    void enterReviseMode() throws RemoteException;

    void exitReviseMode() throws RemoteException;
}
