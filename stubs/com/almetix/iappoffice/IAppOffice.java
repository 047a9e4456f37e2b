/*
 * Stand-in for the vendor's office SDK: in-process; the office app and the signature hardware are
 * not part of it.
 */
package com.almetix.iappoffice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.almetix.commonrequestauthority.AppRegister;

import java.util.ArrayList;

import cn.norvavio.moffice.client.ActionType;
import cn.norvavio.moffice.client.ViewType;
import cn.norvavio.moffice.service.doc.Document;

/**
 * Opens documents in the office app. init() runs the project's licence check on the code given to
 * setCopyRight; while it refuses, init() returns constant.INIT_NOT_REGISTER (no usable code) or
 * constant.INIT_REGISTER_FAIL and the handler shows the matching message, and appOpen/newAndOpen
 * open nothing but show that message again.
 * <p>
 * The handler is IAppOfficeHandler (src/main/java).
 */
public class IAppOffice {
    static String tag = "IAppOffice";

    /** Product code that the licence check is run for. */
    private static final String PRODUCT_TYPE = "1";

    // State read by the handler IAppOfficeHandler.
    static String progressInfo = "";
    static String result = "";
    static ProgressDialog progressDialog;
    static Context mContext;
    static Context signContext;
    static Document document;
    static int test_int;
    static PageInfoState fileUtil = new PageInfoState();

    private static Handler handler;
    private static ArrayList<ActionType> menuHiddenList = new ArrayList<ActionType>();
    private static ArrayList<ViewType> viewHiddenList = new ArrayList<ViewType>();

    private Activity activity;
    private String copyRight;
    private int initResult = constant.INIT_FAIL;

    private boolean isReviseMode;
    private boolean isReadOnly;
    private boolean isPGFType;
    private int editType;
    private String moduleType;
    private String userName;
    private String text;
    private String fileName;
    private String fileType;
    private String recordId;
    private String webUrl;
    private String fileProviderAuthor;
    private String requestPropertyKey;
    private String requestPropertyValue;

    /**
     * Create on the main thread: the handler takes the current thread's looper.
     */
    public IAppOffice(Activity activity) {
        this.activity = activity;
        mContext = activity;
        handler = new IAppOfficeHandler();
    }

    public void setCopyRight(String copyRight) {
        this.copyRight = copyRight;
    }

    /**
     * Runs the licence check on the calling thread.
     *
     * @return constant.INIT_SUCCESS, INIT_NOT_REGISTER or INIT_REGISTER_FAIL
     */
    public int init() {
        SparseArray<String> check = AppRegister.checkLicense(activity, copyRight, PRODUCT_TYPE, "");
        int code = check.keyAt(0);
        Log.d(tag, "licence check: " + code + " " + AppRegister.getResultMessage(check));
        if (AppRegister.isAccepted(code)) {
            initResult = constant.INIT_SUCCESS;
        } else if (AppRegister.isUnregistered(code)) {
            initResult = constant.INIT_NOT_REGISTER;
        } else {
            initResult = constant.INIT_REGISTER_FAIL;
        }
        if (initResult != constant.INIT_SUCCESS) {
            handler.sendEmptyMessage(initResult);
        }
        return initResult;
    }

    public void setIsReviseMode(boolean isReviseMode) {
        this.isReviseMode = isReviseMode;
    }

    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setFileProviderAuthor(String fileProviderAuthor) {
        this.fileProviderAuthor = fileProviderAuthor;
    }

    public void setURLRequestProperty(String key, String value) {
        this.requestPropertyKey = key;
        this.requestPropertyValue = value;
    }

    public void setPGFType(boolean isPGFType) {
        this.isPGFType = isPGFType;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    /**
     * Opens the file set before in the office app. Without a licence nothing opens and the refusal
     * is shown again.
     *
     * @param isLocal true for a local file, false for a web document
     */
    public void appOpen(boolean isLocal) {
        if (!isRegistered()) {
            return;
        }
        Log.d(tag, "appOpen " + (isLocal ? fileName : webUrl + " " + recordId));
        // The office app is a host program that is not part of this stand-in.
        handler.sendEmptyMessage(constant.WPS_NOT_INSTALL);
    }

    /**
     * Creates the file set before and opens it in the office app. Without a licence nothing opens
     * and the refusal is shown again.
     */
    public void newAndOpen() {
        if (!isRegistered()) {
            return;
        }
        Log.d(tag, "newAndOpen " + fileName);
        handler.sendEmptyMessage(constant.WPS_NOT_INSTALL);
    }

    public void unInit() {
        handler.removeCallbacksAndMessages(null);
        if (mContext == activity) {
            mContext = null;
        }
    }

    private boolean isRegistered() {
        if (initResult == constant.INIT_SUCCESS) {
            return true;
        }
        handler.sendEmptyMessage(initResult == constant.INIT_REGISTER_FAIL
                ? constant.INIT_REGISTER_FAIL : constant.INIT_NOT_REGISTER);
        return false;
    }

    static void toastShow(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    // The calls below come from the office app through OfficeEventListenerImpl while a document
    // is open in it.

    public static ArrayList<ActionType> getMenuHiddenList() {
        return menuHiddenList;
    }

    public static ArrayList<ViewType> getViewHiddenList() {
        return viewHiddenList;
    }

    public static void showHandwrite(Context context) {
        Log.d(tag, "showHandwrite: no handwriting pad in the stand-in");
    }

    public static void showSignature(Context context) {
        signContext = context;
        send(constant.SIGNATURE_DIALOG_SHOW);
    }

    public static void insertISignature(Context context) {
        signContext = context;
        send(constant.SHOWCERTINFODIALOG);
    }

    /**
     * No signature hardware, so no signature verifies.
     */
    public static void verifySignature() {
        send(constant.SIGNATURE_VERIFY_FAIL);
    }

    public static void acceptAllRevision() {
        Log.d(tag, "acceptAllRevision");
    }

    public static void denyAllRevision() {
        Log.d(tag, "denyAllRevision");
    }

    public static void enterReviseMode() {
        if (document != null) {
            try {
                document.enterReviseMode();
            } catch (RemoteException e) {
                Log.e(tag, "enterReviseMode: " + e.toString());
            }
        }
    }

    public static void exitReviseMode() {
        if (document != null) {
            try {
                document.exitReviseMode();
            } catch (RemoteException e) {
                Log.e(tag, "exitReviseMode: " + e.toString());
            }
        }
    }

    public static void saveDocumentAs(String path, String format, String arg2, String arg3) {
        Log.d(tag, "saveDocumentAs " + format);
    }

    public static void saveAndExit(boolean isSave) {
        Log.d(tag, "saveAndExit " + isSave);
    }

    public static void closeDocument() {
        Log.d(tag, "closeDocument");
    }

    public static void clearAllHandwrite() {
        Log.d(tag, "clearAllHandwrite");
    }

    private static void send(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Whether the page pictures of the open document were decoded (set by the handler).
     */
    static class PageInfoState {
        private boolean isPageInfoDecoded;

        void setIsPageInfoDecoded(boolean isPageInfoDecoded) {
            this.isPageInfoDecoded = isPageInfoDecoded;
        }
    }
}
