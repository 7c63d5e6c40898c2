/*
 * Stand-in for the shop's HTTP service (zbgt/Api/Services.ashx and ServiceHandler.ashx), which can't be had here:
 * answers the app's GET calls (the calls the app makes) on 127.0.0.1 from its own state, seeded from the
 * classpath resource /shopservice/shop-data.json; every reply is computed from that state and the request.
 * Reply keys are the app's model field names (DataParser binds them by exact name).
 */
package shopservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopService {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** ProductUtil.getStatus's labels by status code. */
    private static final String[] STATUS = {"待入账", "毛坯入账", "毛坯出账", "金加工", "回火热处理", "正火热处理", "已质检",
            "废品转正", "已终检", "成品入库", "已发货", "已报废", "已分割", "粗加工"};
    private static final String[] USER = {"Uid", "RoleId", "RoleNamae", "DPostion", "DName", "Name"};
    private static final String[] PRODUCT = {"ClientCode", "Material", "Hardness", "NoteCode", "Summary", "Due",
            "Technology", "WorkLayout", "GraphNum", "Memo", "Process", "Hander", "DeviceCode", "Status", "Countries",
            "SteelMills", "RollCode", "IsSpareParts", "IsWaste", "IsDeliver", "Remark", "IsQualified",
            "Is_Segmentation", "LProcess"};
    private static final String[] ROUGH = {"ClientName", "OrderNo", "Material", "MpNum", "MpWeight", "MpModel",
            "CpWeight", "CpModel", "SplitNum", "CreateUserId", "CreateTime", "ActionStatus", "CpNum", "OrderNum",
            "BarCode", "Id", "StartTime", "EndTime", "Days", "SplitSort", "SplitBarCode", "MpBarCode", "Hander",
            "RoomName", "ProductType", "Process", "LProcess", "QcStatus", "IsWaste", "Status"};
    private static final String[] CUR = {"Id", "ClientName", "OrderNo", "Material", "MpNum", "MpWeight", "MpModel",
            "CpModel", "SplitNum", "CreateUserId", "CreateTime", "ActionStatus", "CpNum", "Hander", "BarCode",
            "MpBarCode", "SplitBarCode", "UpRelation", "LProcess", "Process", "RoomName", "IsWaste", "Qctatus"};
    private static final String[] STEP = {"Id", "RollCode", "ProcessName", "UserId", "UserName", "DeviceCode",
            "CreateTime", "Status", "ProcessType", "TaskId", "QcTime", "QcUserName", "QcUserId", "IsQualified",
            "FailedReason", "DynamicCode"};
    private static final String[] JGXC = {"Id", "RollCode", "UserId", "CreateTime", "StartTime", "DeviceCode",
            "ProcessName"};

    /** A refused call: its message becomes the reply's Err. */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private final HttpServer server;
    private JsonObject db;

    private ShopService(HttpServer server) {
        this.server = server;
        reset();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static ShopService start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ShopService service = new ShopService(server);
            server.createContext("/zbgt/Api/Services.ashx", service::serve);
            server.createContext("/zbgt/Api/ServiceHandler.ashx", service::serve);
            server.start();
            return service;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        ShopService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop service on http://127.0.0.1:" + service.port() + "/zbgt");
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        try (InputStream in = ShopService.class.getResourceAsStream("/shopservice/shop-data.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : db.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            for (String flag : new String[]{"IsWaste", "IsDeliver", "IsQualified"}) {
                if (!it.has(flag)) it.addProperty(flag, false);
            }
            if (!it.has("QcRecordCount")) it.addProperty("QcRecordCount", 0);
        }
    }

    /** A copy of the item's current state (by barcode or roll code), or null. */
    public synchronized JsonObject item(String code) {
        JsonObject it = find("items", o -> code.equals(str(o, "BarCode")) || code.equals(str(o, "RollCode")));
        return it == null ? null : it.deepCopy();
    }

    /** Processing rows (process steps), oldest first. */
    public synchronized JsonArray steps() {
        return db.getAsJsonArray("steps").deepCopy();
    }

    /** Heat-treatment rows, oldest first. */
    public synchronized JsonArray heats() {
        return db.getAsJsonArray("heats").deepCopy();
    }

    /** Workshop registrations (RoomRegist), oldest first. */
    public synchronized JsonArray regists() {
        return db.getAsJsonArray("regists").deepCopy();
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject reply;
        if ("GET".equals(ex.getRequestMethod())) {
            reply = call(query(ex.getRequestURI().getRawQuery()));
        } else {
            ex.getRequestBody().readAllBytes();
            reply = refusal("不支持的请求，请用GET并给出Action");
        }
        byte[] body = GSON.toJson(reply).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null) return p;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return p;
    }

    private static JsonObject refusal(String err) {
        JsonObject r = new JsonObject();
        r.addProperty("Ok", false);
        r.addProperty("Err", err);
        return r;
    }

    private synchronized JsonObject call(Map<String, String> p) {
        String action = p.getOrDefault("Action", "");
        JsonObject r = new JsonObject();
        r.addProperty("Ok", true);
        try {
            switch (action) {
                case "Login": login(p, r); break;
                case "LoginOut": user(p.get("uid")); break;
                case "ChangePwd": changePwd(p); break;
                case "ScanDevice": r.add("Device", device(p.get("barcode")).deepCopy()); break;
                case "GetProcess": r.add("Process", list("processes", o -> str(o, "Type").equals(p.get("type")), "ID", "Name", "Memo")); break;
                case "QcPrject": r.add("Qcp", list("checks", o -> str(o, "Tab").equals(p.get("type")), "ID", "Name", "FailedReason")); break;
                case "GetRoomList": r.add("Rows", list("rooms", o -> true, "ID", "Name")); break;
                case "ScanP": scanP(item(p, "barcode"), r); break;
                case "GetMpDetail": r.add("Data", rough(item(p, "BarCode"))); break;
                case "MpInput": mpInput(p); break;
                case "Waste": waste(p); break;
                case "ReWaste": reWaste(p); break;
                case "UpPInfo": upPInfo(p); break;
                case "GetProductByDeviceCode": byDevice(p, r); break;
                case "EndProcess": close("steps", p, "该加工记录已完工！").addProperty("Status", "已完工"); break;
                case "GetProcessDetailList": processDetails(p, r); break;
                case "UpQc": upQc(p); break;
                case "UpZQc": upZQc(p); break;
                case "HeatQuery": heatQuery(p, r); break;
                case "Heat": heat(p, r); break;
                case "GetHeatProductByRollCode": heatRows(p, r); break;
                case "EndHeat": close("heats", p, "该制品已出炉！"); break;
                case "RoomRegist": roomRegist(p, r); break;
                case "DriverQuery": driverQuery(p, r); break;
                case "Driver": driver(p, r); break;
                case "Split": split(p); break;
                case "SqlP": sqlP(p, r); break;
                default: throw new Refused(action.isEmpty() ? "缺少Action参数" : "未知的操作：" + action);
            }
            return r;
        } catch (Refused e) {
            return refusal(e.getMessage());
        }
    }

    // ---- users

    private void login(Map<String, String> p, JsonObject r) {
        String no = p.get("user");
        if (no == null || no.trim().isEmpty()) throw new Refused("工号不能为空！");
        JsonObject u = find("users", o -> no.trim().equals(str(o, "WorkNo")));
        if (u == null) throw new Refused("工号" + no + "不存在！");
        JsonObject role = find("roles", o -> str(o, "RoleId").equals(str(u, "RoleId")));
        JsonArray menus = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (JsonElement id : role.getAsJsonArray("Menus")) {
            JsonObject m = find("menus", o -> str(o, "MenuId").equals(id.getAsString())).deepCopy();
            m.add("RoleId", u.get("RoleId"));
            menus.add(m);
            ids.add(id.getAsString());
        }
        r.add("user", pick(u, USER));
        r.add("Mob_AuthMenuList", menus);
        r.addProperty("MenuListStr", String.join(",", ids));
    }

    private void changePwd(Map<String, String> p) {
        JsonObject u = user(p.get("uid"));
        if (!str(u, "Pwd").equalsIgnoreCase(p.getOrDefault("oldPwd", ""))) throw new Refused("原密码错误！");
        String pwd = p.get("newPwd");
        if (pwd == null || pwd.isEmpty()) throw new Refused("新密码不能为空！");
        u.addProperty("Pwd", pwd.toLowerCase());
    }

    private JsonObject user(String uid) {
        JsonObject u = find("users", o -> str(o, "Uid").equals(uid));
        if (u == null) throw new Refused("用户不存在！");
        return u;
    }

    private JsonObject device(String code) {
        JsonObject d = find("devices", o -> str(o, "Code").equals(code) || str(o, "Barcode").equals(code));
        if (d == null) throw new Refused("设备不存在：" + code);
        return d;
    }

    // ---- items

    private JsonObject item(Map<String, String> p, String key) {
        String code = p.get(key);
        if (code == null || code.isEmpty()) throw new Refused("条码不能为空！");
        JsonObject it = find("items", o -> code.equals(str(o, "BarCode")) || code.equals(str(o, "RollCode")));
        if (it == null) throw new Refused("无效条码，制品没有找到：" + code);
        return it;
    }

    private static boolean wasted(JsonObject it) {
        return it.get("IsWaste").getAsBoolean() || num(it, "Status") == 11;
    }

    private static void notWasted(JsonObject it) {
        if (wasted(it)) throw new Refused("该制品已报废，请先废品转正！");
    }

    private static JsonObject product(JsonObject it) {
        JsonObject p = pick(it, PRODUCT);
        p.add("ID", it.get("Id"));
        p.add("Barcode", it.get("BarCode"));
        p.add("Model", it.has("CpModel") ? it.get("CpModel") : it.get("MpModel"));
        p.add("Weigh", it.has("CpWeight") ? it.get("CpWeight") : it.get("MpWeight"));
        return p;
    }

    private JsonObject rough(JsonObject it) {
        JsonObject r = pick(it, ROUGH);
        JsonObject order = find("orders", o -> str(o, "ID").equals(str(it, "OrderId")));
        if (order != null) r.add("OrderNum", order.get("Num"));
        return r;
    }

    private void scanP(JsonObject it, JsonObject r) {
        r.add("Product", product(it));
        r.add("QcRecordCount", it.get("QcRecordCount"));
        JsonObject heat = lastHeat(it, null);
        if (heat != null) r.add("RegistInfo", heat);
        JsonObject order = find("orders", o -> str(o, "ID").equals(str(it, "OrderId")));
        if (order != null) {
            JsonObject o = pick(order, "ID", "Status", "Num");
            o.addProperty("FinishNum", all("items", i -> str(i, "OrderId").equals(str(order, "ID"))
                    && !wasted(i) && (num(i, "Status") == 9 || num(i, "Status") == 10)).size());
            r.add("Order", o);
        }
    }

    private void mpInput(Map<String, String> p) {
        JsonObject it = item(p, "barcode");
        int status = intParam(p, "status");
        if (status != 1 && status != 2 && status != 9) throw new Refused("无效的入库状态：" + status);
        notWasted(it);
        if (num(it, "Status") == status) throw new Refused("该制品已是" + STATUS[status] + "状态，勿重复操作！");
        it.addProperty("Status", status);
    }

    private void waste(Map<String, String> p) {
        JsonObject it = item(p, "barcode");
        if (wasted(it)) throw new Refused("该制品已报废！");
        it.addProperty("IsWaste", true);
        it.addProperty("Status", 11);
        it.addProperty("Remark", p.getOrDefault("msg", ""));
    }

    private void reWaste(Map<String, String> p) {
        JsonObject it = item(p, "barcode");
        if (!wasted(it)) throw new Refused("该制品并未报废！");
        it.addProperty("IsWaste", false);
        it.addProperty("Status", 7);
    }

    private void split(Map<String, String> p) {
        JsonObject it = item(p, "BarCode");
        int n = intParam(p, "SplitNum");
        String model = p.get("SplitModel");
        if (n < 1) throw new Refused("分割数量必须大于0！");
        if (model == null || model.isEmpty()) throw new Refused("请输入分割规格！");
        notWasted(it);
        if (num(it, "Status") == 12) throw new Refused("该制品已分割！");
        JsonArray items = db.getAsJsonArray("items");
        for (int i = 1; i <= n; i++) {
            JsonObject piece = pick(it, "ClientName", "ClientCode", "OrderId", "OrderNo", "Material", "Hardness", "Summary");
            piece.addProperty("Id", nextId(items));
            piece.addProperty("BarCode", str(it, "BarCode") + "-" + i);
            piece.addProperty("RollCode", str(it, "RollCode") + "-" + i);
            piece.addProperty("MpModel", model);
            piece.addProperty("MpNum", 1);
            piece.addProperty("SplitSort", i);
            piece.addProperty("MpBarCode", str(it, "BarCode"));
            piece.addProperty("UpRelation", str(it, "BarCode"));
            piece.addProperty("Status", 0);
            piece.addProperty("CreateTime", now());
            piece.addProperty("IsWaste", false);
            piece.addProperty("IsDeliver", false);
            piece.addProperty("IsQualified", false);
            piece.addProperty("QcRecordCount", 0);
            items.add(piece);
        }
        it.addProperty("Status", 12);
        it.addProperty("SplitNum", String.valueOf(n));
        it.addProperty("Is_Segmentation", true);
    }

    private void sqlP(Map<String, String> p, JsonObject r) {
        String key = p.getOrDefault("key", "");
        JsonArray list = new JsonArray();
        for (JsonObject it : all("items", o -> str(o, "RollCode").contains(key) || str(o, "BarCode").contains(key)
                || (o.has("Summary") && str(o, "Summary").contains(key)))) {
            list.add(product(it));
        }
        r.add("Plist", list);
    }

    private void driverQuery(Map<String, String> p, JsonObject r) {
        JsonObject it = item(p, "barcode");
        r.add("Product", product(it));
        r.add("QcRecordCount", it.get("QcRecordCount"));
    }

    private void driver(Map<String, String> p, JsonObject r) {
        JsonObject it = item(p, "barcode");
        if (num(it, "Status") == 10 || it.get("IsDeliver").getAsBoolean()) throw new Refused("该制品已发货！");
        notWasted(it);
        it.addProperty("Status", 10);
        it.addProperty("IsDeliver", true);
        it.addProperty("NoteCode", p.getOrDefault("noteCode", ""));
        r.add("Barcode", it.get("BarCode"));
        r.add("Rollcode", it.get("RollCode"));
    }

    private void roomRegist(Map<String, String> p, JsonObject r) {
        JsonObject it = item(p, "RollCode");
        if ("0".equals(p.get("Type"))) {
            List<JsonObject> regs = all("regists", o -> str(o, "BarCode").equals(str(it, "BarCode")));
            if (!regs.isEmpty()) r.add("RegistInfo", pick(regs.get(regs.size() - 1), "RoomName", "RegistTime"));
            return;
        }
        String room = p.get("RoomName");
        if (find("rooms", o -> str(o, "Name").equals(room)) == null) throw new Refused("车间不存在：" + room);
        JsonObject reg = pick(it, "BarCode", "RollCode");
        reg.addProperty("RoomName", room);
        reg.addProperty("RegistTime", now());
        reg.add("UserId", user(p.get("uid")).get("Uid"));
        db.getAsJsonArray("regists").add(reg);
        it.addProperty("RoomName", room);
    }

    // ---- processing and checks

    private void upPInfo(Map<String, String> p) {
        JsonObject it = item(p, "barcode");
        notWasted(it);
        JsonObject d = device(p.get("dcode"));
        String process = p.get("process");
        if (process == null || process.trim().isEmpty()) throw new Refused("请选择加工的工序");
        JsonObject worker = user(p.get("puid"));
        int type = intParam(p, "type");
        if (type != 0 && type != 1) throw new Refused("无效的加工类型：" + type);
        JsonArray steps = db.getAsJsonArray("steps");
        JsonObject step = pick(it, "BarCode", "RollCode");
        step.addProperty("Id", nextId(steps));
        step.addProperty("ProcessName", process);
        step.add("UserId", worker.get("Uid"));
        step.add("UserName", worker.get("Name"));
        step.add("DeviceCode", d.get("Code"));
        step.addProperty("CreateTime", now());
        step.addProperty("StartTime", now());
        step.addProperty("Status", "加工中");
        step.addProperty("ProcessType", type);
        step.addProperty("IsQualified", -1);
        steps.add(step);
        if (it.has("Process")) it.add("LProcess", it.get("Process"));
        it.addProperty("Process", process);
        it.add("DeviceCode", d.get("Code"));
        it.add("Hander", worker.get("Uid"));
        it.addProperty("Status", type == 0 ? 3 : 13);
    }

    private void byDevice(Map<String, String> p, JsonObject r) {
        String code = str(device(p.get("DeviceCode")), "Code");
        JsonArray rows = new JsonArray();
        for (JsonObject s : all("steps", o -> code.equals(str(o, "DeviceCode")) && !o.has("EndTime"))) {
            rows.add(pick(s, JGXC));
        }
        r.add("DataList", rows);
    }

    /** Closes an open processing or heat row given by Id and RollCode; returns it. */
    private JsonObject close(String table, Map<String, String> p, String closed) {
        JsonObject row = find(table, o -> str(o, "Id").equals(p.get("Id")));
        if (row == null) throw new Refused("记录不存在：" + p.get("Id"));
        if (!str(row, "RollCode").equals(p.get("RollCode"))) throw new Refused("制品条码不匹配！");
        if (row.has("EndTime")) throw new Refused(closed);
        row.addProperty("EndTime", now());
        return row;
    }

    private void processDetails(Map<String, String> p, JsonObject r) {
        JsonObject it = item(p, "BarCode");
        JsonArray list = new JsonArray();
        for (JsonObject s : all("steps", o -> str(o, "BarCode").equals(str(it, "BarCode")))) list.add(pick(s, STEP));
        r.add("Data", pick(it, CUR));
        r.add("ProcessDetailList", list);
    }

    private void upQc(Map<String, String> p) {
        JsonObject it = item(p, "barcode");
        JsonObject checker = user(p.get("uid"));
        int stepId = intParam(p, "ProcessDetailId");
        JsonObject step = null;
        if (stepId != 0) {
            step = find("steps", o -> str(o, "Id").equals(String.valueOf(stepId)) && str(o, "BarCode").equals(str(it, "BarCode")));
            if (step == null) throw new Refused("该制品没有这道工序：" + stepId);
        }
        int type = intParam(p, "type");
        if (type != 1 && type != 2) throw new Refused("无效的质检类型：" + type);
        boolean passed = Boolean.parseBoolean(p.get("isQ"));
        List<String> reasons = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(p.getOrDefault("qName", "[]")).getAsJsonArray()) {
                JsonObject q = e.getAsJsonObject();
                if (q.has("FailedReason") && !str(q, "FailedReason").isEmpty()) reasons.add(str(q, "Name") + ":" + str(q, "FailedReason"));
            }
        } catch (RuntimeException e) {
            throw new Refused("质检项目格式错误！");
        }
        if (step != null) {
            step.addProperty("IsQualified", passed ? 1 : 0);
            step.addProperty("QcTime", now());
            step.add("QcUserName", checker.get("Name"));
            step.add("QcUserId", checker.get("Uid"));
            step.addProperty("FailedReason", String.join(";", reasons));
        }
        it.addProperty("QcRecordCount", num(it, "QcRecordCount") + 1);
        it.addProperty("IsQualified", passed);
        it.addProperty("Status", type == 1 ? 6 : 8);
    }

    private void upZQc(Map<String, String> p) {
        JsonObject it = item(p, "barcode");
        boolean passed = Boolean.parseBoolean(p.get("isQ"));
        it.addProperty("QcRecordCount", num(it, "QcRecordCount") + 1);
        it.addProperty("IsQualified", passed);
        if (passed) it.addProperty("Status", 8);
    }

    // ---- heat treatment

    private JsonObject lastHeat(JsonObject it, String type) {
        List<JsonObject> rows = all("heats", o -> str(o, "BarCode").equals(str(it, "BarCode")) && (type == null || str(o, "Type").equals(type)));
        return rows.isEmpty() ? null : pick(rows.get(rows.size() - 1), "Type", "HeatTime", "RollCode", "EndTime");
    }

    private void heatQuery(Map<String, String> p, JsonObject r) {
        JsonObject it = item(p, "barcode");
        r.add("Product", product(it));
        JsonObject heat = lastHeat(it, p.get("type"));
        if (heat != null) r.add("RegistInfo", heat);
    }

    private void heat(Map<String, String> p, JsonObject r) {
        JsonObject it = item(p, "barcode");
        int type = intParam(p, "type");
        if (type != 1 && type != 2) throw new Refused("无效的热处理类型：" + type);
        notWasted(it);
        JsonObject d = device(p.get("Dcode"));
        JsonArray heats = db.getAsJsonArray("heats");
        JsonObject row = pick(it, "BarCode", "RollCode");
        row.addProperty("Id", nextId(heats));
        row.addProperty("Type", type);
        row.addProperty("HeatTime", now());
        row.addProperty("NoteCode", p.getOrDefault("noteCode", ""));
        row.addProperty("Total", p.getOrDefault("total", ""));
        row.addProperty("Number", p.getOrDefault("number", ""));
        row.add("DeviceCode", d.get("Code"));
        row.add("UserId", user(p.get("uid")).get("Uid"));
        heats.add(row);
        it.addProperty("Status", type == 1 ? 5 : 4);
        it.add("DeviceCode", d.get("Code"));
        r.add("Barcode", it.get("BarCode"));
        r.add("Rollcode", it.get("RollCode"));
        r.addProperty("Oid", str(it, "OrderId"));
    }

    private void heatRows(Map<String, String> p, JsonObject r) {
        JsonObject it = item(p, "RollCode");
        String type = "1".equals(p.get("Type")) ? "1" : "2";
        JsonArray rows = new JsonArray();
        for (JsonObject h : all("heats", o -> str(o, "BarCode").equals(str(it, "BarCode")) && str(o, "Type").equals(type) && !o.has("EndTime"))) {
            JsonObject row = pick(h, "Id", "RollCode", "DeviceCode");
            row.addProperty("ProcessName", "1".equals(type) ? "正火" : "回火");
            row.add("StartTime", h.get("HeatTime"));
            rows.add(row);
        }
        r.add("DataList", rows);
    }

    // ---- helpers

    private List<JsonObject> all(String table, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (test.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private JsonObject find(String table, Predicate<JsonObject> test) {
        List<JsonObject> found = all(table, test);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonArray list(String table, Predicate<JsonObject> test, String... keys) {
        JsonArray list = new JsonArray();
        for (JsonObject o : all(table, test)) list.add(pick(o, keys));
        return list;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) to.add(k, from.get(k).deepCopy());
        }
        return to;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            throw new Refused("参数" + key + "无效：" + p.get(key));
        }
    }

    private static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement e : rows) max = Math.max(max, e.getAsJsonObject().get("Id").getAsInt());
        return max + 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
