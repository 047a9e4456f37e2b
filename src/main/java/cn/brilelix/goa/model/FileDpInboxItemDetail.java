/*
 * Holds the detail of one sent file as a flat set of fields stored exactly as the setters receive
 * them; no getter transforms a value. Recipient data arrive as single strings whose sample values
 * are comma-separated lists with a trailing comma. Attachments are described twice: as the
 * attachIds and attachNames strings and as the attachs list of AttachesEntity objects. Int fields
 * that are never set read back as 0.
 */
package cn.brilelix.goa.model;

import java.util.List;

public class FileDpInboxItemDetail extends BaseModel{

    /**
     * attachIds : 1000300001351661,1000300001351660
     * isExternalPlatform : 1
     * sendId : 8984278
     * recUnitNames : 4942239,
     * sendDate : 2016-05-18
     * detailInfo : 已教育单位洁净有银行国王大桥
     * type : 紧急开会unit_id
     * recPlatformCodes : 1,
     * attachSize : 2
     * recOrganIds : 5110633,
     * recIsExternalPersons : 0,
     * fileStatus : 2
     * fileTitle : 2016.4.1qingkuang
     * contact : []
     * isHistory : 0
     * attachNames : self_station.md,0aingdan2.jpg
     * createDate : 2016-04-29 20:58:44
     */

    private String attachIds;
    /**
     * isExternalPlatform is an int (1 in the sample), not a boolean; any integer is accepted.
     */
    private int isExternalPlatform;
    private int sendId;
    /**
     * Sample values such as "4942239," end with a comma; String.split(",") drops trailing empty
     * strings, so splitting that value yields one element.
     */
    private String recUnitNames;
    private String sendDate;
    /**
     * recUserIds, createPersonName, recDns and recPersonNames are not in the sample, so they stay
     * null unless their setters are called.
     */
    private String recUserIds;
    private String detailInfo;
    private String type;
    private String recPlatformCodes;
    /**
     * attachSize is 2 in the sample, matching the two ids in attachIds, but nothing in this class
     * keeps the count and the id string in step.
     */
    private int attachSize;
    private String recOrganIds;
    private String recIsExternalPersons;
    /**
     * setAttachs stores the given list reference itself, so later changes made to that list
     * through another reference show up here.
     */
    private List<AttachesEntity> attachs;
    private int fileStatus;
    private String fileTitle;
    /**
     * The wildcard type lets setContact take a list of any element type; elements read through
     * getContact are known only as Object.
     */
    private List<?> contact;
    private int isHistory;
    private String createPersonName;
    private String recDns;
    private String attachNames;
    private String recPersonNames;
    /**
     * createDate holds a date and time while sendDate holds only a date in the sample; both stay
     * as raw text and are never parsed here.
     */
    private String createDate;

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    public void setIsExternalPlatform(int isExternalPlatform) {
        this.isExternalPlatform = isExternalPlatform;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    public void setRecUnitNames(String recUnitNames) {
        this.recUnitNames = recUnitNames;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setRecUserIds(String recUserIds) {
        this.recUserIds = recUserIds;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRecPlatformCodes(String recPlatformCodes) {
        this.recPlatformCodes = recPlatformCodes;
    }

    public void setAttachSize(int attachSize) {
        this.attachSize = attachSize;
    }

    public void setRecOrganIds(String recOrganIds) {
        this.recOrganIds = recOrganIds;
    }

    public void setRecIsExternalPersons(String recIsExternalPersons) {
        this.recIsExternalPersons = recIsExternalPersons;
    }

    public void setAttachs(List<AttachesEntity> attachs) {
        this.attachs = attachs;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public void setContact(List<?> contact) {
        this.contact = contact;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }

    public void setCreatePersonName(String createPersonName) {
        this.createPersonName = createPersonName;
    }

    public void setRecDns(String recDns) {
        this.recDns = recDns;
    }

    public void setAttachNames(String attachNames) {
        this.attachNames = attachNames;
    }

    public void setRecPersonNames(String recPersonNames) {
        this.recPersonNames = recPersonNames;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAttachIds() {
        return attachIds;
    }

    public int getIsExternalPlatform() {
        return isExternalPlatform;
    }

    public int getSendId() {
        return sendId;
    }

    public String getRecUnitNames() {
        return recUnitNames;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getRecUserIds() {
        return recUserIds;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getType() {
        return type;
    }

    public String getRecPlatformCodes() {
        return recPlatformCodes;
    }

    public int getAttachSize() {
        return attachSize;
    }

    public String getRecOrganIds() {
        return recOrganIds;
    }

    public String getRecIsExternalPersons() {
        return recIsExternalPersons;
    }

    public List<AttachesEntity> getAttachs() {
        return attachs;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public List<?> getContact() {
        return contact;
    }

    public int getIsHistory() {
        return isHistory;
    }

    public String getCreatePersonName() {
        return createPersonName;
    }

    public String getRecDns() {
        return recDns;
    }

    public String getAttachNames() {
        return attachNames;
    }

    public String getRecPersonNames() {
        return recPersonNames;
    }

    public String getCreateDate() {
        return createDate;
    }
}
