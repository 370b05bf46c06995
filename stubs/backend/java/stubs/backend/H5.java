/*
 * Stand-in for the app's backend (see BackendServer): the H5 pages of the app's WebViews. H5_Login takes the tokens
 * as a form POST and leads to the user's order list / order / finished order / insurance page, or to the booking page
 * of the domestic flight(s) chosen in the app, whose form orders them. A ticketed order's page leads to the upgrade pages (upgrade/reshopInit: the higher
 * cabins of its flights priced from the fares, reprice: the difference for its passengers, rebook: the upgrade recorded, unpaid).
 * Payment belongs to a billing service: orders stay unpaid here (only BackendServer.markPaid changes that).
 */
package stubs.backend;

import com.google.gson.*;

import java.net.URLEncoder;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubs.backend.BackendServer.*;

final class H5 {
    static final Map<String, String> STATUS = Map.of("S", "待支付", "W", "出票中", "R", "出票失败", "T", "已出票");

    static void routes(Map<String, Handler> m) {
        m.put("h5_login", H5::login);
        m.put("h5_successurl_urllocation", r -> user(r) == null ? expired() : new Go(r.params.get("to")));
        m.put("orderlist.action", r -> session(r, "我的订单", (u, b) -> { // orderType ALL, S (to pay), DW / W (ticketing), ER / R (failed)
            for (JsonObject o : orders(u))
                if (orEmpty(r.params.get("orderType")).matches("ALL|.?" + str(o, "status")))
                    b.insert(0, "<p><a href=\"orderDetail.action?orderNo=" + str(o, "orderNo") + "&sid=" + r.params.get("sid") + "\">" + str(o, "orderNo") + "</a> " + route(o) + "</p>");
            return b.length() == 0 ? "暂无订单" : null; }));
        m.put("orderdetail.action", r -> session(r, "订单详情", (u, b) -> order(r, u, b)));
        m.put("orderfinish.action", r -> session(r, "订单提交成功", (u, b) -> order(r, u, b)));
        m.put("flightprice.action", H5::flightPrice);
        m.put("insurance.action", r -> session(r, "保险专区", (u, b) -> {
            b.append(products()).append("<h4>我的保单</h4>");
            for (JsonObject o : orders(u)) if (!empty(str(o, "insuranceId"))) b.append(para(str(o, "orderNo") + " " + route(o)));
            return null; }));
        m.put("reshopinit.action", r -> session(r, "申请升舱", (u, b) -> upgrade(r, u, (o, x) -> b.append("<p>" + str(x, "flight") + " " + str(x, "date") + " "
                + str(x, "cabin") + " 每人补差价¥" + str(x, "diff") + " <a href=\"reprice.action?" + str(x, "query") + "\">选择</a></p>"))));
        m.put("reprice.action", r -> session(r, "升舱差价", (u, b) -> upgrade(r, u, (o, x) -> b.append(para(str(x, "flight") + " " + str(x, "date") + " 升" + str(x, "cabin") + "：每人¥"
                + str(x, "diff") + "，" + array(o, "passengers").size() + "人共补差价¥" + str(x, "amount"))).append("<form method=\"post\" action=\"rebook.action?" + str(x, "query") + "\"><button>确认升舱</button></form>"))));
        m.put("rebook.action", r -> session(r, "升舱申请已提交", (u, b) -> upgrade(r, u, (o, x) -> {
            x.remove("query");
            x.addProperty("status", "S");
            array(o, "upgrades").add(x);
            b.append(para(upgraded(x))).append("<p><a href=\"../orderDetail.action?orderNo=" + str(o, "orderNo") + "&sid=" + r.params.get("sid") + "\">查看订单</a></p>"); })));
        m.put("help_center_detail", r -> list(data, "announcements").stream().filter(n -> str(n, "id").equals(r.params.get("announcementId")))
                .map(n -> page(str(n, "title"), para(str(n, "time")) + para(str(n, "content")))).findFirst().orElse(page("公告", para("公告不存在或已下线"))));
        m.put("zcxx", r -> page("隐私政策", para(str(data, "privacyPolicy"))));
        m.put("insurance_desc", r -> page("保险说明", para(str(data, "insuranceDesc")) + products()));
    }

    static String para(String s) { return "<p>" + esc(s) + "</p>"; }

    static String esc(String s) { return orEmpty(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }

    static Html page(String title, String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    static JsonObject user(Req r) { return userById(str(h5.get(orEmpty(r.params.get("sid"))), "user")); }

    /** Goes back to H5_Login, which the app takes as "log in again". */
    static Html expired() { return page("登录已失效", para("登录已失效，请重新登录。") + "<script>setTimeout(function(){location.href='h5_login?expired=1'},1000)</script>"); }

    /** A page of the session's user; the body filler returns a message to show instead, or null. */
    static Html session(Req r, String title, BiFunction<JsonObject, StringBuilder, String> body) {
        JsonObject u = user(r);
        if (u == null) return expired();
        StringBuilder b = new StringBuilder();
        String msg = body.apply(u, b);
        return page(title, msg != null ? para(msg) : b.toString());
    }

    static Object login(Req r) {
        JsonObject u = devices.containsKey(orEmpty(r.params.get("deviceToken"))) ? userById(tokens.get(orEmpty(r.params.get("accessToken")))) : null;
        String sid = hex(), arg = URLEncoder.encode(orEmpty(r.params.get("arg0")), UTF_8), to = switch (orEmpty(r.params.get("serviceType"))) {
            case "ORDERLIST" -> "orderList.action?orderType=" + URLEncoder.encode(orEmpty(r.params.get("orderType")), UTF_8);
            case "orderDetail" -> "orderDetail.action?orderNo=" + arg;
            case "orderFinish" -> "orderFinish.action?orderNo=" + arg;
            case "INSURANCE" -> "insurance.action?from=home";
            case "flightPrice" -> "flightPrice.action?" + String.join("&", r.params.keySet().stream().filter(k -> !k.endsWith("Token"))
                    .map(k -> k + "=" + URLEncoder.encode(r.params.get(k), UTF_8)).toList());
            default -> null;
        };
        if (!"POST".equals(r.method) || r.params.containsKey("expired")) return page("登录已失效", para("请返回应用重新登录。"));
        if (u == null) return expired();
        if (to == null) return page("暂不支持", para("暂不支持该服务。"));
        h5.put(sid, obj("user", str(u, "id")));
        return new Go("h5_successurl_urllocation?sid=" + sid + "&to=" + URLEncoder.encode(to + "&sid=" + sid, UTF_8));
    }

    /** The domestic flight(s) chosen in the app's result list, priced from the schedule; its form orders them for the ticked passengers. */
    static Object flightPrice(Req r) {
        JsonObject u = user(r);
        if (u == null) return expired();
        JsonArray segs = new JsonArray(), psg = new JsonArray();
        StringBuilder b = new StringBuilder(para(r.params.get("departureSite") + " - " + r.params.get("destination")));
        int unit = 0;
        for (String k : r.params.containsKey("flightNoBack") ? List.of("", "Back") : List.of("")) {
            JsonObject g = Flights.domesticSeg(r.params.get("flightNo" + k), r.params.get("depDate" + k), r.params.get("cabin" + k));
            if (g == null) return page("确认预订", para("所选航班或舱位不存在，请返回重新查询。"));
            JsonObject f = list(g, "flightVOs").get(0);
            segs.add(g);
            unit += intOf(g, "price", 0);
            b.append(para((k.isEmpty() ? "去程 " : "返程 ") + str(f, "depDate") + " " + str(f, "flightNumber") + " " + r.params.get("cabin" + k) + "舱 " + str(f, "depTime") + " "
                    + str(f, "depCity") + orEmpty(str(f, "depTerminal")) + " → " + str(f, "arrTime") + " " + str(f, "arrCity") + orEmpty(str(f, "arrTerminal"))));
        }
        List<JsonObject> chosen = list(u, "passengers").stream().filter(x -> r.params.containsKey("psg" + str(x, "id"))).toList();
        String name = orEmpty(r.params.get("contactName")), mobile = orEmpty(r.params.get("contactMobile")),
                msg = chosen.isEmpty() ? "请选择乘机人" : name.isBlank() || mobile.isBlank() ? "请填写联系人姓名和手机号" : null;
        if ("POST".equals(r.method) && msg == null) {
            for (JsonObject x : chosen)
                psg.add(obj("surname_ZH", str(x, "surnameZh"), "givenname_ZH", str(x, "givennameZh"), "surname_EN", str(x, "surnameEn"), "givenname_EN", str(x, "givennameEn"),
                        "idType", str(x, "idType"), "idNum", str(x, "idNumber")));
            String no = Flights.addOrder(u, obj("unitPrice", unit, "premium", 0, "amount", unit * chosen.size(), "segments", segs, "passengers", psg,
                    "contact", obj("name", name, "telePhone", mobile), "post", new JsonObject()));
            return new Go("orderFinish.action?orderNo=" + no + "&sid=" + r.params.get("sid"));
        }
        b.append(para("合计 ¥" + unit + "/人")).append("POST".equals(r.method) ? para(msg) : "").append("<form method=\"post\" action=\"flightPrice.action?")
                .append(esc(r.exchange.getRequestURI().getRawQuery())).append("\"><h4>乘机人</h4>");
        for (JsonObject x : list(u, "passengers"))
            b.append("<p><label><input type=\"checkbox\" name=\"psg").append(str(x, "id")).append(chosen.contains(x) ? "\" checked>" : "\">")
                    .append(esc(orEmpty(str(x, "surnameZh")) + orEmpty(str(x, "givennameZh")) + " " + orEmpty(str(x, "surnameEn")) + orEmpty(str(x, "givennameEn")) + " 证件尾号"
                            + orEmpty(str(x, "idNumber")).replaceAll(".*(.{4})$", "$1"))).append("</label></p>");
        return page("确认预订", b.append("<h4>联系人</h4><p>姓名 <input name=\"contactName\" value=\"").append(esc(name)).append("\"></p><p>手机 <input name=\"contactMobile\" value=\"")
                .append(esc(mobile)).append("\"></p><p><button type=\"submit\">提交订单</button></p></form>").toString());
    }

    static List<JsonObject> orders(JsonObject u) { return orders.stream().filter(o -> str(o, "userId").equals(str(u, "id"))).toList(); }

    static String route(JsonObject o) {
        StringBuilder b = new StringBuilder();
        for (JsonObject g : list(o, "segments")) b.append(str(g, "depCity")).append(" → ").append(str(g, "arrCity")).append(' ').append(str(g, "depDate")).append("；");
        return b + " ¥" + str(o, "amount") + " " + STATUS.get(str(o, "status"));
    }

    static String order(Req r, JsonObject u, StringBuilder b) {
        JsonObject o = orders(u).stream().filter(x -> str(x, "orderNo").equals(r.params.get("orderNo"))).findFirst().orElse(null);
        if (o == null) return "订单不存在";
        b.append(para("订单号 " + str(o, "orderNo") + "，" + str(o, "createTime") + "：" + route(o) + "（每人¥" + str(o, "unitPrice") + "，保险¥" + str(o, "premium") + "）"));
        for (JsonObject g : list(o, "segments"))
            for (JsonObject f : list(g, "flightVOs"))
                b.append(para(str(f, "airlineName") + str(f, "flightNumber") + " " + str(f, "depCity") + str(f, "depTerminal") + " " + str(f, "depDate") + " " + str(f, "depTime")
                        + " → " + str(f, "arrCity") + str(f, "arrTerminal") + " " + str(f, "arrDate") + " " + str(f, "arrTime")));
        for (JsonObject x : list(o, "passengers"))
            b.append(para("乘机人 " + orEmpty(str(x, "surname_ZH")) + orEmpty(str(x, "givenname_ZH")) + " " + orEmpty(str(x, "surname_EN")) + " " + orEmpty(str(x, "givenname_EN"))
                    + " 证件尾号" + orEmpty(str(x, "idNum")).replaceAll(".*(.{4})$", "$1") + (x.has("ticketNo") ? " 票号" + str(x, "ticketNo") : "")));
        b.append(para("联系人 " + str(o.getAsJsonObject("contact"), "name") + " " + str(o.getAsJsonObject("contact"), "telePhone")));
        if ("1".equals(str(o.getAsJsonObject("post"), "postType"))) b.append(para("报销凭证邮寄至 " + str(o.getAsJsonObject("post"), "address")));
        if ("S".equals(str(o, "status"))) b.append(para("请使用公务卡完成支付，尚未收到银行的支付结果。"));
        for (JsonObject x : list(o, "upgrades")) b.append(para(upgraded(x)));
        if ("T".equals(str(o, "status"))) b.append("<p><a href=\"upgrade/reshopInit.action?orderNo=" + str(o, "orderNo") + "&sid=" + r.params.get("sid") + "\">申请升舱</a></p>");
        return null;
    }

    static String upgraded(JsonObject x) { return "升舱 " + str(x, "flight") + " " + str(x, "date") + " " + str(x, "cabin") + "，补差价¥" + str(x, "amount") + " " + STATUS.get(str(x, "status")); }

    /** Each cabin above the highest booked or upgraded to on the flights of the user's ticketed order (or only the one chosen: flight, level), priced from the fares. */
    static String upgrade(Req r, JsonObject u, BiConsumer<JsonObject, JsonObject> each) {
        JsonObject o = orders(u).stream().filter(x -> str(x, "orderNo").equals(r.params.get("orderNo"))).findFirst().orElse(null);
        if (o == null || !"T".equals(str(o, "status"))) return o == null ? "订单不存在" : "订单尚未出票，暂不能申请升舱";
        int n = 0;
        for (JsonObject g : list(o, "segments"))
            for (JsonObject f : list(g, "flightVOs")) {
                String no = str(f, "flightNumber"), day = str(f, "depDate"), lv = Flights.level(str(f.getAsJsonObject("cabin"), "serviceLevel"));
                for (JsonObject v : list(o, "upgrades")) if (no.equals(str(v, "flight")) && day.equals(str(v, "date")) && "YCF".indexOf(str(v, "level")) > "YCF".indexOf(lv)) lv = str(v, "level");
                for (String up : "YCF".substring("YCF".indexOf(lv) + 1).split("")) {
                    int fare = up.isEmpty() || r.params.get("level") != null && !(no + up).equals(r.params.get("flight") + r.params.get("level")) ? 0 : Flights.levelFare(no, day, up);
                    if (fare == 0) continue;
                    int diff = fare - Flights.levelFare(no, day, lv);
                    n++;
                    each.accept(o, obj("flight", no, "date", day, "level", up, "cabin", Flights.LEVEL.get(up) + "舱", "diff", diff,
                            "amount", diff * array(o, "passengers").size(), "query", "orderNo=" + str(o, "orderNo") + "&flight=" + no + "&level=" + up + "&sid=" + r.params.get("sid")));
                }
            }
        return n == 0 ? "该订单的航班没有可升的舱位" : null;
    }

    static String products() {
        StringBuilder b = new StringBuilder();
        for (JsonObject x : list(data, "insurance")) {
            b.append(para(str(x, "prodctName") + " ¥" + str(x, "premium") + "/人"));
            for (JsonObject it : list(x, "items")) b.append(para("　" + str(it, "itemName") + "：" + str(it, "itemValue")));
        }
        return b.toString();
    }
}
