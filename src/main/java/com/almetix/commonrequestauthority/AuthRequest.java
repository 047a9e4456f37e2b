/*
 * Holds the element names and values of an XML report and authorization exchange. The *Key,
 * partCode, partTitle and similar fields are element names fixed by the constructor, and the
 * paired fields hold the texts under them. XmlCodec.buildXml reads both to write the rp report.
 * XmlCodec.parseParams uses a fresh instance to look up which element names to read, and stores
 * the parsed values into it through the setters. Values start at the constructor defaults and
 * change only through setters.
 */
package com.almetix.commonrequestauthority;

/**
 * 验证服务器所需参数
 */
class AuthRequest {
    // 服务
    private String sdkName;// 请求服务标识
    // 密钥
    private String keyName;// 密钥标识
    /**
     * Matched case-insensitively by XmlCodec.parseParams against each child of the parsed root; a
     * match selects the section from which v, csn, hsn and os are read.
     */
    private String bizType;// 授权请求标识

    private String versionKey;// 版本标识
    /**
     * The default 1.0 is what buildXml writes under v until setVersion or a parsed non-empty v
     * element replaces it.
     */
    private String version;// SDK版本号

    private String signKey;// 签名标识
    private String signData;// 签名

    private String hashKey;// 哈希凭证标识
    private String hashData;// 哈希值

    // 部件
    private String partKey;// 部件标识
    private String partCode;// 部件代码唯一标识
    private String partCodeValue;// 部件代码值
    private String partTitle;// 部件名称
    private String partTitleValue;// 部件名称值
    /**
     * Used in two parsed sections, p and rr. The constructor never assigns endDateValue, so it
     * stays null until setEndDateValue or a parsed non-empty ed element sets it.
     */
    private String endDateKey;// 部件到期日期
    private String endDateValue;

    /**
     * rp is both the element buildXml nests every report field under and the section name
     * parseParams reads them back from. A string from buildXml, parsed again, therefore yields the
     * same ten pairs when none of them is empty.
     */
    private String reportKey;// 产品信息统计标识
    /**
     * accountKey has no value field of its own; it is paired with appCode, both when written and
     * when parsed.
     */
    private String accountKey;// 申请编号
    private String appCode;

    private String osKey;//系统类型标识
    private String osValue;

    /**
     * The hi element carries contactPhone, both as written by buildXml and as set from a parsed hi
     * element.
     */
    private String hostKey;//主机识别标识
    private String contactPhone;

    private String terminalKey;//终端标识
    private String terminalId;

    private String resultCodeKey;//结果标识
    private String resultCode;

    private String reportTypeKey;//上报类型标识
    private String reportTypeValue;

    private String errorKey; //错误类型标识码
    private String errorCodeValue;

    private String readKey; //读权限key
    private String readKeyValue; //读权限值

    private String fileKey;//文件名称key
    private String fileValue;//文件名称

    /**
     * rr names the section from which parseParams reads f, e, et and ed.
     */
    private String requestKey;//请求file部分的key
    private String eventKey;//事件part的key
    private String eventValue;//事件值

    private String eventTimeKey;//事件时间key
    private String eventTimeValue;//事件时间值

    /**
     * Every element name the codec writes or accepts comes from here. Changing one of these
     * strings changes both the XML that buildXml produces and what parseParams recognises, and two
     * keys sharing a string would make their map entries collide.
     */
    public AuthRequest() {
        // 请求服务标识
        sdkName = "ks";
        // 密钥标识
        keyName = "k";
        // 授权请求标识
        bizType = "b";
        // 版本标识
        versionKey = "v";
        // SDK版本号
        version = "1.0";
        // 签名标识
        signKey = "csn";
        // 签名
        signData = "abcdefghijklmnopqrABCDEFGHIJKLMNOPQRstuvwxyzSTUVWXYZ0123456789+/=TKVx8+vWTKAY4SzCTIFoUW==";
        // 哈希凭证标识
        hashKey = "hsn";
        // 哈希值
        hashData = "abcdefghij";

        // p names the part section; only parseParams reads it, filling partCodeValue,
        // partTitleValue and endDateValue.
        partKey = "p";

        // 部件代码唯一标识
        partCode = "pc";
        // 部件代码值
        partCodeValue = "";

        partTitle = "pt";
        partTitleValue = "";
        //部件到期日期
        endDateKey = "ed";

        reportKey = "rp";
        accountKey = "ac";
        //申请编号
        appCode = "YOUR_APP_CODE";

        osKey = "os";
        //操作系统类型
        osValue = "1";

        hostKey = "hi";
        //联系电话号码
        contactPhone = "10000000000";

        terminalKey = "tid";
        //操作设备机身码
        terminalId = "201404140213547";

        // rpc, rt and er default to 1, 1 and 0, and are written in that order as the last three
        // children of rp.
        resultCodeKey = "rpc";//操作结果码标识
        resultCode = "1";//操作结果码值

        reportTypeKey = "rt";//上报类型标识
        reportTypeValue = "1";

        errorKey = "er";//错误码标识
        errorCodeValue = "0";

        requestKey = "rr";
        fileKey = "f";
        fileValue = "";

        eventKey = "e";
        eventValue = "";

        eventTimeKey = "et";
        eventTimeValue = "1";

        readKey = "rd";
        readKeyValue = "";
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getBizType() {
        return bizType;
    }

    public String getVersionKey() {
        return versionKey;
    }

    public String getVersion() {
        return version;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getSignData() {
        return signData;
    }

    public String getHashKey() {
        return hashKey;
    }

    public String getHashData() {
        return hashData;
    }

    public String getPartKey() {
        return partKey;
    }

    public String getPartCode() {
        return partCode;
    }

    public String getPartCodeValue() {
        return partCodeValue;
    }

    public String getPartTitle() {
        return partTitle;
    }

    public String getPartTitleValue() {
        return partTitleValue;
    }

    public String getEndDateKey() {
        return endDateKey;
    }

    public String getEndDateValue() {
        return endDateValue;
    }

    public String getReportKey() {
        return reportKey;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getHostKey() {
        return hostKey;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getTerminalKey() {
        return terminalKey;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getResultCodeKey() {
        return resultCodeKey;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReportTypeKey() {
        return reportTypeKey;
    }

    public String getReportTypeValue() {
        return reportTypeValue;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public String getErrorCodeValue() {
        return errorCodeValue;
    }
    public String getRequestKey(){
        return requestKey;
    }
    public String getFileKey(){
        return fileKey;
    }

    public String getFileValue(){
        return fileValue;
    }

    public String getEventKey(){
        return eventKey;
    }

    public String getEventValue(){
        return eventValue;
    }

    public String getEventTimeKey(){
        return eventTimeKey;
    }

    public String getEventTimeValue(){
        return eventTimeValue;
    }

    /**
     * Apart from readKey and sdkName, the element-name fields have no setters, so only values
     * change after construction. Each setter stores the given string as is, null included.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setHashData(String hashData) {
        this.hashData = hashData;
    }

    public void setPartCodeValue(String partCodeValue) {
        this.partCodeValue = partCodeValue;
    }

    public void setPartTitleValue(String partTitleValue) {
        this.partTitleValue = partTitleValue;
    }

    public void setEndDateValue(String endDateValue) {
        this.endDateValue = endDateValue;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setReportTypeValue(String reportTypeValue) {
        this.reportTypeValue = reportTypeValue;
    }

    public void setErrorCodeValue(String errorCodeValue) {
        this.errorCodeValue = errorCodeValue;
    }

    public void setFileValue(String fileValue) {
        this.fileValue = fileValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public void setEventTimeValue(String eventTimeValue) {
        this.eventTimeValue = eventTimeValue;
    }

    public String getOsValue() {
        return osValue;
    }

    public void setOsValue(String osValue) {
        this.osValue = osValue;
    }

    public String getOsKey() {
        return osKey;
    }

    public String getReadKey() {
        return readKey;
    }

    public void setReadKey(String readKey) {
        this.readKey = readKey;
    }

    public String getReadKeyValue() {
        return readKeyValue;
    }

    public void setReadKeyValue(String readKeyValue) {
        this.readKeyValue = readKeyValue;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }
}
