/*
 * Sends the push SDK's receive-message broadcast, with a message marked as notified, to this app's
 * own receiver, and checks that the entrance screen opens.
 */
package cn.brilelix.goa.xiaomipush;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.brilelix.goa.EntranceActivity_;
import cn.brilelix.goa.OaTestCase;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;

/** A notification click, delivered to the manifest's push receiver, opens the app's entrance. */
public class PushTest extends OaTestCase {

    @Test
    public void notificationClickOpensTheEntrance() throws Exception {
        MiPushMessage message = new MiPushMessage();
        message.setNotified(true);
        // setPackage limits the broadcast to this app, so the receiver declared in its manifest
        // gets it.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        // The start comes from the receiver and not from an activity, so no activity is passed.
        assertEquals(EntranceActivity_.class.getName(), nextIntent(null).getComponent().getClassName());
    }
}
