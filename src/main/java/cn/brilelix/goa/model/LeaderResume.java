/*
 * Holds one leader profile response: a status code and description around a single DataEntity with
 * the leader's ids, names, position, responsibility, resume text, image references and audit
 * fields. Every getter returns its field unchanged. DataEntity is a non-static inner class, so an
 * instance needs an enclosing LeaderResume. Id fields mix types: leaderId and updateUserId are
 * ints, while createUserId, createOrganId and the uuid fields are Strings.
 */
package cn.brilelix.goa.model;

public class LeaderResume extends BaseModel {

    /**
     * status : 200
     * desc :
     */

    private DataEntity data;
    /**
     * status is stored as given (200 in the sample); nothing here checks it before data is read.
     */
    private int status;
    private String desc;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public DataEntity getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public class DataEntity {
        /**
         * leaderId : 23115280
         * columnUuid : f
         * responsibility : 委员会
         * position : 领导
         * createDate : 2333-22-22
         * leaderImgUuid : 9380552
         * updateDate : 2333-22-22
         * updateUserId : 0
         */

        private int leaderId;
        private String columnUuid;
        /**
         * leaderOrgCode, leaderName, leaderResume, leaderImg, leaderUuid, createUserId and
         * createOrganId do not appear in the sample; each stays null until its setter runs.
         */
        private String leaderOrgCode;
        private String leaderName;
        private String responsibility;
        private String position;
        private String leaderResume;
        /**
         * createDate and updateDate are raw strings; no code here parses them or checks their
         * format.
         */
        private String createDate;
        private String leaderImg;
        /**
         * leaderImgUuid holds digits in the sample but is a String, so comparing it with an int id
         * needs an explicit conversion.
         */
        private String leaderImgUuid;
        private String leaderUuid;
        /**
         * createUserId is a String while updateUserId below is an int, so the two audit ids cannot
         * be compared directly without converting one.
         */
        private String createUserId;
        private String updateDate;
        /**
         * The sample value is 0, and an unset updateUserId also reads as 0.
         */
        private int updateUserId;
        private String createOrganId;

        public void setLeaderId(int leaderId) {
            this.leaderId = leaderId;
        }

        public void setColumnUuid(String columnUuid) {
            this.columnUuid = columnUuid;
        }

        public void setLeaderOrgCode(String leaderOrgCode) {
            this.leaderOrgCode = leaderOrgCode;
        }

        public void setLeaderName(String leaderName) {
            this.leaderName = leaderName;
        }

        public void setResponsibility(String responsibility) {
            this.responsibility = responsibility;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setLeaderResume(String leaderResume) {
            this.leaderResume = leaderResume;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setLeaderImg(String leaderImg) {
            this.leaderImg = leaderImg;
        }

        public void setLeaderImgUuid(String leaderImgUuid) {
            this.leaderImgUuid = leaderImgUuid;
        }

        public void setLeaderUuid(String leaderUuid) {
            this.leaderUuid = leaderUuid;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateUserId(int updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setCreateOrganId(String createOrganId) {
            this.createOrganId = createOrganId;
        }

        /**
         * Returns 0 when leaderId was never set, the int default.
         */
        public int getLeaderId() {
            return leaderId;
        }

        public String getColumnUuid() {
            return columnUuid;
        }

        public String getLeaderOrgCode() {
            return leaderOrgCode;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public String getResponsibility() {
            return responsibility;
        }

        public String getPosition() {
            return position;
        }

        public String getLeaderResume() {
            return leaderResume;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getLeaderImg() {
            return leaderImg;
        }

        public String getLeaderImgUuid() {
            return leaderImgUuid;
        }

        public String getLeaderUuid() {
            return leaderUuid;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public int getUpdateUserId() {
            return updateUserId;
        }

        public String getCreateOrganId() {
            return createOrganId;
        }
    }
}
