/*
 * Stand-in for the app server (the real one can't be had here), written from the app's calls:
 * the in-memory state behind LockServer and the work of its 43 endpoints. The state is seeded
 * from stubs/data/server.json; every answer is computed from that state and the request.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LockState {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** findOpenRecord day key; the app parses "yyyy年MM月dd日". */
    static final DateTimeFormatter DAY_KEY = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
    static final long SMS_VALID_MS = 5 * 60 * 1000L;
    static final long TOKEN_VALID_MS = 30L * 24 * 3600 * 1000;
    /** Endpoints the app calls with GET; findAllOtp.do is called both ways. */
    static final Set<String> GET = new HashSet<>(Arrays.asList("user/getAllDeviceOfUser.do",
            "lockInfo/getLockStatus.do", "managerBluetooth.do", "qrlock/scanCode.do", "lockInfo/getAllUsers.do",
            "lockInfo/findAllOtp.do"));
    static final Set<String> POST_TOO = new HashSet<>(Arrays.asList("lockInfo/findAllOtp.do"));

    /** An answer with a code other than 0. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- state, also the shape of the data file ----
    static class User { int id; String mobile, password, token; long tokenAt; }
    static class House { int id; String name; }
    static class Firmware { int versionId; String versionNum, bugMessage; }
    static class Lock {
        int id, houseId, battery, signalStrength, connStatus, lockStatus, versionId;
        Integer gateState, supportFunction;
        String deviceNum, deviceName, deviceAddress, roomNum, bluetoothMac, bluePassword, cookieNum, iotId,
                primaryPassword, createAt, activateAt;
        /** password delivery states "-1".."6" of members' and temporary passwords. */
        String memberSend = "6", temporarySend = "6";
    }
    /** What belongs to one lock; unbinding the lock destroys it. */
    static class OnLock { int deviceId; }
    /** A lock user: the administrator (isAdmin 1) or a member, who need not be an app user. */
    static class Rel extends OnLock { int relId, isAdmin; String mobile, nickname, password; }
    static class Finger extends OnLock { int id, relId, fpNum; }
    static class Card extends OnLock { String cardAlias, activationTime; }
    /** A temporary grant: a QR permission (qr) or a temporary password. */
    static class Grant extends OnLock { int id, pwd, isUse; boolean qr, revoked; String mobile, note, validStart, validEnd; }
    /** An application for unlock permission; name 1 visitor, 2 staff, 3 other (applyRemark). */
    static class Apply extends OnLock { int id, name, pwdType, auditStatus = 1; String applyRemark, mobile, pwdStartAt, pwdEndAt, reason, createAt; }
    static class Record extends OnLock { int authType; String userName, opTime; }
    /** type 0 alarm, 1 notification. */
    static class Message extends OnLock { int id, type, typeProperty; String content, createAt; }
    static class Sms { String msgId, mobile, code; long at; }

    static class Seed {
        List<User> users = new ArrayList<>();
        List<House> houses = new ArrayList<>();
        List<Firmware> firmware = new ArrayList<>();
        List<Lock> locks = new ArrayList<>();
        List<Rel> members = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<Apply> applications = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
    }

    final Seed s;
    final Map<String, User> tokens = new HashMap<>();
    /** Tokens ended by a newer login of the same account. */
    final Set<String> replaced = new HashSet<>();
    final Map<String, Sms> sms = new HashMap<>();
    final List<Finger> fingers = new ArrayList<>();
    final List<Grant> grants = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int nextId = 1000;

    LockState(Path dataFile) throws Exception {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, Seed.class);
        }
        for (User u : s.users) u.id = ++nextId;
        for (Lock l : s.locks) {
            l.createAt = time(l.createAt);
            l.activateAt = time(l.activateAt);
        }
        for (Rel r : s.members) r.relId = ++nextId;
        for (Card c : s.cards) c.activationTime = time(c.activationTime);
        for (Record r : s.records) r.opTime = time(r.opTime);
        for (Message m : s.messages) {
            m.id = ++nextId;
            m.createAt = time(m.createAt);
        }
        for (Apply a : s.applications) {
            a.id = ++nextId;
            a.pwdStartAt = time(a.pwdStartAt);
            a.pwdEndAt = time(a.pwdEndAt);
            a.createAt = time(a.createAt);
            message(a.deviceId, 1, -1, a.mobile + "申请" + applyKind(a.pwdType) + "开锁权限", a.createAt);
        }
    }

    /** Seed times are "yyyy-MM-dd HH:mm:ss" or relative to now: "now", "now-2h", "now+30m", "now+1d". */
    static String time(String v) {
        if (v == null) return null;
        Matcher m = Pattern.compile("now(?:([+-]\\d+)([mhd]))?").matcher(v.trim());
        if (!m.matches()) return v;
        LocalDateTime t = LocalDateTime.now().withNano(0);
        if (m.group(1) != null) {
            long n = Long.parseLong(m.group(1));
            t = m.group(2).equals("m") ? t.plusMinutes(n) : m.group(2).equals("h") ? t.plusHours(n) : t.plusDays(n);
        }
        return t.format(TIME);
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }

    static LocalDateTime parseTime(String v, String what) {
        try {
            return LocalDateTime.parse(v.trim(), TIME);
        } catch (Exception e) {
            throw new Fail(1, what + "格式错误!");
        }
    }

    static LocalDate day(String v) {
        try {
            return LocalDate.parse(v, DAY);
        } catch (Exception e) {
            throw new Fail(1, "日期格式错误!");
        }
    }

    static boolean past(String t) {
        return t != null && LocalDateTime.parse(t, TIME).isBefore(LocalDateTime.now());
    }

    // ---- request parameters: the JSON body merged over query and form parameters ----
    static String str(JsonObject p, String k) {
        JsonElement e = p.get(k);
        if (e == null || e.isJsonNull()) return null;
        String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return v.trim().isEmpty() ? null : v.trim();
    }

    static String need(JsonObject p, String k) {
        String v = str(p, k);
        if (v == null) throw new Fail(1, "缺少参数" + k + "!");
        return v;
    }

    static int num(JsonObject p, String k, Integer def) {
        String v = str(p, k);
        if (v == null) {
            if (def == null) throw new Fail(1, "缺少参数" + k + "!");
            return def;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(1, "参数" + k + "格式错误!");
        }
    }

    static void mobileOk(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(1, "手机号格式错误!");
    }

    // ---- lookups ----
    <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    <T> List<T> all(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (p.test(t)) out.add(t);
        return out;
    }

    User user(String mobile) {
        return find(s.users, u -> u.mobile.equals(mobile));
    }

    Rel admin(Lock l) {
        return find(s.members, r -> r.deviceId == l.id && r.isAdmin == 1);
    }

    House house(Lock l) {
        return find(s.houses, h -> h.id == l.houseId);
    }

    /** The caller from the Authorization header: 9999 no or unknown token, 9998 ended by a newer login. */
    User auth(String token) {
        if (token != null && token.startsWith("Bearer ")) token = token.substring(7);
        if (token == null || token.isEmpty()) throw new Fail(9999, "请先登录!");
        if (replaced.contains(token)) throw new Fail(9998, "您的账号已在别的设备登录!");
        User u = tokens.get(token);
        if (u == null || System.currentTimeMillis() - u.tokenAt > TOKEN_VALID_MS) {
            tokens.remove(token);
            throw new Fail(9999, "登录已失效,请重新登录!");
        }
        return u;
    }

    Lock lockById(String deviceId) {
        if (deviceId == null) throw new Fail(1, "请先绑定锁!");
        Lock l = find(s.locks, x -> String.valueOf(x.id).equals(deviceId));
        if (l == null) throw new Fail(1, "门锁不存在!");
        return l;
    }

    Lock lockById(int id) {
        return lockById(String.valueOf(id));
    }

    Lock lockByNum(String deviceNum) {
        Lock l = find(s.locks, x -> x.deviceNum.equalsIgnoreCase(deviceNum == null ? "" : deviceNum));
        if (l == null) throw new Fail(1, "门锁编号不存在!");
        return l;
    }

    boolean administers(User u, Lock l) {
        Rel a = admin(l);
        return a != null && a.mobile.equals(u.mobile);
    }

    List<Lock> ownLocks(User u) {
        return all(s.locks, l -> administers(u, l));
    }

    /** A lock the caller administers; 111 when it is (no longer) bound to the caller. */
    Lock own(User u, String deviceId) {
        Lock l = lockById(deviceId);
        if (!administers(u, l)) throw new Fail(111, "该门锁已解绑!");
        return l;
    }

    /** Something found by id (null: missing is the answer) on a lock the caller administers. */
    <T extends OnLock> T ownItem(User u, T item, String missing) {
        if (item == null) throw new Fail(1, missing);
        own(u, String.valueOf(item.deviceId));
        return item;
    }

    /** The caller's own relation (admin or member) to a lock, for unlocking. */
    Rel relOf(User u, Lock l) {
        return find(s.members, r -> r.deviceId == l.id && r.mobile.equals(u.mobile));
    }

    void message(int deviceId, int type, int typeProperty, String content, String at) {
        Message m = new Message();
        m.id = ++nextId;
        m.deviceId = deviceId;
        m.type = type;
        m.typeProperty = typeProperty;
        m.content = content;
        m.createAt = at == null ? now() : at;
        s.messages.add(m);
    }

    void record(Lock l, String userName, int authType) {
        Record r = new Record();
        r.deviceId = l.id;
        r.userName = userName;
        r.authType = authType;
        r.opTime = now();
        s.records.add(r);
    }

    /** Unbinding destroys everything recorded for the lock. */
    void wipe(Lock l) {
        for (List<? extends OnLock> list : List.of(s.members, fingers, grants, s.applications, s.records, s.messages)) {
            list.removeIf(x -> x.deviceId == l.id);
        }
        l.memberSend = "6";
        l.temporarySend = "6";
        l.activateAt = null;
    }

    String code6() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    Sms checkSms(String msgId, String mobile, String code) {
        Sms m = msgId == null ? null : sms.get(msgId);
        if (m == null || !m.mobile.equals(mobile) || !m.code.equals(code)
                || System.currentTimeMillis() - m.at > SMS_VALID_MS) {
            throw new Fail(1, "验证码错误或已过期!");
        }
        return m;
    }

    static JsonObject page(List<JsonObject> rows, JsonObject p) {
        int pageNum = Math.max(1, num(p, "pageNum", 1));
        int pageSize = Math.max(1, num(p, "pageSize", 10));
        JsonArray list = new JsonArray();
        int from = (pageNum - 1) * pageSize;
        for (int i = from; i < Math.min(rows.size(), from + pageSize); i++) list.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("hasNextPage", from + pageSize < rows.size());
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", rows.size());
        return o;
    }

    // ---- answers ----
    JsonObject deviceJson(Lock l) {
        Rel a = admin(l);
        User au = a == null ? null : user(a.mobile);
        House h = house(l);
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("deviceNum", l.deviceNum);
        o.addProperty("deviceName", l.deviceName);
        o.addProperty("deviceAddress", l.deviceAddress);
        o.addProperty("roomNum", l.roomNum);
        o.addProperty("houseName", h == null ? null : h.name);
        o.addProperty("adminId", au == null ? 0 : au.id);
        o.addProperty("activateAt", l.activateAt);
        o.addProperty("createAt", l.createAt);
        o.addProperty("battery", l.battery);
        o.addProperty("signalStrength", l.signalStrength);
        o.addProperty("connStatus", l.connStatus);
        o.addProperty("lockStatus", l.lockStatus);
        o.addProperty("gateState", l.gateState);
        o.addProperty("supportFunction", l.supportFunction);
        o.addProperty("primaryPassword", l.primaryPassword);
        o.addProperty("iotId", l.iotId);
        o.addProperty("versionId", l.versionId);
        return o;
    }

    JsonObject grantJson(Grant g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("deviceId", g.deviceId);
        o.addProperty("pwd", g.pwd);
        o.addProperty("status", g.revoked || past(g.validEnd) ? -1 : 0);
        o.addProperty("isUse", g.isUse);
        o.addProperty("mobile", g.mobile);
        o.addProperty(g.qr ? "nickname" : "note", g.note);
        o.addProperty(g.qr ? "validStart" : "validTimeStart", g.validStart);
        o.addProperty(g.qr ? "validEnd" : "validTimeEnd", g.validEnd);
        return o;
    }

    /** Current audit status: a pending application whose window has ended counts as expired (3). */
    static int auditStatus(Apply a) {
        return a.auditStatus == 1 && past(a.pwdEndAt) ? 3 : a.auditStatus;
    }

    static String applyKind(int pwdType) {
        return pwdType == 1 ? "二维码" : pwdType == 2 ? "临时密码" : "临时密码、二维码";
    }

    /** Creates the grants of pwdType ("1" QR, "2" password, "3" both) and texts them. */
    void grant(Lock l, int pwdType, String mobile, String start, String end, String note) {
        for (int kind = 1; kind <= 2; kind++) {
            if ((pwdType & kind) == 0) continue;
            Grant g = new Grant();
            g.id = ++nextId;
            g.deviceId = l.id;
            g.qr = kind == 1;
            g.pwd = Integer.parseInt(code6());
            g.mobile = mobile;
            g.note = note;
            g.validStart = start;
            g.validEnd = end;
            grants.add(g);
            System.out.println("[SMS to " + mobile + "] " + (g.qr
                    ? "您已获得门锁" + l.deviceNum + "的扫码开锁权限"
                    : "门锁" + l.deviceNum + "的临时开锁密码: " + g.pwd) + ", 有效期 " + start + " 至 " + end);
        }
        l.temporarySend = "0";
    }

    Grant grantOf(User u, String id, boolean qr) {
        return ownItem(u, find(grants, x -> String.valueOf(x.id).equals(id) && x.qr == qr),
                qr ? "该二维码权限不存在!" : "该临时密码不存在!");
    }

    Rel relById(User u, String relId) {
        return ownItem(u, find(s.members, x -> String.valueOf(x.relId).equals(relId)), "该成员不存在!");
    }

    /** A grant's or application's window: the end after the start and not yet past. */
    static void window(String start, String end, String refusal) {
        if (!parseTime(end, "结束时间").isAfter(parseTime(start, "开始时间")) || past(end)) throw new Fail(1, refusal);
    }

    /** Runs one endpoint: path is the part after "/api/"; the result is the envelope's data. */
    synchronized Object call(String path, String method, JsonObject p, String token) {
        if (GET.contains(path) != "GET".equals(method) && !POST_TOO.contains(path)) {
            throw new Fail(405, "请求方法错误或接口不存在!");
        }
        switch (path) {
            case "user/sendVerify.do": {
                String mobile = need(p, "mobile");
                mobileOk(mobile);
                Sms m = new Sms();
                m.msgId = UUID.randomUUID().toString().replace("-", "");
                m.mobile = mobile;
                m.code = code6();
                m.at = System.currentTimeMillis();
                sms.put(m.msgId, m);
                System.out.println("[SMS to " + mobile + "] 验证码 " + m.code + " (msgId " + m.msgId + ")");
                return m.msgId;
            }
            case "user/checkVerify.do": {
                Sms m = sms.get(need(p, "msgId"));
                if (m == null) throw new Fail(1, "验证码错误或已过期!");
                return checkSms(m.msgId, m.mobile, need(p, "verifyCode")).msgId;
            }
            case "user/register.do": {
                String mobile = need(p, "mobile");
                mobileOk(mobile);
                Sms m = checkSms(str(p, "msgId"), mobile, need(p, "verifyCode"));
                if (user(mobile) != null) throw new Fail(1, "该手机号已注册!");
                User u = new User();
                u.id = ++nextId;
                u.mobile = mobile;
                u.password = need(p, "password");
                s.users.add(u);
                sms.remove(m.msgId);
                JsonObject o = new JsonObject();
                o.addProperty("mobile", mobile);
                return o;
            }
            case "user/login.do": {
                User u = user(need(p, "mobile"));
                if (u == null || !u.password.equals(need(p, "password"))) throw new Fail(1, "账号或密码错误!");
                if (u.token != null) {
                    tokens.remove(u.token);
                    replaced.add(u.token);
                }
                u.token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
                u.tokenAt = System.currentTimeMillis();
                tokens.put(u.token, u);
                JsonObject o = new JsonObject();
                o.addProperty("jwt", u.token);
                o.addProperty("mobile", u.mobile);
                return o;
            }
            case "user/retrievePassword.do": {
                String mobile = need(p, "mobile");
                Sms m = checkSms(str(p, "msgId"), mobile, need(p, "code"));
                User u = user(mobile);
                if (u == null) throw new Fail(1, "该手机号未注册!");
                u.password = need(p, "newPassword");
                if (u.token != null) tokens.remove(u.token);
                u.token = null;
                sms.remove(m.msgId);
                return new JsonObject();
            }
        }
        User u = auth(token);
        switch (path) {
            case "user/logout.do":
                tokens.remove(u.token);
                u.token = null;
                return null;
            case "deleteUserInfo.do": {
                for (Lock l : ownLocks(u)) wipe(l);
                List<Rel> mine = all(s.members, r -> r.mobile.equals(u.mobile));
                for (Rel r : mine) fingers.removeIf(f -> f.relId == r.relId);
                s.members.removeAll(mine);
                tokens.remove(u.token);
                s.users.remove(u);
                return null;
            }
            case "user/getAllDeviceOfUser.do": {
                JsonArray a = new JsonArray();
                for (Lock l : ownLocks(u)) a.add(deviceJson(l));
                return a;
            }
            case "lockInfo/getLockStatus.do":
                return deviceJson(own(u, str(p, "deviceId")));
            case "lockInfo/findOpenRecord.do": {
                Lock l = own(u, str(p, "deviceId"));
                String from = str(p, "recordTimeStart"), to = str(p, "recordTimeEnd");
                LocalDate d0 = from == null ? LocalDate.MIN : day(from);
                LocalDate d1 = to == null ? (from == null ? LocalDate.MAX : d0) : day(to);
                List<Record> rs = all(s.records, r -> r.deviceId == l.id);
                rs.sort(Comparator.comparing((Record r) -> r.opTime).reversed());
                Map<String, JsonArray> days = new LinkedHashMap<>();
                for (Record r : rs) {
                    LocalDate d = LocalDateTime.parse(r.opTime, TIME).toLocalDate();
                    if (d.isBefore(d0) || d.isAfter(d1)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("userName", r.userName);
                    o.addProperty("authType", r.authType);
                    o.addProperty("opTime", r.opTime);
                    days.computeIfAbsent(d.format(DAY_KEY), k -> new JsonArray()).add(o);
                }
                JsonObject data = new JsonObject();
                days.forEach(data::add);
                return data;
            }
            case "lockInfo/bindAdminToDevice.do": {
                Lock l = lockByNum(need(p, "deviceNum"));
                Rel a = admin(l);
                if (a != null) throw new Fail(1, a.mobile.equals(u.mobile) ? "您已绑定该门锁!" : "该门锁已被其他账号绑定!");
                Rel r = new Rel();
                r.relId = ++nextId;
                r.deviceId = l.id;
                r.isAdmin = 1;
                r.mobile = u.mobile;
                r.nickname = "";
                s.members.add(r);
                if (str(p, "deviceName") != null) l.deviceName = str(p, "deviceName");
                l.activateAt = now();
                JsonObject o = new JsonObject();
                o.addProperty("relId", r.relId);
                o.addProperty("deviceId", l.id);
                return o;
            }
            case "lockInfo/unbindAdmin.do":
                wipe(own(u, str(p, "deviceId")));
                return null;
            case "lockInfo/updateLockInfo.do": {
                Lock l = own(u, str(p, "id"));
                if (str(p, "deviceName") == null && str(p, "deviceAddress") == null) throw new Fail(1, "缺少修改内容!");
                if (str(p, "deviceName") != null) l.deviceName = str(p, "deviceName");
                if (str(p, "deviceAddress") != null) l.deviceAddress = str(p, "deviceAddress");
                return deviceJson(l);
            }
            case "updateRoomInfo.do": {
                Lock l = own(u, str(p, "deviceId"));
                l.roomNum = need(p, "roomNum");
                JsonObject o = new JsonObject();
                o.addProperty("relId", admin(l).relId);
                o.addProperty("deviceId", l.id);
                return o;
            }
            case "findHouseByUserInfo.do": {
                JsonArray a = new JsonArray();
                for (House h : s.houses) {
                    if (find(ownLocks(u), l -> l.houseId == h.id) == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", h.id);
                    o.addProperty("name", h.name);
                    a.add(o);
                }
                return a;
            }
            case "findRoomByHouseAndUserInfo.do": {
                int houseId = num(p, "houseId", null);
                List<JsonObject> rows = new ArrayList<>();
                for (Lock l : ownLocks(u)) {
                    if (l.houseId != houseId) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("roomNum", l.roomNum);
                    o.addProperty("deviceId", l.id);
                    o.addProperty("deviceName", l.deviceName);
                    rows.add(o);
                }
                return page(rows, p);
            }
            case "firmware/getVersionInfo.do": {
                Lock l = own(u, str(p, "deviceId"));
                int current = num(p, "versionId", l.versionId);
                Firmware cur = find(s.firmware, f -> f.versionId == current);
                JsonArray newer = new JsonArray();
                for (Firmware f : s.firmware) {
                    if (f.versionId <= current) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("versionId", f.versionId);
                    o.addProperty("versionNum", f.versionNum);
                    o.addProperty("bugMessage", f.bugMessage);
                    newer.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("hasNewVersion", newer.size() > 0);
                o.addProperty("currentVersionNum", cur == null ? String.valueOf(current) : cur.versionNum);
                o.add("newVersion", newer);
                return o;
            }
            case "findByApiStatus.do": {
                String iotId = need(p, "iotId");
                Lock l = find(s.locks, x -> iotId.equals(x.iotId));
                if (l == null) throw new Fail(1, "门锁不存在!");
                own(u, String.valueOf(l.id));
                JsonObject o = new JsonObject();
                o.addProperty("member", l.memberSend);
                o.addProperty("temporary", l.temporarySend);
                return o;
            }
            case "sendPasswordInfo.do": {
                Lock l = own(u, str(p, "deviceId"));
                l.memberSend = "1";
                l.temporarySend = "1";
                System.out.println("[lock " + l.deviceNum + "] password sync sent: "
                        + all(s.members, r -> r.deviceId == l.id && r.password != null).size() + " member and "
                        + all(grants, g -> g.deviceId == l.id && !g.qr && !g.revoked && !past(g.validEnd)).size()
                        + " temporary passwords");
                return null;
            }
            case "cardInfoApiList.do": {
                Lock l = own(u, str(p, "deviceId"));
                List<JsonObject> rows = new ArrayList<>();
                for (Card c : all(s.cards, c -> c.deviceId == l.id)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("cardAlias", c.cardAlias);
                    o.addProperty("activationTime", c.activationTime);
                    rows.add(o);
                }
                return page(rows, p);
            }
            case "managerBluetooth.do": {
                Lock l = lockByNum(need(p, "deviceNum"));
                Rel r = relOf(u, l);
                if (r == null) throw new Fail(1, "您没有此门锁的蓝牙开锁权限!");
                JsonObject o = new JsonObject();
                o.addProperty("bluetoothMac", l.bluetoothMac);
                o.addProperty("bluePassword", l.bluePassword);
                o.addProperty("cookieNum", l.cookieNum);
                o.addProperty("userId", r.relId);
                o.addProperty("deviceId", l.id);
                return o;
            }
            case "lockBlueAlert.do": {
                Lock l = lockByNum(need(p, "deviceNum"));
                if (relOf(u, l) == null) throw new Fail(1, "无权操作此设备!");
                int type = num(p, "alertType", 6);
                String content = str(p, "content");
                message(l.id, 0, type, content == null ? "蓝牙开锁告警" : content, null);
                System.out.println("[alarm lock " + l.deviceNum + "] type " + type + ": " + content);
                return null;
            }
            case "qrlock/scanCode.do": {
                Lock l = lockByNum(need(p, "deviceNum"));
                Rel r = relOf(u, l);
                String name;
                if (r != null) {
                    name = r.nickname == null || r.nickname.isEmpty() ? r.mobile : r.nickname;
                } else {
                    Grant g = find(grants, x -> x.deviceId == l.id && x.qr && !x.revoked && x.isUse == 0
                            && u.mobile.equals(x.mobile) && past(x.validStart) && !past(x.validEnd));
                    if (g == null) throw new Fail(1, "您没有此门锁的开锁权限!");
                    name = g.note == null ? g.mobile : g.note;
                }
                record(l, name, 4);
                System.out.println("[lock " + l.deviceNum + "] remote unlock by " + u.mobile);
                return null;
            }
            case "lockInfo/getAllUsers.do": {
                Lock l = own(u, str(p, "deviceId"));
                List<Rel> rs = all(s.members, r -> r.deviceId == l.id);
                rs.sort(Comparator.comparingInt((Rel r) -> -r.isAdmin));
                JsonArray a = new JsonArray();
                for (Rel r : rs) {
                    JsonObject o = new JsonObject();
                    o.addProperty("relId", r.relId);
                    o.addProperty("mobile", r.mobile);
                    o.addProperty("nickname", r.nickname);
                    o.addProperty("isAdmin", r.isAdmin);
                    o.addProperty("isExistence", r.password == null ? 0 : 1);
                    a.add(o);
                }
                return a;
            }
            case "lockInfo/bindUserToDevice.do": {
                Lock l = own(u, str(p, "deviceId"));
                String mobile = need(p, "mobile");
                mobileOk(mobile);
                if (mobile.equals(u.mobile)) throw new Fail(1, "您不能添加自己进成员列表!");
                if (find(s.members, x -> x.deviceId == l.id && x.mobile.equals(mobile)) != null) {
                    throw new Fail(1, "该成员已存在!");
                }
                Rel r = new Rel();
                r.relId = ++nextId;
                r.deviceId = l.id;
                r.mobile = mobile;
                r.nickname = need(p, "nickname");
                s.members.add(r);
                return null;
            }
            case "lockInfo/updateUserRel.do": {
                Rel r = relById(u, need(p, "relId"));
                r.nickname = need(p, "nickname");
                return null;
            }
            case "lockInfo/changeUserOpenPassword.do": {
                Rel r = relById(u, need(p, "relId"));
                String pw = need(p, "newPassword");
                if (str(p, "deviceId") != null && !str(p, "deviceId").equals(String.valueOf(r.deviceId))) {
                    throw new Fail(1, "该成员不属于此门锁!");
                }
                if (find(s.members, x -> x.deviceId == r.deviceId && x != r && pw.equals(x.password)) != null) {
                    throw new Fail(1, "该开锁密码已被其他成员使用!");
                }
                r.password = pw;
                lockById(r.deviceId).memberSend = "0";
                return null;
            }
            case "lockInfo/deleteUserRel.do": {
                Rel r = relById(u, need(p, "relId"));
                if (r.isAdmin == 1) throw new Fail(1, "不能删除管理员!");
                s.members.remove(r);
                fingers.removeIf(f -> f.relId == r.relId);
                lockById(r.deviceId).memberSend = "0";
                return null;
            }
            case "fingerprintInfoList.do": {
                Rel r = relById(u, need(p, "userId"));
                JsonArray a = new JsonArray();
                for (Finger f : all(fingers, f -> f.relId == r.relId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", f.id);
                    o.addProperty("fpNum", f.fpNum);
                    a.add(o);
                }
                return a;
            }
            case "checkDeviceInfo.do": {
                Lock l = lockByNum(need(p, "deviceNum"));
                if (relOf(u, l) == null) throw new Fail(1, "无权操作此设备!");
                JsonObject o = deviceJson(l);
                o.addProperty("bluetoothMac", l.bluetoothMac);
                return o;
            }
            case "saveFingerprintInfo.do": {
                Lock l = own(u, str(p, "deviceId"));
                String relId = need(p, "userId");
                Rel r = find(s.members, x -> x.deviceId == l.id && String.valueOf(x.relId).equals(relId));
                if (r == null) throw new Fail(3, "该成员不属于此门锁!");
                int fpNum = num(p, "fpNum", null);
                if (find(fingers, f -> f.deviceId == l.id && f.fpNum == fpNum) != null) {
                    throw new Fail(3, "指纹编号" + fpNum + "已被使用!");
                }
                Finger f = new Finger();
                f.id = ++nextId;
                f.relId = r.relId;
                f.deviceId = l.id;
                f.fpNum = fpNum;
                fingers.add(f);
                return f.id;
            }
            case "deleteFingerprintInfo.do": {
                String id = need(p, "id");
                fingers.remove(ownItem(u, find(fingers, x -> String.valueOf(x.id).equals(id)), "该指纹不存在!"));
                return null;
            }
            case "lockInfo/signOtp.do": {
                Lock l = own(u, str(p, "deviceId"));
                int pwdType = num(p, "pwdType", null);
                if (pwdType < 1 || pwdType > 3) throw new Fail(1, "请选择至少一种开锁方式");
                String mobile = need(p, "mobile");
                mobileOk(mobile);
                String start = need(p, "validTimeStart"), end = need(p, "validTimeEnd");
                window(start, end, "请正确选择密码起始和失效时间");
                grant(l, pwdType, mobile, start, end, str(p, "note"));
                return null;
            }
            case "lockInfo/findAllOtp.do":
            case "lockInfo/findAllQrAuth.do": {
                Lock l = own(u, str(p, "deviceId"));
                boolean qr = path.endsWith("QrAuth.do");
                List<JsonObject> rows = new ArrayList<>();
                for (int i = grants.size() - 1; i >= 0; i--) {
                    Grant g = grants.get(i);
                    if (g.deviceId == l.id && g.qr == qr) rows.add(grantJson(g));
                }
                return page(rows, p);
            }
            case "lockInfo/updateOtpPass.do":
            case "qrlock/updateQRCode.do": {
                boolean qr = path.startsWith("qrlock");
                Grant g = grantOf(u, need(p, qr ? "authId" : "otpId"), qr);
                if (g.revoked || past(g.validEnd)) throw new Fail(1, "该权限已失效!");
                int isUse = num(p, "isUse", null);
                if (isUse != 0 && isUse != 1) throw new Fail(1, "参数isUse格式错误!");
                g.isUse = isUse;
                lockById(g.deviceId).temporarySend = "0";
                return null;
            }
            case "lockInfo/deleteOtp.do": {
                String id = need(p, "otpId");
                Grant g = ownItem(u, find(grants, x -> String.valueOf(x.id).equals(id)), "该权限不存在!");
                g.revoked = true;
                lockById(g.deviceId).temporarySend = "0";
                return null;
            }
            case "audit/pendingApproval.do": {
                Lock l = own(u, str(p, "deviceId"));
                List<JsonObject> rows = new ArrayList<>();
                for (int i = s.applications.size() - 1; i >= 0; i--) {
                    Apply a = s.applications.get(i);
                    if (a.deviceId != l.id) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", a.id);
                    o.addProperty("auditStatus", auditStatus(a));
                    o.addProperty("name", a.name);
                    o.addProperty("applyRemark", a.applyRemark);
                    o.addProperty("mobile", a.mobile);
                    rows.add(o);
                }
                return page(rows, p);
            }
            case "audit/getOneAudit.do": {
                Apply a = applyOf(u, p);
                Lock l = lockById(a.deviceId);
                House h = house(l);
                JsonObject o = new JsonObject();
                o.addProperty("id", a.id);
                o.addProperty("auditStatus", auditStatus(a));
                o.addProperty("pwdType", a.pwdType);
                o.addProperty("name", a.name);
                o.addProperty("applyRemark", a.applyRemark);
                o.addProperty("mobile", a.mobile);
                o.addProperty("pwdStartAt", a.pwdStartAt);
                o.addProperty("pwdEndAt", a.pwdEndAt);
                o.addProperty("roomNum", l.roomNum);
                o.addProperty("houseName", h == null ? null : h.name);
                o.addProperty("reason", a.reason);
                return o;
            }
            case "audit/auditApply.do": {
                Apply a = pending(applyOf(u, p));
                String start = str(p, "pwdStartAt") == null ? a.pwdStartAt : str(p, "pwdStartAt");
                String end = str(p, "pwdEndAt") == null ? a.pwdEndAt : str(p, "pwdEndAt");
                window(start, end, "临时密码已过时!");
                Lock l = lockById(a.deviceId);
                a.pwdStartAt = start;
                a.pwdEndAt = end;
                a.auditStatus = 2;
                grant(l, a.pwdType, a.mobile, start, end,
                        a.name == 1 ? "游客" : a.name == 2 ? "员工" : a.applyRemark);
                message(l.id, 1, 0, "已同意" + a.mobile + "的开锁申请", null);
                return null;
            }
            case "audit/refuseApply.do": {
                Apply a = pending(applyOf(u, p));
                a.auditStatus = 4;
                a.reason = str(p, "reason");
                message(a.deviceId, 1, 0, "已拒绝" + a.mobile + "的开锁申请" + (a.reason == null ? "" : ":" + a.reason), null);
                System.out.println("[SMS to " + a.mobile + "] 您的开锁申请未通过" + (a.reason == null ? "" : ":" + a.reason));
                return null;
            }
            case "pushMessageList.do": {
                int type = num(p, "type", 0);
                String deviceId = str(p, "deviceId");
                Set<Integer> locks = new HashSet<>();
                if (deviceId != null) {
                    locks.add(own(u, deviceId).id);
                } else {
                    for (Lock l : ownLocks(u)) locks.add(l.id);
                }
                List<Message> ms = all(s.messages, m -> m.type == type && locks.contains(m.deviceId));
                ms.sort(Comparator.comparing((Message m) -> m.createAt).reversed());
                List<JsonObject> rows = new ArrayList<>();
                for (Message m : ms) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", m.id);
                    o.addProperty("typeProperty", m.typeProperty);
                    o.addProperty("content", m.content);
                    o.addProperty("createAt", m.createAt);
                    rows.add(o);
                }
                return page(rows, p);
            }
            default:
                throw new Fail(404, "接口不存在: /api/" + path);
        }
    }

    Apply applyOf(User u, JsonObject p) {
        String id = need(p, "id");
        Apply a = find(s.applications, x -> String.valueOf(x.id).equals(id));
        if (a != null && str(p, "deviceId") != null && !str(p, "deviceId").equals(String.valueOf(a.deviceId))) {
            throw new Fail(1, "该申请不属于此门锁!");
        }
        return ownItem(u, a, "该申请不存在!");
    }

    static Apply pending(Apply a) {
        int st = auditStatus(a);
        if (st == 3) throw new Fail(1, "该申请已失效!");
        if (st != 1) throw new Fail(1, "该申请已处理!");
        return a;
    }
}
