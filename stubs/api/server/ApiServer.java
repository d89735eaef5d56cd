// Stand-in for the company's API server (app/*.aspx, JSON replies), which can't be had here.
// Plain Java 17 on the JDK's HTTP server, listening on 127.0.0.1. Start it with
//     java stubs/api/server/ApiServer.java [port]        (port 8080 unless given)
// Every answer is computed from the request, the seed data below and what earlier requests
// changed. A message is a two-digit code, one space, then the text: 01 done, 02 the AuthCode is not
// the one issued at that user's last login, 06 bad account or password, 07 unknown code, 08 not
// allowed by the data. The company's web pages (Dealer/*.aspx, TireStore/*.aspx, ...) are not served.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {
    // Seed data. Users: account -> password, MemberType ("1" dealer, "2" tyre shop), Midno.
    private static final Map<String, String[]> USERS = Map.of(
            "dealer01", new String[]{"pass01", "1", "D0001"},
            "dealer02", new String[]{"pass02", "1", "D0002"},
            "shop01", new String[]{"pass03", "2", "S0001"},
            "shop02", new String[]{"pass04", "2", "S0002"});
    private static final Map<String, String> GIFT_PRODUCTS = Map.of(
            "GP00000000000001", "保温杯",
            "GP00000000000002", "折叠伞",
            "GP00000000000003", "车用吸尘器");
    private static final Map<String, Set<String>> GIFT_ORDERS = Map.of(
            "1001", Set.of("GP00000000000001", "GP00000000000002"),
            "1002", Set.of("GP00000000000003"));
    private static final Map<String, String> TYRES = Map.of(
            "TC00000000000001", "205/55R16 91V",
            "TC00000000000002", "185/65R15 88H",
            "TC00000000000003", "225/45R17 94W");
    // Car owners by QR code: OwnEmail, OwnMobile, OwnName, OwnBirth.
    private static final Map<String, String[]> OWNERS = Map.of(
            "OWNER0001", new String[]{"wang@example.com", "13800000001", "王先生", "1985-04-12"},
            "OWNER0002", new String[]{"li@example.com", "13800000002", "李小姐", "1992-11-03"});
    // Bookmark menus: Type, MenuName, page, then listDetail pairs of MenuName and page.
    private static final String[][] DEALER_MENU = {
            {"1", "公告", "Dealer/Announcement.aspx", "公告列表", "Dealer/Announcement.aspx", "活动讯息", "Dealer/Activity.aspx"},
            {"2", "轮胎库存", "Dealer/TireStore.aspx", "库存查询", "Dealer/TireStore.aspx", "库存明细", "Dealer/TireStore_Detail.aspx"},
            {"3", "礼品兑换", "Dealer/StoreGiftOrder.aspx", "兑换订单", "Dealer/StoreGiftOrder.aspx", "礼品入库", "Dealer/GiftWarehousing_Item.aspx"},
            {"4", "出货退货", "Dealer/TireReturn.aspx", "出货记录", "Dealer/TireShipment.aspx", "退货记录", "Dealer/TireReturn.aspx"},
            {"5", "会员中心", "Dealer/MemberData.aspx", "会员资料", "Dealer/MemberData.aspx", "修改密码", "Dealer/Password.aspx"}};
    private static final String[][] SHOP_MENU = {
            {"1", "轮胎入库", "TireStore/TireWarehousing_Item.aspx", "入库记录", "TireStore/TireWarehousing_Item.aspx", "库存查询", "TireStore/TireStock.aspx"},
            {"2", "轮胎出库", "TireStore/TireWarehousingOUT_Item.aspx", "出库记录", "TireStore/TireWarehousingOUT_Item.aspx", "库存查询", "TireStore/TireStock.aspx"},
            {"3", "退换货", "TireStore/TireReturn.aspx", "退换货记录", "TireStore/TireReturn.aspx"},
            {"4", "轮胎登录", "TireStore/TireInfo.aspx", "登录记录", "TireStore/TireInfo.aspx", "车主资料", "TireStore/TireInfo_Add.aspx"},
            {"5", "保固理赔", "TireStore/Claim.aspx"},
            {"6", "会员中心", "TireStore/MemberData.aspx", "会员资料", "TireStore/MemberData.aspx", "修改密码", "TireStore/Password.aspx"},
            {"99", "公告", "TireStore/Announcement.aspx"}};

    /** The version app/app_sys.aspx reports; a test may set it. */
    public volatile String appVersion = "1.0.0";

    // State that requests change. The JDK server runs one handler at a time.
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, Integer> giftIntake = new HashMap<>();
    private final Map<String, Set<String>> giftOrderScanned = new HashMap<>();
    private final Set<String> tyresInStock = new HashSet<>();
    private final Map<String, List<String>> tyreOrders = new HashMap<>();

    private final HttpServer server;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on " + api.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        Map<String, Object> reply;
        if (!path.startsWith("/app/") || !path.endsWith(".aspx")) {
            reply = null;
        } else {
            reply = answer(path.substring(5, path.length() - 5), form, base);
        }
        byte[] bytes = reply == null ? new byte[0] : json(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> answer(String name, Map<String, String> form, String base) {
        if (name.equals("login")) {
            return login(form);
        }
        if (name.equals("app_sys")) {
            return reply(true, "01 OK", "AppVersion", appVersion);
        }
        String user = form.getOrDefault("u_id", "");
        String authCode = form.containsKey("AuthCode") ? form.get("AuthCode") : form.get("Authcode");
        if (authCode == null || !authCode.equals(authCodes.get(user))) {
            return reply(false, "02 登录已失效，请重新登录");
        }
        String code = form.getOrDefault("ProductCode", form.getOrDefault("TireCode", ""));
        switch (name) {
            case "getBookMark": {
                List<Object> result = new ArrayList<>();
                for (String[] entry : USERS.get(user)[1].equals("1") ? DEALER_MENU : SHOP_MENU) {
                    List<Object> listDetail = new ArrayList<>();
                    for (int i = 3; i < entry.length; i += 2) {
                        listDetail.add(map("MenuName", entry[i], "MenuUrl", base + entry[i + 1]));
                    }
                    Map<String, Object> menu = map("Type", entry[0], "MenuName", entry[1], "MenuUrl", base + entry[2]);
                    if (!listDetail.isEmpty()) {
                        menu.put("listDetail", listDetail); // a leaf entry comes without the key
                    }
                    result.add(menu);
                }
                return reply(true, "01 OK", "result", result);
            }
            case "GiftWarehousing_Scanning":
                if (!GIFT_PRODUCTS.containsKey(code)) {
                    return reply(false, "07 查无此商品：" + code);
                }
                giftIntake.merge(code, 1, Integer::sum);
                return reply(true, "01 入库成功", "ProductName", GIFT_PRODUCTS.get(code));
            case "StoreGiftOrder_Scanning": {
                String order = form.getOrDefault("ID", "");
                if (!GIFT_ORDERS.getOrDefault(order, Set.of()).contains(code)
                        || !giftOrderScanned.computeIfAbsent(order, k -> new HashSet<>()).add(code)) {
                    return reply(false, "08 此商品不在订单中或已扫描");
                }
                return reply(true, "01 出货成功", "ID", order);
            }
            case "TireWarehousing_Scanning":
            case "TireWarehousingOut_Scanning": {
                if (!TYRES.containsKey(code)) {
                    return reply(false, "07 查无此轮胎：" + code);
                }
                boolean stockIn = name.equals("TireWarehousing_Scanning");
                if (stockIn ? !tyresInStock.add(code) : !tyresInStock.remove(code)) {
                    return reply(false, stockIn ? "08 此轮胎已在库存中" : "08 此轮胎不在库存中");
                }
                return reply(true, stockIn ? "01 入库成功" : "01 出库成功");
            }
            case "TireReturn_Scanning":
                if (!TYRES.containsKey(code)) {
                    return reply(false, "07 查无此轮胎：" + code);
                }
                return reply(true, "01 退换货成功", "SpecificationName", TYRES.get(code));
            case "TireInfo_SendOrder": {
                String position = form.getOrDefault("Position", "");
                if (!TYRES.containsKey(code)) {
                    return reply(false, "07 查无此轮胎：" + code);
                }
                if (!List.of("1", "2", "3", "4").contains(position)) {
                    return reply(false, "08 轮胎位置错误");
                }
                tyreOrders.computeIfAbsent(form.getOrDefault("ID", ""), k -> new ArrayList<>())
                        .add(form.get("SubType") + ":" + position + ":" + code);
                return reply(true, "01 登录成功");
            }
            case "getCarOwnerData": {
                String[] owner = OWNERS.get(form.getOrDefault("QRCode", ""));
                if (owner == null) {
                    return reply(false, "07 查无此车主");
                }
                return reply(true, "01 OK", "OwnEmail", owner[0], "OwnMobile", owner[1], "OwnName", owner[2], "OwnBirth", owner[3]);
            }
            default:
                return null;
        }
    }

    /** RA is JSFunction1 (encodeURIComponent) of "0000000000000000KENDA;;password;;authcode;;yyyyMMdd". */
    private Map<String, Object> login(Map<String, String> form) {
        String user = form.getOrDefault("u_id", "");
        String[] parts = decode(form.getOrDefault("RA", "")).split(";;", -1);
        String[] account = USERS.get(user);
        if (account == null || parts.length != 4 || !parts[1].equals(account[0])) {
            return reply(false, "06 账号或密码错误");
        }
        authCodes.put(user, parts[2]);
        return reply(true, "01 登录成功", "Midno", account[2], "MemberType", account[1]);
    }

    private static Map<String, Object> reply(boolean success, String message, Object... more) {
        Map<String, Object> reply = map("success", success, "message", message);
        reply.putAll(map(more));
        return reply;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        if (value instanceof Boolean) {
            return value.toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
