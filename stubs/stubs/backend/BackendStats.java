// Stands in for the QoSi backend: the figures it derives from the cycles and monitoring logs it stored.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class BackendStats {

    static final String[] PROTOCOLS = {"download", "upload", "latency", "web", "stream"};

    private BackendStats() {}

    /** Mean KPI per protocol over the cycle's ok tests: download/upload in kbps, latency/web/stream in ms. */
    static Map<String, Double> kpis(JsonObject cycle) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        JsonArray tests = cycle.has("tests") && cycle.get("tests").isJsonArray() ? cycle.getAsJsonArray("tests") : new JsonArray();
        for (JsonElement e : tests) {
            JsonObject t = e.getAsJsonObject();
            String status = str(t, "status");
            if (status != null && !status.equalsIgnoreCase("ok") && !status.equals("0")) continue;
            String p = protocol(str(t, "action", "type"));
            if (p == null) continue;
            double traffic = num(t, "testTraffic", "test_traffic", "traffic");
            double duration = num(t, "totalDuration", "total_duration", "duration");
            double launch = num(t, "launchDuration", "launch_duration");
            double v = switch (p) {
                case "download", "upload" -> traffic > 0 && duration > 0 ? traffic * 8 / duration : Double.NaN;
                case "latency" -> {
                    double l = num(t, "latency", "avgRtt", "ping");
                    yield l > 0 ? l : duration;
                }
                default -> launch > 0 ? launch : duration;
            };
            if (!(v > 0)) continue;
            double[] s = sums.computeIfAbsent(p, k -> new double[2]);
            s[0] += v;
            s[1]++;
        }
        Map<String, Double> r = new LinkedHashMap<>();
        sums.forEach((k, s) -> r.put(k, s[0] / s[1]));
        return r;
    }

    static double score(Map<String, Double> k) {
        double s = 0;
        for (Map.Entry<String, Double> e : k.entrySet()) {
            s += switch (e.getKey()) {
                case "download", "upload" -> e.getValue();
                case "latency" -> 1e5 / e.getValue();
                default -> 1e6 / e.getValue();
            };
        }
        return s;
    }

    private static String protocol(String action) {
        if (action == null) return null;
        String a = action.toLowerCase(Locale.ROOT).replace("_", "");
        if (a.startsWith("upload")) return "upload";
        if (a.equals("download") || a.equals("latency") || a.equals("web")) return a;
        if (a.equals("stream") || a.equals("youtube") || a.equals("streaming")) return "stream";
        return null;
    }

    /** Quintiles of the community's scores, each with its lowest score and mean download and upload. */
    static JsonArray levels(List<JsonObject> cycles) {
        List<Map<String, Double>> k = new ArrayList<>();
        cycles.forEach(c -> k.add(kpis(c)));
        k.sort(Comparator.comparingDouble(BackendStats::score));
        JsonArray a = new JsonArray();
        int n = k.size();
        for (int i = 0; i < 5 && n > 0; i++) {
            int lo = Math.min(n - 1, n * i / 5), hi = Math.max(lo + 1, n * (i + 1) / 5);
            List<Map<String, Double>> bucket = k.subList(lo, hi);
            JsonObject l = new JsonObject();
            l.addProperty("from", i * 20);
            l.addProperty("to", (i + 1) * 20);
            l.addProperty("score", Math.round(score(bucket.get(0))));
            l.addProperty("dl", mean(bucket, "download"));
            l.addProperty("ul", mean(bucket, "upload"));
            a.add(l);
        }
        return a;
    }

    static JsonArray benchmarks(List<JsonObject> cycles) {
        List<Map<String, Double>> k = new ArrayList<>();
        cycles.forEach(c -> k.add(kpis(c)));
        JsonArray a = new JsonArray();
        for (String p : PROTOCOLS) {
            if (k.stream().noneMatch(m -> m.containsKey(p))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("action_type", p.equals("upload") ? "uploadGenerated" : p);
            o.addProperty("value", mean(k, p));
            a.add(o);
        }
        return a;
    }

    /** The caller's values per protocol with their gap to the community mean (positive = better). */
    static JsonArray relative(List<JsonObject> cycles, Map<String, String> values) {
        List<Map<String, Double>> k = new ArrayList<>();
        cycles.forEach(c -> k.add(kpis(c)));
        JsonArray a = new JsonArray();
        for (String p : PROTOCOLS) {
            String v = values.get(p);
            if (v == null || v.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("protocol", p);
            o.addProperty("value", Double.parseDouble(v));
            o.addProperty("gap", gap(Double.parseDouble(v), mean(k, p), p.equals("download") || p.equals("upload")));
            a.add(o);
        }
        return a;
    }

    static JsonObject relativeScore(List<JsonObject> cycles, Double score) {
        double sum = 0;
        for (JsonObject c : cycles) sum += score(kpis(c));
        JsonObject o = new JsonObject();
        o.addProperty("value", score == null ? 0 : score);
        o.addProperty("gap", score == null || cycles.isEmpty() ? 0 : gap(score, sum / cycles.size(), true));
        return o;
    }

    private static double gap(double v, double mean, boolean higherIsBetter) {
        if (!(mean > 0)) return 0;
        return (higherIsBetter ? v - mean : mean - v) / mean;
    }

    private static double mean(List<Map<String, Double>> k, String p) {
        return k.stream().filter(m -> m.containsKey(p)).mapToDouble(m -> m.get(p)).average().orElse(0);
    }

    /** Weekly network, cellular and data-usage distributions, voice end causes and daily MOS, from the session's logs. */
    static JsonObject statistics(List<JsonObject> logs) {
        Map<String, JsonObject> net = new TreeMap<>(), cell = new TreeMap<>(), usage = new TreeMap<>();
        Map<String, double[]> mos = new TreeMap<>();
        JsonObject ends = new JsonObject();
        for (String k : new String[]{"normal", "error", "unknown"}) ends.addProperty(k, 0);
        for (JsonObject log : logs) {
            Date d = date(str(log, "date"));
            if (d == null) continue;
            String week = new SimpleDateFormat("YYYY-ww", Locale.FRANCE).format(d);
            bucket(net, week, d, "cell", "wifi", "ethernet", "unknown", "notavailable");
            bucket(cell, week, d, "2G", "3G", "4G", "5G", "notavailable");
            bucket(usage, week, d, "cellup", "celldown", "wifiup", "wifidown");
            JsonObject n = log.has("network") ? log.getAsJsonObject("network") : new JsonObject();
            String family = family(str(n, "techno"));
            add(net.get(week), family.matches("\\dG") ? "cell" : family, 1);
            if (family.matches("\\dG") || family.equals("notavailable")) add(cell.get(week), family, 1);
            add(usage.get(week), "cellup", pos(num(n, "deltaULCellularTraffic")));
            add(usage.get(week), "celldown", pos(num(n, "deltaDLCellularTraffic")));
            add(usage.get(week), "wifiup", pos(num(n, "deltaULWifiTraffic")));
            add(usage.get(week), "wifidown", pos(num(n, "deltaDLWifiTraffic")));
            String type = String.valueOf(str(log, "type")).toLowerCase(Locale.ROOT);
            String extra = String.valueOf(str(log, "extra")).toLowerCase(Locale.ROOT);
            if (type.contains("endcause")) add(ends, extra.contains("normal") ? "normal" : extra.contains("error") || extra.contains("fail") ? "error" : "unknown", 1);
            if (type.contains("mos") && extra.matches("[0-9.]+")) {
                double[] m = mos.computeIfAbsent(str(log, "date").substring(0, 10), x -> new double[2]);
                m[0] += Double.parseDouble(extra);
                m[1]++;
            }
        }
        JsonObject o = new JsonObject();
        o.add("network_evolution_distribution", values(net));
        o.add("cellular_evolution_distribution", values(cell));
        o.add("network_data_usage_evolution_distribution", values(usage));
        o.add("voice_end_cause_distribution", ends);
        JsonArray m = new JsonArray();
        mos.forEach((day, v) -> {
            JsonObject e = new JsonObject();
            e.addProperty("date", day);
            e.addProperty("avgmos", v[0] / v[1]);
            m.add(e);
        });
        o.add("mos_score_evolution", m);
        return o;
    }

    /** Located logs grouped in cells of 0.001 degree: mean position and share of the logs. */
    static JsonArray clusters(List<JsonObject> logs) {
        Map<String, double[]> cells = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject log : logs) {
            JsonObject loc = log.has("location") ? log.getAsJsonObject("location") : null;
            if (loc == null || !loc.has("latitude") || !loc.has("longitude")) continue;
            double lat = loc.get("latitude").getAsDouble(), lon = loc.get("longitude").getAsDouble();
            double[] c = cells.computeIfAbsent(Math.round(lat * 1000) + ":" + Math.round(lon * 1000), x -> new double[3]);
            c[0] += lat;
            c[1] += lon;
            c[2]++;
            total++;
        }
        JsonArray a = new JsonArray();
        for (double[] c : cells.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("latitude", c[0] / c[2]);
            o.addProperty("longitude", c[1] / c[2]);
            o.addProperty("weight", c[2] / total);
            a.add(o);
        }
        return a;
    }

    private static String family(String techno) {
        if (techno == null) return "notavailable";
        return switch (techno) {
            case "WIFI", "ADSL", "RTC", "FIBER", "WIFI_OTHER" -> "wifi";
            case "ETHERNET" -> "ethernet";
            case "NOTAVAILABLE" -> "notavailable";
            case "EDGE", "GPRS", "ALL2G", "ISHO2G" -> "2G";
            case "UMTS", "HSPA", "HSPAP", "EVDO", "EHRPD", "xRTT", "ALL3G", "ISHO3G" -> "3G";
            case "LTE", "LTE_A", "ALL4G", "ISHO4G" -> "4G";
            case "NR", "NR_NSA", "ALL5G", "ISHO5G" -> "5G";
            default -> "unknown";
        };
    }

    private static void bucket(Map<String, JsonObject> m, String week, Date d, String... keys) {
        String f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE).format(d);
        JsonObject o = m.computeIfAbsent(week, w -> {
            JsonObject n = new JsonObject();
            n.addProperty("period", w);
            n.addProperty("from", f);
            for (String k : keys) n.addProperty(k, 0);
            return n;
        });
        if (o.get("from").getAsString().compareTo(f) > 0) o.addProperty("from", f);
        if (!o.has("to") || o.get("to").getAsString().compareTo(f) < 0) o.addProperty("to", f);
    }

    private static double pos(double v) {
        return v > 0 ? v : 0;
    }

    private static JsonArray values(Map<String, JsonObject> m) {
        JsonArray a = new JsonArray();
        m.values().forEach(a::add);
        return a;
    }

    private static void add(JsonObject o, String key, double v) {
        if (o.has(key)) o.addProperty(key, o.get(key).getAsDouble() + v);
    }

    private static Date date(String s) {
        try {
            return s == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    static String str(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && o.get(k).isJsonPrimitive()) return o.get(k).getAsString();
        return null;
    }

    static double num(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!o.has(k) || !o.get(k).isJsonPrimitive()) continue;
            try {
                return o.get(k).getAsDouble();
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }
}
