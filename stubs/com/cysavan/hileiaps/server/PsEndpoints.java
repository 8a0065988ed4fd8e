package com.cysavan.hileiaps.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the remote-assistance SDK server's endpoints (/sdk.leia.*, /sdk.leia.ps.*,
 * /sdk.configuration.get.do, /hitag/*, /hiclouddisk/client.file.slice.upload.*): it keeps the users
 * of its directory, their bound tokens, the engine accounts lent to them, conferences with their
 * members, schedules, tags and uploaded files, and answers {retCode, comment, data, tick} computed
 * from that state. Used by AssistServer, which checks the request signature first.
 */
final class PsEndpoints {
    /** Conference states (ConferenceState of the SDK). */
    static final int C_CREATE = 0, C_READY = 1, C_TALKING = 2, C_TALK_END = 3, C_END = 4, C_CANCELLED = 5;
    /** Member states (ConferenceUserState). */
    static final int M_CREATE = 0, M_ACCEPTED = 2;

    static final class User { String no, name, md5Password, token, avatar = "", bgColor = "", device; long seen; }
    static final class Account { int id; String mobile, uuid; long kept; }
    static final class Member { int id; String no, name, uuid, addTime, enterTime = "", exitTime = "", sniffTime = "", caller; int state; }
    static final class Conference {
        int id, state, resolution; String code, creater, createTime, startTime = "", endTime = "", channelID = "", groupID = "", channelKey = "";
        String data1, data2, data3, autoAnswer, scheduleCode; final List<Member> members = new ArrayList<>();
        Member member(String no) { for (Member m : members) if (m.no.equals(no)) return m; return null; }
    }
    static final class Schedule {
        int id, scheduledTime, state; String type, title, description, startTime, creater, createrName, code; long tick;
        final List<Member> members = new ArrayList<>(); final List<JsonObject> materials = new ArrayList<>();
        Member member(String no) { for (Member m : members) if (m.no.equals(no)) return m; return null; }
    }
    static final class Upload { String md5, name, user; long size; ByteArrayOutputStream data = new ByteArrayOutputStream(); long fileId; }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Account> accounts = new HashMap<>();
    final Map<Integer, Conference> conferences = new LinkedHashMap<>();
    final Map<Integer, Schedule> schedules = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    final Map<String, JsonObject> targets = new LinkedHashMap<>();
    final Map<String, String> settings = new LinkedHashMap<>();
    final List<String> toolsHidden = new ArrayList<>();
    /** The password of the engine accounts the server lends (configuration "up"). */
    String accountPassword = "leia-pw";
    private int seq = 1000;
    private final Gson gson = new Gson();

    interface Handler { JsonElement handle(Map<String, String> p) throws Reply; }

    /** An answer other than success: its retCode, comment and data. */
    static final class Reply extends Exception {
        final int code; final JsonElement data;
        Reply(int code, String comment, JsonElement data) { super(comment); this.code = code; this.data = data; }
        Reply(int code, String comment) { this(code, comment, null); }
    }

    final Map<String, Handler> routes = new HashMap<>();

    PsEndpoints() {
        // binding and users
        routes.put("/sdk.leia.ps.bind.by.user.password.do", p -> {
            User u = users.get(p.get("user"));
            if (u == null || !u.md5Password.equalsIgnoreCase(p.get("password"))) throw new Reply(1001, "wrong user or password");
            u.token = UUID.randomUUID().toString();
            return bind(u);
        });
        routes.put("/sdk.leia.ps.bind.by.token.do", p -> {
            for (User u : users.values()) if (u.token != null && u.token.equals(p.get("token"))) return bind(u);
            throw new Reply(401, "invalid token");
        });
        routes.put("/sdk.leia.ps.user.info.get.do", p -> contact(user(p.get("no"))));
        routes.put("/sdk.leia.ps.users.info.get.do", p -> {
            JsonArray items = new JsonArray();
            for (String no : split(p.get("nos"))) if (users.containsKey(no)) items.add(contact(users.get(no)));
            return obj("items", items);
        });
        routes.put("/sdk.leia.ps.contact.search.do", p -> {
            // the search screen sends its keyword lowercased: names match regardless of case
            String key = p.getOrDefault("keyword", "").toLowerCase(java.util.Locale.ROOT);
            JsonArray items = new JsonArray();
            List<User> found = new ArrayList<>();
            for (User u : users.values()) if (!u.no.equals(p.get("no")) && (u.no.contains(key) || u.name.toLowerCase(java.util.Locale.ROOT).contains(key))) found.add(u);
            int start = num(p.get("start"), 0), count = num(p.get("count"), 20);
            for (int i = start; i < Math.min(found.size(), start + count); i++) items.add(contact(found.get(i)));
            JsonObject page = obj("items", items); page.addProperty("total", found.size()); return page;
        });
        routes.put("/sdk.configuration.get.do", p -> {
            JsonObject other = new JsonObject();
            other.addProperty("up", accountPassword); other.addProperty("cip", 1); other.addProperty("cipi", 5);
            JsonObject o = obj("other", other); o.add("toolsHidden", gson.toJsonTree(toolsHidden)); return o;
        });
        routes.put("/sdk.leia.ps.configuration.list.do", p -> {
            JsonArray a = new JsonArray(); int id = 1;
            for (Map.Entry<String, String> e : settings.entrySet()) {
                JsonObject o = new JsonObject(); o.addProperty("id", id++); o.addProperty("name", e.getKey());
                o.addProperty("value", e.getValue()); o.addProperty("description", ""); o.addProperty("createTime", now()); a.add(o);
            }
            return a;
        });
        routes.put("/sdk.system.client.info.put.do", p -> {
            User u = users.get(p.get("no"));
            if (u != null) u.device = p.get("model") + " " + p.get("os") + " " + p.get("osVersion");
            return null;
        });
        // engine accounts
        routes.put("/sdk.leia.account.apply.do", p -> {
            String no = p.get("employeeNo");
            user(no);
            Account a = accounts.get(no);
            if (a != null) throw new Reply(1004, "account is in use", obj("user", account(a)));
            a = new Account(); a.id = ++seq; a.mobile = String.valueOf(100000 + a.id); a.uuid = p.get("uuid"); a.kept = System.currentTimeMillis();
            accounts.put(no, a);
            JsonObject o = obj("user", account(a)); o.addProperty("expireTick", 60); return o;
        });
        routes.put("/sdk.leia.account.free.do", p -> {
            if (accounts.remove(p.get("employeeNo")) == null) throw new Reply(1002, "no account to free");
            return null;
        });
        routes.put("/sdk.leia.account.keep.do", p -> {
            Account a = accounts.get(p.get("employeeNo"));
            if (a == null) throw new Reply(1002, "no account");
            a.kept = System.currentTimeMillis(); return null;
        });
        // conferences
        routes.put("/sdk.leia.ps.conference.my.ongoing.get.do", p -> {
            JsonArray items = new JsonArray();
            for (Conference c : conferences.values()) {
                Member m = c.member(p.get("employeeNo"));
                if (c.state <= C_TALKING && m != null && m.exitTime.isEmpty() && (m.state == M_ACCEPTED)) items.add(conference(c));
            }
            return obj("items", items);
        });
        routes.put("/sdk.leia.ps.conference.apply.do", p -> {
            String no = p.get("employeeNo");
            User u = user(no);
            for (Conference c : conferences.values())
                if (c.creater.equals(no) && c.state <= C_TALKING) throw new Reply(1004, "conference exists", obj("conference", conference(c)));
            Conference c = new Conference();
            c.id = ++seq; c.code = String.format(Locale.ROOT, "%06d", (c.id * 7919) % 1000000); c.creater = no; c.createTime = now();
            c.data1 = p.getOrDefault("userData1", ""); c.data2 = p.getOrDefault("userData2", ""); c.data3 = p.getOrDefault("userData3", "");
            c.autoAnswer = p.getOrDefault("autoAnswer", "0"); c.resolution = num(p.get("resolution"), 100); c.scheduleCode = p.get("scheduleCode");
            Member m = addMember(c, no, u.name, no); m.state = M_ACCEPTED; m.uuid = p.get("uuid"); m.enterTime = now();
            conferences.put(c.id, c);
            JsonObject o = obj("conference", conference(c)); o.addProperty("expire", 60); return o;
        });
        routes.put("/sdk.leia.ps.conference.members.add.do", p -> {
            Conference c = conference(p.get("id"), C_TALKING);
            JsonObject names = p.containsKey("members") && !p.get("members").isEmpty() ? JsonParser.parseString(p.get("members")).getAsJsonObject() : new JsonObject();
            JsonArray result = new JsonArray();
            for (String no : split(p.get("memberNos"))) {
                JsonObject r = new JsonObject(); r.addProperty("no", no);
                User u = users.get(no);
                if (u == null) r.addProperty("code", 1002);
                else if (busy(no, c)) r.addProperty("code", 5001);
                else {
                    Member m = c.member(no);
                    if (m == null) m = addMember(c, no, names.has(no) ? names.get(no).getAsString() : u.name, p.get("employeeNo"));
                    m.state = M_CREATE; m.exitTime = "";
                    r.addProperty("code", 0);
                }
                result.add(r);
            }
            JsonObject o = obj("result", result); o.addProperty("memberNos", p.get("memberNos")); return o;
        });
        routes.put("/sdk.leia.ps.conference.member.add.by.code.do", p -> {
            for (Conference c : conferences.values()) if (c.code.equals(p.get("code")) && c.state <= C_TALKING) {
                String no = p.get("employeeNo"); User u = user(no);
                Member m = c.member(no);
                if (m == null) m = addMember(c, no, p.getOrDefault("name", u.name), c.creater);
                m.state = M_CREATE; m.exitTime = "";
                return conference(c);
            }
            throw new Reply(4004, "no conference with this code");
        });
        routes.put("/sdk.leia.ps.conference.sniff.do", p -> {
            String no = p.get("employeeNo");
            JsonArray wanted = new JsonArray(); JsonElement creater = null;
            for (Conference c : conferences.values()) {
                Member m = c.member(no);
                if (m == null || c.state > C_TALKING) continue;
                m.sniffTime = now();
                if (c.creater.equals(no)) creater = conference(c);
                else if (m.state == M_CREATE) wanted.add(conference(c));
            }
            JsonObject o = obj("wanted", wanted); o.add("creater", creater); o.addProperty("member", no); return o;
        });
        // the state lists the members still in the conference (not refused, timed out or gone)
        routes.put("/sdk.leia.ps.conference.state.do", p -> {
            JsonObject c = conference(conference(p.get("id"), C_CANCELLED));
            JsonArray in = new JsonArray();
            for (JsonElement m : c.getAsJsonArray("members")) {
                JsonObject o = m.getAsJsonObject();
                if (o.get("state").getAsInt() <= M_ACCEPTED && o.get("exitTime").getAsString().isEmpty()) in.add(o);
            }
            c.add("members", in);
            return obj("conference", c);
        });
        routes.put("/sdk.leia.ps.conference.detail.do", p -> conference(conference(p.get("id"), C_CANCELLED)));
        routes.put("/sdk.leia.ps.conference.enter.do", p -> {
            Conference c = conference(p.get("id"), C_TALKING);
            Member m = member(c, p.get("employeeNo"));
            m.state = M_ACCEPTED; m.enterTime = now(); m.uuid = p.get("uuid");
            if (c.state == C_CREATE) c.state = C_READY;
            return null;
        });
        routes.put("/sdk.leia.ps.conference.cancel.do", p -> {
            Conference c = conference(p.get("id"), C_CANCELLED);
            Member m = member(c, p.get("employeeNo"));
            m.state = num(p.get("reason"), 6);
            if (c.creater.equals(m.no) && c.state < C_TALKING) { c.state = C_CANCELLED; c.endTime = now(); }
            return null;
        });
        routes.put("/sdk.leia.ps.conference.leia.start.do", p -> {
            Conference c = conference(p.get("id"), C_TALKING);
            member(c, p.get("employeeNo"));
            if (c.state != C_TALKING) { c.state = C_TALKING; c.startTime = now(); }
            if (p.get("channelID") != null) c.channelID = p.get("channelID");
            if (p.get("groupID") != null) c.groupID = p.get("groupID");
            if (p.get("channelKey") != null) c.channelKey = p.get("channelKey");
            return null;
        });
        routes.put("/sdk.leia.ps.conference.leia.stop.do", p -> {
            Conference c = conference(p.get("id"), C_END);
            member(c, p.get("employeeNo"));
            if (c.state == C_TALKING) { c.state = C_TALK_END; c.endTime = now(); }
            return null;
        });
        routes.put("/sdk.leia.ps.conference.exit.do", p -> {
            Conference c = conference(p.get("id"), C_CANCELLED);
            member(c, p.get("employeeNo")).exitTime = now();
            boolean all = true;
            for (Member m : c.members) if (m.exitTime.isEmpty() && m.state == M_ACCEPTED) all = false;
            if (all && c.state <= C_TALK_END) { c.state = C_END; if (c.endTime.isEmpty()) c.endTime = now(); }
            return null;
        });
        routes.put("/sdk.leia.ps.conference.free.do", p -> {
            Conference c = conference(p.get("id"), C_CANCELLED);
            if (!c.creater.equals(p.get("employeeNo"))) throw new Reply(1003, "not the conference's creator");
            if (c.state <= C_TALK_END) { c.state = C_END; if (c.endTime.isEmpty()) c.endTime = now(); }
            return null;
        });
        routes.put("/sdk.leia.ps.conference.keep.do", p -> {
            Conference c = conference(p.get("id"), C_TALKING);
            member(c, p.get("employeeNo")).sniffTime = now();
            return null;
        });
        // tags and history targets
        Handler addTags = p -> {
            JsonObject target = JsonParser.parseString(p.get("target")).getAsJsonObject();
            String id = target.has("targetID") ? target.get("targetID").getAsString() : "";
            if (id.isEmpty()) throw new Reply(1002, "no target");
            JsonArray tags = JsonParser.parseString(p.get("tags")).getAsJsonArray();
            JsonObject kept = targets.get(id);
            if (kept != null) for (JsonElement t : kept.getAsJsonArray("tags")) tags.add(t);
            target.add("tags", tags); target.addProperty("markCount", tags.size());
            targets.put(id, target);
            return null;
        };
        routes.put("/hitag/sdk.tags.add.do", addTags);
        routes.put("/hitag/sdk.target.search.do", p -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : targets.values()) {
                if (!p.getOrDefault("creater", "").isEmpty() && !p.get("creater").equals(str(t, "creater"))) continue;
                if (!p.getOrDefault("targetID", "").isEmpty() && !p.get("targetID").equals(str(t, "targetID"))) continue;
                if (!p.getOrDefault("title", "").isEmpty() && !str(t, "title").contains(p.get("title"))) continue;
                found.add(t);
            }
            int start = num(p.get("start"), 0), count = num(p.get("count"), 20);
            JsonArray items = new JsonArray();
            for (int i = start; i < Math.min(found.size(), start + count); i++) items.add(found.get(i));
            JsonObject page = obj("items", items); page.addProperty("total", found.size()); return page;
        });
        // schedules
        routes.put("/sdk.leia.ps.schedule.create.do", p -> {
            User u = user(p.get("creater"));
            Schedule s = new Schedule(); s.id = ++seq; s.code = "S" + s.id; s.creater = u.no; s.createrName = p.getOrDefault("createrName", u.name);
            fill(s, p); schedules.put(s.id, s);
            addScheduleMember(s, u.no, s.createrName).state = M_ACCEPTED;
            JsonObject names = JsonParser.parseString(p.getOrDefault("members", "{}")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : names.entrySet()) addScheduleMember(s, e.getKey(), e.getValue().getAsString());
            JsonObject o = new JsonObject(); o.addProperty("id", s.id); o.addProperty("code", s.code); return o;
        });
        routes.put("/sdk.leia.ps.schedule.update.do", p -> { Schedule s = own(p); fill(s, p); return null; });
        routes.put("/sdk.leia.ps.schedule.detail.get.do", p -> {
            Schedule s = visible(p);
            JsonObject o = obj("schedule", schedule(s));
            JsonArray members = new JsonArray();
            for (Member m : s.members) {
                JsonObject j = new JsonObject(); j.addProperty("id", m.id); j.addProperty("scheduleID", s.id); j.addProperty("state", m.state);
                j.addProperty("deleteMark", 0); j.addProperty("memberID", m.no); j.addProperty("memberName", m.name); j.addProperty("createTime", m.addTime);
                members.add(j);
            }
            o.add("members", members); o.add("materials", gson.toJsonTree(s.materials)); return o;
        });
        routes.put("/sdk.leia.ps.schedule.recent.items.do", p -> scheduleList(p.get("no"), num(p.get("count"), 0), -1));
        routes.put("/sdk.leia.ps.schedule.last.updated.items", p -> scheduleList(p.get("no"), num(p.get("count"), 0), Long.parseLong(p.getOrDefault("lastUpdateTick", "0"))));
        routes.put("/sdk.leia.ps.schedule.largest.tick.do", p -> {
            long tick = 0;
            for (Schedule s : schedules.values()) if (s.member(p.get("no")) != null) tick = Math.max(tick, s.tick);
            JsonObject o = new JsonObject(); o.addProperty("lastUpdateTick", tick); return o;
        });
        routes.put("/sdk.leia.ps.schedule.member.add.do", p -> {
            Schedule s = own(p);
            Member m = addScheduleMember(s, user(p.get("memberID")).no, p.get("memberName"));
            JsonObject o = new JsonObject(); o.addProperty("id", String.valueOf(m.id)); return o;
        });
        routes.put("/sdk.leia.ps.schedule.members.add.do", p -> {
            Schedule s = own(p);
            JsonArray result = new JsonArray();
            JsonObject names = JsonParser.parseString(p.getOrDefault("members", "{}")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : names.entrySet()) {
                JsonObject r = new JsonObject(); r.addProperty("memberID", e.getKey());
                if (!users.containsKey(e.getKey())) { r.addProperty("id", 0); r.addProperty("retCode", "1002"); r.addProperty("comment", "no such user"); }
                else { r.addProperty("id", addScheduleMember(s, e.getKey(), e.getValue().getAsString()).id); r.addProperty("retCode", "0"); r.addProperty("comment", ""); }
                result.add(r);
            }
            return result;
        });
        routes.put("/sdk.leia.ps.schedule.member.delete.do", p -> {
            Schedule s = own(p);
            Member m = s.member(p.get("memberID"));
            if (m == null || m.no.equals(s.creater)) throw new Reply(1002, "no such member");
            s.members.remove(m); touch(s); return null;
        });
        routes.put("/sdk.leia.ps.schedule.material.add.do", p -> {
            Schedule s = own(p);
            JsonObject m = new JsonObject(); int id = ++seq;
            m.addProperty("id", id); m.addProperty("scheduleID", s.id); m.addProperty("storageType", p.get("storageType"));
            m.addProperty("title", p.get("title")); m.addProperty("data", p.get("data"));
            s.materials.add(m); touch(s);
            JsonObject o = new JsonObject(); o.addProperty("id", String.valueOf(id)); return o;
        });
        routes.put("/sdk.leia.ps.schedule.material.delete.do", p -> {
            // the id is the material's own id
            for (Schedule s : schedules.values())
                for (JsonObject m : s.materials) if (m.get("id").getAsInt() == num(p.get("id"), -1)) {
                    if (!s.creater.equals(p.get("no"))) throw new Reply(1003, "not the schedule's creator");
                    s.materials.remove(m); touch(s); return null;
                }
            throw new Reply(1002, "no such material");
        });
        routes.put("/sdk.leia.ps.schedule.start.do", p -> { Schedule s = own(p); state(s, 0, 1); return null; });
        routes.put("/sdk.leia.ps.schedule.finish.do", p -> { Schedule s = own(p); state(s, 1, 2); return null; });
        routes.put("/sdk.leia.ps.schedule.accept.do", p -> { answer(p, M_ACCEPTED); return null; });
        routes.put("/sdk.leia.ps.schedule.decline.do", p -> { answer(p, 3); return null; });
        routes.put("/sdk.leia.ps.schedule.delete.do", p -> { Schedule s = own(p); schedules.remove(s.id); return null; });
        // sliced file upload
        routes.put("/hiclouddisk/client.file.slice.upload.start.do", p -> {
            String md5 = lower(p.get("md5"));
            user(p.get("userID"));
            Upload done = files.get(md5);
            if (done != null) { JsonObject o = uploadEnd(done); o.addProperty("__uploadMark", false); return o; }
            Upload u = uploads.get(md5);
            if (u == null || u.size != num(p.get("size"), -1)) {
                u = new Upload(); u.md5 = md5; u.size = Long.parseLong(p.get("size")); u.name = p.get("name"); u.user = p.get("userID");
                uploads.put(md5, u);
            }
            JsonObject o = new JsonObject(); o.addProperty("id", 0); o.addProperty("web", ""); o.addProperty("expire", 900);
            o.addProperty("__uploadMark", true); return o;
        });
        routes.put("/hiclouddisk/client.file.slice.upload.frame.do", p -> {
            Upload u = uploads.get(lower(p.get("md5")));
            if (u == null) throw new Reply(1002, "no upload started for this md5");
            long pos = Long.parseLong(p.get("pos"));
            if (pos > u.data.size()) throw new Reply(1005, "slice out of order");
            byte[] data = "base64".equals(p.get("mode")) ? Base64.getDecoder().decode(p.get("data").trim()) : p.get("data").getBytes();
            if (data.length != num(p.get("size"), -1)) throw new Reply(1006, "slice size differs");
            if (pos < u.data.size()) { byte[] had = u.data.toByteArray(); u.data.reset(); u.data.write(had, 0, (int) pos); }
            u.data.write(data, 0, data.length);
            JsonObject o = new JsonObject(); o.addProperty("pos", u.data.size()); return o;
        });
        routes.put("/hiclouddisk/client.file.slice.upload.end.do", p -> {
            Upload u = uploads.get(lower(p.get("md5")));
            if (u == null) throw new Reply(1002, "no upload started for this md5");
            if (u.data.size() != u.size) throw new Reply(1007, "file incomplete: " + u.data.size() + " of " + u.size);
            if (!md5(u.data.toByteArray()).equalsIgnoreCase(u.md5)) { uploads.remove(u.md5); throw new Reply(1008, "md5 differs"); }
            uploads.remove(u.md5); u.fileId = ++seq; files.put(u.md5, u);
            return uploadEnd(u);
        });
        routes.put("/hiclouddisk/client.file.slice.upload.cancel.do", p -> {
            if (uploads.remove(lower(p.get("md5"))) == null) throw new Reply(1002, "no upload started for this md5");
            return null;
        });
    }

    // ---- helpers ----
    private JsonObject bind(User u) {
        JsonObject o = contact(u); o.addProperty("token", u.token); o.addProperty("type", "user");
        o.addProperty("createTime", ""); o.addProperty("corpNo", ""); return o;
    }

    private JsonObject contact(User u) {
        JsonObject o = new JsonObject(); o.addProperty("no", u.no); o.addProperty("name", u.name); o.addProperty("avatar", u.avatar);
        o.addProperty("bgColor", u.bgColor); o.addProperty("comment", ""); o.addProperty("state", accounts.containsKey(u.no) ? "1" : "0");
        return o;
    }

    private JsonObject account(Account a) {
        JsonObject o = new JsonObject(); o.addProperty("id", a.id); o.addProperty("mobile", a.mobile); o.addProperty("uuid", a.uuid); return o;
    }

    private User user(String no) throws Reply {
        User u = no == null ? null : users.get(no);
        if (u == null) throw new Reply(1002, "no such user: " + no);
        return u;
    }

    private Conference conference(String id, int maxState) throws Reply {
        Conference c = conferences.get(num(id, -1));
        if (c == null) throw new Reply(1002, "no such conference: " + id);
        if (c.state > maxState) throw new Reply(1003, "conference is over");
        return c;
    }

    private static Member member(Conference c, String no) throws Reply {
        Member m = c.member(no);
        if (m == null) throw new Reply(1003, "not a member of the conference");
        return m;
    }

    private Member addMember(Conference c, String no, String name, String caller) {
        Member m = new Member(); m.id = ++seq; m.no = no; m.name = name; m.caller = caller; m.addTime = now();
        c.members.add(m); return m;
    }

    /** In an ongoing call of another conference. */
    private boolean busy(String no, Conference except) {
        for (Conference c : conferences.values()) {
            Member m = c.member(no);
            if (c != except && c.state == C_TALKING && m != null && m.state == M_ACCEPTED && m.exitTime.isEmpty()) return true;
        }
        return false;
    }

    private JsonObject conference(Conference c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id); o.addProperty("code", c.code); o.addProperty("channelID", c.channelID); o.addProperty("groupID", c.groupID);
        o.addProperty("channelKey", c.channelKey); o.addProperty("state", c.state); o.addProperty("extCode", 0);
        o.addProperty("startTime", c.startTime); o.addProperty("endTime", c.endTime); o.addProperty("userData1", c.data1);
        o.addProperty("userData2", c.data2); o.addProperty("userData3", c.data3); o.addProperty("autoAnswer", c.autoAnswer);
        o.addProperty("creater", c.creater); o.addProperty("createTime", c.createTime);
        o.add("setting", obj("resolution", gson.toJsonTree(c.resolution)));
        JsonArray members = new JsonArray();
        for (Member m : c.members) {
            JsonObject j = new JsonObject(); User u = users.get(m.no); Account a = accounts.get(m.no);
            j.addProperty("id", m.id); j.addProperty("conferenceID", c.id); j.addProperty("addTime", m.addTime); j.addProperty("enterTime", m.enterTime);
            j.addProperty("exitTime", m.exitTime); j.addProperty("sniffTime", m.sniffTime); j.addProperty("memberID", m.no);
            j.addProperty("memberName", m.name); j.addProperty("callerID", m.caller); j.addProperty("leiaID", a == null ? "" : a.mobile);
            j.addProperty("state", m.state); j.addProperty("name", m.name); j.addProperty("avatar", u == null ? "" : u.avatar);
            j.addProperty("uuid", m.uuid == null ? "" : m.uuid);
            members.add(j);
        }
        o.add("members", members);
        return o;
    }

    private void fill(Schedule s, Map<String, String> p) {
        s.type = p.get("type"); s.title = p.get("title"); s.description = p.get("description"); s.startTime = p.get("startTime");
        s.scheduledTime = num(p.get("scheduledTime"), 0); touch(s);
    }

    private void touch(Schedule s) { s.tick = Math.max(s.tick + 1, System.currentTimeMillis()); }

    private Member addScheduleMember(Schedule s, String no, String name) {
        Member m = s.member(no);
        if (m == null) { m = new Member(); m.id = ++seq; m.no = no; m.name = name; m.addTime = now(); m.state = M_CREATE; s.members.add(m); }
        touch(s); return m;
    }

    private Schedule visible(Map<String, String> p) throws Reply {
        Schedule s = schedules.get(num(p.get("id"), -1));
        if (s == null) throw new Reply(1002, "no such schedule");
        if (s.member(p.get("no")) == null) throw new Reply(1003, "not a member of the schedule");
        return s;
    }

    private Schedule own(Map<String, String> p) throws Reply {
        Schedule s = visible(p);
        if (!s.creater.equals(p.get("no"))) throw new Reply(1003, "not the schedule's creator");
        return s;
    }

    private void state(Schedule s, int from, int to) throws Reply {
        if (s.state != from) throw new Reply(1003, "schedule is in state " + s.state);
        s.state = to; touch(s);
    }

    private void answer(Map<String, String> p, int state) throws Reply {
        Schedule s = visible(p);
        s.member(p.get("no")).state = state; touch(s);
    }

    private JsonObject schedule(Schedule s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id); o.addProperty("type", s.type); o.addProperty("title", s.title); o.addProperty("description", s.description);
        o.addProperty("startTime", s.startTime); o.addProperty("scheduledTime", s.scheduledTime); o.addProperty("creater", s.creater);
        o.addProperty("createrName", s.createrName); o.addProperty("state", s.state); o.addProperty("lastUpdateTick", s.tick);
        o.addProperty("code", s.code);
        return o;
    }

    /** The user's schedules not finished (or changed after a tick), soonest first; count 0: all. */
    private JsonObject scheduleList(String no, int count, long afterTick) {
        List<Schedule> found = new ArrayList<>();
        for (Schedule s : schedules.values())
            if (s.member(no) != null && (afterTick < 0 ? s.state < 2 : s.tick > afterTick)) found.add(s);
        found.sort((a, b) -> String.valueOf(a.startTime).compareTo(String.valueOf(b.startTime)));
        JsonArray items = new JsonArray();
        for (Schedule s : found) if (count <= 0 || items.size() < count) items.add(schedule(s));
        JsonObject page = obj("items", items); page.addProperty("total", found.size()); return page;
    }

    private static JsonObject uploadEnd(Upload u) {
        JsonObject o = new JsonObject(); o.addProperty("id", u.fileId);
        o.addProperty("web", "/hiclouddisk/file/" + u.fileId + "/" + u.name); o.addProperty("expire", 900); return o;
    }

    private static JsonObject obj(String key, JsonElement value) { JsonObject o = new JsonObject(); o.add(key, value); return o; }

    private static String str(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : ""; }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private static String lower(String s) { return s == null ? null : s.toLowerCase(Locale.ROOT); }

    private static int num(String s, int def) {
        try { return s == null ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()); }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
