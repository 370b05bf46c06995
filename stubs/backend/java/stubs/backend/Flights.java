/*
 * Stand-in for the app's backend (see BackendServer): cities, domestic and international flight search from the
 * schedule in data.json, fares, low-price calendar, search history, fare check, orders, recommendations; and, at its own path
 * flight_status, the flight-status SDK's server that the app's stand-in screen (umesdk.FlightDetailActivityMine) asks.
 */
package stubs.backend;

import com.google.gson.*;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;

import static stubs.backend.BackendServer.*;

final class Flights {
    static final Map<String, JsonObject> AP = new HashMap<>(), CITY = new HashMap<>();
    static final Map<String, String> LEVEL = Map.of("Y", "经济", "C", "公务", "F", "头等");

    static void routes(Map<String, Handler> m) {
        m.put("cities", r -> cities(r, false));
        m.put("cities_dynamic", r -> cities(r, true));
        m.put("flight_status", Flights::status);
        m.put("search_flight", r -> search(r, true));
        m.put("pre_search_flight", r -> search(r, false));
        m.put("url_query_history", r -> r.user() == null ? new JsonArray() : a(r.user(), "history"));
        m.put("search_history_flight", r -> a(r.needUser(), "history"));
        m.put("url_delete_history", r -> { r.needUser().add("history", new JsonArray()); return o("result", true); });
        m.put("uel_goback_ten", Flights::roundTripCalendar);
        m.put("queryflight", Flights::queryFlight);
        m.put("selectinbound", Flights::selectInbound);
        m.put("searchmorecabin", r -> { List<JsonObject> ps = prices(legs(r.s("flightsKey")), r.s("flightsKey"));
            return ps.isEmpty() ? o("errorMessage", "该航班已售完") : o("iFlightsVO", o("prices", ja(ps))); });
        m.put("selectflight", Flights::selectFlight);
        m.put("commit_flight", Flights::commit);
        m.put("url_airline_support", r -> { JsonObject al = airline(r.s("airlineCode")); return al.has("notes") ? al.get("notes") : o("code", "1"); });
        m.put("get_uuid_url", r -> { String k = hex(); limitKeys.put(k, s(r.needUser(), "id")); return o("uuid", k); });
        m.put("intl_flight_rec_url", Flights::recommend);
    }

    static void index() {
        for (JsonObject c : list(data, "cities")) {
            CITY.put(s(c, "code"), c);
            for (JsonObject ap : list(c, "airports"))
                AP.put(s(ap, "code"), o("city", s(c, "code"), "cityName", s(c, "name"), "country", s(c, "country"), "usa", c.has("usa"), "name", s(ap, "name"),
                        "listed", s(ap, "listed"), "tz", ap.get("tz")));
        }
    }

    static LocalDate date(String s) {
        try { return LocalDate.parse(s.trim()); } catch (RuntimeException e) { throw err("400061", "日期格式不正确"); }
    }

    static JsonObject airline(String code) {
        return list(data, "airlines").stream().filter(al -> s(al, "code").equals(code)).findFirst().orElse(new JsonObject());
    }

    /** A searched code is an airport's or its city's. */
    static boolean at(String airport, String code) { return airport.equals(code) || s(AP.get(airport), "city").equals(code); }

    static String ap(String code, String key) { return s(AP.get(code), key); }

    static JsonObject place(String code) { return CITY.containsKey(code) ? CITY.get(code) : AP.get(code); }

    /** Shape fixed in db/DBManager; the dynamic list only has places with flights. */
    static Object cities(Req r, boolean dynamic) {
        Set<String> served = new HashSet<>();
        for (String k : List.of("domestic", "international")) for (JsonObject f : list(data, k)) served.addAll(List.of(s(f, "dep"), s(f, "arr")));
        JsonArray all = new JsonArray(), usualD = new JsonArray(), usualI = new JsonArray();
        for (JsonObject c : list(data, "cities")) {
            int type = "China".equals(s(c, "country")) ? 0 : 1;
            long n = dynamic ? list(c, "airports").stream().filter(x -> served.contains(s(x, "code"))).count() : 1;
            List<JsonObject> rows = new ArrayList<>(List.of(c));
            for (JsonObject x : list(c, "airports")) if (x.has("listed") && (!dynamic || served.contains(s(x, "code")))) rows.add(x);
            for (JsonObject x : n == 0 ? List.<JsonObject>of() : rows)
                all.add(o("name", s(x, "listed", "name"), "info1", s(c, "pinyin"), "info2", s(c, "py"), "info3", s(x, "en"), "info4", s(x, "code"), "info7", s(c, "country"), "type", type));
            if (n > 0 && c.has("usual")) (type == 0 ? usualD : usualI).add(all.get(all.size() - rows.size()));
        }
        String version = sha(G.toJson(all)).substring(0, 12);
        return o("version", version, "cities", version.equals(r.s("version")) ? null : all, "usualDepD", usualD, "usualArrD", usualD, "usualDepI", usualI, "usualArrI", usualI);
    }

    /** Cheaper booked early, dearer on Friday / Sunday / holidays; business and first at least 80 %. */
    static int fare(int full, LocalDate d, String level) {
        long ahead = ChronoUnit.DAYS.between(LocalDate.now(), d);
        double f = ahead >= 30 ? .55 : ahead >= 14 ? .65 : ahead >= 7 ? .75 : ahead >= 3 ? .85 : 1;
        if (d.getDayOfWeek() == DayOfWeek.FRIDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) f += .1;
        for (JsonObject h : list(data, "holidays")) if (!d.isBefore(date(s(h, "start"))) && !d.isAfter(date(s(h, "end")))) f += .15;
        return (int) Math.min(full, Math.round(full * Math.max(f, level.equals("Y") ? 0 : .8) / 10.0) * 10);
    }

    static String bucket(String level, int price, int full) {
        double f = (double) price / full;
        return !level.equals("Y") ? level : f >= 1 ? "Y" : f >= .85 ? "B" : f >= .75 ? "M" : f >= .65 ? "H" : "K";
    }

    static String rule(String level) { return s(data.getAsJsonObject("refundRules"), LEVEL.get(level)); }

    static boolean runs(JsonObject f, LocalDate d) { return !d.isBefore(LocalDate.now()) && flies(f, d); }

    /** Flies on that weekday (days = ISO weekdays, default all). */
    static boolean flies(JsonObject f, LocalDate d) { return !f.has("days") || s(f, "days").contains("" + d.getDayOfWeek().getValue()); }

    static List<JsonObject> domestic(String from, String to, LocalDate d, String airline) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject f : list(data, "domestic")) {
            String no = s(f, "no"), dep = s(f, "dep"), arr = s(f, "arr"), plane = s(f, "plane");
            LocalDateTime t0 = d.atTime(LocalTime.parse(s(f, "dt"))), t1 = d.atTime(LocalTime.parse(s(f, "at")));
            if (!runs(f, d) || !at(dep, from) || !at(arr, to) || !no.startsWith(nz(airline)) || t0.isBefore(LocalDateTime.now())) continue;
            JsonArray cabins = new JsonArray();
            int y = i(f, "y", 0);
            for (int k = 0; k < (plane.contains("大型") ? 3 : plane.contains("中型") ? 2 : 1); k++) {
                String lv = "YCF".substring(k, k + 1), rl[] = rule(lv).split("；");
                int full = y * (k + 1), price = fare(full, d, lv);
                cabins.add(o("name", bucket(lv, price, full), "label", LEVEL.get(lv), "adultprice", "" + price, "gbAdultPrice", "" + full,
                        "cabinAdv", price < full ? "公务卡价" + Math.round(price * 100.0 / full) / 10.0 + "折" : null, "refunds", ja(List.of(rl[0])),
                        "reissues", ja(List.of(rl[rl.length - 1])), "baggage", o("shipment", (20 + k * 10) + "KG", "hand", "5KG"), "enable", true));
            }
            if (t1.isBefore(t0)) t1 = t1.plusDays(1);
            r.add(o("flightNo", no, "depDate", "" + d, "arriDate", "" + t1.toLocalDate(), "deptime", s(f, "dt"), "arrtime", s(f, "at"), "depport", dep, "arrport", arr,
                    "depPortZhName", ap(dep, "name"), "arrPortZhName", ap(arr, "name"), "deptTerm", a(f, "term").get(0), "arriTerm", a(f, "term").get(1),
                    "stopnumber", "0", "flyTime", "" + Duration.between(t0, t1).toMinutes(), "planezhname", plane, "meal", s(f, "meal"),
                    "codeShare", f.has("share") ? "Y" : "N", "codeShareInfo", s(f, "share"), "airporttax", "50", "adultfueltax", y >= 2000 ? "60" : "30", "cabins", cabins));
        }
        r.sort(Comparator.comparing(x -> s(x, "deptime")));
        return r;
    }

    /** A domestic flight on a day as one order segment, in the named cabin (fare + taxes per person as "price"); null when not sold. */
    static JsonObject domesticSeg(String no, String day, String cabin) {
        for (JsonObject f : list(data, "domestic"))
            for (JsonObject x : s(f, "no").equals(no) ? domestic(s(f, "dep"), s(f, "arr"), date(day), no) : List.<JsonObject>of())
                for (JsonObject c : list(x, "cabins"))
                    if (s(c, "name").equals(cabin)) {
                        JsonObject g = seg(List.of(new Leg(f, date(day))), null);
                        g.getAsJsonArray("flightVOs").get(0).getAsJsonObject().add("cabin", o("flightNumber", no, "serviceLevel", s(c, "label"), "seatCode", cabin));
                        g.addProperty("price", i(c, "adultprice", 0) + i(x, "airporttax", 0) + i(x, "adultfueltax", 0));
                        return g;
                    }
        return null;
    }

    /** A cabin level's fare on a scheduled flight and day, as searched (0 when it has no such cabin or doesn't fly then). */
    static int levelFare(String no, String day, String lv) {
        for (JsonObject f : list(data, "international")) if (s(f, "no").equals(no) && runs(f, date(day))) return fare(i(f, lv.toLowerCase(), 0), date(day), lv);
        for (JsonObject f : list(data, "domestic"))
            for (JsonObject x : s(f, "no").equals(no) ? domestic(s(f, "dep"), s(f, "arr"), date(day), no) : List.<JsonObject>of())
                for (JsonObject c : list(x, "cabins")) if (LEVEL.get(lv).equals(s(c, "label"))) return i(c, "adultprice", 0);
        return 0;
    }

    /** The level (Y, C, F) of a cabin's service level name. */
    static String level(String name) { return LEVEL.entrySet().stream().filter(e -> e.getValue().equals(name)).map(Map.Entry::getKey).findFirst().orElse("F"); }

    /** One-way or round trip (second trip); one poll is enough. */
    static Object search(Req r, boolean record) {
        String dep = nz(r.s("depCityCode")), arr = nz(r.s("arrCityCode")), back = "R".equals(r.s("segtype")) ? r.s("arrDate") : null;
        List<JsonObject> go = domestic(dep, arr, date(r.s("depDate")), r.s("airline")), ret = back == null ? go : domestic(arr, dep, date(back), r.s("airline"));
        if (record && r.user() != null && i(r.j, "times", 0) == 0) history(r.user(), dep, arr, r.s("depDate"), back);
        JsonArray trips = new JsonArray();
        if (!go.isEmpty() && !ret.isEmpty()) trips.add(o("flights", ja(go)));
        if (!go.isEmpty() && !ret.isEmpty() && back != null) trips.add(o("flights", ja(ret)));
        return o("time", "1000", "count", "1", "trips", trips);
    }

    static void history(JsonObject u, String dep, String arr, String d1, String d2) {
        JsonArray h = ja(List.of(o("dept", s(place(dep), "listed", "cityName", "name"), "deptCodes", dep, "deptType", s(place(dep), "country"), "arri",
                s(place(arr), "listed", "cityName", "name"), "arriCodes", arr, "arriType", s(place(arr), "country"), "deptDate", d1, "rtnDate", d2, "goBackLine", d2 != null)));
        for (JsonObject x : list(u, "history"))
            if (h.size() < 10 && !(dep + arr + (d2 != null)).equals(s(x, "deptCodes") + s(x, "arriCodes") + s(x, "goBackLine"))) h.add(x);
        u.add("history", h);
    }

    static int lowest(String from, String to, LocalDate d) {
        return domestic(from, to, d, null).stream().mapToInt(f -> i(a(f, "cabins").get(0).getAsJsonObject(), "adultprice", 0)).min().orElse(0);
    }

    /** Grid index = backDay * 31 + goDay; axes as common.calendar.indicator.CalendarUtils (10 days before, not before today). */
    static Object roundTripCalendar(Req r) {
        LocalDate[] d0 = {date(r.s("goDate")).minusDays(10), date(r.s("backDate")).minusDays(10)};
        int[][] low = new int[2][31];
        int[] p = new int[961];
        for (int k = 0; k < 62; k++) {
            if (d0[k / 31].isBefore(LocalDate.now())) d0[k / 31] = LocalDate.now();
            low[k / 31][k % 31] = k < 31 ? lowest(r.s("depCity"), r.s("arrCity"), d0[0].plusDays(k)) : lowest(r.s("arrCity"), r.s("depCity"), d0[1].plusDays(k % 31));
        }
        for (int k = 0; k < 961; k++)
            p[k] = low[0][k % 31] > 0 && low[1][k / 31] > 0 && !d0[1].plusDays(k / 31).isBefore(d0[0].plusDays(k % 31)) ? low[0][k % 31] + low[1][k / 31] : 0;
        int min = Arrays.stream(p).filter(x -> x > 0).min().orElse(0);
        JsonArray l = new JsonArray();
        for (int k = 0; k < 961; k++)
            l.add(o("go", "" + d0[0].plusDays(k % 31), "back", "" + d0[1].plusDays(k / 31), "price", p[k] > 0 ? "" + p[k] : "--", "type", p[k] > 0 && p[k] == min ? "1" : "0"));
        return o("RT", l);
    }

    /** A scheduled flight on a date; an itinerary is a list of them. */
    record Leg(JsonObject f, LocalDate d) {
        String no() { return s(f, "no"); }
        String al() { return no().substring(0, 2); }
        String dep() { return s(f, "dep"); }
        String arr() { return s(f, "arr"); }
        LocalDate d1() { return d.plusDays(i(f, "ad", 0)); }
        long utc0() { return d.atTime(LocalTime.parse(s(f, "dt"))).toEpochSecond(ZoneOffset.ofHours(i(AP.get(dep()), "tz", 8))) / 60; }
        long utc1() { return d1().atTime(LocalTime.parse(s(f, "at"))).toEpochSecond(ZoneOffset.ofHours(i(AP.get(arr()), "tz", 8))) / 60; }
        String key() { return no() + "@" + d; }
    }

    static Leg last(List<Leg> it) { return it.get(it.size() - 1); }

    /** The scheduled flight (flightNo) on a date it flies, arrived once its arrival time has passed; {} when there is none. */
    static Object status(Req r) {
        LocalDate d = date(nz(r.q.get("date")));
        for (String k : List.of("domestic", "international"))
            for (JsonObject f : list(data, k)) {
                Leg l = new Leg(f, d);
                if (!l.no().equals(r.q.get("flightNo")) || !flies(f, d)) continue;
                List<String> t = a(f, "term").asList().stream().map(e -> e.isJsonNull() ? "" : e.getAsString()).toList(); // PKX has none
                return o("flightNo", l.no(), "depAirport", ap(l.dep(), "name"), "depTerminal", t.get(0), "arrAirport", ap(l.arr(), "name"),
                        "arrTerminal", t.get(1), "depTime", d + " " + s(f, "dt"), "arrTime", l.d1() + " " + s(f, "at"),
                        "status", l.utc1() * 60_000 < System.currentTimeMillis() ? "已到达" : "计划");
            }
        return new JsonObject();
    }

    /** Direct flights and one-stop connections of 1 to 24 hours. */
    static List<List<Leg>> itineraries(String from, String to, LocalDate d) {
        List<List<Leg>> r = new ArrayList<>();
        List<JsonObject> all = list(data, "international");
        for (JsonObject f : all) {
            Leg a = new Leg(f, d);
            if (runs(f, d) && at(a.dep(), from)) for (JsonObject g : all) {
                if (g == f && at(a.arr(), to)) r.add(List.of(a));
                for (int k = 0; k <= 1 && !at(a.arr(), to) && s(g, "dep").equals(a.arr()) && at(s(g, "arr"), to); k++) {
                    Leg b = new Leg(g, a.d1().plusDays(k));
                    if (runs(g, b.d) && b.utc0() - a.utc1() >= 60 && b.utc0() - a.utc1() <= 24 * 60) r.add(List.of(a, b));
                }
            }
        }
        return r;
    }

    static String key(List<Leg> it) {
        StringJoiner j = new StringJoiner("+");
        it.forEach(l -> j.add(l.key()));
        return j.toString();
    }

    /** Key: "CA101@2025-06-01+CX251@2025-06-01[/return legs]". */
    static List<Leg> legs(String key) {
        List<Leg> r = new ArrayList<>();
        List<JsonObject> all = list(data, "international");
        for (String k : nz(key).split("[+/]"))
            for (JsonObject f : all) if (k.startsWith(s(f, "no") + "@")) r.add(new Leg(f, date(k.substring(k.indexOf('@') + 1))));
        if (r.isEmpty() || r.size() != key.split("[+/]").length) throw err("400080", "航班信息无效，请重新查询");
        return r;
    }

    static List<Leg> join(List<Leg> a, List<Leg> b) {
        List<Leg> r = new ArrayList<>(a);
        r.addAll(b);
        return r;
    }

    /** Null when not sold or sold out (seats a leg minus orders). */
    static JsonObject price(List<Leg> legs, String flightsKey, String level) {
        int gp = 0, fd = 0, left = 99;
        JsonArray cabins = new JsonArray();
        for (Leg l : legs) {
            int full = i(l.f, level.toLowerCase(), 0), p = fare(full, l.d, level);
            gp += p;
            fd += full;
            left = Math.min(left, full == 0 ? 0 : i(l.f, "seats", 9) - orders.stream().filter(o -> level.equals(s(o, "level")) && List.of(s(o, "flightsKey").split("[+/]"))
                    .contains(l.key())).mapToInt(o -> a(o, "passengers").size()).sum());
            cabins.add(o("flightNumber", l.no(), "serviceLevel", LEVEL.get(level), "seatCode", bucket(level, p, Math.max(full, 1)), "refundInfo", rule(level)));
        }
        return left <= 0 ? null : o("priceKey", flightsKey + "#" + level + "#" + gp, "gpPrice", "" + gp, "fdPrice", "" + fd, "leftTicketNum", left >= 9 ? "A" : "" + left,
                "cabins", cabins);
    }

    static List<JsonObject> prices(List<Leg> legs, String flightsKey) {
        List<JsonObject> r = new ArrayList<>();
        for (String lv : List.of("Y", "C")) {
            JsonObject p = price(legs, flightsKey, lv);
            if (p != null) r.add(p);
        }
        return r;
    }

    static int gp(JsonObject price) { return i(price, "gpPrice", 0); }

    static JsonObject seg(List<Leg> it, String level) {
        JsonArray vos = new JsonArray(), trans = new JsonArray();
        for (Leg l : it) {
            JsonObject p = level == null ? null : price(List.of(l), "", level);
            long m = l.utc0() - it.get(0).utc1();
            if (l != it.get(0)) trans.add(o("transCity", ap(l.dep(), "cityName"), "transTime", m / 60 + "小时" + m % 60 + "分"));
            vos.add(o("flightNumber", l.no(), "airlineCode", l.al(), "airlineName", s(airline(l.al()), "name"), "depCity", ap(l.dep(), "name"), "arrCity", ap(l.arr(), "name"),
                    "depTerminal", a(l.f, "term").get(0), "arrTerminal", a(l.f, "term").get(1), "depDate", "" + l.d, "arrDate", "" + l.d1(), "depTime", s(l.f, "dt"),
                    "arrTime", s(l.f, "at"), "flyTime", "" + (l.utc1() - l.utc0()), "meal", "1", "craf", s(l.f, "plane"), "stopNum", "0", "cabin", p == null ? null : a(p, "cabins").get(0)));
        }
        JsonObject r = o("transMark", it.size() > 1 ? "1" : "0", "transInfos", trans, "flightVOs", vos);
        for (String k : List.of("City", "Date", "Time", "Terminal")) {
            r.add("dep" + k, vos.get(0).getAsJsonObject().get("dep" + k));
            r.add("arr" + k, vos.get(vos.size() - 1).getAsJsonObject().get("arr" + k));
        }
        return r;
    }

    /** One segment per direction of a flightsKey. */
    static JsonArray segs(String flightsKey, String level) {
        JsonArray r = new JsonArray();
        for (String d : flightsKey.split("/")) r.add(seg(legs(d), level));
        return r;
    }

    static boolean has(String list, String... v) { return empty(list) || "all".equalsIgnoreCase(list) || Arrays.stream(v).anyMatch(x -> ("," + list + ",").contains("," + x + ",")); }

    static boolean keep(List<Leg> it, Req r) {
        int h = (int) (it.get(0).utc0() + 60 * i(AP.get(it.get(0).dep()), "tz", 8)) % 1440 / 60;
        return (it.size() == 1 || !"0".equals(r.s("dot"))) && (it.size() == 2 || !"1".equals(r.s("dot"))) && has(r.s("airlines"), it.get(0).al())
                && has(r.s("timeSlot"), h < 6 ? "DAYBREAK" : h < 12 ? "MORNING" : h < 14 ? "NOON" : h < 18 ? "AFTER" : "EVENING")
                && has(r.s("airportsDep"), ap(it.get(0).dep(), "name"), it.get(0).dep()) && has(r.s("airportsArr"), ap(last(it).arr(), "name"), last(it).arr());
    }

    /** sort 1/2 departure early/late, 3/4 price high/low */
    static JsonArray sorted(List<JsonObject> rows, Req r) {
        String sort = nz(r.s("sort"));
        Comparator<JsonObject> c = Comparator.comparingLong(x -> x.get(sort.matches("[34]") ? "p" : "t").getAsLong());
        rows.sort(sort.matches("[23]") ? c.reversed() : c);
        rows.forEach(x -> { x.remove("p"); x.remove("t"); });
        return ja(rows);
    }

    /** Of "outboundKey~conditionStr~airline" or of a conditionStr. */
    static JsonObject session(Req r) {
        JsonObject sess = searches.get((nz(r.s("firstSegmentKey", "conditionStr")) + "~").split("~")[r.j.has("firstSegmentKey") ? 1 : 0]);
        if (sess == null) throw err("400081", "查询已过期，请重新查询");
        return sess;
    }

    /** Outbounds with their cheapest fare; opens the search session (conditionStr). */
    static Object queryFlight(Req r) {
        String dep = r.s("depCity"), arr = r.s("arrCity"), rtn = empty(r.s("rtnDate")) ? null : "" + date(r.s("rtnDate")), cond = hex();
        JsonObject sess = o("dep", dep, "arr", arr, "rtnDate", rtn);
        searches.put(cond, sess);
        if (r.user() != null && i(r.j, "times", 0) == 0) history(r.user(), dep, arr, "" + date(r.s("depDate")), rtn);
        Map<String, String> airlines = new TreeMap<>();
        List<JsonObject> rows = new ArrayList<>();
        for (List<Leg> out : itineraries(dep, arr, date(r.s("depDate")))) {
            JsonObject best = null;
            for (List<Leg> back : rtn == null ? List.of(List.<Leg>of()) : itineraries(arr, dep, date(rtn)))
                if (back.isEmpty() || offered(out, back, out.get(0).al()))
                    for (JsonObject p : prices(join(out, back), key(out) + (back.isEmpty() ? "" : "/" + key(back)))) if (best == null || gp(p) < gp(best)) best = p;
            if (best != null) airlines.put(out.get(0).al(), s(airline(out.get(0).al()), "name"));
            if (best != null && keep(out, r))
                rows.add(o("firstSegmentKey", key(out), "firstSegment", seg(out, null), "flights", ja(List.of(o("flightsKey", s(best, "priceKey").split("#")[0],
                        "prices", ja(List.of(best))))), "p", gp(best), "t", out.get(0).utc0()));
        }
        JsonArray af = new JsonArray();
        airlines.forEach((k, v) -> af.add(o("airlineCode", k, "airlineName", v)));
        return o("time", "1000", "count", "1", "airlineFilter", af, "flightInfo", o("conditionStr", cond, "firstSegments", sorted(rows, r),
                "noResultMessage", rows.isEmpty() ? "抱歉，没有找到符合条件的航班" : null));
    }

    /** A return offered after an outbound: it leaves after the outbound lands and is flown (in part) by the outbound's airline. */
    static boolean offered(List<Leg> out, List<Leg> back, String airline) {
        return back.get(0).utc0() > last(out).utc1() && back.stream().anyMatch(l -> l.no().startsWith(airline));
    }

    static Object selectInbound(Req r) {
        String[] k = (r.s("firstSegmentKey") + "~~").split("~", -1);
        JsonObject sess = session(r);
        List<Leg> out = legs(k[0]);
        List<JsonObject> rows = new ArrayList<>();
        for (List<Leg> back : s(sess, "rtnDate") == null ? List.<List<Leg>>of() : itineraries(s(sess, "arr"), s(sess, "dep"), date(s(sess, "rtnDate")))) {
            List<JsonObject> ps = keep(back, r) && offered(out, back, k[2])
                    ? prices(join(out, back), k[0] + "/" + key(back)) : List.of();
            if (!ps.isEmpty())
                rows.add(o("flightsKey", k[0] + "/" + key(back), "segments", ja(List.of(seg(out, null), seg(back, null))), "prices", ja(ps), "p", gp(ps.get(0)), "t", back.get(0).utc0()));
        }
        return rows.isEmpty() ? o("errorMessage", "抱歉，没有找到符合条件的返程航班") : o("firstSegments", o("flights", sorted(rows, r)));
    }

    static Object selectFlight(Req r) {
        JsonObject u = r.needUser(), sess = session(r);
        String fk = nz(r.s("flightsKey")), pk[] = (r.s("priceKey") + "##").split("#", -1); // flightsKey#level#price quoted
        List<Leg> all = legs(fk);
        JsonObject p = pk[0].equals(fk) ? price(all, fk, pk[1]) : null, al = airline(all.get(0).al());
        if (p == null) return o("errorMessage", "该舱位已售完，请选择其他舱位");
        int cn = "China".equals(ap(all.get(0).dep(), "country")) ? 90 : 0, yq = 150 * all.size(), other = 260 * (int) all.stream().filter(l -> !"China".equals(ap(l.dep(), "country"))).count();
        sess.add("sel", o("flightsKey", fk, "level", pk[1], "total", gp(p) + cn + yq + other, "user", s(u, "id")));
        JsonArray notices = new JsonArray(), ins = new JsonArray(), contacts = a(u, "contacts"), addrs = a(u, "addresses");
        boolean usa = all.stream().anyMatch(l -> AP.get(l.arr()).get("usa").getAsBoolean());
        for (JsonObject n : list(data, "announcements"))
            if (n.has("notice") && (usa || !"USA".equals(s(n, "id")))) notices.add(o("noticeTitle", s(n, "title"), "notice", r.base + "help_center_detail?announcementId=" + s(n, "id")));
        for (JsonObject x : list(data, "insurance")) ins.add(o("id", s(x, "id"), "prodctName", s(x, "prodctName"), "premium", s(x, "premium"), "productDesc", G.toJson(x.get("items"))));
        return o("priceChange", pk[2].equals(s(p, "gpPrice")) ? "0" : "1",
                "travelPlan", o("single", !fk.contains("/"), "is2USA", usa, "segments", segs(fk, pk[1]), "psgNotices", notices, "priceDetail",
                        o("totalPrice", gp(p) + cn + yq + other, "baseFare", s(p, "gpPrice"), "taxCN", "" + cn, "taxYQ", "" + yq, "taxOther", "" + other)),
                "postInfo", o("defaultAddr", addrs.isEmpty() ? null : addrs.get(addrs.size() - 1), "postPay", s(data, "postPay")),
                "latestContact", contacts.isEmpty() ? null : contacts.get(contacts.size() - 1), "contactInfos", contacts,
                "insuranceProducts", ins, "airlineFfpInfo", al.has("ffp") ? o("ffpCode", s(al, "code")) : null);
    }

    /** Orders the fare checked last in the search; keeps contact and address for the user. */
    static Object commit(Req r) {
        JsonObject u = r.needUser(), sess = session(r), sel = sess.getAsJsonObject("sel"), old = null,
                c = r.j.get("contactInfo") instanceof JsonObject x ? x : new JsonObject(), post = r.j.get("postInfo") instanceof JsonObject x ? x : new JsonObject();
        List<JsonObject> psg = list(r.j, "psgInfos");
        String fk = s(sel, "flightsKey"), level = s(sel, "level"), ins = nz(r.s("insuranceProductId")), no, error = null;
        JsonObject fare = sel == null ? null : price(legs(fk), fk, level);
        int premium = list(data, "insurance").stream().filter(x -> s(x, "id").equals(ins)).mapToInt(x -> i(x, "premium", 0)).sum(), unit = sel == null ? 0 : i(sel, "total", 0);
        if (fare == null || !s(u, "id").equals(s(sel, "user"))) error = "请重新选择航班和舱位";
        else if (psg.isEmpty() || psg.stream().anyMatch(p -> empty(s(p, "idNum")) || empty(s(p, "surname_ZH")) && empty(s(p, "surname_EN")))) error = "请完善乘机人的姓名和证件信息";
        else if (empty(s(c, "name")) || empty(s(c, "telePhone"))) error = "请填写联系人姓名和电话";
        else if (!"A".equals(s(fare, "leftTicketNum")) && i(fare, "leftTicketNum", 0) < psg.size()) error = "余票不足，请重新选择";
        else if (!ins.isEmpty() && premium == 0) error = "保险产品不存在";
        if (error != null) return o("success", false, "errorMessage", error);
        premium *= legs(fk).size(); // per passenger and per flight, as the order form charges it
        for (JsonObject x : list(u, "contacts")) if (s(x, "name").equals(s(c, "name")) && s(x, "telePhone").equals(s(c, "telePhone"))) old = x;
        c = Accounts.save(u, "contacts", old != null ? old : o("name", s(c, "name"), "telePhone", s(c, "telePhone"), "email", s(c, "email")), old);
        if ("1".equals(s(post, "postType")) && !empty(s(post, "address")) && list(u, "addresses").stream().noneMatch(x -> s(x, "address").equals(s(post, "address"))))
            Accounts.save(u, "addresses", o("name", s(post, "postMan"), "mobile", s(post, "postTel"), "address", s(post, "address"), "postCode", s(post, "postCode")), null);
        no = addOrder(u, o("flightsKey", fk, "level", level, "unitPrice", unit, "premium", premium, "insuranceId", ins, "amount", (unit + premium) * psg.size(),
                "segments", segs(fk, level), "passengers", r.arr("psgInfos"), "contact", c, "post", post));
        sess.remove("sel");
        for (Leg l : legs(fk))
            message("0", "航班提醒：" + l.no() + " " + ap(l.dep(), "cityName") + "-" + ap(l.arr(), "cityName") + " " + l.d + " " + s(l.f, "dt") + "起飞", l.no(), "" + l.d, s(u, "userKey"));
        return o("success", true, "orderNoLocal", no);
    }

    /** Adds the user's unpaid order (and its message); returns its number. */
    static String addOrder(JsonObject u, JsonObject order) {
        String no = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + ++seq;
        JsonObject o = o("orderNo", no, "userId", s(u, "id"), "status", "S", "createTime", now());
        order.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        orders.add(o);
        message("1", "订单" + no + "已提交，请尽快完成支付", no, now().substring(0, 10), userName(u));
        return no;
    }

    /** Needs a fresh GET_UUID_URL key. */
    static Object recommend(Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> tc = list(r.j, "tripConditions"), rows = new ArrayList<>();
        if (!s(u, "id").equals(limitKeys.remove(nz(r.s("limitKey")))) || tc.isEmpty()) return o("code", 1, "msg", "查询已失效，请重新查询");
        for (List<Leg> out : itineraries(s(tc.get(0), "depcity"), s(tc.get(0), "arrcity"), date(s(tc.get(0), "depDate")))) {
            JsonObject p = price(out, key(out), "Y");
            JsonArray travels = new JsonArray();
            for (List<Leg> back : tc.size() < 2 ? List.<List<Leg>>of() : itineraries(s(tc.get(1), "depcity"), s(tc.get(1), "arrcity"), date(s(tc.get(1), "depDate")))) {
                JsonObject bp = back.get(0).utc0() > last(out).utc1() ? price(join(out, back), key(out) + "/" + key(back), "Y") : null;
                if (bp != null) travels.add(o("price", s(bp, "gpPrice"), "flights", seg(back, null).get("flightVOs")));
            }
            if (p != null && (tc.size() < 2 || !travels.isEmpty()))
                rows.add(o("firstSegment", o("flights", seg(out, null).get("flightVOs"), "price", s(p, "gpPrice")), "travels", travels, "p", gp(p), "t", 0));
        }
        r.j.addProperty("sort", "4");
        JsonArray l = sorted(rows, r);
        while (l.size() > 10) l.remove(10);
        return o("code", 0, "msg", "success", "iTravelsRecommend", o("firstSegments", l));
    }
}
