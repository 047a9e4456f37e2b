/*
 * Part of the OA server stand-in: notices and announcements. The notice categories with the
 * person's unread counts, a category's notices (each person's copy of a notice is a received
 * record: receivedId, or auditId / approveId in the audit and approve categories), their detail,
 * replies (attend or not for a meeting notice), forwards, and the announcements. Seeded from
 * stubs/data/notices.json; reading marks read, a reply marks replied, a forward gives the picked
 * persons their own copy.
 */
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Notices {

    public static class Category {
        public int id;
        public String code;
        public String title;
    }

    public static class Attach {
        public String fileName;
        public String filePath;
        public long fileSize;
    }

    public static class Notice {
        public int infoId;
        public String title;
        /** 0 a meeting notice, 1 any other. */
        public int noticeType;
        public String createPersonName;
        public String createUnitName;
        public String createOrganName;
        public String createDate;
        public int hasDoc;
        public String docPath;
        public List<Attach> attachs = new ArrayList<>();
    }

    /** One person's copy of a notice in one category. */
    public static class Received {
        public int id;
        public int infoId;
        public int personId;
        public String code;
        public int isRead;
        public int isReply;
        public int hasReplyLimit;
        public int isTimeOut;
        public int isInvalid;
        public int isTakeBack;
        public int isForward;
        public int isByHw;
        public Integer isAttend;
        public String replyDesc;
    }

    public static class Announcement {
        public int infoId;
        public String title;
        public String content;
        public String createPersonName;
        public String createDate;
        public String startDate;
        public String endDate;
        public String publishDate;
        public Set<Integer> readers = new HashSet<>();
    }

    final List<Category> categories = new ArrayList<>();
    final Map<Integer, Notice> notices = new LinkedHashMap<>();
    /** Newest first. */
    public final List<Received> received = new ArrayList<>();
    final Map<Integer, Announcement> announcements = new LinkedHashMap<>();
    private final OaServer server;
    private int nextId;

    Notices(OaServer server) {
        this.server = server;
        JsonObject seed = OaServer.seed("notices");
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            categories.add(OaServer.GSON.fromJson(e, Category.class));
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            Notice notice = OaServer.GSON.fromJson(e, Notice.class);
            notices.put(notice.infoId, notice);
        }
        for (JsonElement e : seed.getAsJsonArray("received")) {
            Received r = OaServer.GSON.fromJson(e, Received.class);
            received.add(0, r);
            nextId = Math.max(nextId, r.id);
        }
        for (JsonElement e : seed.getAsJsonArray("announcements")) {
            Announcement a = OaServer.GSON.fromJson(e, Announcement.class);
            announcements.put(a.infoId, a);
        }
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("files").entrySet()) {
            server.files.put(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        for (Notice notice : notices.values()) {
            for (Attach attach : notice.attachs) attach.fileSize = server.files.get(attach.filePath).length;
        }

        server.register("get_notice", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Category category : categories) {
                    int unread = 0;
                    if (category.code.contains("Announce")) {
                        for (Announcement a : announcements.values()) {
                            if (!a.readers.contains(request.person.personId)) unread++;
                        }
                    } else {
                        for (Received r : received) {
                            if (r.personId == request.person.personId && r.code.equals(category.code) && r.isRead == 0) unread++;
                        }
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", category.id);
                    row.put("code", category.code);
                    row.put("title", category.title);
                    row.put("unReadNum", unread);
                    list.add(row);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                return data;
            }
        });
        server.register("get_notice_list", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                String code = request.get("code");
                List<Map<String, Object>> rows = new ArrayList<>();
                if (code.contains("Announce")) {
                    for (Announcement a : announcements.values()) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("infoId", a.infoId);
                        row.put("title", a.title);
                        row.put("createPersonName", a.createPersonName);
                        row.put("createDate", a.createDate);
                        rows.add(row);
                    }
                } else {
                    for (Received r : received) {
                        if (r.personId == request.person.personId && r.code.equals(code)) rows.add(row(r));
                    }
                }
                return page(rows, request.getInt("pageIndex"), request.getInt("pageSize"));
            }
        });
        server.register("get_notice_show", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                String code = request.get("code");
                if (code.contains("Announce")) {
                    Announcement a = announcements.get(request.getInt("id"));
                    if (a == null) throw new OaServer.Fail("公告不存在");
                    a.readers.add(request.person.personId);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("infoId", a.infoId);
                    data.put("title", a.title);
                    data.put("content", a.content);
                    data.put("createPersonName", a.createPersonName);
                    data.put("createDate", a.createDate);
                    data.put("startDate", a.startDate);
                    data.put("endDate", a.endDate);
                    data.put("publishDate", a.publishDate);
                    data.put("isRead", "1");
                    data.put("code", code);
                    return data;
                }
                String idName = code.equals("Notice_audit") ? "auditId" : code.equals("Notice_Approve") ? "approveId" : "receivedId";
                Received r = find(request, request.getInt(idName));
                r.isRead = 1;
                Notice notice = notices.get(r.infoId);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("title", notice.title);
                data.put("createPersonName", notice.createPersonName);
                data.put("createUnitName", notice.createUnitName);
                data.put("createOrganName", notice.createOrganName);
                data.put("hasDoc", notice.hasDoc);
                data.put("docPath", notice.docPath);
                data.put("noticeType", notice.noticeType);
                data.put("attachs", notice.attachs);
                return data;
            }
        });
        server.register("meetingReply", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Received r = find(request, request.getInt("receivedId"));
                if (notices.get(r.infoId).noticeType != 0) throw new OaServer.Fail("不是会议通知");
                if (r.isReply == 1) throw new OaServer.Fail("已回复，不能重复回复");
                r.isAttend = request.getInt("isAttend");
                if (r.isAttend == 0 && request.get("replyDesc").isEmpty()) throw new OaServer.Fail("请填写不参加会议原因");
                r.replyDesc = request.get("replyDesc");
                r.isReply = 1;
                return null;
            }
        });
        server.register("otherReply", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Received r = find(request, request.getInt("receivedId"));
                if (request.get("replyDesc").isEmpty()) throw new OaServer.Fail("回复内容不能为空");
                r.replyDesc = request.get("replyDesc");
                r.isReply = 1;
                return null;
            }
        });
        server.register("personalForward", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Received from = find(request, request.getInt("receivedId"));
                for (JsonElement e : JsonParser.parseString(request.get("personVOList")).getAsJsonArray()) {
                    Received copy = new Received();
                    copy.id = ++nextId;
                    copy.infoId = from.infoId;
                    copy.personId = e.getAsJsonObject().get("personId").getAsInt();
                    copy.code = "Notice_personal";
                    received.add(0, copy);
                }
                return null;
            }
        });
    }

    /** The person's own received record with this id. */
    private Received find(OaServer.Request request, int id) throws OaServer.Fail {
        for (Received r : received) {
            if (r.id == id && r.personId == request.person.personId) return r;
        }
        throw new OaServer.Fail("通知不存在");
    }

    private Map<String, Object> row(Received r) {
        Notice notice = notices.get(r.infoId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("infoId", notice.infoId);
        row.put("title", notice.title);
        row.put("code", r.code);
        row.put("noticeType", notice.noticeType);
        row.put("isRead", r.isRead);
        row.put("isReply", r.isReply);
        row.put("createPersonName", notice.createPersonName);
        row.put("createDate", notice.createDate);
        row.put("receivedId", r.code.equals("Notice_audit") || r.code.equals("Notice_Approve") ? 0 : r.id);
        row.put("approveId", r.code.equals("Notice_Approve") ? r.id : 0);
        row.put("auditId", r.code.equals("Notice_audit") ? r.id : 0);
        row.put("hasReplyLimit", r.hasReplyLimit);
        row.put("isTimeOut", r.isTimeOut);
        row.put("isInvalid", r.isInvalid);
        row.put("isTakeBack", r.isTakeBack);
        row.put("isForward", r.isForward);
        row.put("isByHw", r.isByHw);
        return row;
    }

    /** One page of the rows: {pageIndex, pageCount, pageSize, total, startNumber, data}. */
    static Map<String, Object> page(List<?> rows, int pageIndex, int pageSize) {
        int from = Math.min(rows.size(), pageIndex * pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageIndex", pageIndex);
        page.put("pageCount", (rows.size() + pageSize - 1) / pageSize);
        page.put("pageSize", pageSize);
        page.put("total", rows.size());
        page.put("startNumber", from);
        page.put("data", rows.subList(from, Math.min(rows.size(), from + pageSize)));
        return page;
    }
}
