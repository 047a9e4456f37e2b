/*
 * Stand-in for the office app's client interfaces (the office app is a host program, not part of
 * this project); only the types and members that the project calls.
 */
package cn.norvavio.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Listener that the office app calls back while it shows a document of this app.
 */
public interface OfficeEventListener extends IInterface {
    int onOpenFile(String path, OfficeOutputStream output) throws RemoteException;

    int onSaveFile(OfficeInputStream input, String savePath) throws RemoteException;

    int onCloseFile() throws RemoteException;

    boolean isActionAllowed(String path, ActionType type) throws RemoteException;

    boolean isViewForbidden(String path, ViewType type) throws RemoteException;

    boolean isViewInVisible(String path, ViewType type) throws RemoteException;

    int invoke(String actionId, String params) throws RemoteException;

    String getMenuText(String arg0, String id) throws RemoteException;

    void onMenuAtion(String arg0, String id) throws RemoteException;

    boolean isValidPackage(String signatures, String packageName) throws RemoteException;

    void setAllowChangeCallBack(AllowChangeCallBack callBack) throws RemoteException;

    /**
     * Local binder of the listener.
     */
    abstract class Stub extends Binder implements OfficeEventListener {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.client.OfficeEventListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
