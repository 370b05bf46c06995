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
    static final Map<String, JsonObject> AIRPORTS = new HashMap<>(), CITIES = new HashMap<>();
    static final Map<String, String> LEVEL = Map.of("Y", "经济", "C", "公务", "F", "头等");

    static void routes(Map<String, Handler> m) {
        m.put("cities", r -> cities(r, false));
        m.put("cities_dynamic", r -> cities(r, true));
        m.put("flight_status", Flights::status);
        m.put("search_flight", r -> search(r, true));
        m.put("pre_search_flight", r -> search(r, false));
        m.put("url_query_history", r -> r.user() == null ? new JsonArray() : array(r.user(), "history"));
        m.put("search_history_flight", r -> array(r.needUser(), "history"));
        m.put("url_delete_history", r -> { r.needUser().add("history", new JsonArray()); return obj("result", true); });
        m.put("uel_goback_ten", Flights::roundTripCalendar);
        m.put("queryflight", Flights::queryFlight);
        m.put("selectinbound", Flights::selectInbound);
        m.put("searchmorecabin", r -> { List<JsonObject> ps = prices(legs(r.str("flightsKey")), r.str("flightsKey"));
            return ps.isEmpty() ? obj("errorMessage", "该航班已售完") : obj("iFlightsVO", obj("prices", jsonArray(ps))); });
        m.put("selectflight", Flights::selectFlight);
        m.put("commit_flight", Flights::commit);
        m.put("url_airline_support", r -> { JsonObject al = airline(r.str("airlineCode")); return al.has("notes") ? al.get("notes") : obj("code", "1"); });
        m.put("get_uuid_url", r -> { String k = hex(); limitKeys.put(k, str(r.needUser(), "id")); return obj("uuid", k); });
        m.put("intl_flight_rec_url", Flights::recommend);
    }

    static void index() {
        for (JsonObject c : list(data, "cities")) {
            CITIES.put(str(c, "code"), c);
            for (JsonObject ap : list(c, "airports"))
                AIRPORTS.put(str(ap, "code"), obj("city", str(c, "code"), "cityName", str(c, "name"), "country", str(c, "country"), "usa", c.has("usa"), "name", str(ap, "name"),
                        "listed", str(ap, "listed"), "tz", ap.get("tz")));
        }
    }

    static LocalDate date(String s) {
        try { return LocalDate.parse(s.trim()); } catch (RuntimeException e) { throw err("400061", "日期格式不正确"); }
    }

    static JsonObject airline(String code) {
        return list(data, "airlines").stream().filter(al -> str(al, "code").equals(code)).findFirst().orElse(new JsonObject());
    }

    /** A searched code is an airport's or its city's. */
    static boolean at(String airport, String code) { return airport.equals(code) || str(AIRPORTS.get(airport), "city").equals(code); }

    static String airport(String code, String key) { return str(AIRPORTS.get(code), key); }

    static JsonObject place(String code) { return CITIES.containsKey(code) ? CITIES.get(code) : AIRPORTS.get(code); }

    /** Shape fixed in db/DBManager; the dynamic list only has places with flights. */
    static Object cities(Req r, boolean dynamic) {
        Set<String> served = new HashSet<>();
        for (String k : List.of("domestic", "international")) for (JsonObject f : list(data, k)) served.addAll(List.of(str(f, "dep"), str(f, "arr")));
        JsonArray all = new JsonArray(), usualD = new JsonArray(), usualI = new JsonArray();
        for (JsonObject c : list(data, "cities")) {
            int type = "China".equals(str(c, "country")) ? 0 : 1;
            long n = dynamic ? list(c, "airports").stream().filter(x -> served.contains(str(x, "code"))).count() : 1;
            List<JsonObject> rows = new ArrayList<>(List.of(c));
            for (JsonObject x : list(c, "airports")) if (x.has("listed") && (!dynamic || served.contains(str(x, "code")))) rows.add(x);
            for (JsonObject x : n == 0 ? List.<JsonObject>of() : rows)
                all.add(obj("name", str(x, "listed", "name"), "info1", str(c, "pinyin"), "info2", str(c, "py"), "info3", str(x, "en"), "info4", str(x, "code"), "info7", str(c, "country"), "type", type));
            if (n > 0 && c.has("usual")) (type == 0 ? usualD : usualI).add(all.get(all.size() - rows.size()));
        }
        String version = sha(GSON.toJson(all)).substring(0, 12);
        return obj("version", version, "cities", version.equals(r.str("version")) ? null : all, "usualDepD", usualD, "usualArrD", usualD, "usualDepI", usualI, "usualArrI", usualI);
    }

    /** Cheaper booked early, dearer on Friday / Sunday / holidays; business and first at least 80 %. */
    static int fare(int full, LocalDate d, String level) {
        long ahead = ChronoUnit.DAYS.between(LocalDate.now(), d);
        double f = ahead >= 30 ? .55 : ahead >= 14 ? .65 : ahead >= 7 ? .75 : ahead >= 3 ? .85 : 1;
        if (d.getDayOfWeek() == DayOfWeek.FRIDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) f += .1;
        for (JsonObject h : list(data, "holidays")) if (!d.isBefore(date(str(h, "start"))) && !d.isAfter(date(str(h, "end")))) f += .15;
        return (int) Math.min(full, Math.round(full * Math.max(f, level.equals("Y") ? 0 : .8) / 10.0) * 10);
    }

    static String bucket(String level, int price, int full) {
        double f = (double) price / full;
        return !level.equals("Y") ? level : f >= 1 ? "Y" : f >= .85 ? "B" : f >= .75 ? "M" : f >= .65 ? "H" : "K";
    }

    static String rule(String level) { return str(data.getAsJsonObject("refundRules"), LEVEL.get(level)); }

    static boolean runs(JsonObject f, LocalDate d) { return !d.isBefore(LocalDate.now()) && flies(f, d); }

    /** Flies on that weekday (days = ISO weekdays, default all). */
    static boolean flies(JsonObject f, LocalDate d) { return !f.has("days") || str(f, "days").contains("" + d.getDayOfWeek().getValue()); }

    static List<JsonObject> domestic(String from, String to, LocalDate d, String airline) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject f : list(data, "domestic")) {
            String no = str(f, "no"), dep = str(f, "dep"), arr = str(f, "arr"), plane = str(f, "plane");
            LocalDateTime t0 = d.atTime(LocalTime.parse(str(f, "dt"))), t1 = d.atTime(LocalTime.parse(str(f, "at")));
            if (!runs(f, d) || !at(dep, from) || !at(arr, to) || !no.startsWith(orEmpty(airline)) || t0.isBefore(LocalDateTime.now())) continue;
            JsonArray cabins = new JsonArray();
            int y = intOf(f, "y", 0);
            for (int k = 0; k < (plane.contains("大型") ? 3 : plane.contains("中型") ? 2 : 1); k++) {
                String lv = "YCF".substring(k, k + 1), rl[] = rule(lv).split("；");
                int full = y * (k + 1), price = fare(full, d, lv);
                cabins.add(obj("name", bucket(lv, price, full), "label", LEVEL.get(lv), "adultprice", "" + price, "gbAdultPrice", "" + full,
                        "cabinAdv", price < full ? "公务卡价" + Math.round(price * 100.0 / full) / 10.0 + "折" : null, "refunds", jsonArray(List.of(rl[0])),
                        "reissues", jsonArray(List.of(rl[rl.length - 1])), "baggage", obj("shipment", (20 + k * 10) + "KG", "hand", "5KG"), "enable", true));
            }
            if (t1.isBefore(t0)) t1 = t1.plusDays(1);
            r.add(obj("flightNo", no, "depDate", "" + d, "arriDate", "" + t1.toLocalDate(), "deptime", str(f, "dt"), "arrtime", str(f, "at"), "depport", dep, "arrport", arr,
                    "depPortZhName", airport(dep, "name"), "arrPortZhName", airport(arr, "name"), "deptTerm", array(f, "term").get(0), "arriTerm", array(f, "term").get(1),
                    "stopnumber", "0", "flyTime", "" + Duration.between(t0, t1).toMinutes(), "planezhname", plane, "meal", str(f, "meal"),
                    "codeShare", f.has("share") ? "Y" : "N", "codeShareInfo", str(f, "share"), "airporttax", "50", "adultfueltax", y >= 2000 ? "60" : "30", "cabins", cabins));
        }
        r.sort(Comparator.comparing(x -> str(x, "deptime")));
        return r;
    }

    /** A domestic flight on a day as one order segment, in the named cabin (fare + taxes per person as "price"); null when not sold. */
    static JsonObject domesticSeg(String no, String day, String cabin) {
        for (JsonObject f : list(data, "domestic"))
            for (JsonObject x : str(f, "no").equals(no) ? domestic(str(f, "dep"), str(f, "arr"), date(day), no) : List.<JsonObject>of())
                for (JsonObject c : list(x, "cabins"))
                    if (str(c, "name").equals(cabin)) {
                        JsonObject g = seg(List.of(new Leg(f, date(day))), null);
                        g.getAsJsonArray("flightVOs").get(0).getAsJsonObject().add("cabin", obj("flightNumber", no, "serviceLevel", str(c, "label"), "seatCode", cabin));
                        g.addProperty("price", intOf(c, "adultprice", 0) + intOf(x, "airporttax", 0) + intOf(x, "adultfueltax", 0));
                        return g;
                    }
        return null;
    }

    /** A cabin level's fare on a scheduled flight and day, as searched (0 when it has no such cabin or doesn't fly then). */
    static int levelFare(String no, String day, String lv) {
        for (JsonObject f : list(data, "international")) if (str(f, "no").equals(no) && runs(f, date(day))) return fare(intOf(f, lv.toLowerCase(), 0), date(day), lv);
        for (JsonObject f : list(data, "domestic"))
            for (JsonObject x : str(f, "no").equals(no) ? domestic(str(f, "dep"), str(f, "arr"), date(day), no) : List.<JsonObject>of())
                for (JsonObject c : list(x, "cabins")) if (LEVEL.get(lv).equals(str(c, "label"))) return intOf(c, "adultprice", 0);
        return 0;
    }

    /** The level (Y, C, F) of a cabin's service level name. */
    static String level(String name) { return LEVEL.entrySet().stream().filter(e -> e.getValue().equals(name)).map(Map.Entry::getKey).findFirst().orElse("F"); }

    /** One-way or round trip (second trip); one poll is enough. */
    static Object search(Req r, boolean record) {
        String dep = orEmpty(r.str("depCityCode")), arr = orEmpty(r.str("arrCityCode")), back = "R".equals(r.str("segtype")) ? r.str("arrDate") : null;
        List<JsonObject> go = domestic(dep, arr, date(r.str("depDate")), r.str("airline")), ret = back == null ? go : domestic(arr, dep, date(back), r.str("airline"));
        if (record && r.user() != null && intOf(r.json, "times", 0) == 0) history(r.user(), dep, arr, r.str("depDate"), back);
        JsonArray trips = new JsonArray();
        if (!go.isEmpty() && !ret.isEmpty()) trips.add(obj("flights", jsonArray(go)));
        if (!go.isEmpty() && !ret.isEmpty() && back != null) trips.add(obj("flights", jsonArray(ret)));
        return obj("time", "1000", "count", "1", "trips", trips);
    }

    static void history(JsonObject u, String dep, String arr, String d1, String d2) {
        JsonArray h = jsonArray(List.of(obj("dept", str(place(dep), "listed", "cityName", "name"), "deptCodes", dep, "deptType", str(place(dep), "country"), "arri",
                str(place(arr), "listed", "cityName", "name"), "arriCodes", arr, "arriType", str(place(arr), "country"), "deptDate", d1, "rtnDate", d2, "goBackLine", d2 != null)));
        for (JsonObject x : list(u, "history"))
            if (h.size() < 10 && !(dep + arr + (d2 != null)).equals(str(x, "deptCodes") + str(x, "arriCodes") + str(x, "goBackLine"))) h.add(x);
        u.add("history", h);
    }

    static int lowest(String from, String to, LocalDate d) {
        return domestic(from, to, d, null).stream().mapToInt(f -> intOf(array(f, "cabins").get(0).getAsJsonObject(), "adultprice", 0)).min().orElse(0);
    }

    /** Grid index = backDay * 31 + goDay; axes as common.calendar.indicator.CalendarUtils (10 days before, not before today). */
    static Object roundTripCalendar(Req r) {
        LocalDate[] axisStart = {date(r.str("goDate")).minusDays(10), date(r.str("backDate")).minusDays(10)};
        int[][] low = new int[2][31];
        int[] p = new int[961];
        for (int k = 0; k < 62; k++) {
            if (axisStart[k / 31].isBefore(LocalDate.now())) axisStart[k / 31] = LocalDate.now();
            low[k / 31][k % 31] = k < 31 ? lowest(r.str("depCity"), r.str("arrCity"), axisStart[0].plusDays(k)) : lowest(r.str("arrCity"), r.str("depCity"), axisStart[1].plusDays(k % 31));
        }
        for (int k = 0; k < 961; k++)
            p[k] = low[0][k % 31] > 0 && low[1][k / 31] > 0 && !axisStart[1].plusDays(k / 31).isBefore(axisStart[0].plusDays(k % 31)) ? low[0][k % 31] + low[1][k / 31] : 0;
        int min = Arrays.stream(p).filter(x -> x > 0).min().orElse(0);
        JsonArray l = new JsonArray();
        for (int k = 0; k < 961; k++)
            l.add(obj("go", "" + axisStart[0].plusDays(k % 31), "back", "" + axisStart[1].plusDays(k / 31), "price", p[k] > 0 ? "" + p[k] : "--", "type", p[k] > 0 && p[k] == min ? "1" : "0"));
        return obj("RT", l);
    }

    /** A scheduled flight on a date; an itinerary is a list of them. */
    record Leg(JsonObject flight, LocalDate day) {
        String no() { return str(flight, "no"); }
        String airlineCode() { return no().substring(0, 2); }
        String dep() { return str(flight, "dep"); }
        String arr() { return str(flight, "arr"); }
        LocalDate arrDay() { return day.plusDays(intOf(flight, "ad", 0)); }
        long depUtc() { return day.atTime(LocalTime.parse(str(flight, "dt"))).toEpochSecond(ZoneOffset.ofHours(intOf(AIRPORTS.get(dep()), "tz", 8))) / 60; }
        long arrUtc() { return arrDay().atTime(LocalTime.parse(str(flight, "at"))).toEpochSecond(ZoneOffset.ofHours(intOf(AIRPORTS.get(arr()), "tz", 8))) / 60; }
        String key() { return no() + "@" + day; }
    }

    static Leg last(List<Leg> it) { return it.get(it.size() - 1); }

    /** The scheduled flight (flightNo) on a date it flies, arrived once its arrival time has passed; {} when there is none. */
    static Object status(Req r) {
        LocalDate d = date(orEmpty(r.params.get("date")));
        for (String k : List.of("domestic", "international"))
            for (JsonObject f : list(data, k)) {
                Leg l = new Leg(f, d);
                if (!l.no().equals(r.params.get("flightNo")) || !flies(f, d)) continue;
                List<String> t = array(f, "term").asList().stream().map(e -> e.isJsonNull() ? "" : e.getAsString()).toList(); // PKX has none
                return obj("flightNo", l.no(), "depAirport", airport(l.dep(), "name"), "depTerminal", t.get(0), "arrAirport", airport(l.arr(), "name"),
                        "arrTerminal", t.get(1), "depTime", d + " " + str(f, "dt"), "arrTime", l.arrDay() + " " + str(f, "at"),
                        "status", l.arrUtc() * 60_000 < System.currentTimeMillis() ? "已到达" : "计划");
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
                for (int k = 0; k <= 1 && !at(a.arr(), to) && str(g, "dep").equals(a.arr()) && at(str(g, "arr"), to); k++) {
                    Leg b = new Leg(g, a.arrDay().plusDays(k));
                    if (runs(g, b.day) && b.depUtc() - a.arrUtc() >= 60 && b.depUtc() - a.arrUtc() <= 24 * 60) r.add(List.of(a, b));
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
        for (String k : orEmpty(key).split("[+/]"))
            for (JsonObject f : all) if (k.startsWith(str(f, "no") + "@")) r.add(new Leg(f, date(k.substring(k.indexOf('@') + 1))));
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
            int full = intOf(l.flight, level.toLowerCase(), 0), p = fare(full, l.day, level);
            gp += p;
            fd += full;
            left = Math.min(left, full == 0 ? 0 : intOf(l.flight, "seats", 9) - orders.stream().filter(o -> level.equals(str(o, "level")) && List.of(str(o, "flightsKey").split("[+/]"))
                    .contains(l.key())).mapToInt(o -> array(o, "passengers").size()).sum());
            cabins.add(obj("flightNumber", l.no(), "serviceLevel", LEVEL.get(level), "seatCode", bucket(level, p, Math.max(full, 1)), "refundInfo", rule(level)));
        }
        return left <= 0 ? null : obj("priceKey", flightsKey + "#" + level + "#" + gp, "gpPrice", "" + gp, "fdPrice", "" + fd, "leftTicketNum", left >= 9 ? "A" : "" + left,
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

    static int gp(JsonObject price) { return intOf(price, "gpPrice", 0); }

    static JsonObject seg(List<Leg> it, String level) {
        JsonArray vos = new JsonArray(), trans = new JsonArray();
        for (Leg l : it) {
            JsonObject p = level == null ? null : price(List.of(l), "", level);
            long m = l.depUtc() - it.get(0).arrUtc();
            if (l != it.get(0)) trans.add(obj("transCity", airport(l.dep(), "cityName"), "transTime", m / 60 + "小时" + m % 60 + "分"));
            vos.add(obj("flightNumber", l.no(), "airlineCode", l.airlineCode(), "airlineName", str(airline(l.airlineCode()), "name"), "depCity", airport(l.dep(), "name"), "arrCity", airport(l.arr(), "name"),
                    "depTerminal", array(l.flight, "term").get(0), "arrTerminal", array(l.flight, "term").get(1), "depDate", "" + l.day, "arrDate", "" + l.arrDay(), "depTime", str(l.flight, "dt"),
                    "arrTime", str(l.flight, "at"), "flyTime", "" + (l.arrUtc() - l.depUtc()), "meal", "1", "craf", str(l.flight, "plane"), "stopNum", "0", "cabin", p == null ? null : array(p, "cabins").get(0)));
        }
        JsonObject r = obj("transMark", it.size() > 1 ? "1" : "0", "transInfos", trans, "flightVOs", vos);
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
        int h = (int) (it.get(0).depUtc() + 60 * intOf(AIRPORTS.get(it.get(0).dep()), "tz", 8)) % 1440 / 60;
        return (it.size() == 1 || !"0".equals(r.str("dot"))) && (it.size() == 2 || !"1".equals(r.str("dot"))) && has(r.str("airlines"), it.get(0).airlineCode())
                && has(r.str("timeSlot"), h < 6 ? "DAYBREAK" : h < 12 ? "MORNING" : h < 14 ? "NOON" : h < 18 ? "AFTER" : "EVENING")
                && has(r.str("airportsDep"), airport(it.get(0).dep(), "name"), it.get(0).dep()) && has(r.str("airportsArr"), airport(last(it).arr(), "name"), last(it).arr());
    }

    /** sort 1/2 departure early/late, 3/4 price high/low */
    static JsonArray sorted(List<JsonObject> rows, Req r) {
        String sort = orEmpty(r.str("sort"));
        Comparator<JsonObject> c = Comparator.comparingLong(x -> x.get(sort.matches("[34]") ? "p" : "t").getAsLong());
        rows.sort(sort.matches("[23]") ? c.reversed() : c);
        rows.forEach(x -> { x.remove("p"); x.remove("t"); });
        return jsonArray(rows);
    }

    /** Of "outboundKey~conditionStr~airline" or of a conditionStr. */
    static JsonObject session(Req r) {
        JsonObject sess = searches.get((orEmpty(r.str("firstSegmentKey", "conditionStr")) + "~").split("~")[r.json.has("firstSegmentKey") ? 1 : 0]);
        if (sess == null) throw err("400081", "查询已过期，请重新查询");
        return sess;
    }

    /** Outbounds with their cheapest fare; opens the search session (conditionStr). */
    static Object queryFlight(Req r) {
        String dep = r.str("depCity"), arr = r.str("arrCity"), rtn = empty(r.str("rtnDate")) ? null : "" + date(r.str("rtnDate")), cond = hex();
        JsonObject sess = obj("dep", dep, "arr", arr, "rtnDate", rtn);
        searches.put(cond, sess);
        if (r.user() != null && intOf(r.json, "times", 0) == 0) history(r.user(), dep, arr, "" + date(r.str("depDate")), rtn);
        Map<String, String> airlines = new TreeMap<>();
        List<JsonObject> rows = new ArrayList<>();
        for (List<Leg> out : itineraries(dep, arr, date(r.str("depDate")))) {
            JsonObject best = null;
            for (List<Leg> back : rtn == null ? List.of(List.<Leg>of()) : itineraries(arr, dep, date(rtn)))
                if (back.isEmpty() || offered(out, back, out.get(0).airlineCode()))
                    for (JsonObject p : prices(join(out, back), key(out) + (back.isEmpty() ? "" : "/" + key(back)))) if (best == null || gp(p) < gp(best)) best = p;
            if (best != null) airlines.put(out.get(0).airlineCode(), str(airline(out.get(0).airlineCode()), "name"));
            if (best != null && keep(out, r))
                rows.add(obj("firstSegmentKey", key(out), "firstSegment", seg(out, null), "flights", jsonArray(List.of(obj("flightsKey", str(best, "priceKey").split("#")[0],
                        "prices", jsonArray(List.of(best))))), "p", gp(best), "t", out.get(0).depUtc()));
        }
        JsonArray af = new JsonArray();
        airlines.forEach((k, v) -> af.add(obj("airlineCode", k, "airlineName", v)));
        return obj("time", "1000", "count", "1", "airlineFilter", af, "flightInfo", obj("conditionStr", cond, "firstSegments", sorted(rows, r),
                "noResultMessage", rows.isEmpty() ? "抱歉，没有找到符合条件的航班" : null));
    }

    /** A return offered after an outbound: it leaves after the outbound lands and is flown (in part) by the outbound's airline. */
    static boolean offered(List<Leg> out, List<Leg> back, String airline) {
        return back.get(0).depUtc() > last(out).arrUtc() && back.stream().anyMatch(l -> l.no().startsWith(airline));
    }

    static Object selectInbound(Req r) {
        String[] k = (r.str("firstSegmentKey") + "~~").split("~", -1);
        JsonObject sess = session(r);
        List<Leg> out = legs(k[0]);
        List<JsonObject> rows = new ArrayList<>();
        for (List<Leg> back : str(sess, "rtnDate") == null ? List.<List<Leg>>of() : itineraries(str(sess, "arr"), str(sess, "dep"), date(str(sess, "rtnDate")))) {
            List<JsonObject> ps = keep(back, r) && offered(out, back, k[2])
                    ? prices(join(out, back), k[0] + "/" + key(back)) : List.of();
            if (!ps.isEmpty())
                rows.add(obj("flightsKey", k[0] + "/" + key(back), "segments", jsonArray(List.of(seg(out, null), seg(back, null))), "prices", jsonArray(ps), "p", gp(ps.get(0)), "t", back.get(0).depUtc()));
        }
        return rows.isEmpty() ? obj("errorMessage", "抱歉，没有找到符合条件的返程航班") : obj("firstSegments", obj("flights", sorted(rows, r)));
    }

    static Object selectFlight(Req r) {
        JsonObject u = r.needUser(), sess = session(r);
        String flightsKey = orEmpty(r.str("flightsKey")), priceKey[] = (r.str("priceKey") + "##").split("#", -1); // flightsKey#level#price quoted
        List<Leg> all = legs(flightsKey);
        JsonObject p = priceKey[0].equals(flightsKey) ? price(all, flightsKey, priceKey[1]) : null, al = airline(all.get(0).airlineCode());
        if (p == null) return obj("errorMessage", "该舱位已售完，请选择其他舱位");
        int cn = "China".equals(airport(all.get(0).dep(), "country")) ? 90 : 0, yq = 150 * all.size(), other = 260 * (int) all.stream().filter(l -> !"China".equals(airport(l.dep(), "country"))).count();
        sess.add("sel", obj("flightsKey", flightsKey, "level", priceKey[1], "total", gp(p) + cn + yq + other, "user", str(u, "id")));
        JsonArray notices = new JsonArray(), ins = new JsonArray(), contacts = array(u, "contacts"), addrs = array(u, "addresses");
        boolean usa = all.stream().anyMatch(l -> AIRPORTS.get(l.arr()).get("usa").getAsBoolean());
        for (JsonObject n : list(data, "announcements"))
            if (n.has("notice") && (usa || !"USA".equals(str(n, "id")))) notices.add(obj("noticeTitle", str(n, "title"), "notice", r.base + "help_center_detail?announcementId=" + str(n, "id")));
        for (JsonObject x : list(data, "insurance")) ins.add(obj("id", str(x, "id"), "prodctName", str(x, "prodctName"), "premium", str(x, "premium"), "productDesc", GSON.toJson(x.get("items"))));
        return obj("priceChange", priceKey[2].equals(str(p, "gpPrice")) ? "0" : "1",
                "travelPlan", obj("single", !flightsKey.contains("/"), "is2USA", usa, "segments", segs(flightsKey, priceKey[1]), "psgNotices", notices, "priceDetail",
                        obj("totalPrice", gp(p) + cn + yq + other, "baseFare", str(p, "gpPrice"), "taxCN", "" + cn, "taxYQ", "" + yq, "taxOther", "" + other)),
                "postInfo", obj("defaultAddr", addrs.isEmpty() ? null : addrs.get(addrs.size() - 1), "postPay", str(data, "postPay")),
                "latestContact", contacts.isEmpty() ? null : contacts.get(contacts.size() - 1), "contactInfos", contacts,
                "insuranceProducts", ins, "airlineFfpInfo", al.has("ffp") ? obj("ffpCode", str(al, "code")) : null);
    }

    /** Orders the fare checked last in the search; keeps contact and address for the user. */
    static Object commit(Req r) {
        JsonObject u = r.needUser(), sess = session(r), sel = sess.getAsJsonObject("sel"), old = null,
                c = r.json.get("contactInfo") instanceof JsonObject x ? x : new JsonObject(), post = r.json.get("postInfo") instanceof JsonObject x ? x : new JsonObject();
        List<JsonObject> psg = list(r.json, "psgInfos");
        String flightsKey = str(sel, "flightsKey"), level = str(sel, "level"), ins = orEmpty(r.str("insuranceProductId")), no, error = null;
        JsonObject fare = sel == null ? null : price(legs(flightsKey), flightsKey, level);
        int premium = list(data, "insurance").stream().filter(x -> str(x, "id").equals(ins)).mapToInt(x -> intOf(x, "premium", 0)).sum(), unit = sel == null ? 0 : intOf(sel, "total", 0);
        if (fare == null || !str(u, "id").equals(str(sel, "user"))) error = "请重新选择航班和舱位";
        else if (psg.isEmpty() || psg.stream().anyMatch(p -> empty(str(p, "idNum")) || empty(str(p, "surname_ZH")) && empty(str(p, "surname_EN")))) error = "请完善乘机人的姓名和证件信息";
        else if (empty(str(c, "name")) || empty(str(c, "telePhone"))) error = "请填写联系人姓名和电话";
        else if (!"A".equals(str(fare, "leftTicketNum")) && intOf(fare, "leftTicketNum", 0) < psg.size()) error = "余票不足，请重新选择";
        else if (!ins.isEmpty() && premium == 0) error = "保险产品不存在";
        if (error != null) return obj("success", false, "errorMessage", error);
        premium *= legs(flightsKey).size(); // per passenger and per flight, as the order form charges it
        for (JsonObject x : list(u, "contacts")) if (str(x, "name").equals(str(c, "name")) && str(x, "telePhone").equals(str(c, "telePhone"))) old = x;
        c = Accounts.save(u, "contacts", old != null ? old : obj("name", str(c, "name"), "telePhone", str(c, "telePhone"), "email", str(c, "email")), old);
        if ("1".equals(str(post, "postType")) && !empty(str(post, "address")) && list(u, "addresses").stream().noneMatch(x -> str(x, "address").equals(str(post, "address"))))
            Accounts.save(u, "addresses", obj("name", str(post, "postMan"), "mobile", str(post, "postTel"), "address", str(post, "address"), "postCode", str(post, "postCode")), null);
        no = addOrder(u, obj("flightsKey", flightsKey, "level", level, "unitPrice", unit, "premium", premium, "insuranceId", ins, "amount", (unit + premium) * psg.size(),
                "segments", segs(flightsKey, level), "passengers", r.arr("psgInfos"), "contact", c, "post", post));
        sess.remove("sel");
        for (Leg l : legs(flightsKey))
            message("0", "航班提醒：" + l.no() + " " + airport(l.dep(), "cityName") + "-" + airport(l.arr(), "cityName") + " " + l.day + " " + str(l.flight, "dt") + "起飞", l.no(), "" + l.day, str(u, "userKey"));
        return obj("success", true, "orderNoLocal", no);
    }

    /** Adds the user's unpaid order (and its message); returns its number. */
    static String addOrder(JsonObject u, JsonObject order) {
        String no = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + ++seq;
        JsonObject o = obj("orderNo", no, "userId", str(u, "id"), "status", "S", "createTime", now());
        order.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        orders.add(o);
        message("1", "订单" + no + "已提交，请尽快完成支付", no, now().substring(0, 10), userName(u));
        return no;
    }

    /** Needs a fresh GET_UUID_URL key. */
    static Object recommend(Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> trips = list(r.json, "tripConditions"), rows = new ArrayList<>();
        if (!str(u, "id").equals(limitKeys.remove(orEmpty(r.str("limitKey")))) || trips.isEmpty()) return obj("code", 1, "msg", "查询已失效，请重新查询");
        for (List<Leg> out : itineraries(str(trips.get(0), "depcity"), str(trips.get(0), "arrcity"), date(str(trips.get(0), "depDate")))) {
            JsonObject p = price(out, key(out), "Y");
            JsonArray travels = new JsonArray();
            for (List<Leg> back : trips.size() < 2 ? List.<List<Leg>>of() : itineraries(str(trips.get(1), "depcity"), str(trips.get(1), "arrcity"), date(str(trips.get(1), "depDate")))) {
                JsonObject bp = back.get(0).depUtc() > last(out).arrUtc() ? price(join(out, back), key(out) + "/" + key(back), "Y") : null;
                if (bp != null) travels.add(obj("price", str(bp, "gpPrice"), "flights", seg(back, null).get("flightVOs")));
            }
            if (p != null && (trips.size() < 2 || !travels.isEmpty()))
                rows.add(obj("firstSegment", obj("flights", seg(out, null).get("flightVOs"), "price", str(p, "gpPrice")), "travels", travels, "p", gp(p), "t", 0));
        }
        r.json.addProperty("sort", "4");
        JsonArray l = sorted(rows, r);
        while (l.size() > 10) l.remove(10);
        return obj("code", 0, "msg", "success", "iTravelsRecommend", obj("firstSegments", l));
    }
}
