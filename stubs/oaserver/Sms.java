/*
 * Part of the OA server stand-in: SMS. Messages per person (0 draft, 2 pending audit, 1 approved,
 * 3 returned), the audit of a unit's pending messages by the unit's other persons, and the unit
 * log that records each approved (sent) message. Seeded from stubs/data/sms.json.
 */
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Sms {
    public static final int DRAFT = 0, APPROVED = 1, PENDING = 2, RETURNED = 3;

    public static class Message {
        public long smsId;
        public int personId;
        public int unitId;
        public String smsContent;
        public List<String> mobiles = new ArrayList<>();
        public int checkStatus;
        public int checkerId;
        public String reason;
        public String updateDate;
    }

    private final Map<Long, Message> messages = new LinkedHashMap<>();
    private final List<Message> unitLog;
    private long nextId;

    public Sms(OaServer server) {
        JsonObject seed = OaServer.seed("sms");
        Type type = new TypeToken<List<Message>>() {}.getType();
        for (Message message : OaServer.GSON.<List<Message>>fromJson(seed.get("messages"), type)) {
            messages.put(message.smsId, message);
            nextId = Math.max(nextId, message.smsId);
        }
        unitLog = OaServer.GSON.fromJson(seed.get("unitLog"), type);

        server.register("getMsgList", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                List<Message> rows = new ArrayList<>();
                for (Message message : messages.values()) {
                    if (message.personId == request.person.personId) rows.add(0, message);
                }
                return page(rows, request);
            }
        });
        server.register("getCheckMsgList", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                List<Message> rows = new ArrayList<>();
                for (Message message : messages.values()) {
                    if (auditable(message, request)) rows.add(0, message);
                }
                return page(rows, request);
            }
        });
        server.register("getCheckedList", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                List<Message> rows = new ArrayList<>();
                for (Message message : messages.values()) {
                    if (message.checkerId == request.person.personId) rows.add(0, message);
                }
                return page(rows, request);
            }
        });
        server.register("unitLog", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                List<Message> rows = new ArrayList<>();
                for (Message message : unitLog) {
                    if (message.unitId == request.person.organ.unitId) rows.add(0, message);
                }
                return page(rows, request);
            }
        });
        server.register("delMsg", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                messages.remove(own(request).smsId);
                return null;
            }
        });
        server.register("toCheckSms", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Message message = own(request);
                if (message.checkStatus != DRAFT && message.checkStatus != RETURNED) throw new OaServer.Fail("只有草稿或退回的短信可以送审");
                change(message, PENDING, 0);
                return null;
            }
        });
        server.register("checkPass", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Message message = change(pending(request), APPROVED, request.person.personId);
                // The log keeps a copy: deleting the message later leaves its log row.
                unitLog.add(OaServer.GSON.fromJson(OaServer.GSON.toJson(message), Message.class));
                return null;
            }
        });
        server.register("checkBack", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                change(pending(request), RETURNED, request.person.personId).reason = request.get("reason");
                return null;
            }
        });
        server.register("addMsg", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                List<String> mobiles = new ArrayList<>();
                for (JsonElement user : JsonParser.parseString(request.get("userNames")).getAsJsonArray()) {
                    long mobile = user.getAsJsonObject().get("mobile").getAsLong();
                    if (mobile != 0 && !mobiles.contains("" + mobile)) mobiles.add("" + mobile);
                }
                for (String mobile : request.get("destMobiles").split("[,，;；\\s]+")) {
                    if (!mobile.isEmpty() && !mobiles.contains(mobile)) mobiles.add(mobile);
                }
                if (request.get("msgContent").trim().isEmpty()) throw new OaServer.Fail("短信内容不能为空");
                if (mobiles.isEmpty()) throw new OaServer.Fail("请选择接收人或填写手机号码");
                // With an smsId the person's own message is updated (and is a draft again).
                Message message;
                if (request.params.containsKey("smsId")) {
                    message = own(request);
                } else {
                    message = new Message();
                    message.smsId = ++nextId;
                    message.personId = request.person.personId;
                    message.unitId = request.person.organ.unitId;
                }
                message.smsContent = request.get("msgContent");
                message.mobiles = mobiles;
                messages.put(message.smsId, change(message, DRAFT, 0));
                return null;
            }
        });
        server.register("getMsgDetail", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Message message = own(request);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("msgContent", message.smsContent);
                data.put("destMobiles", String.join(",", message.mobiles));
                return data;
            }
        });
    }

    /** A pending message of the person's unit, written by another person. */
    private boolean auditable(Message message, OaServer.Request request) {
        return message.checkStatus == PENDING && message.unitId == request.person.organ.unitId
                && message.personId != request.person.personId;
    }

    private Message own(OaServer.Request request) throws OaServer.Fail {
        Message message = messages.get(Long.parseLong(request.get("smsId")));
        if (message == null || message.personId != request.person.personId) throw new OaServer.Fail("短信不存在");
        return message;
    }

    private Message pending(OaServer.Request request) throws OaServer.Fail {
        Message message = messages.get(Long.parseLong(request.get("smsId")));
        if (message == null || !auditable(message, request)) throw new OaServer.Fail("该短信不在待审状态");
        return message;
    }

    private static Message change(Message message, int checkStatus, int checkerId) {
        message.checkStatus = checkStatus;
        message.checkerId = checkerId;
        message.updateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        return message;
    }

    /** The paged reply: {pageCount, data: rows of the 0-based page pageIndex}. */
    private static Map<String, Object> page(List<Message> rows, OaServer.Request request) {
        int size = Math.max(1, request.getInt("pageSize"));
        int from = Math.min(rows.size(), request.getInt("pageIndex") * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageCount", (rows.size() + size - 1) / size);
        data.put("data", rows.subList(from, Math.min(rows.size(), from + size)));
        return data;
    }
}
