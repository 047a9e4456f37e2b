/*
 * Implements the office engine's remote OfficeEventListener stub so the engine can call back into
 * this client. File open and save go through EncryptClass in encrypted or plain mode, chosen by
 * the "EncrptFile" preference. Action and view permission queries are answered from IAppOffice's
 * hidden lists plus SettingPreference values and the document path. Plugin action ids are
 * dispatched to IAppOffice, and custom menu text and menu actions act on the active Document from
 * the owning MOfficeClientService. Every callback builds a fresh SettingPreference, so a changed
 * setting takes effect on the next call.
 */
package cn.norvavio.moffice.demo.client;

import android.os.RemoteException;
import android.util.Log;

import cn.norvavio.moffice.client.ActionType;
import cn.norvavio.moffice.client.AllowChangeCallBack;
import cn.norvavio.moffice.client.DialogItem;
import cn.norvavio.moffice.client.OfficeEventListener;
import cn.norvavio.moffice.client.OfficeInputStream;
import cn.norvavio.moffice.client.OfficeOutputStream;
import cn.norvavio.moffice.client.ViewType;
import cn.norvavio.moffice.demo.util.EncryptClass;
import cn.norvavio.moffice.demo.util.SettingPreference;
import cn.norvavio.moffice.demo.util.Util;
import cn.norvavio.moffice.service.doc.Document;

import com.almetix.iappoffice.IAppOffice;

import java.util.ArrayList;

public class OfficeEventListenerImpl extends OfficeEventListener.Stub {

    /**
     * The owning service. It supplies the application context for preferences and toasts, plus
     * getOfficeService() and mService, which invoke and the menu callbacks need.
     */
    protected MOfficeClientService service = null;

    public OfficeEventListenerImpl(MOfficeClientService service) {
        super();
        this.service = service;
    }

    public int onOpenFile(String path, OfficeOutputStream output) throws RemoteException {
       Log.d("OfficeEventListener", "onOpenFile"); //文档打开时会回调这个接口
        // When mIsValidPackage is false, -1 is returned before any preference or file is touched.
        if(!mIsValidPackage)
        return -1;
        SettingPreference pre = new SettingPreference(service.getApplicationContext());
        // The default is false, so files open unencrypted when the setting is absent.
        if(pre.getSettingParam("EncrptFile", false)){
            return EncryptClass.encryptOpenFile(path, output);
        }else{
            return EncryptClass.normalOpenFile(path, output);
        }
    }

    public int onSaveFile(OfficeInputStream input, String savePath) throws RemoteException {
        Log.d("OfficeEventListener", "onSaveFile");  //保存时会回调这个接口
        SettingPreference pre = new SettingPreference(service.getApplicationContext());
        // The mode is read again at save time, so a file opened plain is saved encrypted if the
        // setting changed in between.
        if(pre.getSettingParam("EncrptFile", false)){
            return EncryptClass.encryptSaveFile(input, savePath);
        }else{
            return EncryptClass.normalSaveFile(input, savePath);
        }
    }

    public int onCloseFile() throws RemoteException {
        Log.d("OfficeEventListener", "onCloseFile"); //退出文档会回调这个接口
        return 0;
    }

    /**
     * 判断某个事件是否允许
     * @param path
     * @param type 操作
     * @return true:允许; false:禁止
     * @throws RemoteException
     */
    public boolean isActionAllowed(String path, ActionType type) throws RemoteException {
        Log.d("OfficeEventListener", "isActionAllowed:" + type.toString());
        SettingPreference pre = new SettingPreference(service.getApplicationContext());
        // The hidden-menu list is checked first: any action in it is refused before copy, cursor,
        // revision or preference rules are considered.
        ArrayList<ActionType> list= IAppOffice.getMenuHiddenList();
        for(ActionType t:list){
            if(type.equals(t)){
                return false;
            }
        }
        // Copy is refused whenever it was not already refused by the hidden list.
        if(type.equals(ActionType.AT_COPY)){
            return false;
        }

        //光标模式控制
        if(type.equals(ActionType.AT_CURSOR_MODEL) && pre.getSettingParam(type.toString(), true)) {
            return isCursorMode(path, type);
        }

        //修订模式设置
        if(type.equals(ActionType.AT_EDIT_REVISION)){
            // Revision mode is decided by isRevisionMode, regardless of at_path.
            return isRevisionMode(path, type, pre);
        }

        /**
         * 【AT_PRINT 打印】 【AT_EDIT_INSERT_TABLE 插入表格】
         * 【AT_OPENWPSAPI wps api】【AT_SAVE 另存为】【AT_SAVEAS_DOC Doc格式】【AT_SAVEAS_DOCX Docx格式】
         * 【AT_SAVEAS_TXT Txt格式】【AT_SAVEAS_XLS Xls格式】【AT_SAVEAS_XLSX Xlsx格式】
         * 【AT_SAVEAS_WPS wps格式】【AT_SAVEAS_ET et格式】【AT_SAVEAS_PDF Pdf格式】【AT_CURSOR_MODEL 光标模式】
         */
        boolean isAllow = pre.getSettingParam(type.toString(), true);
        // An action is refused only when its preference is false and the path is inside at_path or
        // is empty. Example: at_path "/sdcard/secure" with AT_PRINT false gives false for
        // "/sdcard/secure/a.doc" and true for "/data/b.doc". With the default "/", every absolute
        // path counts as inside.
        boolean isValid = false ;
        String atPath = pre.getSettingParam("at_path", "/");
        if(path.startsWith(atPath) ||  path.equals("")){
            isValid = true;
        }
        if(isAllow || !isValid){
            return true;
        }else{
            return false;
        }
    }

    public boolean isViewForbidden(String path, ViewType type) throws RemoteException {
        ArrayList<ViewType> list= IAppOffice.getViewHiddenList();
        // An empty hidden list short-circuits to false.
        if(list.size() == 0)
            return  false;
        for(ViewType t:list){
            if(type.equals(t)){
                return true;
            }
        }
        return false;
    }
    public boolean isViewInVisible(String path, ViewType type) throws RemoteException{
        // Uses the same hidden list as isViewForbidden, so a hidden view is reported both as
        // forbidden and as invisible.
        ArrayList<ViewType> list= IAppOffice.getViewHiddenList();
        if(list.size() == 0)
            return  false;
        for(ViewType t:list){
            if(type.equals(t)){
                return true;
            }
        }
        return false;

    }

    private boolean isRevisionMode(String path, ActionType type, SettingPreference pre) {
        String strUserName = pre.getSettingParam("UserName", "");
        boolean isThisMode = pre.getSettingParam(type.toString(), true);
        // The stored UserName is compared with the document path itself. Example: with the
        // preference false and UserName "userA", revision is allowed only when path is exactly
        // "userA".
        boolean isCurrentUser = strUserName.equals(path) ? true : false;
        return isThisMode || isCurrentUser;
    }

    private boolean isCursorMode(String path, ActionType type) throws RemoteException{
       return false;
    }



    public int invoke(String actionId, String params) throws RemoteException {
        Log.d("OfficeEventListener", "invoke enter! actionID = " + actionId);

        // The plugin dialog is dismissed first for every action id, including ids that match no
        // branch.
        this.service.getOfficeService().dismissWriterDialog(DialogItem.DI_PLUGIN);

        //1.实现手写插入功能
        if ("insertHandwrite".equals(actionId)) {
            Log.d("OfficeEventListener", "invoke call showHandwrite");
            IAppOffice.showHandwrite(service);
        } else if("showSignature".equals(actionId)) {
            IAppOffice.showSignature(service.getApplicationContext());
        } else if("insertISignature".equals(actionId)) {
            IAppOffice.insertISignature(service.getApplicationContext());
        } else if("verifyISignature".equals(actionId)) {
            IAppOffice.verifySignature();
        } else if("acceptAllRevision".equals(actionId)) {
            // Accepting or denying all revisions is followed by leaving revise mode, so the
            // document does not stay in revision after the bulk action.
            IAppOffice.acceptAllRevision();
            IAppOffice.exitReviseMode();
        } else if("denyAllRevision".equals(actionId)) {
            IAppOffice.denyAllRevision();
            IAppOffice.exitReviseMode();
        } else if("enterReviseMode".equals(actionId)) {
            IAppOffice.enterReviseMode();
        } else if("exitReviseMode".equals(actionId)) {
            IAppOffice.exitReviseMode();
        } else if ("saveAsPDF".equals(actionId)) {
              // saveAsPDF and saveDocumentAs differ only in the format argument: "PDF" versus
              // "DOC".
              IAppOffice.saveDocumentAs("","PDF","","");
        } else if ("saveDocumentAs".equals(actionId)) {
              IAppOffice.saveDocumentAs("","DOC","","");
        } else if ("saveAndExit".equals(actionId)) {
              IAppOffice.saveAndExit(true);
        } else if ("closeDocument".equals(actionId)) {
              IAppOffice.closeDocument();
        } else if ("clearAllHandwrite".equals(actionId)) {
              IAppOffice.clearAllHandwrite();
        }
        // Returns 0 for every id, whether or not a branch matched.
        return 0;
    }

    @Override
    public String getMenuText(String arg0, String id) throws RemoteException {

        // A toast is shown on every label request, before the id is checked.
        Util.showToast(service.getApplicationContext(), "getMenuText, arg0:" + arg0 + ", arg1:" + id);
        Log.d("OfficeMenu", "getMenuText, id:" + id);

        Document doc = this.service.mService.getActiveDocument();
        // With no active document (the service is disconnected) the menu keeps its own text.
        if ("menu_id_comment".equals(id) && doc != null) {
            // The label follows the document's current state: it offers to enter revision when not
            // in revision mode and to exit otherwise.
            if (!doc.isInRevisionMode()) {
                return "进入修订";
            } else {
                return "退出修订";
            }

        }

        // Returning null for every other id, and when no document is active.
        return null;
    }

    @Override
    public void onMenuAtion(String arg0, String id) throws RemoteException {

        Log.d("OfficeMenu", "onMenuAtion, id:" + id);

        Util.showToast(service.getApplicationContext(), "onMenuAtion Enter");

        Document doc = this.service.mService.getActiveDocument();
        // Without an active document, only a disconnect toast is shown and no menu action runs.
        if (doc == null) {
            Util.showToast(service.getApplicationContext(), "服务已经断开， 请重新启动程序！");
            return;
        }
        Util.showToast(service.getApplicationContext(), "服务已连接，id=" + id);
        // A switch on a String throws NullPointerException when id is null.
        switch (id) {
            case "menu_id_comment_pad":
                doc.enterReviseMode();
                break;
            case "menu_id_exit_comment":
                doc.exitReviseMode();
                break;
            // Any id other than the two handled ones only shows a not-found toast.
            default:
                Util.showToast(service.getApplicationContext(), "找不到ID对应的事件");
                break;

        }

    }

    public boolean isValidPackage(String signatures, String packageName) throws RemoteException {
        // Every signature and package name is accepted.
        return true;
    }

    /**
     * Read by onOpenFile; it starts true and this class never reassigns it.
     */
    private boolean mIsValidPackage = true;

    /**
     * The callback is ignored; the empty body stores nothing.
     */
    public void setAllowChangeCallBack(AllowChangeCallBack callBack) throws RemoteException {

    }
}
