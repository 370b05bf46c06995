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
        m.put("check_msg_push", r -> obj("result", visible(r.needDev()).isEmpty() ? "0" : "1")); // any message for this device or user
        m.put("querymsglist", Accounts::messages);
        m.put("delete_msg", r -> { JsonObject u = r.needUser(), n = messages.stream().filter(x -> str(x, "id").equals(r.str("id")) && str(x, "type").equals("2")).findFirst().orElse(null);
            if (n != null) array(u, "hiddenMsgs").add(n.get("id")); // an announcement: gone for this user only
            return obj("code", n != null || messages.removeIf(x -> str(x, "id").equals(r.str("id")) && List.of(userName(u), str(u, "userKey")).contains(orEmpty(str(x, "userName")))) ? "success" : "fail"); });
        m.put("search_pop_content", Accounts::notice);
        m.put("uel_date_calendar", r -> array(data, "holidays"));
        m.put("accesstoken", Accounts::login);
        m.put("extendpassword", r -> { r.needUser().addProperty("pwdTime", System.currentTimeMillis()); return obj("result", "0"); });
        m.put("check_password", r -> obj("result", expired(r.needUser()) ? "0" : "1"));
        m.put("url_check_pwd", r -> pwdOk(r.needUser(), r.str("password")) ? obj("code", "0") : obj("code", "1", "msg", "密码错误"));
        m.put("checkpassword", r -> { personal(r);
            if (!pwdOk(r.needUser(), r.str("password"))) throw err("500008", "密码错误，请重新输入");
            return obj("result", "success"); });
        m.put("checkpassword2", r -> status(pwdOk(r.needUser(), r.str("password")) ? "" : "密码错误，请重新输入"));
        // {oldPassword, newPassword}; edit_password_new (expired password, not logged in) adds userName
        m.put("edit_password", r -> newPassword(r, r.needUser()));
        m.put("edit_password_new", r -> newPassword(r, userByLogin(r.str("userName"))));
        // {userName}: its mobile or e-mail gets a code; then {userName, authCode, newPassword}
        m.put("forgot_pwd_code", r -> { JsonObject u = account(r);
            u.addProperty("resetCode", issueCode(r.str("userName"), "reset", str(u, "id"))); return obj("result", "sent"); });
        m.put("forgot_pwd", r -> { JsonObject u = account(r);
            checkCode(str(u, "resetCode"), r.str("authCode"), "reset", str(u, "id"));
            setPassword(u, rule(r.str("newPassword")));
            tokens.values().removeIf(str(u, "id")::equals);
            return obj("result", "success"); });
        m.put("register_identity", Accounts::identity);
        m.put("register_phonelauth", r -> obj("mobileAuthCodeID", issueCode(target(r.str("mobile"), false), "reg", str(ident(r), "token")), "mobile", r.str("mobile")));
        m.put("register_emailauth", r -> obj("emailAuthCodeID", issueCode(target(r.str("email"), true), "reg", str(ident(r), "token")), "email", r.str("email")));
        m.put("register_phone", r -> register(r, r.str("mobileAuthCodeID"), r.str("mobileAuthCode")));
        m.put("register_user", r -> register(r, r.str("emailAuthCodeID"), r.str("emailAuthCode")));
        m.put("getnotecode", r -> { personal(r); // a code to a new mobile, or e-mail with authCodeType "email"
            String to = "email".equals(r.str("authCodeType")) ? target(r.str("email"), true) : target(r.str("mobile"), false), id = issueCode(to, "bind", str(r.user(), "id"));
            return obj("mobileAuthCodeID", id, "emailAuthCodeID", id, to.contains("@") ? "email" : "mobile", to); });
        m.put("updateuserinfo", r -> { JsonObject u = r.needUser();
            personal(r);
            String to = checkCode(r.str("mobileAuthCodeID", "emailAuthCodeID"), r.str("mobileAuthCode", "emailAuthCode"), "bind", str(u, "id"));
            u.addProperty(to.contains("@") ? "email" : "mobile", to);
            return obj("mobile", str(u, "mobile"), "email", str(u, "email")); });
        m.put("getloginuser", r -> { JsonObject u = r.needUser();
            return obj("personalToken", str(u, "personalToken"), "userId", str(u, "id"), "mobile", orEmpty(str(u, "mobile")), "email", orEmpty(str(u, "email"))); });
        m.put("getauthcode", r -> { JsonObject u = r.needUser(); // the account-deletion code
            String to = str(u, "email".equals(r.str("loginType")) ? "email" : "mobile");
            if (to != null) u.addProperty("deleteCode", issueCode(to, "delete", str(u, "id")));
            return status(to == null ? "账号未绑定该联系方式" : ""); });
        m.put("deleteaccount", Accounts::deleteAccount);
        m.put("passengers", owned("passengers", Accounts::checkPassenger));
        m.put("contacts", owned("contacts", p -> required(p, "name", "telePhone")));
        m.put("addresses", owned("addresses", p -> required(p, "name", "mobile", "address")));
        m.put("country_url", Accounts::countries);
        m.put("service_provider", Accounts::providers);
        m.put("provider_evaluate", Accounts::evaluate);
        m.put("my_evaluate", r -> array(r.needUser(), "evaluations"));
        m.put("verify_ticket", Accounts::verifyTicket);
    }

    static Object deviceToken(Req r) {
        String uuid = orEmpty(r.str("uuid")), yk = devices.values().stream().filter(d -> uuid.equals(str(d, "uuid"))).map(d -> str(d, "ykKey")).findFirst().orElse("yk" + hex().substring(16));
        JsonObject d = obj("token", hex(), "ykKey", yk, "uuid", uuid, "appVersion", r.str("appVersion"));
        devices.put(str(d, "token"), d);
        return obj("deviceToken", str(d, "token"), "ykKey", yk);
    }

    static boolean atLeast(String mine, String v) {
        return empty(mine) || v == null || Arrays.compare(Arrays.stream(mine.split("\\D+")).filter(x -> !x.isEmpty()).mapToInt(Integer::parseInt).toArray(),
                Arrays.stream(v.split("\\D+")).filter(x -> !x.isEmpty()).mapToInt(Integer::parseInt).toArray()) >= 0;
    }

    static Object appUpdate(Req r) {
        JsonObject d = r.needDev(), v = data.getAsJsonObject("appVersion"), banks = data.getAsJsonObject("banks");
        String since = list(r.json, "dataUpdate").stream().filter(e -> "bank".equals(str(e, "dataType"))).map(e -> orEmpty(str(e, "lastUpdateTime"))).findFirst().orElse("");
        boolean changed = since.compareTo(str(banks, "updateTime")) < 0;
        JsonArray bankList = new JsonArray(), pics = new JsonArray(), ffp = new JsonArray();
        for (JsonObject b : list(banks, "list")) if (changed) bankList.add(obj("cardbin", str(b, "cardbin"), "bankName", str(b, "bankName"), "isUpdate", "1", "isDelete", "0"));
        for (JsonObject p : list(data, "banners")) pics.add(obj("url", r.base + str(p, "url")));
        for (JsonObject al : list(data, "airlines")) if (al.has("ffp")) ffp.add(obj("code", str(al, "code"), "name", str(al, "ffp")));
        return obj("appVersion", obj("available", atLeast(str(d, "appVersion"), str(v, "minVersion")), "isLatestVersion", atLeast(str(d, "appVersion"), str(v, "latestVersion")),
                        "latestVersion", str(v, "latestVersion"), "description", str(v, "description"), "downloadUrl", r.base + str(v, "downloadUrl")),
                "indexPics", pics, "ffpInfos", ffp, "bankData", obj("hasUpdate", changed, "updateTime", str(banks, "updateTime"), "banks", bankList));
    }

    /** Once per device. */
    static Object notice(Req r) {
        JsonObject n = data.getAsJsonObject("notice"), d = r.dev();
        if (n == null || d != null && str(n, "id").equals(str(d, "noticeSeen"))) return obj("pop", false);
        if (d != null) d.addProperty("noticeSeen", str(n, "id"));
        return obj("pop", true, "title", str(n, "title"), "content", str(n, "content"));
    }

    /** Announcements, flight notices (to the user key), ticket notices (to the user name). */
    static List<JsonObject> visible(JsonObject d) {
        JsonObject u = userById(str(d, "userId"));
        return messages.stream().filter(x -> str(x, "type").equals("2") && !(u != null && array(u, "hiddenMsgs").contains(x.get("id")))
                || Objects.equals(str(x, "userName"), str(x, "type").equals("0") ? str(u != null ? u : d, "userKey", "ykKey") : u != null ? userName(u) : "")).toList();
    }

    static Object messages(Req r) {
        return obj("messages", jsonArray(visible(r.needDev())));
    }

    /** The holder is the first frequent passenger. */
    static void addUser(JsonObject u, String password) {
        String id = str(u, "idNumber");
        boolean sfz = "sfz".equals(str(u, "idType"));
        u.addProperty("userKey", "uk" + hex().substring(16));
        u.addProperty("personalToken", hex());
        setPassword(u, password);
        array(u, "passengers").add(obj("id", ++seq, "surnameZh", str(u, "surname"), "givennameZh", str(u, "givenname"), "idType", str(u, "idType"), "idNumber", id,
                "bankCode", str(u, "bankCode"), "nationality", "CN", "gender", sfz ? (id.charAt(16) - '0') % 2 : 1, "contact", str(u, "mobile"),
                "birthday", sfz ? id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14) : null));
        users.add(u);
    }

    static void setPassword(JsonObject u, String p) {
        u.addProperty("pwd", sha(str(u, "id") + ":" + p));
        u.addProperty("pwdTime", System.currentTimeMillis());
    }

    static boolean pwdOk(JsonObject u, String p) { return sha(str(u, "id") + ":" + p).equals(str(u, "pwd")); }

    static boolean expired(JsonObject u) { return System.currentTimeMillis() - u.get("pwdTime").getAsLong() > intOf(data, "passwordValidDays", 90) * 86_400_000L; }

    static String rule(String p) {
        if (p == null || !p.matches("(?!\\d+$)(?![a-zA-Z]+$)(?![`{}\\[\\]+_~!@#$%^&*.,?=-]+$)[\\da-zA-Z`{}\\[\\]+_~!@#$%^&*.,?=-]{8,16}"))
            throw err("400030", "密码须为8-16位，由字母、数字、符号中至少两种组成");
        return p;
    }

    static Object login(Req r) {
        JsonObject d = r.needDev(), u = userByLogin(r.str("userName"));
        if (empty(r.str("dxToken"))) throw err("500010", "请完成滑动验证");
        if (u == null || !pwdOk(u, r.str("password"))) throw err("500008", "用户名或密码错误");
        String t = hex();
        tokens.put(t, str(u, "id"));
        d.addProperty("userId", str(u, "id"));
        return obj("code", expired(u) ? "500050" : null, "userKey", str(u, "userKey"), "bindMobile", str(u, "mobile") == null ? "1" : "0",
                "email", str(u, "email"), "mobile", str(u, "mobile"), "accessToken", t);
    }

    static Object newPassword(Req r, JsonObject u) {
        if (u == null || !pwdOk(u, r.str("oldPassword"))) throw err("500008", "原密码错误");
        if (r.str("oldPassword").equals(r.str("newPassword"))) throw err("400031", "新密码不能与原密码相同");
        setPassword(u, rule(r.str("newPassword")));
        return obj("result", "success");
    }

    static JsonObject account(Req r) {
        JsonObject u = userByLogin(r.str("userName"));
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
        String sur = r.str("surnameZh"), given = r.str("givennameZh"), num = r.str("idNumber"), bank = r.str("bankCode"), t = hex();
        if (empty(sur) || empty(given)) throw err("400008", "请输入姓名");
        if (!sur.matches(NAME)) throw err("400133", "姓氏格式不正确");
        if (!given.matches(NAME)) throw err("400134", "名字格式不正确");
        if (!idValid(r.str("idType"), num)) throw err("400010", "证件号码格式不正确");
        if (empty(bank)) throw err("400011", "请选择公务卡发卡行");
        if (list(data.getAsJsonObject("banks"), "list").stream().noneMatch(b -> bank.equals(str(b, "cardbin")))) throw err("400012", "暂不支持该发卡行的公务卡");
        if (empty(r.str("dxToken"))) throw err("500010", "请完成滑动验证");
        if (users.stream().anyMatch(u -> num.equalsIgnoreCase(str(u, "idNumber")))) throw err("400009", "该身份信息已注册");
        idents.put(t, obj("token", t, "surname", sur, "givenname", given, "idType", r.str("idType"), "idNumber", num.toUpperCase(), "bankCode", bank));
        return obj("identityToken", t);
    }

    static JsonObject ident(Req r) {
        if (!idents.containsKey(orEmpty(r.str("identityToken")))) throw err("500016", "注册信息已失效，请重新填写身份信息");
        return idents.get(r.str("identityToken"));
    }

    static String target(String to, boolean mail) {
        if (to == null || !to.matches(mail ? EMAIL : MOBILE)) throw err("400020", mail ? "邮箱格式不正确" : "手机号码格式不正确");
        if (userByLogin(to) != null) throw err("400021", mail ? "该邮箱已注册或已绑定" : "该手机号已注册或已绑定");
        return to;
    }

    static Object register(Req r, String codeId, String code) {
        JsonObject u = ident(r).deepCopy();
        String to = checkCode(codeId, code, "reg", str(u, "token"));
        if (userByLogin(to) != null) throw err("500016", "该账号已注册");
        idents.remove(str(u, "token"));
        u.addProperty("id", "" + ++seq);
        u.addProperty(to.contains("@") ? "email" : "mobile", to);
        addUser(u, rule(r.str("password")));
        return obj("userId", str(u, "id"), "userName", to);
    }

    static void personal(Req r) {
        String mine = str(r.needUser(), "personalToken");
        if (!Objects.equals(Objects.requireNonNullElse(r.str("personalToken"), mine), mine))
            throw err("400040", "身份校验失败，请重新进入"); // the bind screen opened right after login has none
    }

    static JsonObject status(String error) { return obj("statusCode", error.isEmpty() ? "0" : "1", "errorMessage", error); }

    static Object deleteAccount(Req r) {
        JsonObject u = r.needUser();
        try {
            checkCode(str(u, "deleteCode"), r.str("code"), "delete", str(u, "id"));
        } catch (Api e) {
            return status(e.getMessage());
        }
        users.remove(u);
        tokens.values().removeIf(str(u, "id")::equals);
        return status("");
    }

    interface Check { void run(JsonObject item); }

    /** GET lists, POST saves (id 0 / none = new), DELETE {id} removes. */
    static Handler owned(String name, Check check) {
        return r -> {
            JsonObject u = r.needUser(), old = list(u, name).stream().filter(x -> orEmpty(r.str("id")).equals(str(x, "id"))).findFirst().orElse(null);
            if ("GET".equals(r.method)) return array(u, name);
            if (old == null && ("DELETE".equals(r.method) || !orEmpty(r.str("id")).matches("0?"))) throw err("400028", "记录不存在");
            if ("DELETE".equals(r.method)) return obj("result", array(u, name).remove(old));
            check.run(r.json);
            return save(u, name, r.json.deepCopy(), old);
        };
    }

    static void required(JsonObject item, String... keys) {
        for (String k : keys) if (empty(str(item, k))) throw err("400050", "请填写完整信息");
    }

    static void checkPassenger(JsonObject p) {
        if (empty(str(p, "surnameZh")) && empty(str(p, "surnameEn"))) throw err("400033", "请填写乘机人姓名");
        if (!idValid(str(p, "idType"), str(p, "idNumber"))) throw err("400033", "证件号码格式不正确");
        p.remove("userName");
        for (JsonObject f : list(p, "travelerFfps")) f.addProperty("ffpName", str(Flights.airline(str(f, "ffpCode")), "ffp"));
    }

    static JsonObject save(JsonObject u, String name, JsonObject v, JsonObject old) {
        int id = old == null ? ++seq : intOf(old, "id", 0);
        if (list(u, name).stream().anyMatch(x -> x != old && name.equals("passengers") && str(x, "idNumber").equalsIgnoreCase(str(v, "idNumber"))))
            throw err("400028", "该乘机人已存在");
        if (name.equals("passengers")) { // empty card lists stay absent: EditPassengerActivity reads get(0) of any list it gets
            v.addProperty("id", id);
            for (String k : List.of("travelerIdCards", "travelerFfps")) for (JsonObject x : list(v, k)) x.addProperty("travelerId", id);
            for (String k : List.of("travelerIdCards", "travelerFfps")) if (list(v, k).isEmpty()) v.remove(k);
        } else {
            v.addProperty("id", "" + id);
            v.addProperty("op_id", Integer.parseInt(str(u, "id")));
        }
        v.addProperty("user_id", str(u, "id"));
        v.addProperty("lastUpdateTime", now());
        array(u, name).remove(old);
        array(u, name).add(v);
        return v;
    }

    static Object countries(Req r) {
        JsonArray hot = new JsonArray(), sorted = new JsonArray();
        Map<String, JsonArray> by = new TreeMap<>();
        r.needDev();
        for (JsonObject x : list(data, "countries")) {
            JsonObject c = x.deepCopy();
            if (c.remove("hot") != null) hot.add(c);
            by.computeIfAbsent(str(c, "sortAsc"), k -> new JsonArray()).add(c);
        }
        by.forEach((k, v) -> sorted.add(obj("sortAsc", k, "country", v)));
        return obj("hotNationality", hot, "sortNationality", sorted);
    }

    static double score(JsonObject p) { return Math.round(array(p, "scores").asList().stream().mapToDouble(JsonElement::getAsDouble).average().orElse(0) * 10) / 10.0; }

    /** Filters: a value or a comma list; page [beginNum, endNum]. */
    static Object providers(Req r) {
        r.needDev();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : list(data, "providers")) {
            boolean ok = str(p, "name").contains(orEmpty(r.str("name")).trim()) && str(p, "province").startsWith(orEmpty(r.str("province")).replaceAll("[省市]$", ""))
                    && str(p, "city").startsWith(orEmpty(r.str("city")).replaceAll("市$", ""));
            for (String k : List.of("type", "businessHours", "vipService", "mutualSell", "upgradeSupport", "ticketType", "customerType", "paymentType", "billType", "receiptType"))
                ok &= empty(r.str(k)) || Arrays.stream(r.str(k).split(",")).anyMatch(w -> ("," + str(p, k) + ",").contains("," + w + ","));
            if (ok) l.add(p);
        }
        Comparator<JsonObject> c = r.str("evaluationSort") != null ? Comparator.comparingDouble(Accounts::score)
                : r.str("saleSort") != null ? Comparator.comparingInt(p -> intOf(p, "sales", 0)) : Comparator.comparing(p -> str(p, "id"));
        l.sort("0".equals(r.str("evaluationSort")) || "0".equals(r.str("saleSort")) || "1".equals(r.str("defaultSort")) ? c.reversed() : c);
        JsonArray out = new JsonArray();
        for (JsonObject p : l.subList(Math.min(l.size(), intOf(r.json, "beginNum", 0)), Math.min(l.size(), intOf(r.json, "endNum", 19) + 1))) {
            JsonObject x = p.deepCopy();
            x.addProperty("evaluationCount", array(x, "scores").size());
            x.addProperty("score", "" + score(p));
            x.remove("scores");
            out.add(x);
        }
        return out;
    }

    static Object evaluate(Req r) {
        JsonObject u = r.needUser(), p = list(data, "providers").stream().filter(x -> str(x, "id").equals(r.str("providerId")) || str(x, "name").equals(r.str("providerName")))
                .findFirst().orElseThrow(() -> err("400071", "服务商不存在"));
        int score = intOf(r.json, "score", 0);
        if (score < 1 || score > 5) throw err("400070", "请选择1-5星评分");
        array(p, "scores").add(score);
        array(u, "evaluations").add(obj("providerId", str(p, "id"), "providerName", str(p, "name"), "score", score, "content", orEmpty(r.str("content")), "time", now()));
        return obj("result", "success");
    }

    /** Tickets exist once an order is paid (BackendServer.markPaid). */
    static Object verifyTicket(Req r) {
        for (JsonObject ord : orders)
            for (JsonObject p : list(ord, "passengers"))
                if (orEmpty(r.str("ticketNo")).equals(str(p, "ticketNo")) && orEmpty(r.str("passengerName")).replace(" ", "").equals(orEmpty(str(p, "surname_ZH")) + orEmpty(str(p, "givenname_ZH")))) {
                    JsonObject f = list(list(ord, "segments").get(0), "flightVOs").get(0);
                    return obj("respHeader", obj("message", "查询成功"), "eleDetailInfo", obj("ticketNo", str(p, "ticketNo"), "passengerName", r.str("passengerName"),
                            "flightNo", str(f, "flightNumber"), "depCity", str(f, "depCity"), "arrCity", str(f, "arrCity"), "depDate", str(f, "depDate"), "ticketStatus", "OPEN FOR USE"));
                }
        return obj("respHeader", obj("message", "未查到客票信息，请核对票号和乘机人姓名"));
    }
}
