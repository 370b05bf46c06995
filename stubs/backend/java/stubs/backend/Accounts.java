/*
 * Stand-in for the app's backend (see BackendServer): devices, start-up data, accounts (login, registration,
 * passwords, binding, deletion), passengers / contacts / addresses, messages, countries, providers, ticket check.
 */
package stubs.backend;

import com.google.gson.*;

import java.util.*;

import static stubs.backend.BackendServer.*;

final class Accounts {
    static final String MOBILE = "1[3-9]\\d{9}", EMAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", NAME = "[\\u4e00-\\u9fa5·]{1,15}|[A-Za-z ]{1,30}";

    static void routes(Map<String, Handler> m) {
        m.put("devicetoken", Accounts::deviceToken);
        m.put("appupdate", Accounts::appUpdate);
        m.put("check_msg_push", r -> o("result", visible(r.needDev()).isEmpty() ? "0" : "1")); // any message for this device or user
        m.put("querymsglist", Accounts::messages);
        m.put("delete_msg", r -> { JsonObject u = r.needUser(), n = messages.stream().filter(x -> s(x, "id").equals(r.s("id")) && s(x, "type").equals("2")).findFirst().orElse(null);
            if (n != null) a(u, "hiddenMsgs").add(n.get("id")); // an announcement: gone for this user only
            return o("code", n != null || messages.removeIf(x -> s(x, "id").equals(r.s("id")) && List.of(userName(u), s(u, "userKey")).contains(nz(s(x, "userName")))) ? "success" : "fail"); });
        m.put("search_pop_content", Accounts::notice);
        m.put("uel_date_calendar", r -> a(data, "holidays"));
        m.put("accesstoken", Accounts::login);
        m.put("extendpassword", r -> { r.needUser().addProperty("pwdTime", System.currentTimeMillis()); return o("result", "0"); });
        m.put("check_password", r -> o("result", expired(r.needUser()) ? "0" : "1"));
        m.put("url_check_pwd", r -> pwdOk(r.needUser(), r.s("password")) ? o("code", "0") : o("code", "1", "msg", "密码错误"));
        m.put("checkpassword", r -> { personal(r);
            if (!pwdOk(r.needUser(), r.s("password"))) throw err("500008", "密码错误，请重新输入");
            return o("result", "success"); });
        m.put("checkpassword2", r -> status(pwdOk(r.needUser(), r.s("password")) ? "" : "密码错误，请重新输入"));
        // {oldPassword, newPassword}; edit_password_new (expired password, not logged in) adds userName
        m.put("edit_password", r -> newPassword(r, r.needUser()));
        m.put("edit_password_new", r -> newPassword(r, userByLogin(r.s("userName"))));
        // {userName}: its mobile or e-mail gets a code; then {userName, authCode, newPassword}
        m.put("forgot_pwd_code", r -> { JsonObject u = account(r);
            u.addProperty("resetCode", issueCode(r.s("userName"), "reset", s(u, "id"))); return o("result", "sent"); });
        m.put("forgot_pwd", r -> { JsonObject u = account(r);
            checkCode(s(u, "resetCode"), r.s("authCode"), "reset", s(u, "id"));
            setPassword(u, rule(r.s("newPassword")));
            tokens.values().removeIf(s(u, "id")::equals);
            return o("result", "success"); });
        m.put("register_identity", Accounts::identity);
        m.put("register_phonelauth", r -> o("mobileAuthCodeID", issueCode(target(r.s("mobile"), false), "reg", s(ident(r), "token")), "mobile", r.s("mobile")));
        m.put("register_emailauth", r -> o("emailAuthCodeID", issueCode(target(r.s("email"), true), "reg", s(ident(r), "token")), "email", r.s("email")));
        m.put("register_phone", r -> register(r, r.s("mobileAuthCodeID"), r.s("mobileAuthCode")));
        m.put("register_user", r -> register(r, r.s("emailAuthCodeID"), r.s("emailAuthCode")));
        m.put("getnotecode", r -> { personal(r); // a code to a new mobile, or e-mail with authCodeType "email"
            String to = "email".equals(r.s("authCodeType")) ? target(r.s("email"), true) : target(r.s("mobile"), false), id = issueCode(to, "bind", s(r.user(), "id"));
            return o("mobileAuthCodeID", id, "emailAuthCodeID", id, to.contains("@") ? "email" : "mobile", to); });
        m.put("updateuserinfo", r -> { JsonObject u = r.needUser();
            personal(r);
            String to = checkCode(r.s("mobileAuthCodeID", "emailAuthCodeID"), r.s("mobileAuthCode", "emailAuthCode"), "bind", s(u, "id"));
            u.addProperty(to.contains("@") ? "email" : "mobile", to);
            return o("mobile", s(u, "mobile"), "email", s(u, "email")); });
        m.put("getloginuser", r -> { JsonObject u = r.needUser();
            return o("personalToken", s(u, "personalToken"), "userId", s(u, "id"), "mobile", nz(s(u, "mobile")), "email", nz(s(u, "email"))); });
        m.put("getauthcode", r -> { JsonObject u = r.needUser(); // the account-deletion code
            String to = s(u, "email".equals(r.s("loginType")) ? "email" : "mobile");
            if (to != null) u.addProperty("deleteCode", issueCode(to, "delete", s(u, "id")));
            return status(to == null ? "账号未绑定该联系方式" : ""); });
        m.put("deleteaccount", Accounts::deleteAccount);
        m.put("passengers", owned("passengers", Accounts::checkPassenger));
        m.put("contacts", owned("contacts", p -> required(p, "name", "telePhone")));
        m.put("addresses", owned("addresses", p -> required(p, "name", "mobile", "address")));
        m.put("country_url", Accounts::countries);
        m.put("service_provider", Accounts::providers);
        m.put("provider_evaluate", Accounts::evaluate);
        m.put("my_evaluate", r -> a(r.needUser(), "evaluations"));
        m.put("verify_ticket", Accounts::verifyTicket);
    }

    static Object deviceToken(Req r) {
        String uuid = nz(r.s("uuid")), yk = devices.values().stream().filter(d -> uuid.equals(s(d, "uuid"))).map(d -> s(d, "ykKey")).findFirst().orElse("yk" + hex().substring(16));
        JsonObject d = o("token", hex(), "ykKey", yk, "uuid", uuid, "appVersion", r.s("appVersion"));
        devices.put(s(d, "token"), d);
        return o("deviceToken", s(d, "token"), "ykKey", yk);
    }

    static boolean atLeast(String mine, String v) {
        return empty(mine) || v == null || Arrays.compare(Arrays.stream(mine.split("\\D+")).filter(x -> !x.isEmpty()).mapToInt(Integer::parseInt).toArray(),
                Arrays.stream(v.split("\\D+")).filter(x -> !x.isEmpty()).mapToInt(Integer::parseInt).toArray()) >= 0;
    }

    static Object appUpdate(Req r) {
        JsonObject d = r.needDev(), v = data.getAsJsonObject("appVersion"), banks = data.getAsJsonObject("banks");
        String since = list(r.j, "dataUpdate").stream().filter(e -> "bank".equals(s(e, "dataType"))).map(e -> nz(s(e, "lastUpdateTime"))).findFirst().orElse("");
        boolean changed = since.compareTo(s(banks, "updateTime")) < 0;
        JsonArray bankList = new JsonArray(), pics = new JsonArray(), ffp = new JsonArray();
        for (JsonObject b : list(banks, "list")) if (changed) bankList.add(o("cardbin", s(b, "cardbin"), "bankName", s(b, "bankName"), "isUpdate", "1", "isDelete", "0"));
        for (JsonObject p : list(data, "banners")) pics.add(o("url", r.base + s(p, "url")));
        for (JsonObject al : list(data, "airlines")) if (al.has("ffp")) ffp.add(o("code", s(al, "code"), "name", s(al, "ffp")));
        return o("appVersion", o("available", atLeast(s(d, "appVersion"), s(v, "minVersion")), "isLatestVersion", atLeast(s(d, "appVersion"), s(v, "latestVersion")),
                        "latestVersion", s(v, "latestVersion"), "description", s(v, "description"), "downloadUrl", r.base + s(v, "downloadUrl")),
                "indexPics", pics, "ffpInfos", ffp, "bankData", o("hasUpdate", changed, "updateTime", s(banks, "updateTime"), "banks", bankList));
    }

    /** Once per device. */
    static Object notice(Req r) {
        JsonObject n = data.getAsJsonObject("notice"), d = r.dev();
        if (n == null || d != null && s(n, "id").equals(s(d, "noticeSeen"))) return o("pop", false);
        if (d != null) d.addProperty("noticeSeen", s(n, "id"));
        return o("pop", true, "title", s(n, "title"), "content", s(n, "content"));
    }

    /** Announcements, flight notices (to the user key), ticket notices (to the user name). */
    static List<JsonObject> visible(JsonObject d) {
        JsonObject u = userById(s(d, "userId"));
        return messages.stream().filter(x -> s(x, "type").equals("2") && !(u != null && a(u, "hiddenMsgs").contains(x.get("id")))
                || Objects.equals(s(x, "userName"), s(x, "type").equals("0") ? s(u != null ? u : d, "userKey", "ykKey") : u != null ? userName(u) : "")).toList();
    }

    static Object messages(Req r) {
        return o("messages", ja(visible(r.needDev())));
    }

    /** The holder is the first frequent passenger. */
    static void addUser(JsonObject u, String password) {
        String id = s(u, "idNumber");
        boolean sfz = "sfz".equals(s(u, "idType"));
        u.addProperty("userKey", "uk" + hex().substring(16));
        u.addProperty("personalToken", hex());
        setPassword(u, password);
        a(u, "passengers").add(o("id", ++seq, "surnameZh", s(u, "surname"), "givennameZh", s(u, "givenname"), "idType", s(u, "idType"), "idNumber", id,
                "bankCode", s(u, "bankCode"), "nationality", "CN", "gender", sfz ? (id.charAt(16) - '0') % 2 : 1, "contact", s(u, "mobile"),
                "birthday", sfz ? id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14) : null));
        users.add(u);
    }

    static void setPassword(JsonObject u, String p) {
        u.addProperty("pwd", sha(s(u, "id") + ":" + p));
        u.addProperty("pwdTime", System.currentTimeMillis());
    }

    static boolean pwdOk(JsonObject u, String p) { return sha(s(u, "id") + ":" + p).equals(s(u, "pwd")); }

    static boolean expired(JsonObject u) { return System.currentTimeMillis() - u.get("pwdTime").getAsLong() > i(data, "passwordValidDays", 90) * 86_400_000L; }

    static String rule(String p) {
        if (p == null || !p.matches("(?!\\d+$)(?![a-zA-Z]+$)(?![`{}\\[\\]+_~!@#$%^&*.,?=-]+$)[\\da-zA-Z`{}\\[\\]+_~!@#$%^&*.,?=-]{8,16}"))
            throw err("400030", "密码须为8-16位，由字母、数字、符号中至少两种组成");
        return p;
    }

    static Object login(Req r) {
        JsonObject d = r.needDev(), u = userByLogin(r.s("userName"));
        if (empty(r.s("dxToken"))) throw err("500010", "请完成滑动验证");
        if (u == null || !pwdOk(u, r.s("password"))) throw err("500008", "用户名或密码错误");
        String t = hex();
        tokens.put(t, s(u, "id"));
        d.addProperty("userId", s(u, "id"));
        return o("code", expired(u) ? "500050" : null, "userKey", s(u, "userKey"), "bindMobile", s(u, "mobile") == null ? "1" : "0",
                "email", s(u, "email"), "mobile", s(u, "mobile"), "accessToken", t);
    }

    static Object newPassword(Req r, JsonObject u) {
        if (u == null || !pwdOk(u, r.s("oldPassword"))) throw err("500008", "原密码错误");
        if (r.s("oldPassword").equals(r.s("newPassword"))) throw err("400031", "新密码不能与原密码相同");
        setPassword(u, rule(r.s("newPassword")));
        return o("result", "success");
    }

    static JsonObject account(Req r) {
        JsonObject u = userByLogin(r.s("userName"));
        if (u == null) throw err("500008", "账号不存在");
        return u;
    }

    static boolean idValid(String type, String n) {
        if ("hz".equals(type) || n == null) return n != null && n.matches("[A-Za-z0-9]{5,17}");
        int sum = 0;
        for (int i = 0; i < 17 && n.matches("\\d{17}[\\dXx]"); i++) sum += (n.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "sfz".equals(type) && n.matches("\\d{17}[\\dXx]") && "10X98765432".charAt(sum % 11) == Character.toUpperCase(n.charAt(17));
    }

    static Object identity(Req r) {
        String sur = r.s("surnameZh"), given = r.s("givennameZh"), num = r.s("idNumber"), bank = r.s("bankCode"), t = hex();
        if (empty(sur) || empty(given)) throw err("400008", "请输入姓名");
        if (!sur.matches(NAME)) throw err("400133", "姓氏格式不正确");
        if (!given.matches(NAME)) throw err("400134", "名字格式不正确");
        if (!idValid(r.s("idType"), num)) throw err("400010", "证件号码格式不正确");
        if (empty(bank)) throw err("400011", "请选择公务卡发卡行");
        if (list(data.getAsJsonObject("banks"), "list").stream().noneMatch(b -> bank.equals(s(b, "cardbin")))) throw err("400012", "暂不支持该发卡行的公务卡");
        if (empty(r.s("dxToken"))) throw err("500010", "请完成滑动验证");
        if (users.stream().anyMatch(u -> num.equalsIgnoreCase(s(u, "idNumber")))) throw err("400009", "该身份信息已注册");
        idents.put(t, o("token", t, "surname", sur, "givenname", given, "idType", r.s("idType"), "idNumber", num.toUpperCase(), "bankCode", bank));
        return o("identityToken", t);
    }

    static JsonObject ident(Req r) {
        if (!idents.containsKey(nz(r.s("identityToken")))) throw err("500016", "注册信息已失效，请重新填写身份信息");
        return idents.get(r.s("identityToken"));
    }

    static String target(String to, boolean mail) {
        if (to == null || !to.matches(mail ? EMAIL : MOBILE)) throw err("400020", mail ? "邮箱格式不正确" : "手机号码格式不正确");
        if (userByLogin(to) != null) throw err("400021", mail ? "该邮箱已注册或已绑定" : "该手机号已注册或已绑定");
        return to;
    }

    static Object register(Req r, String codeId, String code) {
        JsonObject u = ident(r).deepCopy();
        String to = checkCode(codeId, code, "reg", s(u, "token"));
        if (userByLogin(to) != null) throw err("500016", "该账号已注册");
        idents.remove(s(u, "token"));
        u.addProperty("id", "" + ++seq);
        u.addProperty(to.contains("@") ? "email" : "mobile", to);
        addUser(u, rule(r.s("password")));
        return o("userId", s(u, "id"), "userName", to);
    }

    static void personal(Req r) {
        String mine = s(r.needUser(), "personalToken");
        if (!Objects.equals(Objects.requireNonNullElse(r.s("personalToken"), mine), mine))
            throw err("400040", "身份校验失败，请重新进入"); // the bind screen opened right after login has none
    }

    static JsonObject status(String error) { return o("statusCode", error.isEmpty() ? "0" : "1", "errorMessage", error); }

    static Object deleteAccount(Req r) {
        JsonObject u = r.needUser();
        try {
            checkCode(s(u, "deleteCode"), r.s("code"), "delete", s(u, "id"));
        } catch (Api e) {
            return status(e.getMessage());
        }
        users.remove(u);
        tokens.values().removeIf(s(u, "id")::equals);
        return status("");
    }

    interface Check { void run(JsonObject item); }

    /** GET lists, POST saves (id 0 / none = new), DELETE {id} removes. */
    static Handler owned(String name, Check check) {
        return r -> {
            JsonObject u = r.needUser(), old = list(u, name).stream().filter(x -> nz(r.s("id")).equals(s(x, "id"))).findFirst().orElse(null);
            if ("GET".equals(r.method)) return a(u, name);
            if (old == null && ("DELETE".equals(r.method) || !nz(r.s("id")).matches("0?"))) throw err("400028", "记录不存在");
            if ("DELETE".equals(r.method)) return o("result", a(u, name).remove(old));
            check.run(r.j);
            return save(u, name, r.j.deepCopy(), old);
        };
    }

    static void required(JsonObject item, String... keys) {
        for (String k : keys) if (empty(s(item, k))) throw err("400050", "请填写完整信息");
    }

    static void checkPassenger(JsonObject p) {
        if (empty(s(p, "surnameZh")) && empty(s(p, "surnameEn"))) throw err("400033", "请填写乘机人姓名");
        if (!idValid(s(p, "idType"), s(p, "idNumber"))) throw err("400033", "证件号码格式不正确");
        p.remove("userName");
        for (JsonObject f : list(p, "travelerFfps")) f.addProperty("ffpName", s(Flights.airline(s(f, "ffpCode")), "ffp"));
    }

    static JsonObject save(JsonObject u, String name, JsonObject v, JsonObject old) {
        int id = old == null ? ++seq : i(old, "id", 0);
        if (list(u, name).stream().anyMatch(x -> x != old && name.equals("passengers") && s(x, "idNumber").equalsIgnoreCase(s(v, "idNumber"))))
            throw err("400028", "该乘机人已存在");
        if (name.equals("passengers")) { // empty card lists stay absent: EditPassengerActivity reads get(0) of any list it gets
            v.addProperty("id", id);
            for (String k : List.of("travelerIdCards", "travelerFfps")) for (JsonObject x : list(v, k)) x.addProperty("travelerId", id);
            for (String k : List.of("travelerIdCards", "travelerFfps")) if (list(v, k).isEmpty()) v.remove(k);
        } else {
            v.addProperty("id", "" + id);
            v.addProperty("op_id", Integer.parseInt(s(u, "id")));
        }
        v.addProperty("user_id", s(u, "id"));
        v.addProperty("lastUpdateTime", now());
        a(u, name).remove(old);
        a(u, name).add(v);
        return v;
    }

    static Object countries(Req r) {
        JsonArray hot = new JsonArray(), sorted = new JsonArray();
        Map<String, JsonArray> by = new TreeMap<>();
        r.needDev();
        for (JsonObject x : list(data, "countries")) {
            JsonObject c = x.deepCopy();
            if (c.remove("hot") != null) hot.add(c);
            by.computeIfAbsent(s(c, "sortAsc"), k -> new JsonArray()).add(c);
        }
        by.forEach((k, v) -> sorted.add(o("sortAsc", k, "country", v)));
        return o("hotNationality", hot, "sortNationality", sorted);
    }

    static double score(JsonObject p) { return Math.round(a(p, "scores").asList().stream().mapToDouble(JsonElement::getAsDouble).average().orElse(0) * 10) / 10.0; }

    /** Filters: a value or a comma list; page [beginNum, endNum]. */
    static Object providers(Req r) {
        r.needDev();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : list(data, "providers")) {
            boolean ok = s(p, "name").contains(nz(r.s("name")).trim()) && s(p, "province").startsWith(nz(r.s("province")).replaceAll("[省市]$", ""))
                    && s(p, "city").startsWith(nz(r.s("city")).replaceAll("市$", ""));
            for (String k : List.of("type", "businessHours", "vipService", "mutualSell", "upgradeSupport", "ticketType", "customerType", "paymentType", "billType", "receiptType"))
                ok &= empty(r.s(k)) || Arrays.stream(r.s(k).split(",")).anyMatch(w -> ("," + s(p, k) + ",").contains("," + w + ","));
            if (ok) l.add(p);
        }
        Comparator<JsonObject> c = r.s("evaluationSort") != null ? Comparator.comparingDouble(Accounts::score)
                : r.s("saleSort") != null ? Comparator.comparingInt(p -> i(p, "sales", 0)) : Comparator.comparing(p -> s(p, "id"));
        l.sort("0".equals(r.s("evaluationSort")) || "0".equals(r.s("saleSort")) || "1".equals(r.s("defaultSort")) ? c.reversed() : c);
        JsonArray out = new JsonArray();
        for (JsonObject p : l.subList(Math.min(l.size(), i(r.j, "beginNum", 0)), Math.min(l.size(), i(r.j, "endNum", 19) + 1))) {
            JsonObject x = p.deepCopy();
            x.addProperty("evaluationCount", a(x, "scores").size());
            x.addProperty("score", "" + score(p));
            x.remove("scores");
            out.add(x);
        }
        return out;
    }

    static Object evaluate(Req r) {
        JsonObject u = r.needUser(), p = list(data, "providers").stream().filter(x -> s(x, "id").equals(r.s("providerId")) || s(x, "name").equals(r.s("providerName")))
                .findFirst().orElseThrow(() -> err("400071", "服务商不存在"));
        int score = i(r.j, "score", 0);
        if (score < 1 || score > 5) throw err("400070", "请选择1-5星评分");
        a(p, "scores").add(score);
        a(u, "evaluations").add(o("providerId", s(p, "id"), "providerName", s(p, "name"), "score", score, "content", nz(r.s("content")), "time", now()));
        return o("result", "success");
    }

    /** Tickets exist once an order is paid (BackendServer.markPaid). */
    static Object verifyTicket(Req r) {
        for (JsonObject ord : orders)
            for (JsonObject p : list(ord, "passengers"))
                if (nz(r.s("ticketNo")).equals(s(p, "ticketNo")) && nz(r.s("passengerName")).replace(" ", "").equals(nz(s(p, "surname_ZH")) + nz(s(p, "givenname_ZH")))) {
                    JsonObject f = list(list(ord, "segments").get(0), "flightVOs").get(0);
                    return o("respHeader", o("message", "查询成功"), "eleDetailInfo", o("ticketNo", s(p, "ticketNo"), "passengerName", r.s("passengerName"),
                            "flightNo", s(f, "flightNumber"), "depCity", s(f, "depCity"), "arrCity", s(f, "arrCity"), "depDate", s(f, "depDate"), "ticketStatus", "OPEN FOR USE"));
                }
        return o("respHeader", o("message", "未查到客票信息，请核对票号和乘机人姓名"));
    }
}
