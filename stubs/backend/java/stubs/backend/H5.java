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
        m.put("h5_successurl_urllocation", r -> user(r) == null ? expired() : new Go(r.q.get("to")));
        m.put("orderlist.action", r -> session(r, "我的订单", (u, b) -> { // orderType ALL, S (to pay), DW / W (ticketing), ER / R (failed)
            for (JsonObject o : orders(u))
                if (nz(r.q.get("orderType")).matches("ALL|.?" + s(o, "status")))
                    b.insert(0, "<p><a href=\"orderDetail.action?orderNo=" + s(o, "orderNo") + "&sid=" + r.q.get("sid") + "\">" + s(o, "orderNo") + "</a> " + route(o) + "</p>");
            return b.length() == 0 ? "暂无订单" : null; }));
        m.put("orderdetail.action", r -> session(r, "订单详情", (u, b) -> order(r, u, b)));
        m.put("orderfinish.action", r -> session(r, "订单提交成功", (u, b) -> order(r, u, b)));
        m.put("flightprice.action", H5::flightPrice);
        m.put("insurance.action", r -> session(r, "保险专区", (u, b) -> {
            b.append(products()).append("<h4>我的保单</h4>");
            for (JsonObject o : orders(u)) if (!empty(s(o, "insuranceId"))) b.append(p(s(o, "orderNo") + " " + route(o)));
            return null; }));
        m.put("reshopinit.action", r -> session(r, "申请升舱", (u, b) -> upgrade(r, u, (o, x) -> b.append("<p>" + s(x, "flight") + " " + s(x, "date") + " "
                + s(x, "cabin") + " 每人补差价¥" + s(x, "diff") + " <a href=\"reprice.action?" + s(x, "query") + "\">选择</a></p>"))));
        m.put("reprice.action", r -> session(r, "升舱差价", (u, b) -> upgrade(r, u, (o, x) -> b.append(p(s(x, "flight") + " " + s(x, "date") + " 升" + s(x, "cabin") + "：每人¥"
                + s(x, "diff") + "，" + a(o, "passengers").size() + "人共补差价¥" + s(x, "amount"))).append("<form method=\"post\" action=\"rebook.action?" + s(x, "query") + "\"><button>确认升舱</button></form>"))));
        m.put("rebook.action", r -> session(r, "升舱申请已提交", (u, b) -> upgrade(r, u, (o, x) -> {
            x.remove("query");
            x.addProperty("status", "S");
            a(o, "upgrades").add(x);
            b.append(p(upgraded(x))).append("<p><a href=\"../orderDetail.action?orderNo=" + s(o, "orderNo") + "&sid=" + r.q.get("sid") + "\">查看订单</a></p>"); })));
        m.put("help_center_detail", r -> list(data, "announcements").stream().filter(n -> s(n, "id").equals(r.q.get("announcementId")))
                .map(n -> page(s(n, "title"), p(s(n, "time")) + p(s(n, "content")))).findFirst().orElse(page("公告", p("公告不存在或已下线"))));
        m.put("zcxx", r -> page("隐私政策", p(s(data, "privacyPolicy"))));
        m.put("insurance_desc", r -> page("保险说明", p(s(data, "insuranceDesc")) + products()));
    }

    static String p(String s) { return "<p>" + esc(s) + "</p>"; }

    static String esc(String s) { return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }

    static Html page(String title, String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    static JsonObject user(Req r) { return userById(s(h5.get(nz(r.q.get("sid"))), "user")); }

    /** Goes back to H5_Login, which the app takes as "log in again". */
    static Html expired() { return page("登录已失效", p("登录已失效，请重新登录。") + "<script>setTimeout(function(){location.href='h5_login?expired=1'},1000)</script>"); }

    /** A page of the session's user; the body filler returns a message to show instead, or null. */
    static Html session(Req r, String title, BiFunction<JsonObject, StringBuilder, String> body) {
        JsonObject u = user(r);
        if (u == null) return expired();
        StringBuilder b = new StringBuilder();
        String msg = body.apply(u, b);
        return page(title, msg != null ? p(msg) : b.toString());
    }

    static Object login(Req r) {
        JsonObject u = devices.containsKey(nz(r.q.get("deviceToken"))) ? userById(tokens.get(nz(r.q.get("accessToken")))) : null;
        String sid = hex(), arg = URLEncoder.encode(nz(r.q.get("arg0")), UTF_8), to = switch (nz(r.q.get("serviceType"))) {
            case "ORDERLIST" -> "orderList.action?orderType=" + URLEncoder.encode(nz(r.q.get("orderType")), UTF_8);
            case "orderDetail" -> "orderDetail.action?orderNo=" + arg;
            case "orderFinish" -> "orderFinish.action?orderNo=" + arg;
            case "INSURANCE" -> "insurance.action?from=home";
            case "flightPrice" -> "flightPrice.action?" + String.join("&", r.q.keySet().stream().filter(k -> !k.endsWith("Token"))
                    .map(k -> k + "=" + URLEncoder.encode(r.q.get(k), UTF_8)).toList());
            default -> null;
        };
        if (!"POST".equals(r.method) || r.q.containsKey("expired")) return page("登录已失效", p("请返回应用重新登录。"));
        if (u == null) return expired();
        if (to == null) return page("暂不支持", p("暂不支持该服务。"));
        h5.put(sid, o("user", s(u, "id")));
        return new Go("h5_successurl_urllocation?sid=" + sid + "&to=" + URLEncoder.encode(to + "&sid=" + sid, UTF_8));
    }

    /** The domestic flight(s) chosen in the app's result list, priced from the schedule; its form orders them for the ticked passengers. */
    static Object flightPrice(Req r) {
        JsonObject u = user(r);
        if (u == null) return expired();
        JsonArray segs = new JsonArray(), psg = new JsonArray();
        StringBuilder b = new StringBuilder(p(r.q.get("departureSite") + " - " + r.q.get("destination")));
        int unit = 0;
        for (String k : r.q.containsKey("flightNoBack") ? List.of("", "Back") : List.of("")) {
            JsonObject g = Flights.domesticSeg(r.q.get("flightNo" + k), r.q.get("depDate" + k), r.q.get("cabin" + k));
            if (g == null) return page("确认预订", p("所选航班或舱位不存在，请返回重新查询。"));
            JsonObject f = list(g, "flightVOs").get(0);
            segs.add(g);
            unit += i(g, "price", 0);
            b.append(p((k.isEmpty() ? "去程 " : "返程 ") + s(f, "depDate") + " " + s(f, "flightNumber") + " " + r.q.get("cabin" + k) + "舱 " + s(f, "depTime") + " "
                    + s(f, "depCity") + nz(s(f, "depTerminal")) + " → " + s(f, "arrTime") + " " + s(f, "arrCity") + nz(s(f, "arrTerminal"))));
        }
        List<JsonObject> chosen = list(u, "passengers").stream().filter(x -> r.q.containsKey("psg" + s(x, "id"))).toList();
        String name = nz(r.q.get("contactName")), mobile = nz(r.q.get("contactMobile")),
                msg = chosen.isEmpty() ? "请选择乘机人" : name.isBlank() || mobile.isBlank() ? "请填写联系人姓名和手机号" : null;
        if ("POST".equals(r.method) && msg == null) {
            for (JsonObject x : chosen)
                psg.add(o("surname_ZH", s(x, "surnameZh"), "givenname_ZH", s(x, "givennameZh"), "surname_EN", s(x, "surnameEn"), "givenname_EN", s(x, "givennameEn"),
                        "idType", s(x, "idType"), "idNum", s(x, "idNumber")));
            String no = Flights.addOrder(u, o("unitPrice", unit, "premium", 0, "amount", unit * chosen.size(), "segments", segs, "passengers", psg,
                    "contact", o("name", name, "telePhone", mobile), "post", new JsonObject()));
            return new Go("orderFinish.action?orderNo=" + no + "&sid=" + r.q.get("sid"));
        }
        b.append(p("合计 ¥" + unit + "/人")).append("POST".equals(r.method) ? p(msg) : "").append("<form method=\"post\" action=\"flightPrice.action?")
                .append(esc(r.x.getRequestURI().getRawQuery())).append("\"><h4>乘机人</h4>");
        for (JsonObject x : list(u, "passengers"))
            b.append("<p><label><input type=\"checkbox\" name=\"psg").append(s(x, "id")).append(chosen.contains(x) ? "\" checked>" : "\">")
                    .append(esc(nz(s(x, "surnameZh")) + nz(s(x, "givennameZh")) + " " + nz(s(x, "surnameEn")) + nz(s(x, "givennameEn")) + " 证件尾号"
                            + nz(s(x, "idNumber")).replaceAll(".*(.{4})$", "$1"))).append("</label></p>");
        return page("确认预订", b.append("<h4>联系人</h4><p>姓名 <input name=\"contactName\" value=\"").append(esc(name)).append("\"></p><p>手机 <input name=\"contactMobile\" value=\"")
                .append(esc(mobile)).append("\"></p><p><button type=\"submit\">提交订单</button></p></form>").toString());
    }

    static List<JsonObject> orders(JsonObject u) { return orders.stream().filter(o -> s(o, "userId").equals(s(u, "id"))).toList(); }

    static String route(JsonObject o) {
        StringBuilder b = new StringBuilder();
        for (JsonObject g : list(o, "segments")) b.append(s(g, "depCity")).append(" → ").append(s(g, "arrCity")).append(' ').append(s(g, "depDate")).append("；");
        return b + " ¥" + s(o, "amount") + " " + STATUS.get(s(o, "status"));
    }

    static String order(Req r, JsonObject u, StringBuilder b) {
        JsonObject o = orders(u).stream().filter(x -> s(x, "orderNo").equals(r.q.get("orderNo"))).findFirst().orElse(null);
        if (o == null) return "订单不存在";
        b.append(p("订单号 " + s(o, "orderNo") + "，" + s(o, "createTime") + "：" + route(o) + "（每人¥" + s(o, "unitPrice") + "，保险¥" + s(o, "premium") + "）"));
        for (JsonObject g : list(o, "segments"))
            for (JsonObject f : list(g, "flightVOs"))
                b.append(p(s(f, "airlineName") + s(f, "flightNumber") + " " + s(f, "depCity") + s(f, "depTerminal") + " " + s(f, "depDate") + " " + s(f, "depTime")
                        + " → " + s(f, "arrCity") + s(f, "arrTerminal") + " " + s(f, "arrDate") + " " + s(f, "arrTime")));
        for (JsonObject x : list(o, "passengers"))
            b.append(p("乘机人 " + nz(s(x, "surname_ZH")) + nz(s(x, "givenname_ZH")) + " " + nz(s(x, "surname_EN")) + " " + nz(s(x, "givenname_EN"))
                    + " 证件尾号" + nz(s(x, "idNum")).replaceAll(".*(.{4})$", "$1") + (x.has("ticketNo") ? " 票号" + s(x, "ticketNo") : "")));
        b.append(p("联系人 " + s(o.getAsJsonObject("contact"), "name") + " " + s(o.getAsJsonObject("contact"), "telePhone")));
        if ("1".equals(s(o.getAsJsonObject("post"), "postType"))) b.append(p("报销凭证邮寄至 " + s(o.getAsJsonObject("post"), "address")));
        if ("S".equals(s(o, "status"))) b.append(p("请使用公务卡完成支付，尚未收到银行的支付结果。"));
        for (JsonObject x : list(o, "upgrades")) b.append(p(upgraded(x)));
        if ("T".equals(s(o, "status"))) b.append("<p><a href=\"upgrade/reshopInit.action?orderNo=" + s(o, "orderNo") + "&sid=" + r.q.get("sid") + "\">申请升舱</a></p>");
        return null;
    }

    static String upgraded(JsonObject x) { return "升舱 " + s(x, "flight") + " " + s(x, "date") + " " + s(x, "cabin") + "，补差价¥" + s(x, "amount") + " " + STATUS.get(s(x, "status")); }

    /** Each cabin above the highest booked or upgraded to on the flights of the user's ticketed order (or only the one chosen: flight, level), priced from the fares. */
    static String upgrade(Req r, JsonObject u, BiConsumer<JsonObject, JsonObject> each) {
        JsonObject o = orders(u).stream().filter(x -> s(x, "orderNo").equals(r.q.get("orderNo"))).findFirst().orElse(null);
        if (o == null || !"T".equals(s(o, "status"))) return o == null ? "订单不存在" : "订单尚未出票，暂不能申请升舱";
        int n = 0;
        for (JsonObject g : list(o, "segments"))
            for (JsonObject f : list(g, "flightVOs")) {
                String no = s(f, "flightNumber"), day = s(f, "depDate"), lv = Flights.level(s(f.getAsJsonObject("cabin"), "serviceLevel"));
                for (JsonObject v : list(o, "upgrades")) if (no.equals(s(v, "flight")) && day.equals(s(v, "date")) && "YCF".indexOf(s(v, "level")) > "YCF".indexOf(lv)) lv = s(v, "level");
                for (String up : "YCF".substring("YCF".indexOf(lv) + 1).split("")) {
                    int fare = up.isEmpty() || r.q.get("level") != null && !(no + up).equals(r.q.get("flight") + r.q.get("level")) ? 0 : Flights.levelFare(no, day, up);
                    if (fare == 0) continue;
                    int diff = fare - Flights.levelFare(no, day, lv);
                    n++;
                    each.accept(o, o("flight", no, "date", day, "level", up, "cabin", Flights.LEVEL.get(up) + "舱", "diff", diff,
                            "amount", diff * a(o, "passengers").size(), "query", "orderNo=" + s(o, "orderNo") + "&flight=" + no + "&level=" + up + "&sid=" + r.q.get("sid")));
                }
            }
        return n == 0 ? "该订单的航班没有可升的舱位" : null;
    }

    static String products() {
        StringBuilder b = new StringBuilder();
        for (JsonObject x : list(data, "insurance")) {
            b.append(p(s(x, "prodctName") + " ¥" + s(x, "premium") + "/人"));
            for (JsonObject it : list(x, "items")) b.append(p("　" + s(it, "itemName") + "：" + s(it, "itemValue")));
        }
        return b.toString();
    }
}
