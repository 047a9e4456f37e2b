/*
 * Hosts the app's main areas. A drawer selection is turned by createFragment into a fragment that
 * replaces content_frame, while the SMS entries open their own list activity and leave the content
 * alone. On a fresh start, onCreate replays the selection stored in sCurrentPos and runs a silent
 * update check; on recreation it does neither. sCurrentPos advances only when a fragment was
 * produced.
 */
package cn.brilelix.goa.desktop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviActivity;
import cn.brilelix.goa.common.network.Updater;
import cn.brilelix.goa.document.DocumentFragment_;
import cn.brilelix.goa.document.DocumentInquiryFragment_;
import cn.brilelix.goa.document.MRDocumentFragment_;
import cn.brilelix.goa.meetingmgr.MeetingMgrFragment_;
import cn.brilelix.goa.meetingmgr.RoomMgrFragment_;
import cn.brilelix.goa.contacts.ContactsFragment_;
import cn.brilelix.goa.filedp.FileDpFragment_;
import cn.brilelix.goa.notice.NoticeFragment_;
import cn.brilelix.goa.smsmgr.SmsLogActivity_;

/**
 * The desktop: the drawer's chosen area is shown in content_frame.
 */
public class DesktopActivity extends BaseNaviActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // Skipped when state is restored, because the fragment manager re-adds the last shown
        // fragment itself.
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().findItem(sCurrentPos));
            Updater updater = new Updater(this);
            updater.setSilent(true);
            updater.checkUpdate();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = createFragment(item.getItemId());
        // A null result, from an unknown id or an SMS entry, returns false before sCurrentPos or
        // the checked item change. The drawer therefore keeps marking the area still on screen.
        if (fragment == null) return false;
        sCurrentPos = item.getItemId();
        item.setChecked(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        closeDrawers();
        return true;
    }

    /**
     * Maps a menu id to a fresh fragment; null means there is nothing to put in content_frame.
     */
    private Fragment createFragment(int id) {
        switch (id) {
            case R.id.nav_home:
                return new DocumentFragment_();
            case R.id.nav_document_handled:
                return new DocumentInquiryFragment_();
            case R.id.nav_document_manual_register:
                return new MRDocumentFragment_();
            case R.id.nav_meeting:
                return MeetingMgrFragment_.builder().build();
            case R.id.nav_meeting_room:
                return RoomMgrFragment_.builder().build();
            case R.id.nav_contacts:
                return ContactsFragment_.builder().build();
            case R.id.nav_sms_created_by_me:
                return startSmsList(R.string.sms_created_by_me);
            case R.id.nav_sms_audit:
                return startSmsList(R.string.sms_audit);
            case R.id.nav_sms_audited:
                return startSmsList(R.string.sms_audited);
            case R.id.nav_sms_log:
                return startSmsList(R.string.sms_log);
            case R.id.nav_notice:
                return NoticeFragment_.builder().build();
            case R.id.nav_filedp:
                return FileDpFragment_.builder().build();
            default:
                return null;
        }
    }

    /**
     * The SMS lists are activities of their own: started here, they leave the content as it is.
     */
    private Fragment startSmsList(int titleResId) {
        // Closed here because the caller returns false on null and never reaches its own
        // closeDrawers.
        closeDrawers();
        SmsLogActivity_.intent(this).titleResId(titleResId).start();
        return null;
    }
}
