/*
 * Models a response holding an int status, a String desc and a DataEntity wrapper around one
 * WleoEntity record, plus a list of LeaderOpinionEntity items. WleoEntity carries a record's text
 * fields, identifiers, date strings and its own leaderOpinion list. Each LeaderOpinionEntity
 * carries one opinion with its leader, reply flag, reply list and the workLogId it refers to.
 * Values go in through setters and come out through getters without checks, except getAchievement,
 * which turns null into an empty string. The three nested classes are inner (non-static), so every
 * instance of them is tied to an enclosing RecordItem.
 */
package cn.brilelix.goa.model;

import java.util.List;

public class RecordItem extends BaseModel {

    private int status;
    private String desc;

    /**
     * data is a single object, not a list, so a RecordItem carries at most one record, reached as
     * getData().getWleo(); either step can return null if it was never set.
     */
    private DataEntity data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Top-level list of opinions, kept apart from the leaderOpinion list inside WleoEntity;
     * setting one does not change the other, so code must read whichever list was filled.
     */
    private List<LeaderOpinionEntity> leaderOpinion;

    public void setLeaderOpinion(List<LeaderOpinionEntity> leaderOpinion) {
        this.leaderOpinion = leaderOpinion;
    }

    public List<LeaderOpinionEntity> getLeaderOpinion() {
        return leaderOpinion;
    }

    /**
     * As a non-static inner class, a DataEntity can only be created through an existing
     * RecordItem, for example record.new DataEntity(); the same holds for WleoEntity and
     * LeaderOpinionEntity.
     */
    public class DataEntity {
        private WleoEntity wleo;

        public void setWleo(WleoEntity wleo) {
            this.wleo = wleo;
        }

        public WleoEntity getWleo() {
            return wleo;
        }
    }

    /**
     * Fields are kept as received: dates are plain strings with no parsing or format check,
     * recordStatus and criticismStatus are strings, and scope, rules and value are ints, none of
     * them validated here.
     */
    public class WleoEntity {

        private String achievement;
        private String title;
        private String criticism;
        /**
         * Element type is unspecified, so callers must check what the list holds before casting
         * its items; it is null until set.
         */
        private List<?> columns;
        private String listUnit;
        /**
         * Read through isEditStatus, the only is-prefixed accessor in the class; every other field
         * uses a get prefix.
         */
        private boolean editStatus;
        private String updateDate;
        private int deptId;
        private int createOrganId;
        private int year;
        private int parentId;
        private int updateUserId;
        private int scope;
        private int rules;
        private String createDate;
        private String recordStatus;
        private String addDate;
        private int createUserId;
        private String receiveUnit;
        private int value;
        private int userId;
        private int id;
        private String typeName;
        private String unitName;
        private String workReport;
        private String recorder;
        private int unitId;
        private String criticismStatus;

        public String getCriticismStatus() {
            return criticismStatus;
        }

        public void setCriticismStatus(String criticismStatus) {
            this.criticismStatus = criticismStatus;
        }

        public int getUnitId() {
            return unitId;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        /**
         * Declared among the accessors; this is WleoEntity's own opinion list, separate from
         * RecordItem.leaderOpinion.
         */
        private List<LeaderOpinionEntity> leaderOpinion;

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public String getCriticism() {
            return criticism;
        }

        public void setCriticism(String criticism) {
            this.criticism = criticism;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public void setAchievement(String achievement) {
            this.achievement = achievement;
        }

        public void setColumns(List<?> columns) {
            this.columns = columns;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setEditStatus(boolean editStatus) {
            this.editStatus = editStatus;
        }

        public void setRules(int rules) {
            this.rules = rules;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setScope(int scope) {
            this.scope = scope;
        }

        public void setLeaderOpinion(List<LeaderOpinionEntity> leaderOpinion) {
            this.leaderOpinion = leaderOpinion;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setRecorder(String recorder) {
            this.recorder = recorder;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setWorkReport(String workReport) {
            this.workReport = workReport;
        }

        public void setUpdateUserId(int updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setReceiveUnit(String receiveUnit) {
            this.receiveUnit = receiveUnit;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public void setCreateOrganId(int createOrganId) {
            this.createOrganId = createOrganId;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setRecordStatus(String recordStatus) {
            this.recordStatus = recordStatus;
        }

        public void setListUnit(String listUnit) {
            this.listUnit = listUnit;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public int getYear() {
            return year;
        }

        /**
         * The only getter in the file that substitutes a value: a null achievement reads as "", so
         * callers can append or measure it without a null check, but they cannot tell an unset
         * value from an empty one. getCriticism and the other String getters return null when
         * unset.
         */
        public String getAchievement() {
            return achievement == null ? "" : achievement;
        }

        public List<?> getColumns() {
            return columns;
        }

        public String getTypeName() {
            return typeName;
        }

        public boolean isEditStatus() {
            return editStatus;
        }

        public int getRules() {
            return rules;
        }

        public String getTitle() {
            return title;
        }

        public int getScope() {
            return scope;
        }

        public List<LeaderOpinionEntity> getLeaderOpinion() {
            return leaderOpinion;
        }

        public int getId() {
            return id;
        }

        public int getValue() {
            return value;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getRecorder() {
            return recorder;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getWorkReport() {
            return workReport;
        }

        public int getUpdateUserId() {
            return updateUserId;
        }

        public String getReceiveUnit() {
            return receiveUnit;
        }

        public int getDeptId() {
            return deptId;
        }

        public int getCreateOrganId() {
            return createOrganId;
        }

        public String getAddDate() {
            return addDate;
        }

        public int getUserId() {
            return userId;
        }

        public int getParentId() {
            return parentId;
        }

        public String getRecordStatus() {
            return recordStatus;
        }

        public String getListUnit() {
            return listUnit;
        }
    }

    /**
     * One opinion entry. opinionId identifies it and workLogId holds whatever record reference was
     * set; nothing here checks either against a WleoEntity.
     */
    public class LeaderOpinionEntity {
        private int createUserId;
        private String updateDate;
        private int updateUserId;
        private String leaderDesc;
        private String leaderName;
        private int createOrganId;
        private String leaderUnitName;
        /**
         * hasReply is a String, not a boolean, so callers compare its text; replyList holds the
         * replies with no element type fixed and is null until set.
         */
        private String hasReply;
        private int opinionId;
        private List<?> replyList;
        private int workLogId;
        private String createDate;
        private String recordStatus;

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateUserId(int updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setLeaderDesc(String leaderDesc) {
            this.leaderDesc = leaderDesc;
        }

        public void setReplyList(List<?> replyList) {
            this.replyList = replyList;
        }

        public void setCreateOrganId(int createOrganId) {
            this.createOrganId = createOrganId;
        }

        public void setRecordStatus(String recordStatus) {
            this.recordStatus = recordStatus;
        }

        public void setOpinionId(int opinionId) {
            this.opinionId = opinionId;
        }

        public void setLeaderName(String leaderName) {
            this.leaderName = leaderName;
        }

        public void setHasReply(String hasReply) {
            this.hasReply = hasReply;
        }

        public void setLeaderUnitName(String leaderUnitName) {
            this.leaderUnitName = leaderUnitName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setWorkLogId(int workLogId) {
            this.workLogId = workLogId;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public int getUpdateUserId() {
            return updateUserId;
        }

        public String getLeaderDesc() {
            return leaderDesc;
        }

        public List<?> getReplyList() {
            return replyList;
        }

        public int getCreateOrganId() {
            return createOrganId;
        }

        public String getRecordStatus() {
            return recordStatus;
        }

        public int getOpinionId() {
            return opinionId;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public String getHasReply() {
            return hasReply;
        }

        public String getLeaderUnitName() {
            return leaderUnitName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getWorkLogId() {
            return workLogId;
        }
    }
}
