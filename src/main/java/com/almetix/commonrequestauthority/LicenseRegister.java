/*
 * Decides an app's license status for one product and returns it as a SparseArray whose single key
 * is a status code and whose value is usually "type,company,days" text. doInBackground decrypts
 * the license code and reads the license type, expiry and company from its XML. Depending on the
 * type it answers directly, checks the local license file, asks the offline-auth server, or
 * registers with the registration server and syncs the encrypted license file. responseLic,
 * validTime, companyMatch and hardSnMatch are shared state that earlier checks set and later steps
 * read, so the order of calls matters.
 */
package com.almetix.commonrequestauthority;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

class LicenseRegister extends AppRegister {
    private static final String TAG = "AppRegister";
    /**
     * Shared instance, replaced by getInstance whenever the license code or product type changes,
     * so the static licCode, productType, cachedLicType and licFile follow the latest instance.
     */
    private static LicenseRegister instance = null;

    private String companySn = "";
    private String licType = "";
    private static String productType;
    private String productTypeCode = "";
    private String expireDate = "";
    private String companyName = "";
    /**
     * Sent as the error-code field of every registration request; nothing in this class changes it
     * from "0".
     */
    private String errorCode = "0";
    private static String cachedLicType;
    private String hardSn;
    private String deviceIdA;
    private String deviceIdB;
    private String androidId;
    private String contactPhone;
    /**
     * Static, so it is shared by every instance; loadLicenseFile sets it from licFilePath, and
     * several checks delete the file when a license proves invalid.
     */
    private static File licFile;
    private String errorMessage;

    private String registerUrl = "http://register.example:8080/iWebRegister/register/app2Register.htm?os=1&UUID=";
    private String verifyUrl = "http://register.example:8080/iWebRegister/register/app2RegisterVerify.htm?os=1&UUID=";
    /**
     * Both start true and are overwritten by checkCompanyAndHardSn; codeForType1 reads them to
     * tell a company or hardware mismatch (105) from a matching license that has run out (102).
     */
    private boolean companyMatch = true;
    private boolean hardSnMatch = true;
    private static String licCode;
    private String offlineAuthUrl = "";
    /**
     * Holds the license parsed from the local file at construction, then each parsed server
     * response from registerRequest; all later validity checks read it.
     */
    private LicenseInfo responseLic;

    private String uniqueCode;


    public static LicenseRegister getInstance(Context context, String licCode,
                                              String licFilePath,
                                              String productTypeStr,
                                              String cachedLicTypeStr,
                                              String contactPhoneStr,
                                              String offlineAuthUrl) {
        // A new instance is built on first use or when licCode or productType differs from the
        // stored static values, which re-reads device identifiers and the license file; otherwise
        // the other arguments are ignored.
        if (instance == null || !TextUtils.equals(LicenseRegister.licCode, licCode) || !TextUtils.equals(productType, productTypeStr)) {
            instance = new LicenseRegister(context, licCode,licFilePath, productTypeStr, cachedLicTypeStr, contactPhoneStr, offlineAuthUrl);
        }
        return instance;
    }

    private LicenseRegister(Context context, String licCodeStr,
                            String licFilePathStr,
                            String productTypeStr,
                            String cachedLicTypeStr,
                            String contactPhoneStr,
                            String offlineAuthUrlStr) {

        // Identifiers are read once here; hardSn and androidId are sent in registration requests,
        // and deviceIdA, deviceIdB and androidId are what a license's hardware serial is matched
        // against.
        hardSn = DeviceUtil.getHardSn(context);
        deviceIdA = DeviceUtil.getDeviceId(context);
        deviceIdB = DeviceUtil.getDeviceSerial(context);
        androidId = DeviceUtil.getAndroidId(context);
        contactPhone = contactPhoneStr;
        licCode = licCodeStr;
        // Empty arguments keep the earlier static or default values instead of clearing them.
        if (!TextUtils.isEmpty(licFilePathStr)) {
            licFilePath = licFilePathStr;
        }
        if (!TextUtils.isEmpty(productTypeStr)) {
            productType = productTypeStr;
        }
        if (!TextUtils.isEmpty(cachedLicTypeStr)) {
            cachedLicType = cachedLicTypeStr;
        }

        if (!TextUtils.isEmpty(offlineAuthUrlStr)) {
            offlineAuthUrl = offlineAuthUrlStr;
        }

        // Must run after licFilePath and productType are set, since it uses both.
        loadLicenseFile();
    }

    private void loadLicenseFile() {
        // When the file is absent, responseLic keeps its previous value, which is null on a new
        // instance.
        licFile = new File(licFilePath);

        if (licFile.exists()) {
            responseLic = DeviceUtil.parseLicense(DeviceUtil.readFile(licFile), true, productType);
        }
    }
    @Override
    protected SparseArray<String> doInBackground(@SuppressWarnings("rawtypes") Void... params) {
        // Without a license code the result is code 107 with an empty value, and no server is
        // contacted.
        if (!TextUtils.isEmpty(licCode)) {//设置了licCode,kg_lic
            if (DEBUG) {
                Log.v(TAG, "doAppRegister(...) has licCode");
            }
            return handleLicCode(licCode);
        } else { //不存在qk_lic lcf_productType
            SparseArray<String> array = new SparseArray<String>();
            array.put(107,"");
            return array;
        }
    }

    /**
     * 校验本地授权文件，不匹配或不存在时走服务器授权
     */
    private SparseArray<String> checkWithFile() {
        if (DEBUG) {
            Log.v(TAG, "file.exists()==" + licFile.exists());
        }
        if (licFile.exists()) {
            if (responseLic != null) {//文件存在,文件信息也不为空，产品编码和类型匹配才去解码，否则走服务器授权
                // licType must already have been set by handleLicCode, because it is compared with
                // the file's own type.
                if (productType.equalsIgnoreCase(responseLic.getRegisterCode()) &&
                        licType.equals(responseLic.getLicType())) {
                    if (DEBUG) {
                        Log.v(TAG, "解码成功:" + productType + "---" + responseLic.getRegisterCode() + ",and licType is " + licType + "---" + responseLic.getLicType());
                    }
                    return handleLicFile();
                } else {
                    if (DEBUG) {
                        Log.v(TAG, "file.exists,and responceLic is not null,but match failed: productTypeValue is " + productType + "---" + responseLic.getRegisterCode() + ",and licType is " + licType + "---" + responseLic.getLicType());
                    }
                    return handleNoLicFile();
                }
            } else {
                //文件存在，但是文件信息为空的
                if (DEBUG){
                    Log.v(TAG, "file.exists,but responceLic is null ");
                }
                return handleNoLicFile();
            }
        } else {//文件不存在,走服务器授权
            return handleNoLicFile();
        }
    }

    /**
     * Decrypts the license code with a fixed key and reads company serial, type, expiry and unique
     * code for productType from its XML, then maps the type to a result. Any exception while
     * parsing is only logged, so fields keep their earlier values and an empty licType yields code
     * 110 with an empty value.
     */
    private SparseArray<String> handleLicCode(String licCodeValue) {
        SparseArray<String> array = new SparseArray<String>();

        try {
            String resultString = AesCrypto.decrypt(licCodeValue, "<LIC_CODE_KEY>", 0);
            if (!TextUtils.isEmpty(resultString)) {
                Document document = XmlCodec.getInstance().parseDocument(resultString);
                if (document != null) {
                    companySn = document.selectSingleNode("/k/b/csn").getText();
                    companyName = DeviceUtil.getCompanyName(companySn);//获取企业名称
                    // Selects the p element whose pc child equals productType; a missing node
                    // makes getText throw, which the catch below absorbs.
                    licType = document.selectSingleNode("/k/p[pc=" + productType + "]/pt").getText();
                    expireDate = document.selectSingleNode("/k/p[pc=" + productType + "]/ed").getText();
                    productTypeCode = productType;
                    // cachedLicType is static and is later sent as the report type in every
                    // registration request.
                    cachedLicType = licType;
                    uniqueCode = document.selectSingleNode("/k/p[pc=" + productType + "]/ssn").getText();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "doAppRegister_hasLicCode(...) error:" + e.toString());
        }
        if (DEBUG) {
            Log.v(TAG, "licType:" + licType + ",expireDate:" + expireDate + ",companyName:" + companyName);
        }
        // 110 remains the result when licType is empty or is none of "0" to "3".
        int errorCodeKey = 110;

        String value = "";
        if (!TextUtils.isEmpty(licType)) {
            value += getAuthorizationType(licType) + ",";
            value += companyName + ",";
            if (licType.equals("2")) {
                errorCodeKey = 202;
            } else if (licType.equals("3")) {//qk_lic =3;正式授权
                // Dashes are replaced so the expiry uses the same yyyy/MM/dd form as the current
                // date it is compared with.
                long validDays = DeviceUtil.getValidDays(expireDate.replaceAll("-", "/"), DeviceUtil.getCurrentTime("yyyy/MM/dd"));//判断正式授权是否过期
                if (DEBUG) {
                    Log.v(TAG, "validDays:" + validDays);
                }
                // Expiry (100) is reported only while validTime is not -1; if an earlier permanent
                // check left it at -1, a count below 1 falls to the else branch and is stored.
                if (validDays < 1 && -1 != validTime) {//正式授权到期了
                    errorCodeKey = 100;
                } else {
                    validTime = validDays;
                    //提前预警天数为30天
                    if (validTime <= 30 && -1 != validTime) {//快过期了 提前预警
                        errorCodeKey = 200;
                    } else {
                        errorCodeKey = 201;
                    }
                    value += validTime;
                }
            } else if (licType.equals("1")) {//qk_lic=1'临时授权'应转到先从服务器验证，根据返回的licType，处理对应的流程
                // Type "1" returns the file or server result directly, so the value built above is
                // discarded.
                return checkWithFile();
            } else if (licType.equals("0")) {
                if (!TextUtils.isEmpty(uniqueCode)) {//只有永久授权的时候才需要此值，判断是否为空，如果不为空就走脱机授权
                    if (DEBUG) {
                        Log.i(TAG, "唯一码不为空，可能执行离线授权");
                    }
                    return handleOfflineAuth(uniqueCode, companyName);
                } else {
                    if (DEBUG) {
                        Log.i(TAG, "永久许可，唯一码为空，走正常授权流程");
                    }
                    return checkWithFile();
                }
            }
        }
        // The array holds one entry keyed by the status code.
        array.put(errorCodeKey, value);
        return array;
    }


    /**
     * Asks the server to verify or register the device when a network is available, else returns
     * 106. value always starts with "type,company," even on failure; 200 and 201 append validTime
     * as set during checkRegistration, and 300 appends the server's error message.
     */
    private SparseArray<String> handleNoLicFile() {
        int code;
        SparseArray<String> array = new SparseArray<String>();
        boolean isAccessibleNetwork = DeviceUtil.isNetworkAvailable();
        if (isAccessibleNetwork) {
            code = checkRegistration(false);
        } else {
            code = 106;
        }
        String value = "";
        value += getAuthorizationType(licType) + ",";
        value += companyName + ",";

        switch (code) {
            case 200:
                value += validTime;
                break;
            case 201:
                value += validTime;
                break;
            case 300:
                value += errorMessage;
                break;
            default:
        }
        if (DEBUG) {
            Log.v(TAG, "doAppRegister_hasLicCode_and_noLicFile(),code==" + code + ",value==" + value);
        }
        array.put(code, value);
        return array;
    }

    /**
     * Derives the code from the local license via codeForLicType; 200 and 201 fill value, taking
     * the company from the file's serial rather than from the license code, while codes such as
     * 102, 105, 111 or 0 leave it empty.
     */
    private SparseArray<String> handleLicFile() {
        int code;
        SparseArray<String> array = new SparseArray<String>();
        String value = "";
        if (responseLic != null) {//判断是否为空
            code = codeForLicType(licType);
            if (DEBUG) {
                Log.v(TAG, "doAppRegister_hasLicCode_and_hasLicFile,code_key==" + code);
            }
            switch (code) {
                case 200:
                    value += getAuthorizationType(licType) + ",";
                    value += DeviceUtil.getCompanyName(responseLic.getCompanySn()) + ",";
                    value += validTime;
                    break;
                case 201:
                    value += getAuthorizationType(licType) + ",";
                    value += DeviceUtil.getCompanyName(responseLic.getCompanySn()) + ",";
                    value += validTime;
                    break;
                case 300:
                    value = errorMessage;
                    break;
                default:
            }
        } else {
            if (DEBUG) {
                Log.v(TAG, "doAppRegister_hasLicCode_and_hasLicFile() responceLic is null");
            }
            // A license file that could not be parsed yields 109 with a message asking the user to
            // delete it.
            code = 109;
            value = "本地授权文件异常，请手动删除后再操作！";

        }

        array.put(code, value);
        return array;
    }

    //脱机授权的方法，企业名称经base64编码后请求服务器
    private SparseArray<String> handleOfflineAuth(String uniqueCodeValue, String companyNameValue) {
        // Defaults to 301; only an exact match between the server's reply and the unique code
        // turns it into 203 with an empty value, and each failure leaves 301 with a message naming
        // the reason.
        int code = 301;
        SparseArray<String> array = new SparseArray<String>();
        String value = "";
        if (!TextUtils.isEmpty(uniqueCodeValue)) {
            if (!TextUtils.isEmpty(offlineAuthUrl)) {
                String baseEncodeName = "";
                String contentStr = "";
                try {
                    // NO_WRAP keeps the encoded company name on one line so it can be appended to
                    // the query string.
                    baseEncodeName = Base64.encodeToString(companyNameValue.getBytes("UTF-8"), Base64.NO_WRAP);
                    String url = offlineAuthUrl + "?username=" + baseEncodeName;
                    contentStr = requestUrl(url);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "doOffLineAuth:" + e.toString());
                }
                // requestUrl returns null on any error, and isEmpty treats null like an empty
                // reply.
                if (!TextUtils.isEmpty(contentStr)) {
                    if(uniqueCodeValue.equals(contentStr)){
                        code = 203;
                    }else{
                        if (DEBUG) {
                            Log.i(TAG, "不匹配:" + uniqueCodeValue + "===" + contentStr);
                        }
                        value = "离线授权检测不通过";
                    }
                } else {
                    value = "离线授权服务器返回数据为空，请检查网络后重试";
                }
            } else {
                value = "离线授权服务器地址为空";
            }
        } else {
            value = "离线授权唯一码为空";
        }
        array.put(code, value);
        return array;
    }

    /**
     * Sends a POST with no body and returns the whole response text, or null if any step throws;
     * it allows 3 s to connect and 5 s per read.
     */
    private String requestUrl(String url){
        String contentStr = null;
        try {
            URL requestUrl = new URL(url);
            HttpURLConnection con = (HttpURLConnection) requestUrl.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setConnectTimeout(3000);
            con.setReadTimeout(5000);
            InputStream in = con.getInputStream();
            contentStr = DeviceUtil.readStream(in);
        } catch (Exception e) {
            Log.e(TAG, "requestAuthority(...) error:" + e.toString());
        }
        return contentStr;
    }

    /**
     * (1)向服务器发送请求，判断当前设备是否已经注册
     * (2)如果已经注册了，向服务器获取授权文件,并同步到客户端
     * (3)如果没有注册，那么客户端首先向服务器注册（包括在本地注册和服务器注册），然后再向服务器获取授权文件
     */
    private int checkRegistration(boolean isLocalDevice) {
        // The first request posts to the verify URL with androidId; a "true" reply leads to a
        // second request with isLocalDevice "true", otherwise to one carrying the hardware serial.
        // Any reply other than "true" is an error text, so with isLocalDevice false it becomes
        // code 300 and errorMessage.
        if (DEBUG) {
            Log.d(TAG, "hardSn = " + hardSn + ", androidId = " + androidId);
        }
        int code;
        String result = registerRequest("true", "false");
        if (DEBUG) {
            Log.i(TAG, "判断是否注册过，result = " + result);
        }
        if (result.equals("true")) {// 合法，获取授权码
            result = registerRequest("false", "true");
        } else {//不存在或者非法
            result = registerRequest("false", "false");
        }
        if (result.equals("true")) {//true则注册或授权成功
            // A valid license gives 200 or 201 from validTime; 102 is returned only when validity
            // fails without the -2 marker.
            code = resolveValidity(false, 102);
        } else {
            if (isLocalDevice) {
                Log.i(TAG, "failed:" + result + ",and read the local file.");
                code = resolveValidity(false, 103);
            } else {
                code = 300;
                errorMessage = result;
            }
        }
        return code;
    }

    //注册远程请求，注册成功后同步本地授权文件
    private String registerRequest(String isRegister, String isLocalDevice) {
        Base64Util b64 = new Base64Util();
        b64.setAlphabet("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=");
        // Returns "true" on success, the server's message when its result is not "1", a fixed
        // message when every retry comes back empty, or an empty string on any exception before
        // the file sync.
        String result = null;
        try {
            AuthRequest authRequest = new AuthRequest();
            authRequest.setVersion("2.0");
            authRequest.setAppCode("<APP_CODE>");
            authRequest.setSignData(companySn);// 企业序列号
            // The verify request and the isLocalDevice request identify the device by androidId,
            // the plain register request by hardSn, each Base64-encoded from UTF-8 bytes.
            if (isRegister.equals("true") || isLocalDevice.equals("true")) {
                byte[] signByte = androidId.getBytes("UTF-8");
                authRequest.setHashData(Base64Util.encode(signByte));
            } else {
                byte[] signByte = hardSn.getBytes("UTF-8");
                authRequest.setHashData(Base64Util.encode(signByte));
            }
            authRequest.setOsValue("1");
            authRequest.setContactPhone(Base64Util.encode(contactPhone.getBytes("UTF-8")));
            authRequest.setTerminalId(DeviceUtil.getCurrentTime("yyyyMMddHHmmsss"));
            authRequest.setResultCode(productType);
            authRequest.setReportTypeValue(cachedLicType);
            authRequest.setErrorCodeValue(errorCode);
            String reqXml = XmlCodec.getInstance().buildXml(authRequest);
            // The request XML is encrypted with the license-file key and posted as the requestStr
            // field; verify requests go to verifyUrl, the others to registerUrl, each with a
            // timestamp appended after UUID=.
            String requestStr = new String(AesCrypto.encrypt(reqXml, "<LIC_FILE_KEY>", 0), "UTF-8");
            String requestUrl = isRegister.equals("true") ? verifyUrl : registerUrl;
            requestUrl += DeviceUtil.getCurrentTime("yyyyMMddHHmmsss");
            String paramStr = "requestStr=";
            result = DeviceUtil.postRequest(requestStr, requestUrl, paramStr);
            int count = 0;
            // Retries while the reply is empty, up to 10 more posts, sleeping 1 s after each; an
            // empty first reply and a good second one cost one extra post and one second. An
            // interrupt stops retrying with whatever was last received.
            while (count < 10 && TextUtils.isEmpty(result)) {
                result = DeviceUtil.postRequest(requestStr, requestUrl, paramStr);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    break;
                }
                count++;
            }
            if (TextUtils.isEmpty(result)) {
                return "服务器返回注册数据为空";
            } else {
                // Replaces responseLic with the server's license, so later validity checks judge
                // the server copy rather than the local file.
                responseLic = new LicenseInfo(result, true, productType);//解授权返回之后的处理
            }

            if (responseLic.getResult().equals("1")) {
                if (DEBUG) {
                    Log.v(TAG, "注册成功！过期日期:" + responseLic.getExpireDate());
                }
            } else {
                Log.e(TAG, "注册失败！错误信息:" + responseLic.getMessage());
                return responseLic.getMessage();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // 注册已成功，同步本地授权文件出错时仍返回成功
        try {
            // Only requests sent with isRegister "false" write the file; the verify request never
            // does.
            if (isRegister.equals("false")) {
                if (!(new File(licFilePath).exists())) {//判断授权文件是否存在
                    // The raw reply is written unchanged; it is the same ciphertext the merge
                    // branch below decrypts with the license-file key.
                    DeviceUtil.writeFile(licFilePath, result.getBytes("UTF-8"));
                } else {
                    String localFileStr = AesCrypto.decrypt(DeviceUtil.readFile(new File(licFilePath)), "<LIC_FILE_KEY>", 0);
                    // A local file that will not decrypt is overwritten with the reply.
                    if(localFileStr == null){
                        DeviceUtil.writeFile(licFilePath, result.getBytes("UTF-8"));
                        return "true";
                    }
                    Document destDoc = XmlCodec.getInstance().parseDocument(localFileStr);
                    // Looks up this product's entry by productTypeCode, which is set only once
                    // handleLicCode has parsed the license code.
                    Node productN = destDoc.selectSingleNode("/ks/k/rp[rpc=" + productTypeCode + "]");
                    if (productN != null) {//客户端已包含注册信息
                        // For an existing entry, the type and the valid and expiry dates in its
                        // sibling rr element are updated, leaving other products' entries
                        // untouched.
                        productN.selectSingleNode("rt").setText(responseLic.getLicType());
                        productN.getParent().selectSingleNode("rr/rd").setText(responseLic.getValidDate());
                        productN.getParent().selectSingleNode("rr/ed").setText(responseLic.getExpireDate());
                    } else {
                        String responseStr = AesCrypto.decrypt(result, "<LIC_FILE_KEY>", 0);
                        Document responseDoc = XmlCodec.getInstance().parseDocument(responseStr);
                        Node node = responseDoc.selectSingleNode("/ks/k");
                        Element destRoot = destDoc.getRootElement();
                        // For a new product the response's whole k element is copied into the
                        // local root, so the file can hold entries for several products.
                        destRoot.add((Element) node.clone());
                    }
                    // The merged document is encrypted again with the same key and replaces the
                    // whole file.
                    DeviceUtil.writeFile(licFilePath, AesCrypto.encrypt(destDoc.asXML(), "<LIC_FILE_KEY>", 0));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "true";
    }

    /**
     * On a valid license returns 200 when at most 30 days remain and 201 otherwise, including -1
     * for permanent; e.g. validTime 30 gives 200 and 31 gives 201. On an invalid one it deletes
     * the local file and returns 111 if validTime is -2, else the given default.
     */
    private int resolveValidity(boolean isLocalDevice, int defalutCode) {
        int errorCode = defalutCode;
        if (checkValidTime(isLocalDevice)) {
            if (validTime <= 30 && -1 != validTime) {
                errorCode = 200;
            } else {
                errorCode = 201;
            }
        } else {//不是合法的授权
            if (licFile.exists()) {
                licFile.delete();
            }
            //设备是非法的，返回证书错误
            if (validTime == -2) {
                errorCode = 111;
            }
        }
        return errorCode;
    }

    //检查时间的有效性
    private boolean checkValidTime(boolean isLocalDevice) {
        // When isLocalDevice is false, a company or hardware mismatch fails at once, and
        // checkCompanyAndHardSn has already deleted the file by then.
        boolean flag = false;
        if (!isLocalDevice) {
            if (!checkCompanyAndHardSn()) {
                return flag;
            }
        }
        if (responseLic != null) {
            String currentTime = DeviceUtil.getCurrentTime("yyyy/MM/dd");//验证日期信息
            String xmlTime = DeviceUtil.getLicenseDate(responseLic, licType);//验证带注册信息的日期
            String endDate = DeviceUtil.getLicenseEndDate(responseLic, licType);//验证带注册信息的截止日期
            if (DEBUG) {
                Log.v(TAG, "currentTime" + currentTime + "====xmlTime:" + xmlTime);
            }
            // getLicenseDate returns "true" for a permanent license, stored as validTime -1;
            // otherwise the remaining days decide.
            if (xmlTime.equals("true")) {//永久授权
                validTime = -1;
                flag = true;
            } else {
                // -2 is kept in validTime, which resolveValidity and codeForType1 turn into 111; 0
                // or other counts below 1 fail and leave validTime as it was.
                long days = DeviceUtil.getRemainingDays(xmlTime, currentTime, endDate);//用于判断临时授权是否到期
                if (days == -2) {
                    validTime = -2;
                }
                if (DEBUG) {
                    Log.v(TAG, "validDays:" + days);
                }
                if (days >= 1) {
                    validTime = days;
                    flag = true;
                }
            }
        }
        return flag;
    }


    /**
     * True when the license's hardware serial equals any of deviceIdA, deviceIdB or androidId;
     * null never matches.
     */
    private boolean isLocalDevice(String lhardSn) {
        boolean isLocalDevice = false;
        if (lhardSn != null){
            isLocalDevice = lhardSn.equals(deviceIdA) || lhardSn.equals(deviceIdB) || lhardSn.equals(androidId);
        }
        return isLocalDevice;
    }

    //检查公司和设备的合法性
    private boolean checkCompanyAndHardSn() {
        // Updates companyMatch and hardSnMatch for codeForType1, comparing trimmed serials; if a
        // serial in the license is null the exception is logged, both flags keep earlier values
        // and the result is false. Any false result deletes the local file.
        boolean isLocalDevice = false;
        if (responseLic != null) {
            try {
                companyMatch = responseLic.getCompanySn().trim().equals(companySn.trim());
                hardSnMatch = isLocalDevice(responseLic.getHardSn().trim());
                if (!companyMatch) {
                    Log.v(TAG, "File companySn:" + responseLic.getCompanySn().trim() + "==App companySn:" + companySn.trim());
                } else if (!hardSnMatch) {
                    Log.v(TAG, "File hardSn:" + responseLic.getHardSn().trim() + "==App hardSn:" + hardSn.trim());
                }
                if (companyMatch && hardSnMatch) {
                    isLocalDevice = true;
                }
            } catch (Exception e) {
                Log.v(TAG, "checkCompanyIsOK failed,error info:" + e.toString());
            }
        }

        if (!isLocalDevice && licFile.exists()) {
            licFile.delete();
        }
        return isLocalDevice;
    }

    /**
     * Only "1" and "0" are checked against the local file; any other type yields 0, which
     * handleLicFile returns with an empty value.
     */
    private int codeForLicType(String licTypeStr) {
        int codeKey = 0;
        if (licTypeStr.equals("1")) {//qk_lic=1'临时授权'应转到先从服务器验证，根据返回的licType，处理对应的流程
            codeKey = codeForType1();
        } else if (licTypeStr.equals("0")) {// 永久授权
            codeKey = codeForType0();
        } else {
            if (DEBUG) {
                Log.v(TAG, "doAppRegister_hasLicCode_and_hasLicFile_and_hasLicType is other");
            }
        }
        return codeKey;
    }

    /**
     * Temporary license: 200 or 201 when valid; otherwise 111 for validTime -2, 102 after deleting
     * the file when company and hardware both match, or 105 when either differs.
     */
    private int codeForType1() {
        int code = 0;
        //注册信息都合法
        if (checkValidTime(false)) {//isLocalDevice 函数直接传了false
            if (validTime <= 30 && -1 != validTime) {
                code = 200;
            } else {
                code = 201;
            }
        } else {
            if (validTime == -2) {//系统时间错误
                if (licFile.exists()) {
                    licFile.delete();
                }
                code = 111;
            } else {
                if (companyMatch && hardSnMatch) {//公司合法，硬件合法，则需要重新注册
                    if (licFile.exists()) {
                        licFile.delete();
                    }
                    code = 102;
                } else {
                    code = 105;
                }
            }
        }
        return code;
    }

    /**
     * Permanent license: no date is checked, only company and hardware; a match sets validTime to
     * -1 and gives 201, a mismatch gives 105 after the file has been deleted.
     */
    private int codeForType0() {
        int code = 0;
        //检查证书是否合法
        if (checkCompanyAndHardSn()) {
            validTime = -1;
            code = 201;
        } else {
            code = 105;
        }
        return code;
    }

}
