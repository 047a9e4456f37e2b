/*
 * Part of the OA server stand-in: file distribution. Sent files with their attachments (bytes in
 * server.files) and each receiver's copy of them: the received and sent lists, their detail,
 * reply, forward, the attachment upload and the sending of a new file. Seeded from the "filedp"
 * part of stubs/data/notices.json; reading marks read, a reply marks replied, a forward or a new
 * file reaches its receivers' inboxes.
 */
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileDistribution {

    public static class Attach {
        public int fileId;
        public String fileName;
        public String filePath;
        public long fileSize;
    }

    public static class SentFile {
        public int sendId;
        public String fileTitle;
        public String detailInfo;
        public int createPersonId;
        public String sendDate;
        public List<Attach> attachs = new ArrayList<>();
        /** personIds, in the order they received it. */
        public List<Integer> receivers = new ArrayList<>();
    }

    /** One receiver's copy of a sent file. */
    public static class RecFile {
        public int recFileId;
        public int sendId;
        public int personId;
        public int isRead;
        public int isReply;
        public List<String> replies = new ArrayList<>();
    }

    /** Newest first. */
    final List<SentFile> sent = new ArrayList<>();
    public final List<RecFile> inbox = new ArrayList<>();
    /** Receivers' names by personId: the persons of common.json and every picked receiver. */
    final Map<Integer, String> names = new HashMap<>();
    private final OaServer server;
    private int nextId = 1000;

    FileDistribution(final OaServer server) {
        this.server = server;
        JsonObject seed = OaServer.seed("notices").getAsJsonObject("filedp");
        for (Common.Person person : server.common.persons.values()) names.put(person.personId, person.personName);
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("files").entrySet()) {
            server.files.put(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        for (JsonElement e : seed.getAsJsonArray("sent")) {
            SentFile file = OaServer.GSON.fromJson(e, SentFile.class);
            for (Attach attach : file.attachs) {
                attach.fileId = ++nextId;
                attach.fileSize = server.files.get(attach.filePath).length;
            }
            sent.add(0, file);
            for (int personId : file.receivers) deliver(file, personId);
        }

        server.register("get_filedp", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (RecFile r : inbox) {
                    if (r.personId == request.person.personId) rows.add(row(sentFile(r.sendId), r));
                }
                return Notices.page(rows, request.getInt("pageIndex"), request.getInt("pageSize"));
            }
        });
        server.register("get_send_filedp", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (SentFile file : sent) {
                    if (file.createPersonId == request.person.personId) rows.add(row(file, null));
                }
                return Notices.page(rows, request.getInt("pageIndex"), request.getInt("pageSize"));
            }
        });
        server.register("get_filedp_show", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                RecFile r = recFile(request, request.getInt("recFileId"));
                r.isRead = 1;
                return detail(sentFile(r.sendId));
            }
        });
        server.register("get_send_filedp_show", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                SentFile file = sentFile(request.getInt("sendId"));
                if (file == null || file.createPersonId != request.person.personId) throw new OaServer.Fail("文件不存在");
                return detail(file);
            }
        });
        server.register("recReply", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                RecFile r = recFile(request, request.getInt("recFileId"));
                if (request.get("replyContent").isEmpty()) throw new OaServer.Fail("回复内容不能为空");
                r.replies.add(request.get("replyContent"));
                r.isReply = 1;
                return null;
            }
        });
        server.register("forwardFile", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                SentFile file = sentFile(request.getInt("sendId"));
                if (file == null || (file.createPersonId != request.person.personId
                        && !file.receivers.contains(request.person.personId))) throw new OaServer.Fail("文件不存在");
                List<Integer> receivers = receivers(request.get("receivers"));
                for (int personId : receivers) {
                    if (!file.receivers.contains(personId)) deliver(file, personId);
                }
                return null;
            }
        });
        server.register("uploadAttachment", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, byte[]> part : request.files.entrySet()) {
                    String name = request.fileNames.get(part.getKey());
                    int fileId = ++nextId;
                    String uri = "upload/" + fileId + "/" + name;
                    server.files.put(uri, part.getValue());
                    Map<String, Object> entity = new LinkedHashMap<>();
                    entity.put("fileId", fileId);
                    entity.put("fileName", name);
                    entity.put("suffix", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
                    entity.put("uri", uri);
                    entity.put("fileSize", part.getValue().length);
                    entity.put("unit", "B");
                    list.add(entity);
                }
                return list;
            }
        });
        server.register("send_filedp", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                SentFile file = new SentFile();
                file.fileTitle = request.get("fileTitle").trim();
                if (file.fileTitle.isEmpty()) throw new OaServer.Fail("标题不能为空");
                List<Integer> receivers = receivers(request.get("receivers"));
                for (JsonElement e : JsonParser.parseString(request.get("attachs")).getAsJsonArray()) {
                    Attach attach = new Attach();
                    attach.fileId = e.getAsJsonObject().get("fileId").getAsInt();
                    attach.fileName = e.getAsJsonObject().get("fileName").getAsString();
                    attach.filePath = e.getAsJsonObject().get("uri").getAsString();
                    if (!server.files.containsKey(attach.filePath)) throw new OaServer.Fail("附件不存在：" + attach.fileName);
                    attach.fileSize = server.files.get(attach.filePath).length;
                    file.attachs.add(attach);
                }
                file.sendId = ++nextId;
                file.detailInfo = request.get("detailInfo");
                file.createPersonId = request.person.personId;
                file.sendDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                sent.add(0, file);
                for (int personId : receivers) deliver(file, personId);
                return null;
            }
        });
    }

    /** The personIds of a JSON array of picked persons (at least one); their names are kept. */
    private List<Integer> receivers(String json) throws OaServer.Fail {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json.isEmpty() ? "[]" : json).getAsJsonArray()) {
            int personId = e.getAsJsonObject().get("personId").getAsInt();
            names.put(personId, e.getAsJsonObject().get("name").getAsString());
            if (!ids.contains(personId)) ids.add(personId);
        }
        if (ids.isEmpty()) throw new OaServer.Fail("请选择接收人");
        return ids;
    }

    private void deliver(SentFile file, int personId) {
        if (!file.receivers.contains(personId)) file.receivers.add(personId);
        RecFile r = new RecFile();
        r.recFileId = ++nextId;
        r.sendId = file.sendId;
        r.personId = personId;
        inbox.add(0, r);
    }

    private SentFile sentFile(int sendId) {
        for (SentFile file : sent) {
            if (file.sendId == sendId) return file;
        }
        return null;
    }

    private RecFile recFile(OaServer.Request request, int recFileId) throws OaServer.Fail {
        for (RecFile r : inbox) {
            if (r.recFileId == recFileId && r.personId == request.person.personId) return r;
        }
        throw new OaServer.Fail("文件不存在");
    }

    private String names(SentFile file) {
        StringBuilder s = new StringBuilder();
        for (int personId : file.receivers) {
            s.append(s.length() == 0 ? "" : ",").append(names.get(personId));
        }
        return s.toString();
    }

    private String join(SentFile file, boolean ids) {
        StringBuilder s = new StringBuilder();
        for (Attach attach : file.attachs) {
            s.append(s.length() == 0 ? "" : ",").append(ids ? "" + attach.fileId : attach.fileName);
        }
        return s.toString();
    }

    /** A list row; r is the receiver's copy, null in the sent list. */
    private Map<String, Object> row(SentFile file, RecFile r) {
        Common.Person creator = server.common.persons.get(file.createPersonId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("recFileId", r == null ? 0 : r.recFileId);
        row.put("sendId", file.sendId);
        row.put("fileTitle", file.fileTitle);
        row.put("isRead", r == null ? 1 : r.isRead);
        row.put("isReply", r == null ? 0 : r.isReply);
        row.put("createPersonName", creator.personName);
        row.put("createUnitName", creator.organ.unitName);
        row.put("sendDate", file.sendDate);
        row.put("recPersonNames", names(file));
        row.put("detailInfo", file.detailInfo);
        row.put("type", "");
        row.put("attachIds", join(file, true));
        row.put("attachNames", join(file, false));
        return row;
    }

    private Map<String, Object> detail(SentFile file) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sendId", file.sendId);
        data.put("fileTitle", file.fileTitle);
        data.put("recPersonNames", names(file));
        data.put("createPersonName", server.common.persons.get(file.createPersonId).personName);
        data.put("sendDate", file.sendDate);
        data.put("createDate", file.sendDate);
        data.put("detailInfo", file.detailInfo);
        data.put("type", "");
        data.put("attachIds", join(file, true));
        data.put("attachNames", join(file, false));
        data.put("attachSize", file.attachs.size());
        data.put("attachs", file.attachs);
        data.put("fileStatus", 1);
        data.put("isHistory", 0);
        data.put("isExternalPlatform", 0);
        data.put("contact", new ArrayList<>());
        return data;
    }
}
