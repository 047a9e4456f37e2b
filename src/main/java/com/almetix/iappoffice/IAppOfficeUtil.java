/*
 * Wraps one IAppOffice engine for a single Activity. The constructor registers a broadcast
 * receiver, sets up and initializes the engine from the user name and the read-only and
 * revise-mode flags, then copies the iAppOffice.wee asset into external storage. The open and
 * create methods point the engine at a local path or a web record and start it, while the setters
 * push changed flags straight into the engine. unInitIAppOffice releases both the receiver and the
 * engine when the Activity is done with them.
 */
package com.almetix.iappoffice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * IAppOffice的工具类，方便调用
 */

public class IAppOfficeUtil {
    /**
     * Read once when the class loads, so every instance uses the external-storage root seen at
     * that moment.
     */
    public static String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * For a root of /sdcard this is /sdcard/WEE, and loadWeeFile places the extension package at
     * /sdcard/WEE/iAppOffice.wee.
     */
    private final String EXTENSION_PATH = SDCARD_ROOT_PATH + "/WEE";
    private Activity activity;
    private IAppOffice iappoffice;
    /**
     * A single receiver instance registered under all eight filters, kept so that unInitIAppOffice
     * can unregister it.
     */
    private GetReceiver getRec;

    private final static String TAG = "IAppOfficeUtil";
    static final String BROADCAST_FILE_NOT_FIND = "com.almetix.notfind.office";
    static final String BROADCAST_FILE_SHOWHANDWRITE = "com.almetix.iappoffice.showHandwrite";
    static final String BROADCAST_FILE_SAVE_PIC = "com.almetix.iappoffice.save.pic";


    private String userName;
    /**
     * Both flags start false and are copied into the engine during initIAppOffice; later changes
     * go through setReadOnly and setReviseMode, which update the field and the engine together.
     */
    private boolean isReadOnly = false; //默认非只读模式
    private boolean isReviseMode = false; //默认不显示修订痕迹

    /**
     * IAppOfficeUtil的构造方法
     *
     * @param activity IAppOfficeUtil所在的Activity
     * @param userName 用户名
     */
    public IAppOfficeUtil(Activity activity, String userName) {
        // userName must be assigned before initIAppOffice runs, because the engine is handed the
        // current field value there.
        this.activity = activity;
        this.userName = userName;
        registerIntentFilters();
        initIAppOffice();
        // Copy failures are caught inside loadWeeFile, so the constructor still completes with an
        // initialized engine even when the extension package could not be written.
        loadWeeFile();
    }

    /**
     * 初始化IAppOffice
     */
    private void initIAppOffice() {
        iappoffice = new IAppOffice(activity);
        //设置授权码
        iappoffice.setCopyRight("YOUR_IAPPOFFICE_COPYRIGHT");
        //初始化IAppOffice，使用之前必须要先初始化
        if (constant.INIT_SUCCESS == iappoffice.init()) {
            Log.d(TAG, "iappoffice init success");
        } else {
            Log.d(TAG, "iappoffice init failed");
        }
        iappoffice.setIsReviseMode(isReviseMode);       //设置是否显示修订痕迹，true：显示修订痕迹，false：不显示修订痕迹
        //设置是否只读
        iappoffice.setReadOnly(isReadOnly);
        iappoffice.setModuleType("information");
        iappoffice.setUserName(userName);      //设置保存文件时的客户端用户名（当可进行修订时，用户名有意义）
        iappoffice.setText("");  //设置控制是否显示水印文字，当参数为空时，不显示任何文字水印
        iappoffice.setURLRequestProperty("Content-Type", "multipart/form-data");
        iappoffice.setFileProviderAuthor("cn.brilelix.goa.hhzw.fileProvider");
    }

    /**
     * 反初始化IAppOffice工具
     */
    public void unInitIAppOffice() {
        // One unregister call removes the receiver from all eight filters at once; calling this
        // method a second time makes Android throw IllegalArgumentException, because the receiver
        // is no longer registered.
        activity.unregisterReceiver(getRec);
        if (null != iappoffice) {
            iappoffice.unInit();
        }
    }

    /**
     * 加载扩展包wee文件
     */
    private void loadWeeFile() {
        File file = new File(EXTENSION_PATH);
        // mkdirs also creates any missing parent directories; its result is not checked, so a
        // failure shows up only as an exception from the copy below.
        if (!file.exists())
            file.mkdirs();
        try {
            //使用之前务必要加载wee文件
            FileUtil.copyAssetsFileToSDCard(activity, "iAppOffice.wee", EXTENSION_PATH + "/iAppOffice.wee");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 注册监听事件广播
     */
    public void registerIntentFilters() {
        // Each action gets its own IntentFilter, yet all of them are registered to the same
        // GetReceiver, so one onReceive handles every action; the first four literals equal
        // constant.BROADCAST_BACK_DOWN, BROADCAST_HOME_DOWN, BROADCAST_FILE_SAVE and
        // BROADCAST_FILE_CLOSE.
        IntentFilter filter_back = new IntentFilter();
        filter_back.addAction("com.almetix.iappoffice.back");

        IntentFilter filter_home = new IntentFilter();
        filter_home.addAction("com.almetix.iappoffice.home");

        IntentFilter filter_save = new IntentFilter();
        filter_save.addAction("com.almetix.iappoffice.save");

        IntentFilter filter_close = new IntentFilter();
        filter_close.addAction("com.almetix.iappoffice.close");

        IntentFilter filter_file_not_find = new IntentFilter();
        filter_file_not_find.addAction(BROADCAST_FILE_NOT_FIND);

        IntentFilter filter_save_pic = new IntentFilter();
        filter_save_pic.addAction(BROADCAST_FILE_SAVE_PIC);

        IntentFilter filter_show_handwrite = new IntentFilter();
        filter_show_handwrite.addAction(BROADCAST_FILE_SHOWHANDWRITE);

        IntentFilter filter_close_dialog = new IntentFilter();
        filter_close_dialog.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        getRec = new GetReceiver();
        activity.registerReceiver(getRec, filter_back);
        activity.registerReceiver(getRec, filter_home);
        activity.registerReceiver(getRec, filter_save);
        activity.registerReceiver(getRec, filter_close);
        activity.registerReceiver(getRec, filter_file_not_find);
        activity.registerReceiver(getRec, filter_save_pic);
        activity.registerReceiver(getRec, filter_show_handwrite);
        activity.registerReceiver(getRec, filter_close_dialog);
    }

    /**
     * BroadcastReceiver事件监听
     */
    public class GetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every matched action only writes a log line; actions not listed fall to the default
            // branch and are ignored.
            String action = intent.getAction();
            switch (action) {
                case "com.almetix.iappoffice.home":
                    //house key
                    Log.d(TAG, "HOME_DOWN");
                    break;
                case "com.almetix.iappoffice.back":
                    //back key
                    Log.d(TAG, "BACK_DOWN");
                    break;
                case "com.almetix.iappoffice.save":
                    Log.d(TAG, "FILE_SAVE");
                    break;
                case "com.almetix.iappoffice.close":
                    Log.d(TAG, "FILE_CLOSE");
                    break;
                case BROADCAST_FILE_NOT_FIND:
                    Log.d(TAG, "FILE_NOT_FIND");
                    break;
                case BROADCAST_FILE_SAVE_PIC:
                    Log.d(TAG, "FILE_SAVE_PIC");
                    break;
                case BROADCAST_FILE_SHOWHANDWRITE:
                    Log.d(TAG, "FILE_SHOWHANDWRITE");
                    break;
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    Log.d(TAG, "ACTION_CLOSE_SYSTEM_DIALOGS");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 打开本地文件
     *
     * @param filePath 文件路径
     * @param fileType 待打开的文件类型
     */
    public void openLocalFile(String filePath, String fileType) {
        Log.e(TAG, "openLocalFile");
        // A missing file shows a short toast and returns before any engine setting is changed, so
        // the previous file name and type stay in place.
        if (!FileUtil.fileIsExists(filePath)) {
            Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        iappoffice.setPGFType(false);                           //设置文档类型，是否是在线文档，点聚文档为true，本地文档为false
        iappoffice.setFileName(filePath);                     //设置文件全路径
        iappoffice.setFileType(fileType);                     //设置文件类型，如：.doc/.docx
        iappoffice.appOpen(true);
    }

    /**
     * 打开点聚文件
     *
     * @param webUrl   webUrl前缀
     * @param recordId 文件id
     * @param fileType 文件类型
     */
    public void openWebFile(String webUrl, String recordId, String fileType) {
        Log.e(TAG, "openWebFile");
        // true selects the web-record path; the engine is given recordId plus fileType as its file
        // name, e.g. recordId 42 with fileType .doc becomes 42.doc, with webUrl as the source.
        iappoffice.setPGFType(true);
        iappoffice.setRecordId(recordId);
        iappoffice.setFileType(fileType);
        iappoffice.setEditType(constant.FILE_EDITTYPE_DEFAULT);
        iappoffice.setFileName(recordId + fileType);
        iappoffice.setWebUrl(webUrl);
        iappoffice.appOpen(false);
    }

    /**
     * 新建指定文件
     *
     * @param filePath 文件路径
     * @param fileType 待新建的文件类型
     */
    public void createLocalFile(String filePath, String fileType) {
        Log.e(TAG, "newAndOpen");
        // The reverse of openLocalFile's check: creation goes ahead only when no file exists at
        // filePath, so an existing document is never replaced here.
        if (!FileUtil.fileIsExists(filePath)) {
            iappoffice.setPGFType(false);
            iappoffice.setFileName(filePath);
            iappoffice.setFileType(fileType);
            iappoffice.newAndOpen();
        } else {
            Toast.makeText(activity, "该文件名的文件已经存在，请重新命名", Toast.LENGTH_SHORT).show();
        }
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Updates the engine as well, so the new name applies to later saves without initializing
     * again.
     */
    public void setUserName(String userName) {
        this.userName = userName;
        iappoffice.setUserName(userName);
    }

    public boolean isReviseMode() {
        return isReviseMode;
    }

    /**
     * Returns this so that calls can be chained, e.g. util.setReviseMode(true).openLocalFile(path,
     * ".docx").
     */
    public IAppOfficeUtil setReviseMode(boolean reviseMode) {
        isReviseMode = reviseMode;
        iappoffice.setIsReviseMode(isReviseMode);
        return this;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    /**
     * Unlike setReviseMode this returns nothing, so it cannot be chained.
     */
    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
        iappoffice.setReadOnly(isReadOnly);
    }

}
