/*
 * Base activity for screens with a navigation drawer whose header shows the current user and
 * offers logout and organ switching. setupViews wires the drawer, the header buttons and the menu
 * listener, and nothing here calls it, so a subclass must do so before onResume uses
 * navigationView. Logout, fetching organs and switching organ are each a postRequest whose URL
 * also serves as its response code, and parseJson routes replies by matching that code against the
 * current URL fields. Switching runs in steps: fetch the list into sPersons, show a radio dialog,
 * post the chosen organId, then replace Global.sPerson and the file server and open
 * DesktopActivity.
 */
package cn.brilelix.goa.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.model.Person;
import cn.brilelix.goa.model.Persons4CurrentUser;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class BaseNaviActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    public DrawerLayout mDrawerLayout;
    public NavigationView navigationView;
    /**
     * Static, so it is shared by every drawer screen; it is also written to the saved state so it
     * survives when the process is recreated.
     */
    public static int sCurrentPos = R.id.nav_home;
    /**
     * Filled by the organ-list reply and read by showSwitchOrgDialog; it must be set before that
     * dialog is built.
     */
    public static List<Persons4CurrentUser.DataEntity> sPersons;

    /**
     * Read by update to show or hide the manual register menu item.
     */
    public static boolean sIsMRDocEnabled = false;


    /**
     * Overwritten with the user's current organ each time the switch dialog opens, then changed by
     * the radio listener; switchOrg posts whatever it holds.
     */
    int orgId = 735865;

    String LOGOUT_API = "/logout";
    String GET_ORGS_API = "/getAllPersons4CurrentUser";
    /**
     * Rebuilt with a fresh timestamp before each post, and parseJson compares against the latest
     * value.
     */
    String HOST_GET_ORGS = Global.HOST + GET_ORGS_API + "?etc=" + Util.getTimestamp();

    String SWITCH_ORG_API = "/switchOrgan";
    String HOST_SWITCH_ORG = Global.HOST + SWITCH_ORG_API + "?etc=" + Util.getTimestamp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CloudOALog.v("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void setupViews() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            CloudOALog.d("navigationView = " + navigationView);
            navigationView.setNavigationItemSelectedListener(this);
            // Fills the header once at setup; onResume refreshes it again through update.
            refreshPersonInfo();
            View view = navigationView.getHeaderView(0);
            if (view != null) {
                view.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLogoutDialog();
                    }
                });
                view.findViewById(R.id.switchOrgan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshOrgs();
                    }
                });
            }
        }
    }

    private void showLogoutDialog() {
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this);
        alertdialogbuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postLogout();
            }
        });
        alertdialogbuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertdialogbuilder.setMessage("确定注销？");
        AlertDialog alertDialog = alertdialogbuilder.create();
        alertDialog.show();
    }

    private void showSwitchOrgDialog() {

        // Resets any earlier choice so the dialog starts on the organ the user is in now.
        orgId = Global.sPerson.getData().getOrganId();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        RadioGroup group = new RadioGroup(this);
        group.setPadding(40, 25, 40, 25);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (Persons4CurrentUser.DataEntity entity : sPersons) {
            RadioButton rb = new RadioButton(this);//动态创建单选按钮
            rb.setText(entity.getOrganName());
            // The tag carries the organ id that the checked listener reads back.
            rb.setTag(entity.getOrganId());
            rb.setPadding(16, 16, 16, 16);
            group.addView(rb, layoutParams);//添加到单选组当中去
            try {
                // Checked only after addView, because the group gives the new button its view id
                // when it is added.
                if (orgId == entity.getOrganId()) group.check(rb.getId());
            } catch (Exception ex) {
                CloudOALog.v("check orgId equal");
                ex.printStackTrace();
            }
        }
        // Each selection updates orgId at once; cancelling the dialog keeps that value, but no
        // request is sent.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                CloudOALog.v("checkedId = " + checkedId);
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                orgId = (int) rb.getTag();
                CloudOALog.v("orgId = " + orgId);
            }
        });
        builder.setView(group);//显示单选框
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchOrg();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setMessage("切换部门？");
        builder.create().show();
    }

    private void postLogout() {
        RequestParams rp = new RequestParams();
        rp.put("pageSize", "10");
        // HOST_DATA is reassigned, and parseJson's logout branch compares against this new value.
        HOST_DATA = Global.HOST + LOGOUT_API + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, rp, HOST_DATA);
    }

    private void refreshOrgs() {
        // The spinner stays up until the organ-list reply hides it in parseJson.
        showProgressBar(true, "获取部门列表...");
        RequestParams rp = new RequestParams();
        rp.put("pageSize", "10");
        HOST_GET_ORGS = Global.HOST + GET_ORGS_API + "?etc=" + Util.getTimestamp();
        postRequest(HOST_GET_ORGS, rp, HOST_GET_ORGS);
    }

    private void switchOrg() {
        // Picking the organ the user is already in sends nothing, so no spinner appears.
        if (orgId == Global.sPerson.getData().getOrganId()) return;
        showProgressBar(true, "切换部门...");
        RequestParams rp = new RequestParams();
        rp.put("pageSize", "10");
        rp.put("organId", orgId);
        HOST_SWITCH_ORG = Global.HOST + SWITCH_ORG_API + "?etc=" + Util.getTimestamp();
        postRequest(HOST_SWITCH_ORG, rp, HOST_SWITCH_ORG);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returns true to show the item as selected; any real navigation is left to subclasses.
        return true;
    }

    @Override
    public void parseJson(int type, JSONObject result, String code) {
        try {
            // The code is the exact URL string passed to postRequest, so a reply routes to the
            // branch whose field still holds that string.
            if (HOST_DATA.equals(code)) {
                int status = result.optInt("status");
                // Only status 1 logs out; any other status leaves the user signed in with no
                // message.
                if (status == 1) {
                    Global.logout();
                }
            } else if (HOST_GET_ORGS.equals(code)) {
                showProgressBar(false);
                CloudOALog.v("HOST_GET_ORGS");
                // The empty-string concatenation turns the JSON object into its text for Gson. The
                // parsed list replaces the shared sPersons before the dialog reads it.
                sPersons = gson.fromJson("" + result, Persons4CurrentUser.class).getData();
                showSwitchOrgDialog();
            } else if (HOST_SWITCH_ORG.equals(code)) {
                showProgressBar(false);
                CloudOALog.v("HOST_SWITCH_ORG");
                try {
                    // Global.sPerson is replaced first so that update, below, shows the new person
                    // and organ names.
                    Global.sPerson = gson.fromJson("" + result, Person.class);
                    // json中新增downloadIp和videoIp
                    Global.FILE_SERVER = result.getJSONObject("data").getString("downLoadIp");
                    update();
                    closeDrawers();
                    // Opens the desktop screen so it shows data for the newly chosen organ.
                    startActivity(new Intent(this, DesktopActivity.class));
                    CloudOALog.d("Global.FILE_SERVER = " + Global.FILE_SERVER);
                } catch (Exception e) {
                    CloudOALog.e("parse person info error");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshPersonInfo() {
        try {
            if (navigationView != null) {
                CloudOALog.d("navigationView = " + navigationView);
                View v = navigationView.getHeaderView(0);
                if (v != null) {
                    TextView tv = (TextView) v.findViewById(R.id.username);
                    // Shows the name and organ on two lines; if sPerson or its data is null, the
                    // exception is caught and the old text stays.
                    tv.setText(Global.sPerson.getData().getPersonName() + "\n" + Global.sPerson.getData().getOrganName());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void refreshNavi(boolean visible, int id) {
        CloudOALog.d("refreshNavi");
        try {
            // Any failure, such as an unset navigationView or a missing id, is only logged.
            navigationView.getMenu().findItem(id).setVisible(visible);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called on every resume and after an organ switch, so the header and the manual register item
     * follow the current globals.
     */
    public void update() {
        CloudOALog.v("refreshPersonInfo");
        refreshPersonInfo();
        refreshNavi(sIsMRDocEnabled, R.id.nav_document_manual_register);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button opens the drawer instead of going up.
                mDrawerLayout.openDrawer(Gravity.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CloudOALog.d("sCurrentPos :" + sCurrentPos);
        // Saves the static position so it can be restored when the process restarts and static
        // fields are back to nav_home.
        outState.putInt("pos", sCurrentPos);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current static value if the bundle has no pos key.
        sCurrentPos = savedInstanceState.getInt("pos", sCurrentPos);
        CloudOALog.d("sCurrentPos :" + sCurrentPos);
    }

    @Override
    protected void onResume() {
        super.onResume();
        update();
        // Throws if setupViews has not set navigationView or sCurrentPos is not in the menu.
        CloudOALog.v("sCurrentPos :" + sCurrentPos + ", title = " + navigationView.getMenu().findItem(sCurrentPos).getTitle());
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first and nothing else happens.
        if (closeDrawers()) return;
        // On the desktop screen, back asks to log out instead of closing the activity.
        if (this instanceof DesktopActivity) showLogoutDialog();
        else super.onBackPressed();
    }

    /**
     * Returns true only when it actually closed an open drawer.
     */
    public boolean closeDrawers() {
        if (mDrawerLayout != null && navigationView != null && mDrawerLayout.isDrawerOpen(navigationView)) {
            mDrawerLayout.closeDrawers();
            return true;
        }
        return false;
    }
}
