/*
 * Part of the OA server stand-in: the contacts. The organisation tree (units and their organs,
 * node ids "OrganEO<organId>", some of them external) with the persons of common.json and
 * contacts.json in their organs, and the address-book groups (ids "G<n>"): personal ones owned
 * by a user, unit ones owned by a unit; a member is a person or a whole unit.
 */
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Contacts {

    public static class Organ {
        public int organId;
        public String name;
        /** 0 for a unit at the root. */
        public int parentId;
        public boolean external;
    }

    /** A person in one organ; a person of several organs has one entry for each. */
    public static class Contact {
        public int userId;
        public int personId;
        public String personName;
        public String mobile;
        public int organId;
    }

    /** A person (userId) or a whole unit (unitId). */
    public static class Member {
        public int userId;
        public int unitId;
    }

    public static class Group {
        public int id;
        public String name;
        /** 0 personal (owned by ownerUserId), 1 unit (owned by unitId). */
        public int abType;
        public int ownerUserId;
        public int unitId;
        public List<Member> members = new ArrayList<>();
    }

    private final Map<Integer, Organ> organs = new LinkedHashMap<>();
    private final List<Contact> contacts = new ArrayList<>();
    private final List<Group> groups = new ArrayList<>();

    Contacts(OaServer server) {
        JsonObject seed = OaServer.seed("contacts");
        for (JsonElement element : seed.getAsJsonArray("organs")) {
            Organ organ = OaServer.GSON.fromJson(element, Organ.class);
            organs.put(organ.organId, organ);
        }
        for (Common.Person person : server.common.persons.values()) {
            for (Common.Organ organ : person.organs) {
                Contact contact = new Contact();
                contact.userId = person.userId;
                contact.personId = person.personId;
                contact.personName = person.personName;
                contact.mobile = person.mobile;
                contact.organId = organ.organId;
                contacts.add(contact);
            }
        }
        for (JsonElement element : seed.getAsJsonArray("persons")) {
            contacts.add(OaServer.GSON.fromJson(element, Contact.class));
        }
        for (JsonElement element : seed.getAsJsonArray("groups")) {
            groups.add(OaServer.GSON.fromJson(element, Group.class));
        }

        // One level of the tree below parentId ("" = the root). scope=1 lists organs only;
        // isContainsExternal=false leaves out the external organs and their persons.
        OaServer.Action nodes = new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                boolean external = !"false".equals(request.get("isContainsExternal"));
                int parentId = request.getInt("parentId");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Organ organ : organs.values()) {
                    if (organ.parentId == parentId && (external || !organ.external)) list.add(organNode(organ));
                }
                Organ parent = organs.get(parentId);
                if (!"1".equals(request.get("scope")) && parent != null && (external || !parent.external)) {
                    for (Contact contact : contacts) {
                        if (contact.organId == parentId) list.add(personNode(contact));
                    }
                }
                return list;
            }
        };
        server.register("get_addressbook_common", nodes);
        server.register("get_addressbook_ownerUnit", nodes);
        server.register("get_select_user", nodes);

        // The selector: the person's groups of one book (abType), or with a groupId its members.
        server.register("get_addressbook_groupList", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                if (request.get("groupId").isEmpty()) return groupList(request.person, request.getInt("abType"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Member member : group(request).members) {
                    list.add(memberNode(member));
                }
                return list;
            }
        });
        // The contacts screen: the person's groups, type PERSON or UNIT.
        server.register("get_addressbook_listgroup", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", groupList(request.person, "UNIT".equals(request.get("type")) ? 1 : 0));
                return data;
            }
        });
        // The contacts screen: one page (pageIndex from 0) of a group's members, with numeric ids.
        server.register("get_addressbook_listperson", new OaServer.Action() {
            @Override
            public Object handle(OaServer.Request request) throws Exception {
                List<Member> members = group(request).members;
                int size = request.getInt("pageSize") > 0 ? request.getInt("pageSize") : 10;
                int index = request.getInt("pageIndex");
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = index * size; i < members.size() && i < (index + 1) * size; i++) {
                    Map<String, Object> node = memberNode(members.get(i));
                    node.put("id", String.valueOf(members.get(i).userId != 0 ? members.get(i).userId : members.get(i).unitId));
                    list.add(node);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("pageIndex", index);
                data.put("pageCount", (members.size() + size - 1) / size);
                data.put("data", list);
                return data;
            }
        });
    }

    private boolean owns(Common.Person person, Group group) {
        return group.abType == 0 ? group.ownerUserId == person.userId : group.unitId == person.organ.unitId;
    }

    private List<Map<String, Object>> groupList(Common.Person person, int abType) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group group : groups) {
            if (group.abType == abType && owns(person, group)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", "G" + group.id);
                item.put("name", group.name);
                list.add(item);
            }
        }
        return list;
    }

    /** The group that the request's groupId names, if the person may see it. */
    private Group group(OaServer.Request request) throws OaServer.Fail {
        for (Group group : groups) {
            if (group.id == request.getInt("groupId") && owns(request.person, group)) return group;
        }
        throw new OaServer.Fail("没有这个分组");
    }

    private Organ unitOf(Organ organ) {
        while (organ.parentId != 0) organ = organs.get(organ.parentId);
        return organ;
    }

    private Map<String, Object> node(String id, String name, String type, Organ organ, int parentId) {
        Organ unit = unitOf(organ);
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("id", id);
        node.put("name", name);
        node.put("type", type);
        node.put("icon", null);
        node.put("pid", parentId == 0 ? "" : "OrganEO" + parentId);
        node.put("organId", organ.organId);
        node.put("organName", organ.name);
        node.put("unitId", unit.organId);
        node.put("unitName", unit.name);
        return node;
    }

    private Map<String, Object> organNode(Organ organ) {
        Map<String, Object> node = node("OrganEO" + organ.organId, organ.name, "Organ", organ, organ.parentId);
        node.put("isParent", true);
        node.put("isExternalOrgan", organ.external);
        return node;
    }

    private Map<String, Object> personNode(Contact contact) {
        Organ organ = organs.get(contact.organId);
        Map<String, Object> node = node(String.valueOf(contact.userId), contact.personName, "Person", organ, organ.organId);
        node.put("mobile", contact.mobile);
        node.put("userId", contact.userId);
        node.put("personId", contact.personId);
        node.put("personName", contact.personName);
        node.put("isParent", false);
        node.put("isExternalPerson", organ.external);
        return node;
    }

    /** A member as a tree node: a person in their first organ, or the unit. */
    private Map<String, Object> memberNode(Member member) {
        if (member.userId == 0) {
            Map<String, Object> node = organNode(organs.get(member.unitId));
            node.put("contactType", "IN_SYSTEM_UNIT");
            return node;
        }
        for (Contact contact : contacts) {
            if (contact.userId == member.userId) {
                Map<String, Object> node = personNode(contact);
                node.put("contactType", "IN_SYSTEM_PERSON");
                return node;
            }
        }
        throw new IllegalStateException("no contact " + member.userId);
    }
}
