/*
 * Stand-in for the office app's client interfaces (the office app is a host program, not part of
 * this project); only the types and members that the project calls.
 */
package cn.norvavio.moffice.client;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Document;

/**
 * The office app's service, as its client sees it.
 */
public interface OfficeService {
    Document getActiveDocument() throws RemoteException;

    void dismissWriterDialog(DialogItem item) throws RemoteException;
}
