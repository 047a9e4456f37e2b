/*
 * Part of the OA server stand-in: meetings, meeting issues (议题) and meeting rooms. The meetings
 * a person received (each person's copy is a receipt: receiveId) and their replies, the meetings
 * a person audits (audit records: auditId), a meeting's detail with its before/after materials
 * (files served under /goa/files/), the issues (a person's own, and those reported to them),
 * their save with uploaded attachments, report, send to audit, approve and return, and the rooms
 * with their bookings: a room is in use while a booking of it is approved (PASS). Seeded from
 * stubs/data/meetings.json; every answer is computed from the state in memory.
 */
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Meetings {

    public static class Meeting {
        public long meetingId;
        public String meetingName;
        public String typeName;
        public String unitName;
        public String startTime;
        public String endTime;
        public String host;
        public String location;
        public String attendUserName;
        public String meetTopic;
        public String desc;
        public List<Long> fileListBefore = new ArrayList<>();
        public List<Long> fileListAfter = new ArrayList<>();
    }

    /** A person's copy of a meeting. */
    public static class Receive {
        public long receiveId;
        public long meetingId;
        public int personId;
        /** The tab: 0 待参加, 1 已参加. */
        public int isIn;
        public int isReply;
        public int isTimeOut;
        /** 0 attends, 1 does not (as the client sends it). */
        public Integer isGo;
        public String content;
    }

    /** A meeting sent to a person for audit. */
    public static class Audit {
        public long auditId;
        public long meetingId;
        public int personId;
        /** AUDITING, ALREAD_PASS or ALREAD_FAIL. */
        public String auditStatus;
        public String auditOpinion;
        public String createDate;
    }

    /** An attachment, as the client's attachment rows read it. */
    public static class Attach {
        public long fileId;
        public String fileName;
        public String suffix;
        public String uri;
        public double fileSize;
        public String unit;
    }

    public static class Issue {
        public long issueId;
        public String name;
        public String remarks;
        /** DRAFT, REPORT (reported to the receiver), AUDITING, PASS or BACK. */
        public String status;
        public int personId;
        public String organName;
        public Integer receiverId;
        public String addDate;
        public String reportTime;
        public List<Attach> fileList = new ArrayList<>();
    }

    public static class Room {
        public long meetRoomId;
        public String meetRoomName;
        public String roomCapacity;
        public String remarks;
        public int createUserId;
        public String createDate;
    }

    /** A room booking: DRAFT, AUDITING, PASS, BACK or INVALID. */
    public static class Booking {
        public long meetingId;
        public long meetRoomId;
        public int personId;
        public String meetTopic;
        public String host;
        public String attendUserName;
        public String startTime;
        public String endTime;
        public String desc;
        public String status;
        public String auditOpinion;
    }

    public final Map<Long, Meeting> meetings = new LinkedHashMap<>();
    public final List<Receive> receives;
    public final List<Audit> audits;
    public final Map<Long, Attach> files = new LinkedHashMap<>();
    public final List<Issue> issues;
    public final List<Room> rooms;
    public final List<Booking> bookings;
    private long nextId = 1000;
    private final OaServer server;

    Meetings(OaServer server) {
        this.server = server;
        JsonObject seed = OaServer.seed("meetings");
        for (JsonElement element : seed.getAsJsonArray("meetings")) {
            Meeting meeting = OaServer.GSON.fromJson(element, Meeting.class);
            meetings.put(meeting.meetingId, meeting);
        }
        for (JsonElement element : seed.getAsJsonArray("files")) {
            Attach attach = OaServer.GSON.fromJson(element, Attach.class);
            byte[] bytes = element.getAsJsonObject().get("text").getAsString().getBytes(StandardCharsets.UTF_8);
            addFile(attach, bytes);
        }
        receives = OaServer.GSON.fromJson(seed.get("receives"), new TypeToken<List<Receive>>() {}.getType());
        audits = OaServer.GSON.fromJson(seed.get("audits"), new TypeToken<List<Audit>>() {}.getType());
        issues = OaServer.GSON.fromJson(seed.get("issues"), new TypeToken<List<Issue>>() {}.getType());
        rooms = OaServer.GSON.fromJson(seed.get("rooms"), new TypeToken<List<Room>>() {}.getType());
        bookings = OaServer.GSON.fromJson(seed.get("bookings"), new TypeToken<List<Booking>>() {}.getType());
        registerMeetings();
        registerIssues();
        registerRooms();
    }

    private void registerMeetings() {
        server.register("getMeetingReceivedPage", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Receive receive : receives) {
                    if (receive.personId == request.person.personId && receive.isIn == request.getInt("isIn")) {
                        Map<String, Object> row = meetingRow(meetings.get(receive.meetingId));
                        row.put("receiveId", receive.receiveId);
                        row.put("isReply", receive.isReply);
                        row.put("isTimeOut", receive.isTimeOut);
                        rows.add(row);
                    }
                }
                return page(rows, request);
            }
        });
        server.register("saveReview", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Receive receive = receive(request);
                if (receive.isReply == 1 || receive.isTimeOut == 1) throw new OaServer.Fail("该会议已反馈或已过反馈时间");
                receive.isReply = 1;
                receive.isGo = request.getInt("isGo");
                receive.content = request.get("content");
                return null;
            }
        });
        server.register("getPage", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                boolean auditing = "AUDITING".equals(request.get("auditStatus"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Audit audit : audits) {
                    if (audit.personId == request.person.personId && auditing == "AUDITING".equals(audit.auditStatus)) {
                        Map<String, Object> row = meetingRow(meetings.get(audit.meetingId));
                        row.put("auditId", audit.auditId);
                        row.put("createDate", audit.createDate);
                        rows.add(row);
                    }
                }
                return page(rows, request);
            }
        });
        server.register("saveAduit", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                String status = request.get("auditStatus");
                if (!status.equals("ALREAD_PASS") && !status.equals("ALREAD_FAIL")) throw new OaServer.Fail("审核结果不正确");
                for (Audit audit : audits) {
                    if (audit.auditId == Long.parseLong(request.get("auditId")) && audit.personId == request.person.personId) {
                        if (!"AUDITING".equals(audit.auditStatus)) throw new OaServer.Fail("该会议已审核");
                        audit.auditStatus = status;
                        audit.auditOpinion = request.get("auditOpinion");
                        return null;
                    }
                }
                throw new OaServer.Fail("没有这个审核");
            }
        });
        server.register("getMeetingReceivedLoad", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Meeting meeting = meetings.get(Long.parseLong(request.get("meetingId")));
                if (meeting == null) throw new OaServer.Fail("没有这个会议");
                Map<String, Object> data = meetingRow(meeting);
                data.put("endTime", meeting.endTime);
                data.put("host", meeting.host);
                data.put("location", meeting.location);
                data.put("attendUserName", meeting.attendUserName);
                data.put("meetTopic", meeting.meetTopic);
                data.put("desc", meeting.desc);
                data.put("fileListBefore", attaches(meeting.fileListBefore));
                data.put("fileListAfter", attaches(meeting.fileListAfter));
                return data;
            }
        });
    }

    private void registerIssues() {
        server.register("saveMeetingIssue", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                if (request.get("name").trim().isEmpty()) throw new OaServer.Fail("请填写议题名称");
                JsonElement users = OaServer.GSON.fromJson(request.get("userNames"), JsonElement.class);
                Issue issue = new Issue();
                if (users != null && users.getAsJsonArray().size() > 0) {
                    issue.receiverId = users.getAsJsonArray().get(0).getAsJsonObject().get("personId").getAsInt();
                }
                boolean report = request.getInt("saveOrReport") == 1;
                if (report && issue.receiverId == null) throw new OaServer.Fail("请选择接收人");
                JsonElement vos = OaServer.GSON.fromJson(request.get("fileEditVOs"), JsonElement.class);
                if (vos != null) {
                    // The uploaded files as the upload answered them; any part's upload will do.
                    for (JsonElement vo : vos.getAsJsonArray()) {
                        Attach attach = OaServer.GSON.fromJson(vo, Attach.class);
                        if (attach.uri == null || !server.files.containsKey(attach.uri)) throw new OaServer.Fail("附件不存在：" + attach.fileName);
                        issue.fileList.add(attach);
                    }
                }
                issue.issueId = nextId++;
                issue.name = request.get("name");
                issue.remarks = request.get("remarks");
                issue.personId = request.person.personId;
                issue.organName = request.person.organ.organName;
                issue.addDate = now();
                issue.status = report ? "REPORT" : "DRAFT";
                issue.reportTime = report ? issue.addDate : null;
                issues.add(issue);
                return null;
            }
        });
        server.register("getIssuePage", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                boolean audit = "audit".equals(request.get("type"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Issue issue : issues) {
                    boolean mine = audit ? !"DRAFT".equals(issue.status) && issue.receiverId != null
                            && issue.receiverId == request.person.personId : issue.personId == request.person.personId;
                    if (mine) rows.add(issueRow(issue));
                }
                return page(rows, request);
            }
        });
        server.register("getIssueById", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Issue issue = issue(request, false);
                Map<String, Object> data = issueRow(issue);
                data.put("fileList", issue.fileList);
                return data;
            }
        });
        server.register("reportIssue", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Issue issue = issue(request, true);
                if (issue.receiverId == null) throw new OaServer.Fail("请选择接收人");
                move(issue, "REPORT", "DRAFT", "BACK");
                issue.reportTime = now();
                return null;
            }
        });
        server.register("sendIssueToAudit", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                move(issue(request, false), "AUDITING", "REPORT");
                return null;
            }
        });
        server.register("approveIssue", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                move(issue(request, false), "PASS", "AUDITING");
                return null;
            }
        });
        server.register("turnBackIssue", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                move(issue(request, false), "BACK", "AUDITING");
                return null;
            }
        });
    }

    private void registerRooms() {
        server.register("getMeetRoomList", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                boolean using = "using".equals(request.get("type"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Room room : rooms) {
                    if (inUse(room) == using) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("meetRoomId", room.meetRoomId);
                        row.put("meetRoomName", room.meetRoomName);
                        row.put("roomCapacity", room.roomCapacity);
                        row.put("roomState", inUse(room) ? 0 : 1);
                        rows.add(row);
                    }
                }
                return page(rows, request);
            }
        });
        server.register("getMeetRoomById", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Room room = room(Long.parseLong(request.get("roomId")));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("roomName", room.meetRoomName);
                data.put("roomCapacity", room.roomCapacity);
                data.put("remarks", room.remarks);
                data.put("roomState", inUse(room) ? 0 : 1);
                data.put("createUserId", room.createUserId);
                data.put("createDate", room.createDate);
                return data;
            }
        });
        server.register("getMeetRoomUseCount", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                int use = 0;
                for (Room room : rooms) {
                    if (inUse(room)) use++;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("usableMeetingRoom", rooms.size() - use);
                data.put("useMeetingRoom", use);
                return data;
            }
        });
        // The person's own bookings, and those for audit: every booking sent for approval.
        OaServer.Action list = new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                boolean history = "getMeetingPageList".equals(request.get("action"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Booking booking : bookings) {
                    if (history ? booking.personId == request.person.personId : !"DRAFT".equals(booking.status)) {
                        rows.add(bookingRow(booking));
                    }
                }
                return page(rows, request);
            }
        };
        server.register("getMeetingPageList", list);
        server.register("getMeetingPage", list);
        server.register("changeStatus", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Booking booking = booking(request);
                String status = request.get("status");
                boolean own = booking.personId == request.person.personId;
                if ("AUDITING".equals(status) && own && ("DRAFT".equals(booking.status) || "BACK".equals(booking.status))
                        || ("PASS".equals(status) || "BACK".equals(status)) && "AUDITING".equals(booking.status)
                        || "INVALID".equals(status) && "PASS".equals(booking.status)) {
                    booking.status = status;
                    booking.auditOpinion = request.get("auditOpinion");
                    return null;
                }
                throw new OaServer.Fail("该申请当前不能进行此操作");
            }
        });
        server.register("getMeetingById", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Booking booking = booking(request);
                Map<String, Object> data = bookingRow(booking);
                data.put("meetTopic", booking.meetTopic);
                data.put("host", booking.host);
                data.put("attendUserName", booking.attendUserName);
                data.put("endTime", booking.endTime);
                data.put("desc", booking.desc);
                return data;
            }
        });
    }

    /** One page of the rows: {pageCount, data}. */
    private static Map<String, Object> page(List<?> rows, OaServer.Request request) {
        int size = request.getInt("pageSize");
        int from = Math.min(rows.size(), request.getInt("pageIndex") * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageCount", (rows.size() + size - 1) / size);
        page.put("data", rows.subList(from, Math.min(rows.size(), from + size)));
        return page;
    }

    private Attach addFile(Attach attach, byte[] bytes) {
        attach.fileSize = Math.round(bytes.length / 10.24) / 100.0;
        attach.unit = "KB";
        files.put(attach.fileId, attach);
        server.files.put(attach.uri, bytes);
        return attach;
    }

    private List<Attach> attaches(List<Long> ids) {
        List<Attach> list = new ArrayList<>();
        for (Long id : ids) list.add(files.get(id));
        return list;
    }

    private static Map<String, Object> meetingRow(Meeting meeting) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("meetingId", meeting.meetingId);
        row.put("meetingName", meeting.meetingName);
        row.put("typeName", meeting.typeName);
        row.put("unitName", meeting.unitName);
        row.put("startTime", meeting.startTime);
        return row;
    }

    private Receive receive(OaServer.Request request) throws OaServer.Fail {
        for (Receive receive : receives) {
            if (receive.receiveId == Long.parseLong(request.get("receiveId")) && receive.personId == request.person.personId) {
                return receive;
            }
        }
        throw new OaServer.Fail("没有这个会议");
    }

    private static Map<String, Object> issueRow(Issue issue) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("issueId", issue.issueId);
        row.put("name", issue.name);
        row.put("remarks", issue.remarks);
        row.put("status", issue.status);
        row.put("organName", issue.organName);
        row.put("addDate", issue.addDate);
        row.put("reportTime", issue.reportTime);
        return row;
    }

    /** The issue named by issueId: the person's own (owner), or else theirs or reported to them. */
    private Issue issue(OaServer.Request request, boolean owner) throws OaServer.Fail {
        for (Issue issue : issues) {
            if (issue.issueId == Long.parseLong(request.get("issueId")) && (issue.personId == request.person.personId
                    || !owner && issue.receiverId != null && issue.receiverId == request.person.personId)) {
                return issue;
            }
        }
        throw new OaServer.Fail("没有这个议题");
    }

    private static void move(Issue issue, String to, String... from) throws OaServer.Fail {
        for (String status : from) {
            if (status.equals(issue.status)) {
                issue.status = to;
                return;
            }
        }
        throw new OaServer.Fail("该议题当前不能进行此操作");
    }

    private boolean inUse(Room room) {
        for (Booking booking : bookings) {
            if (booking.meetRoomId == room.meetRoomId && "PASS".equals(booking.status)) return true;
        }
        return false;
    }

    private Room room(long roomId) throws OaServer.Fail {
        for (Room room : rooms) {
            if (room.meetRoomId == roomId) return room;
        }
        throw new OaServer.Fail("没有这个会议室");
    }

    private Map<String, Object> bookingRow(Booking booking) throws OaServer.Fail {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("meetingId", booking.meetingId);
        row.put("meetRoomId", booking.meetRoomId);
        row.put("meetRoomName", room(booking.meetRoomId).meetRoomName);
        row.put("meetingName", booking.meetTopic);
        row.put("startTime", booking.startTime);
        row.put("status", booking.status);
        return row;
    }

    private Booking booking(OaServer.Request request) throws OaServer.Fail {
        for (Booking booking : bookings) {
            if (booking.meetingId == Long.parseLong(request.get("meetingId"))) return booking;
        }
        throw new OaServer.Fail("没有这个会议室申请");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
