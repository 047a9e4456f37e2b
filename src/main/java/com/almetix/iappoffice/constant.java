/*
 * Shared constants for the office integration: broadcast action names, numeric result and mode
 * codes, and Chinese message text for registration, transfer and error outcomes. Interface fields
 * are implicitly public static final, so any class reads them as constant.NAME; IAppOfficeUtil
 * uses INIT_SUCCESS and FILE_EDITTYPE_DEFAULT, and repeats the home, back, save and close actions
 * as literals. Numeric codes are grouped by purpose and reuse the same values across groups, so a
 * value only has meaning within its own group.
 */
package com.almetix.iappoffice;

/**
 * 常量类
 */
public interface constant {
    /**
     * These four actions, and the save-as action below, use prefixes outside
     * com.almetix.iappoffice, and IAppOfficeUtil registers none of them.
     */
    public final static String WPS_HOME_KEY_DOWN = "com.kingsoft.home.key.down";
    public final static String WPS_BACK_KEY_DOWN = "com.kingsoft.back.key.down";
    public final static String WPS_SAVE_KEY_DOWN = "cn.norvavio.moffice.file.save";
    public final static String WPS_CLOSE_KEY_DOWN = "cn.norvavio.moffice.file.close";

    public final static String WPS_SAVE_AS_KEY_DOWN = "cn.norvavio.moffice.broadcast.AfterSaved";

    public final static String FULLSIGNATURE_SAVE = "com.almetix.iappoffice.fullsignature.save";
    /**
     * The home, back, save and close values match the literals that IAppOfficeUtil registers and
     * switches on, so the two places must be kept in step.
     */
    public final static String BROADCAST_HOME_DOWN = "com.almetix.iappoffice.home";
    public final static String BROADCAST_BACK_DOWN = "com.almetix.iappoffice.back";
    public final static String BROADCAST_FILE_SAVE = "com.almetix.iappoffice.save";
    public final static String BROADCAST_FILE_SAVEAS = "com.almetix.iappoffice.saveas";
    public final static String BROADCAST_FILE_CLOSE = "com.almetix.iappoffice.close";
    public final static String BROADCAST_SIGN_IMG_PATH = "com.almetix.signimgpath";
    public final static String BROADCAST_IMG_PATH = "com.almetix.imgpath";

    public final static String BROADCAST_VIS_IMG = "cn.kg.broadcast.visibleimg";

    public final static int FOR_RESULT_HANDWRITE = 2006;
    public final static int FOR_RESULT_PENSET = 2007;
    public final static int COPYRIGHT_VALUE_NULL = 1000;//授权码为空
    public final static int COPYRIGHT_RESULT_FAIL = 1001;//授权
    public final static int COPYRIGHT_RESULT_SUCCESS = 1002;
    public final static int FILE_TYPE_WORD = 0;     //文件类型 word
    public final static int FILE_TYPE_EXCEL = 1;    //文件类型 excel
    public final static int FILE_TYPE_PPT = 2;      //文件类型 PPt
    /**
     * Edit modes run from 0 to 3; openWebFile always passes 0.
     */
    public final static int FILE_EDITTYPE_DEFAULT = 0;          //文件操作的模式,默认需要校验版签，appName=null
    public final static int FILE_EDITTYPE_FULLSIGNATURE = 1;    //文件操作的模式,全屏签章，appName!=null
    public final static int FILE_EDITTYPE_REVISION_YES = 2;     //文件操作的模式,修订可编辑，appName=null
    public final static int FILE_EDITTYPE_REVISION_NO = 3;      //文件操作的模式,修订不可编辑，appName=null

    /**
     * Only INIT_SUCCESS counts as success in IAppOfficeUtil; the values 0, -1 and 13 all take its
     * failure branch.
     */
    public final static int INIT_SUCCESS = 1;           //初始化成功
    public final static int INIT_FAIL = 0;
    public final static int INIT_REGISTER_FAIL = -1;    //注册失败
    public final static int INIT_NOT_REGISTER = 13;     //未注册

    /**
     * 保护文档类型
     */
    public final static int DOCUMENT_PROTECTED = 6;
    /**
     * Dialog codes 1 to 5 overlap INIT_SUCCESS, MIDDLE_PAGE_NUMBER, TRANSMODE_ZHIYUAN and the
     * file-type and edit-mode codes, so they cannot share one switch with those groups.
     */
    public final static int PROGRESS_DIALOG_SHOW = 1;   //progressdialog show
    public final static int PROGRESS_DIALOG_HIDE = 2;   //progressdialog hide
    public final static int SIGNATURE_DIALOG_SHOW = 3;      //全屏签章progressdialog show
    public final static int HANDWRITE_DIALOG_SHOW_PLUG = 4;      //插入手写progressdialog show
    public final static int SIGNATURE_DIALOG_SHOW_PLUG = 5;      //插入签名图片progressdialog show

    public final static int TRANSMODE_DEFAULT = 0;      //不作转换
    public final static int TRANSMODE_ZHIYUAN = 1;      //转其他

    public final static int WPS_NOT_INSTALL = 10;        //手机中没有安装wps
    public final static int WPS_START_FAIL = 11;      //WPS启动失败
    public final static int WPS_RESTART = 12;       //WPS已经启动，请重新启动

    public final static int PROBATION_TIME_YEAR = 2014;     //试用期时间设置，年
    public final static int PROBATION_TIME_MONTH = 12;      //试用期时间设置，月

    /**
     * Shares 0 with INIT_FAIL, FILE_TYPE_WORD and the default edit and transfer modes.
     */
    public final static int LOAD_IMAGE_FAIL = 0;            //加载图片失败

    public final static int SIGNATURE_VERIFY_SUCCESS = 7;           //验证版签成功
    public final static int SIGNATURE_VERIFY_FAIL = 8;              //验证版签失败
    public final static int SHOWCERTINFODIALOG = 9;                 //展示版签证书对话框


    public final static int MIDDLE_PAGE_NUMBER = 1;

    /**
     * Plain Chinese message text rather than numeric codes; these strings cover registration and
     * licensing outcomes, and the ones below cover transfer results and general errors.
     */
    public final static String AFTER_REGISTER_TIME_INVALID = "注册时间无效后";
    public final static String FILE_TIME_INVALID = "文件时间无效";
    public final static String COMPANY_ERROR = "公司错误";
    public final static String FAILED_REASON = "注册失败，需要原因";
    public static final String SUCCESS_VALIDTIMEANDCOMPANY = "需要获取有效时间和公司名称";
    public static final String SUCCESS_COMPANY = "需要获取公司名称";
    public static final String SUCCESS_UNLIMIT_TYPE = "无限许可";
    public static final String COPYRIGHTISNULL = "授权码为空";
    public static final String NET_ERROR_AND_TIME_INVALID = "网络错误和时间无效";
    public static final String PROBATION_TIME_OUT = "试用期已过";
    public static final String PROBATION_TIME_INVALID = "试用期时间无效";
    public static final String REGISTER_FAILED = "注册失败";

    public final static String UPLOAD_SUCCESS = "上传成功";
    public final static String UPLOAD_FAIL = "上传失败";
    public final static String DOWNLOAD_SUCCESS = "下载成功";
    public final static String DOWNLOAD_FAIL = "下载失败";

    public final static String NET_ERROR = "网络错误";
    public final static String UNKNOWN_ERROR = "未知错误";

    /**
     * The 64 characters give the digit for each 6-bit value by index: 0 is 'A', 26 is 'a', 52 is
     * '0', 62 is '+' and 63 is '/'.
     */
    public final static String TABLE_DEFAULT = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";      //base64转Byte
}
