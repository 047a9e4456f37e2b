/*
 * Handler that turns message codes from the office document module into toasts, progress dialog
 * changes and certificate selection. It reads and writes static fields of IAppOffice (context,
 * progress dialog and its text, result text, document, file helper), so those fields must be set
 * before the matching message is sent. After any case, including an unknown code, the message
 * still goes on to Handler's own handling.
 */
package com.almetix.iappoffice;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.almetix.iappoffice.isignature.CertInfoDialog;
import com.almetix.iappoffice.isignature.ISignature;
import com.almetix.iappoffice.isignature.SealInfo;

class IAppOfficeHandler extends Handler {
    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        // The literal codes 13, -1, 0 and 12 share this switch with the constant codes; Java
        // rejects duplicate case labels, so no constant used here may equal any of them.
        switch (msg.what) {
            // 产品未注册
            case 13:
                IAppOffice.toastShow("产品未注册！");
                break;
            // 产品注册失败
            case -1:
                IAppOffice.toastShow("产品注册失败！");
                break;
            case constant.PROGRESS_DIALOG_SHOW:
                Log.d(IAppOffice.tag, "progressDialog show");
                // The dialog is kept in IAppOffice so that the hide case can dismiss it later.
                IAppOffice.progressDialog = ProgressDialog.show(IAppOffice.mContext, "提示", IAppOffice.progressInfo, true);
                break;
            case constant.PROGRESS_DIALOG_HIDE:
                Log.d(IAppOffice.tag, "progressDialog gone");
                // The null and isShowing checks make a hide without an earlier show do nothing,
                // while the result toast appears either way.
                if (IAppOffice.progressDialog != null && IAppOffice.progressDialog.isShowing()) {
                    IAppOffice.progressDialog.dismiss();
                }
                IAppOffice.toastShow(IAppOffice.result);
                break;
            case constant.SIGNATURE_DIALOG_SHOW:
                Log.d(IAppOffice.tag, "signature Dialog show");
                break;
            // 文档处于保护状态
            case constant.DOCUMENT_PROTECTED:
                IAppOffice.toastShow("文档处于保护状态，请先解保护！");
                break;
            // 验证成功
            case constant.SIGNATURE_VERIFY_SUCCESS:
                IAppOffice.toastShow("验证成功！");
                break;
            // 验证失败
            case constant.SIGNATURE_VERIFY_FAIL:
                IAppOffice.toastShow("验证失败！");
                break;
            // 打开签名界面
            case constant.SHOWCERTINFODIALOG:
                final CertInfoDialog certDialog = new CertInfoDialog(IAppOffice.signContext);
                certDialog.getFileCertList();

                final ISignature signature = new ISignature(IAppOffice.document);
                final SealInfo sealInfo = new SealInfo();

                // A click makes the certificate at that position the signing certificate and
                // toasts its holder name with a validity flag.
                certDialog.setOnItemClickListener(new click() {
                    @Override
                    public void onItemClick(int position) {
                        long certHandle = certDialog.getCertHandle(position);
                        signature.setSign_serialNumber(position);
                        signature.setCertHandle(certHandle);
                        // get_cert_info is called twice: first with one-byte arrays to learn the
                        // lengths, read from b1[0] and b2[0], then with arrays of those lengths to
                        // receive the data.
                        byte[] b1=new byte[1];
                        byte[] b2=new byte[1];
                        signature.get_cert_info(certHandle,b1,b2);
                        byte[] certDataValue = new byte[b1[0]];
                        byte[] certDataTitle = new byte[b2[0]];
                        signature.get_cert_info(certHandle,certDataValue,certDataTitle);
                        // The name bytes are decoded with the platform default charset.
                        String strUserName = new String(certDataValue);
                        // Validity is shown in the toast as "1" for a valid certificate and "0"
                        // otherwise.
                        String certVaild = "0";
                        boolean isCertVaild = certDialog.isCertValid(position);
                        if(isCertVaild)certVaild="1";
                        IAppOffice.toastShow(strUserName +",证书有效："+certVaild);
                    }
                });

                break;

            // 页面信息加载结果
            case 0:
                // An arg1 of 0 means the page info could not be loaded; any other value means it
                // could.
                if (msg.arg1 == 0) {
                    // 获取页信息失败
                    IAppOffice.fileUtil.setIsPageInfoDecoded(true);
                    IAppOffice.toastShow("加载页面截图失败");

                } else {
                    // 获取页信息成功
                    IAppOffice.fileUtil.setIsPageInfoDecoded(false);

                }
                break;

            // wps 未安装
            case constant.WPS_NOT_INSTALL:

                IAppOffice.toastShow("WPS未安装！");

                break;
            case 12:
                IAppOffice.toastShow("正在启动wps!i=" + IAppOffice.test_int);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
