/*
 * Part of the OA server stand-in: the persons, their sessions and organs (login, logout,
 * organ list and switch), the files under /goa/files/ and the update text with its APK.
 */
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds in-memory people, served files and update fields from the "common" seed, giving each
 * person their first organ as the current one, then registers four actions that read and change
 * this state. Login is the only open action: it starts a session for a matching name and password,
 * and otherwise fails with one message whether the name or the password is wrong. Logout ends the
 * session. The other two actions act on the session's person, either listing them once for each of
 * their organs or setting their current organ.
 */
public class Common {

    public static class Organ {
        public int organId;
        public String organName;
        public int unitId;
        public String unitName;
    }

    public static class Person {
        public int personId;
        public int userId;
        public String uid;
        public String loginName;
        public String password;
        public String personName;
        public String mobile;
        public boolean isMRDocEnabled;
        public List<Organ> organs = new ArrayList<>();
        /** The organ the person works in now. */
        public Organ organ;
    }

    public final Map<Integer, Person> persons = new LinkedHashMap<>();
    /** The update text's fields; tests may change them. */
    public int versionCode;
    public String description;
    public byte[] apk;
    private final OaServer server;

    Common(final OaServer server) {
        this.server = server;
        JsonObject seed = OaServer.seed("common");
        for (JsonElement element : seed.getAsJsonArray("persons")) {
            Person person = OaServer.GSON.fromJson(element, Person.class);
            person.organ = person.organs.get(0);
            persons.put(person.personId, person);
        }
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("files").entrySet()) {
            server.files.put(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject update = seed.getAsJsonObject("update");
        versionCode = update.get("versioncode").getAsInt();
        description = update.get("description").getAsString();
        apk = update.get("apk").getAsString().getBytes(StandardCharsets.UTF_8);

        server.registerOpen("login", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                for (Person person : persons.values()) {
                    if (person.loginName.equals(request.get("loginName"))) {
                        if (!person.password.equals(request.get("password"))) break;
                        server.newSession(request, person);
                        return personData(person);
                    }
                }
                throw new OaServer.Fail("用户名或密码错误");
            }
        });
        server.register("logout", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                server.sessions.remove(request.session);
                request.session = null;
                return null;
            }
        });
        server.register("getAllPersons4CurrentUser", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Organ organ : request.person.organs) {
                    list.add(personData(request.person, organ));
                }
                return list;
            }
        });
        server.register("switchOrgan", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                for (Organ organ : request.person.organs) {
                    if (organ.organId == request.getInt("organId")) {
                        request.person.organ = organ;
                        return personData(request.person);
                    }
                }
                throw new OaServer.Fail("没有这个部门");
            }
        });
    }

    /** The login and switch reply's data: the person in the organ where they work now. */
    public Map<String, Object> personData(Person person) {
        Map<String, Object> data = personData(person, person.organ);
        data.put("downLoadIp", server.hostDesktop() + "files");
        data.put("videoIp", server.hostDesktop() + "video");
        data.put("isMRDocEnabled", person.isMRDocEnabled);
        return data;
    }

    private static Map<String, Object> personData(Person person, Organ organ) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", "1");
        data.put("token", null);
        data.put("userId", person.userId);
        data.put("uid", person.uid);
        data.put("personId", person.personId);
        data.put("personName", person.personName);
        data.put("organId", organ.organId);
        data.put("organName", organ.organName);
        data.put("unitId", organ.unitId);
        data.put("unitName", organ.unitName);
        data.put("isPluralistic", person.organs.size() > 1);
        data.put("coreMail", null);
        return data;
    }

    /** update.txt in the form UpdateTxtParser reads. */
    String updateText() {
        return "versioncode@" + versionCode + "~apkUrl@" + server.hostDesktop() + "app.apk~description@"
                + description + "~updateurl@" + server.hostDesktop();
    }
}
