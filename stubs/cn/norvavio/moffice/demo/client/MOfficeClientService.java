/*
 * Stand-in for the office app's client interfaces (the office app is a host program, not part of
 * this project); only the types and members that the project calls.
 */
package cn.norvavio.moffice.demo.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.norvavio.moffice.client.OfficeService;

/**
 * Service that the office app binds to; it hands the app the project's OfficeEventListenerImpl.
 */
public class MOfficeClientService extends Service {
    /**
     * The office app's service; null until the office app connects.
     */
    public OfficeService mService;

    private OfficeEventListenerImpl listener;

    public OfficeService getOfficeService() {
        return mService;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (listener == null) {
            listener = new OfficeEventListenerImpl(this);
        }
        return listener;
    }
}
