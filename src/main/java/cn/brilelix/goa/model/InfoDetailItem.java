/*
 * Holds the detail of one information record: a wrapper with status and desc around one static
 * DataEntity carrying ids, dates, titles, content and several integer flags. desc, infoIds,
 * signName and signDate are typed Object, so whatever value is assigned is kept without conversion
 * and callers must check its runtime type before use. Dates are plain strings. Ints that are never
 * set read back as 0, so for ids such as updateUserId an absent value and a value of 0 look the
 * same.
 */
package cn.brilelix.goa.model;

public class InfoDetailItem extends BaseModel{

    private DataEntity data;
    private int status;
    /**
     * getDesc returns Object rather than String; treating it as text needs an instanceof check or
     * a cast, and a null stays null.
     */
    private Object desc;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getDesc() {
        return desc;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    /**
     * Static nested class, so it can be created without an InfoDetailItem instance.
     */
    public static class DataEntity {
        /**
         * infoIds : null
         * createUserId : 31448181
         * createOrganId : 5110633
         * createDate : 2016-05-23 15:44:08
         * updateUserId : 0
         * updateDate : 2016-05-23 15:44:08
         * infoId : 9346010
         * infoTitle : 王大锤
         * infoContent : 给大家发一张美团图片
         * infoStatus : null
         * createOrganName : 呃呃宁
         * isUsed : 1
         * organName : null
         * addDate : 2333-22-22
         * signName : null
         * signDate : null
         * isShare : 0
         * shareDate : null
         * isSupply : 0
         * unitId : 4942239
         * fromHistory : 0
         */

        private Object infoIds;
        private int createUserId;
        private int createOrganId;
        /**
         * createDate and updateDate are stored as raw text; the sample shows the same timestamp in
         * both, and nothing here compares or parses them.
         */
        private String createDate;
        private int updateUserId;
        private String updateDate;
        private int infoId;
        private String infoTitle;
        private String infoContent;
        /**
         * infoStatus and organName are Strings that are null in the sample; their getters return
         * that null unchanged.
         */
        private String infoStatus;
        private String createOrganName;
        /**
         * createPersonName and recordStatus do not appear in the sample; they stay null unless
         * their setters are called.
         */
        private String createPersonName;
        /**
         * isUsed, isShare, isSupply and fromHistory are ints stored without range checks; the
         * sample holds 1, 0, 0 and 0.
         */
        private int isUsed;
        private String organName;
        /**
         * addDate is kept as text with no format check, so values that are not real calendar dates
         * pass through unchanged.
         */
        private String addDate;
        /**
         * signName and signDate are typed Object while shareDate is a String; a caller must cast
         * them to whatever type was assigned.
         */
        private Object signName;
        private Object signDate;
        private int isShare;
        private String shareDate;
        private int isSupply;
        /**
         * unitId and createOrganId are separate ints; the sample gives them different values, and
         * no code here links them.
         */
        private int unitId;
        private int fromHistory;
        private String recordStatus;

        public String getRecordStatus() {
            return recordStatus;
        }

        public void setRecordStatus(String recordStatus) {
            this.recordStatus = recordStatus;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public int getCreateOrganId() {
            return createOrganId;
        }

        public void setCreateOrganId(int createOrganId) {
            this.createOrganId = createOrganId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getUpdateUserId() {
            return updateUserId;
        }

        public void setUpdateUserId(int updateUserId) {
            this.updateUserId = updateUserId;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public int getInfoId() {
            return infoId;
        }

        public void setInfoId(int infoId) {
            this.infoId = infoId;
        }

        public String getInfoTitle() {
            return infoTitle;
        }

        public void setInfoTitle(String infoTitle) {
            this.infoTitle = infoTitle;
        }

        public String getInfoContent() {
            return infoContent;
        }

        public void setInfoContent(String infoContent) {
            this.infoContent = infoContent;
        }

        public String getInfoStatus() {
            return infoStatus;
        }

        public void setInfoStatus(String infoStatus) {
            this.infoStatus = infoStatus;
        }

        public String getCreateOrganName() {
            return createOrganName;
        }

        public void setCreateOrganName(String createOrganName) {
            this.createOrganName = createOrganName;
        }

        public String getCreatePersonName() {
            return createPersonName;
        }

        public void setCreatePersonName(String createPersonName) {
            this.createPersonName = createPersonName;
        }

        public int getIsUsed() {
            return isUsed;
        }

        public void setIsUsed(int isUsed) {
            this.isUsed = isUsed;
        }

        public String getOrganName() {
            return organName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public Object getSignName() {
            return signName;
        }

        public void setSignName(Object signName) {
            this.signName = signName;
        }

        public Object getSignDate() {
            return signDate;
        }

        public void setSignDate(Object signDate) {
            this.signDate = signDate;
        }

        public int getIsShare() {
            return isShare;
        }

        public void setIsShare(int isShare) {
            this.isShare = isShare;
        }

        public String getShareDate() {
            return shareDate;
        }

        public void setShareDate(String shareDate) {
            this.shareDate = shareDate;
        }

        public int getIsSupply() {
            return isSupply;
        }

        public void setIsSupply(int isSupply) {
            this.isSupply = isSupply;
        }

        public int getUnitId() {
            return unitId;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public int getFromHistory() {
            return fromHistory;
        }

        public void setFromHistory(int fromHistory) {
            this.fromHistory = fromHistory;
        }

        /**
         * getInfoIds returns the stored Object as is; the sample value is null.
         */
        public Object getInfoIds() {
            return infoIds;
        }

        public void setInfoIds(Object infoIds) {
            this.infoIds = infoIds;
        }
    }
}
