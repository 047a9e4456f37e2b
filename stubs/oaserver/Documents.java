/*
 * Part of the OA server stand-in: the documents (received, type 0, and sent, type 1), their forms,
 * bodies, attachments, process steps and tasks, and the log, seeded from stubs/data/documents.json.
 * The workflow runs on that state: a claim changes the buttons, a run closes the task and opens
 * tasks for the chosen persons at the chosen step, a fall back reopens an earlier step, complete
 * and finish close, and each action adds its log row.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Documents {

    /** One step of a process, as the seed gives it. */
    public static class Activity {
        public String elementId;
        public String name;
        public String participation = "inDepUser";
        public String transactScope = "single";
        public String defaultTransact = "single";
        public boolean hasTransact;
        public boolean isLimit;
        public boolean isEndActivity;
        public boolean canAgent;
        public boolean claim;
        public boolean canAutoToOwner;
        public boolean autoToOwner;
        /** notAllow, beforeStep, allHistoryStep or null (not set). */
        public String fallback;
        /** The form elements this step edits, and the comment field it writes. */
        public List<String> edit = new ArrayList<>();
        public String comment;
        public List<String> buttons = new ArrayList<>();
        public List<String> next = new ArrayList<>();
        /** The persons offered at this step; none means the person selector. */
        public List<Integer> handlers = new ArrayList<>();
        public List<Integer> defaultHandler = new ArrayList<>();
        public String defaultNext;
        /** The step where the drafter gets the document back (auto to owner). */
        public String toOwner;
    }

    public static class Task {
        public int taskId;
        public int recordId;
        public String activity;
        public int assignee;
        public int prevTaskId;
        public boolean open = true;
        public boolean waiting;
        public boolean claimed;
        public String createDate;
        public String signDate;
        public String endDate;
        public String limitDate;
        public boolean smsRemind;
    }

    public static class Doc {
        public int recordId;
        public int type;
        public String title;
        public int drafter;
        public boolean manualRegister;
        public boolean done;
        public Map<String, String> meta = new LinkedHashMap<>();
        public Map<String, String> values = new LinkedHashMap<>();
        public Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<>();
        public String body;
        public List<Map<String, Object>> attachments = new ArrayList<>();
        public List<Map<String, Object>> log = new ArrayList<>();
    }

    public final Map<Integer, Doc> docs = new LinkedHashMap<>();
    public final Map<Integer, Task> tasks = new LinkedHashMap<>();
    /** The steps of the received (0) and sent (1) processes, and their forms. */
    private final List<Map<String, Activity>> processes = new ArrayList<>();
    private final List<JsonArray> forms = new ArrayList<>();
    private final Map<String, String> buttonNames = new LinkedHashMap<>();
    private final OaServer server;
    private int nextTaskId = 100;

    public Documents(final OaServer server) {
        this.server = server;
        JsonObject seed = OaServer.seed("documents");
        for (Map.Entry<String, JsonElement> b : seed.getAsJsonObject("buttons").entrySet()) {
            buttonNames.put(b.getKey(), b.getValue().getAsString());
        }
        for (String type : new String[]{"received", "sent"}) {
            Map<String, Activity> process = new LinkedHashMap<>();
            for (JsonElement a : seed.getAsJsonObject("processes").getAsJsonArray(type)) {
                Activity activity = OaServer.GSON.fromJson(a, Activity.class);
                process.put(activity.elementId, activity);
            }
            processes.add(process);
            forms.add(seed.getAsJsonObject("forms").getAsJsonArray(type));
        }
        int recordId = 1;
        for (JsonElement d : seed.getAsJsonArray("docs")) {
            JsonObject o = d.getAsJsonObject();
            int repeat = o.has("repeat") ? o.get("repeat").getAsInt() : 1;
            for (int n = 1; n <= repeat; n++) {
                Doc doc = OaServer.GSON.fromJson(o, Doc.class);
                doc.recordId = recordId++;
                if (repeat > 1) doc.title += "（" + n + "）";
                docs.put(doc.recordId, doc);
                for (Map<String, Object> a : doc.attachments) {
                    server.files.put((String) a.get("uri"), ("附件：" + a.get("fileName")).getBytes());
                }
                if (doc.body != null) server.files.put(doc.body, ("正文：" + doc.title).getBytes());
                int prev = 0;
                for (JsonElement h : o.getAsJsonArray("history")) {
                    JsonObject step = h.getAsJsonObject();
                    Task task = newTask(doc, step.get("activity").getAsString(), step.get("assignee").getAsInt(), prev);
                    close(task, step.get("descr").getAsString());
                    prev = task.taskId;
                }
                for (JsonElement t : o.getAsJsonArray("tasks")) {
                    JsonObject step = t.getAsJsonObject();
                    Task task = newTask(doc, step.get("activity").getAsString(), step.get("assignee").getAsInt(), prev);
                    task.claimed = step.has("claimed") && step.get("claimed").getAsBoolean();
                }
            }
        }

        server.register("get_document_deal", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Task task : tasks.values()) {
                    Doc doc = docs.get(task.recordId);
                    if (!task.open || task.waiting || task.assignee != request.person.personId || doc.type != request.getInt("typeId")) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("recordId", doc.recordId);
                    row.put("taskId", task.taskId);
                    row.put("title", doc.title);
                    row.put("name", activity(doc, task.activity).name);
                    row.put("arriveDate", task.createDate);
                    Task prev = tasks.get(task.prevTaskId);
                    row.put("prevName", prev == null ? null : activity(doc, prev.activity).name);
                    row.put("preAssignee", prev == null ? null : server.common.persons.get(prev.assignee).personName);
                    row.putAll(doc.meta);
                    rows.add(row);
                }
                return page(rows, request);
            }
        });
        server.register("get_document_inquiry", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                Map<Integer, String> dealt = new LinkedHashMap<>();
                for (Task task : tasks.values()) {
                    if (!task.open && task.assignee == request.person.personId && docs.get(task.recordId).type == request.getInt("typeId")) {
                        dealt.remove(task.recordId);
                        dealt.put(task.recordId, task.endDate);
                    }
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map.Entry<Integer, String> entry : dealt.entrySet()) {
                    Map<String, Object> row = listRow(docs.get(entry.getKey()));
                    row.put("dealTime", entry.getValue());
                    rows.add(0, row);
                }
                return page(rows, request);
            }
        });
        server.register("get_sign_rec", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                if (!request.person.isMRDocEnabled) throw new OaServer.Fail("没有手工登记的权限");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Doc doc : docs.values()) {
                    if (doc.manualRegister) rows.add(listRow(doc));
                }
                return page(rows, request);
            }
        });
        server.register("get_document_show", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Doc doc = doc(request.getInt("recordId"));
                if ("deal".equals(request.get("showType"))) {
                    Task task = task(request);
                    if (task.recordId != doc.recordId) throw new OaServer.Fail("该任务已办理或不存在");
                    return show(doc, task);
                }
                return show(doc, null);
            }
        });
        server.register("readMessage", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                return null;
            }
        });
        server.register("taskSign", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                task(request).signDate = now();
                return null;
            }
        });
        server.register("claimTask", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Task task = task(request);
                task.claimed = true;
                if (task.signDate == null) task.signDate = now();
                return null;
            }
        });
        server.register("updateReadTask", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                close(task(request), "已阅");
                return null;
            }
        });
        server.register("getGovFilePath", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                for (Doc doc : docs.values()) {
                    if (String.valueOf(doc.recordId).equals(request.get("recordId"))) return doc.body;
                }
                return null;
            }
        });
        server.register("get_document_attach", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                return doc(request.getInt("caseId")).attachments;
            }
        });
        server.register("get_document_histLog", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                return doc(request.getInt("recordId")).log;
            }
        });
        server.register("getCasecadeReceiveLog", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Map<String, List<Map<String, Object>>> units = new LinkedHashMap<>();
                for (Map<String, Object> row : doc(request.getInt("receiveDocumentId")).log) {
                    String unit = (String) row.get("unitName");
                    if (!units.containsKey(unit)) units.put(unit, new ArrayList<Map<String, Object>>());
                    units.get(unit).add(row);
                }
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> unit : units.entrySet()) {
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("unitName", unit.getKey());
                    group.put("logs", unit.getValue());
                    groups.add(group);
                }
                return groups;
            }
        });
        server.register("getActivity", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("canAutoToOwner", findActivity(request.get("activityId")).canAutoToOwner ? 1 : 0);
                return data;
            }
        });
        server.register("getDefaultHandler4NextActivity", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Task task = task(request);
                Doc doc = docs.get(task.recordId);
                Activity current = activity(doc, task.activity);
                Activity next = current.defaultNext == null ? null : activity(doc, current.defaultNext);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("receiver", current.defaultHandler.isEmpty() ? null : persons(current.defaultHandler));
                data.put("nextActivity", next == null ? null : Collections.singletonMap("name", next.name));
                data.put("elementId", next == null ? null : next.elementId);
                data.put("participation", next == null ? null : next.participation);
                data.put("nextActivityName", next == null ? null : next.name);
                data.put("canPeriodicAgent", 0);
                return data;
            }
        });
        server.register("getNextActivities", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Task task = task(request);
                Doc doc = docs.get(task.recordId);
                List<Map<String, Object>> steps = new ArrayList<>();
                for (String id : activity(doc, task.activity).next) {
                    Activity a = activity(doc, id);
                    Map<String, Object> step = new LinkedHashMap<>();
                    step.put("elementId", a.elementId);
                    step.put("name", a.name);
                    step.put("participation", a.participation);
                    step.put("transactScope", a.transactScope);
                    step.put("defaultTransact", a.defaultTransact);
                    step.put("hasTransact", a.hasTransact);
                    step.put("isLimit", a.isLimit);
                    step.put("isEndActivity", a.isEndActivity);
                    step.put("canAgent", a.canAgent);
                    step.put("canPeriodicAgent", 0);
                    step.put("handlePersons", persons(a.handlers));
                    steps.add(step);
                }
                return steps;
            }
        });
        server.register("processRun", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Task task = task(request);
                Doc doc = docs.get(task.recordId);
                Activity next = activity(doc, request.get("elementId"));
                if (next == null || !activity(doc, task.activity).next.contains(next.elementId)) throw new OaServer.Fail("请选择下一步骤");
                List<Integer> receivers = receivers(request);
                if (receivers.isEmpty()) throw new OaServer.Fail("请选择办理人");
                String transact = request.get("transactType");
                if (("single".equals(transact) || transact.isEmpty()) && receivers.size() > 1) throw new OaServer.Fail("单人办理只能选择一位办理人");
                save(doc, task, request);
                close(task, opinion(doc, task, request, "办理"));
                for (int i = 0; i < receivers.size(); i++) {
                    Task created = newTask(doc, next.elementId, receivers.get(i), task.taskId);
                    created.waiting = "serial".equals(transact) && i > 0;
                    created.limitDate = request.params.get("date");
                    created.smsRemind = "1".equals(request.get("smsRemind"));
                }
                return null;
            }
        });
        server.register("processAutoToOwner", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Task task = task(request);
                Doc doc = docs.get(task.recordId);
                Activity current = activity(doc, task.activity);
                if (current.toOwner == null) throw new OaServer.Fail("当前活动不能返回拟稿人");
                save(doc, task, request);
                close(task, opinion(doc, task, request, "办理"));
                newTask(doc, current.toOwner, doc.drafter, task.taskId);
                return null;
            }
        });
        server.register("processComplete", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Task task = task(request);
                Doc doc = docs.get(task.recordId);
                save(doc, task, request);
                close(task, opinion(doc, task, request, "办结"));
                for (Task other : tasks.values()) {
                    if (other.recordId == doc.recordId) other.open = false;
                }
                doc.done = true;
                return null;
            }
        });
        server.register("taskFinish", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Task task = task(request);
                Doc doc = docs.get(task.recordId);
                save(doc, task, request);
                close(task, opinion(doc, task, request, "办理完毕"));
                return null;
            }
        });
        server.register("getFallbackOptions", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Task task = task(request);
                Doc doc = docs.get(task.recordId);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("fallbackSet", activity(doc, task.activity).fallback);
                List<Map<String, Object>> options = new ArrayList<>();
                for (Task earlier : tasks.values()) {
                    if (earlier.recordId == doc.recordId && !earlier.open && earlier.taskId < task.taskId) {
                        Map<String, Object> option = new LinkedHashMap<>();
                        option.put("activityInstId", "ai" + earlier.taskId);
                        option.put("activityName", activity(doc, earlier.activity).name + "（" + server.common.persons.get(earlier.assignee).personName + "）");
                        options.add(option);
                    }
                }
                data.put("fallbackOptions", options);
                return data;
            }
        });
        server.register("fallBack", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                Task task = task(request);
                Doc doc = docs.get(task.recordId);
                String fallback = activity(doc, task.activity).fallback;
                if (fallback == null || "notAllow".equals(fallback)) throw new OaServer.Fail("当前活动不允许退回");
                String reason = request.get("backReason").trim();
                if (reason.isEmpty() || reason.length() > 100) throw new OaServer.Fail("退回原因须为1到100个字");
                Task target = tasks.get(task.prevTaskId);
                if (!request.get("actinstId").isEmpty()) {
                    if (!"allHistoryStep".equals(fallback)) throw new OaServer.Fail("当前活动只能退回上一步");
                    target = tasks.get(Integer.parseInt(request.get("actinstId").substring(2)));
                }
                if (target == null || target.recordId != doc.recordId || target.open) throw new OaServer.Fail("没有可退回的步骤");
                close(task, "退回：" + reason);
                newTask(doc, target.activity, target.assignee, task.taskId);
                return null;
            }
        });
        server.register("getMaxDocNum", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                return maxNumber(1, "organGenerationWordId", request.get("organGenerationWordId"), "docYear", request.get("docYear"), "docNum", request.getInt("sendDocId"));
            }
        });
        server.register("getMaxDocNo", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                return maxNumber(0, "docTypeId", request.get("docTypeId"), "recYear", request.get("recYear"), "docNo", request.getInt("receiveDocumentId"));
            }
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private Doc doc(int recordId) throws OaServer.Fail {
        Doc doc = docs.get(recordId);
        if (doc == null) throw new OaServer.Fail("公文不存在");
        return doc;
    }

    /** The request's task (taskId), open and the person's own. */
    private Task task(OaServer.Request request) throws OaServer.Fail {
        Task task = tasks.get(request.getInt("taskId"));
        if (task == null || !task.open || task.waiting || task.assignee != request.person.personId) throw new OaServer.Fail("该任务已办理或不存在");
        return task;
    }

    private Activity activity(Doc doc, String elementId) {
        return processes.get(doc.type).get(elementId);
    }

    private Activity findActivity(String elementId) throws OaServer.Fail {
        for (Map<String, Activity> process : processes) {
            if (process.containsKey(elementId)) return process.get(elementId);
        }
        throw new OaServer.Fail("步骤不存在");
    }

    private Task newTask(Doc doc, String activity, int assignee, int prevTaskId) {
        Task task = new Task();
        task.taskId = nextTaskId++;
        task.recordId = doc.recordId;
        task.activity = activity;
        task.assignee = assignee;
        task.prevTaskId = prevTaskId;
        task.createDate = now();
        tasks.put(task.taskId, task);
        return task;
    }

    /** Closes the task with its log row; a serial step then opens its next waiting task. */
    private void close(Task task, String descr) {
        Doc doc = docs.get(task.recordId);
        Common.Person person = server.common.persons.get(task.assignee);
        task.open = false;
        task.endDate = now();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("activityName", activity(doc, task.activity).name);
        row.put("assigneeName", person.personName);
        row.put("signDate", task.signDate != null ? task.signDate : task.createDate);
        row.put("taskEndDate", task.endDate);
        row.put("descr", descr);
        row.put("agentName", null);
        row.put("unitName", person.organ.unitName);
        doc.log.add(row);
        for (Task other : tasks.values()) {
            if (other.waiting && other.recordId == task.recordId && other.prevTaskId == task.prevTaskId) {
                other.waiting = false;
                other.createDate = now();
                break;
            }
        }
    }

    /** The opinion written at this step, or the action's word. */
    private String opinion(Doc doc, Task task, OaServer.Request request, String word) {
        String comment = activity(doc, task.activity).comment;
        return comment != null && !request.get(comment).isEmpty() ? request.get(comment) : word;
    }

    /** Keeps the posted form: the step's elements, its opinion as a comment, the document number. */
    private void save(Doc doc, Task task, OaServer.Request request) {
        Activity activity = activity(doc, task.activity);
        for (String name : activity.edit) {
            if (request.params.containsKey(name)) doc.values.put(name, request.get(name));
        }
        if (request.params.containsKey("sendDocNum")) doc.meta.put("sendDocNum", request.get("sendDocNum"));
        if (activity.comment != null && !request.get(activity.comment).isEmpty()) {
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("field", activity.comment);
            comment.put("content", request.get(activity.comment));
            comment.put("dealPersonName", request.person.personName);
            comment.put("dealDate", String.valueOf(System.currentTimeMillis()));
            comment.put("webSignFieldId", "");
            if (!doc.comments.containsKey(activity.comment)) doc.comments.put(activity.comment, new ArrayList<Map<String, Object>>());
            doc.comments.get(activity.comment).add(comment);
        }
    }

    /** The chosen persons: by userId in receivers, or the persons of the organs in recOrgans. */
    private List<Integer> receivers(OaServer.Request request) throws OaServer.Fail {
        String participation = request.get("participation");
        if ("role".equals(participation)) throw new OaServer.Fail("不支持按角色办理");
        String text = request.get("dept".equals(participation) ? "recOrgans" : "receivers");
        List<Integer> chosen = new ArrayList<>();
        if (text.isEmpty()) return chosen;
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject user = e.getAsJsonObject();
            for (Common.Person person : server.common.persons.values()) {
                boolean match = false;
                if ("dept".equals(participation)) {
                    for (Common.Organ organ : person.organs) {
                        match |= !user.get("organId").isJsonNull() && organ.organId == user.get("organId").getAsInt();
                    }
                } else {
                    match = !user.get("userId").isJsonNull() && person.userId == user.get("userId").getAsInt();
                }
                if (match && !chosen.contains(person.personId)) chosen.add(person.personId);
            }
        }
        return chosen;
    }

    private List<Map<String, Object>> persons(List<Integer> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : ids) {
            Common.Person person = server.common.persons.get(id);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("personName", person.personName);
            p.put("organName", person.organ.organName);
            p.put("unitName", person.organ.unitName);
            p.put("mobile", person.mobile);
            p.put("unitId", String.valueOf(person.organ.unitId));
            p.put("organId", person.organ.organId);
            p.put("userId", person.userId);
            p.put("dn", "");
            p.put("externalPerson", false);
            p.put("platformCode", "");
            list.add(p);
        }
        return list;
    }

    /** The next number for a word (or type) and year: one more than the largest other document's. */
    private int maxNumber(int type, String wordKey, String word, String yearKey, String year, String numberKey, int recordId) {
        int max = 0;
        for (Doc doc : docs.values()) {
            if (doc.type == type && doc.recordId != recordId && word.equals(doc.values.get(wordKey)) && year.equals(doc.values.get(yearKey))) {
                try {
                    max = Math.max(max, Integer.parseInt(doc.values.get(numberKey)));
                } catch (NumberFormatException e) {
                    // a document without a number yet
                }
            }
        }
        return max + 1;
    }

    private String curStep(Doc doc) {
        if (doc.done) return "办结";
        StringBuilder names = new StringBuilder();
        for (Task task : tasks.values()) {
            if (task.recordId != doc.recordId || !task.open) continue;
            String name = activity(doc, task.activity).name;
            if (names.indexOf(name) < 0) names.append(names.length() > 0 ? "," : "").append(name);
        }
        return names.toString();
    }

    /** A row of the handled and manual-register lists (received or sent). */
    private Map<String, Object> listRow(Doc doc) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(doc.type == 0 ? "receiveDocumentId" : "sendDocId", doc.recordId);
        row.put("docTitle", doc.title);
        row.put(doc.type == 0 ? "curStep" : "curActivityName", curStep(doc));
        row.putAll(doc.meta);
        return row;
    }

    /** The paging envelope: zero-based pageIndex echoed, pageCount = ceil(total / pageSize). */
    private Map<String, Object> page(List<Map<String, Object>> rows, OaServer.Request request) {
        int size = request.getInt("pageSize") > 0 ? request.getInt("pageSize") : 10;
        int index = request.getInt("pageIndex");
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageSize", size);
        page.put("pageIndex", index);
        page.put("total", rows.size());
        page.put("pageCount", (rows.size() + size - 1) / size);
        page.put("startNumber", index * size);
        page.put("data", rows.subList(Math.min(index * size, rows.size()), Math.min(index * size + size, rows.size())));
        return page;
    }

    /** The form: the deal view of the task, or the read-only view when task is null. */
    private Map<String, Object> show(Doc doc, Task task) {
        Activity activity = task == null ? null : activity(doc, task.activity);
        List<Map<String, Object>> buttons = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        if (activity != null) codes.addAll(activity.claim && !task.claimed ? Collections.singletonList("claim") : activity.buttons);
        codes.add("view_doc");
        if (activity != null) Collections.addAll(codes, "edit_doc", "comment_doc");
        Collections.addAll(codes, "view_attachment", "view_processHistLog");
        for (String code : codes) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("code", code);
            b.put("name", buttonNames.get(code));
            buttons.add(b);
        }
        List<Map<String, Object>> fields = new ArrayList<>();
        for (JsonElement f : forms.get(doc.type)) {
            fields.add(field(doc, f.getAsJsonObject(), activity == null || task.claimed || !activity.claim ? activity : null));
        }
        List<Map<String, Object>> hidden = new ArrayList<>();
        Map<String, String> values = new LinkedHashMap<>();
        if (task != null) {
            values.put("taskId", String.valueOf(task.taskId));
            values.put("needSign", task.signDate == null ? "1" : "0");
            values.put("moduleCode", doc.type == 0 ? "receiveDocument" : "sendDocument");
            values.put("activityId", task.activity);
            values.put("autoToOwner", activity.autoToOwner ? "1" : "0");
        }
        values.put("recordId", String.valueOf(doc.recordId));
        values.put("procInstId", String.valueOf(doc.recordId));
        values.put("mainBodyId", doc.body == null ? "" : String.valueOf(doc.recordId));
        values.put("caseId", String.valueOf(doc.recordId));
        values.put("caseType", doc.type == 0 ? "receiveDocument" : "sendDocument");
        for (Map.Entry<String, String> value : values.entrySet()) {
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("id", value.getKey());
            h.put("name", value.getKey());
            h.put("data", value.getValue());
            hidden.add(h);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("buttonList", buttons);
        data.put("fieldList", fields);
        data.put("hiddenList", hidden);
        return data;
    }

    /** One form row: editable where the step edits it, else read-only. */
    private Map<String, Object> field(Doc doc, JsonObject f, Activity activity) {
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("label", f.get("label").getAsString());
        Map<String, Object> read = new LinkedHashMap<>();
        field.put("readElement", read);
        if (f.has("comment")) {
            String name = f.get("comment").getAsString();
            read.put("dataType", "comment");
            read.put("data", doc.comments.containsKey(name) ? doc.comments.get(name) : new ArrayList<>());
            if (activity != null && name.equals(activity.comment)) {
                field.put("fieldRightType", "readSingleWrite");
                field.put("editElement", element(name, "textarea", null, ""));
                Map<String, Object> sign = new LinkedHashMap<>();
                sign.put("id", "webSignFieldId_" + name);
                sign.put("name", "webSignFieldId_" + name);
                sign.put("data", "");
                field.put("hiddenElements", Collections.singletonList(sign));
            } else {
                field.put("fieldRightType", "onlyRead");
            }
            return field;
        }
        JsonArray elements = f.has("elements") ? f.getAsJsonArray("elements") : new JsonArray();
        if (elements.size() == 0) elements.add(f);
        List<Object> edits = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (JsonElement e : elements) {
            JsonObject o = e.getAsJsonObject();
            String name = o.get("name").getAsString();
            String value = "title".equals(name) ? doc.title : doc.values.get(name);
            JsonArray options = o.has("options") ? o.getAsJsonArray("options") : null;
            String shown = value == null ? "" : value;
            if (options != null) {
                for (JsonElement option : options) {
                    if (option.getAsJsonArray().get(0).getAsString().equals(value)) shown = option.getAsJsonArray().get(1).getAsString();
                }
            }
            text.append(shown);
            if (activity != null && activity.edit.contains(name)) edits.add(element(name, o.get("type").getAsString(), options, value));
        }
        if ("list".equals(f.has("type") ? f.get("type").getAsString() : "")) {
            read.put("dataType", "list");
            read.put("data", String.valueOf(doc.values.get(f.get("name").getAsString())));
        } else {
            read.put("dataType", "text");
            read.put("data", text.toString());
        }
        if (edits.isEmpty()) {
            field.put("fieldRightType", "onlyRead");
        } else {
            field.put("fieldRightType", edits.size() > 1 ? "multiWrite" : "singleWrite");
            field.put("editElement", edits.size() > 1 ? edits : edits.get(0));
        }
        return field;
    }

    private static Map<String, Object> element(String name, String type, JsonArray options, String value) {
        Map<String, Object> attribute = new LinkedHashMap<>();
        attribute.put("name", name);
        attribute.put("id", name);
        attribute.put("type", type);
        Map<String, Object> element = new LinkedHashMap<>();
        element.put("attribute", attribute);
        if (options == null) {
            element.put("data", value == null ? "" : value);
        } else {
            List<Map<String, Object>> data = new ArrayList<>();
            for (JsonElement option : options) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("value", option.getAsJsonArray().get(0).getAsString());
                o.put("text", option.getAsJsonArray().get(1).getAsString());
                o.put("isChecked", option.getAsJsonArray().get(0).getAsString().equals(value));
                data.add(o);
            }
            element.put("data", data);
        }
        return element;
    }
}
