// Stand-in backend (see StubServer): the small value helpers the endpoint classes share.
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Util {
    private Util() {
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> all, StubServer.Call c, int size) {
        int page = Math.max(1, c.getInt("page", 1));
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) if (str(m.get(key)).equals(value)) return m;
        return null;
    }

    /** A seed, form or stored value as text; whole numbers without ".0". */
    static String str(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && !Double.isInfinite((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    static double num(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean isOne(Object v) {
        return num(v) == 1;
    }

    static String yuan(double v) {
        return String.format(Locale.ROOT, "%.2f", Math.round(v * 100) / 100.0);
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(seconds * 1000));
    }

    static Double coord(String v) {
        if (v == null || v.trim().isEmpty()) return null;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres from (lat, lng) to a record's lat/lng. */
    static double meters(double lat, double lng, Map<String, Object> place) {
        double lat2 = num(place.get("lat")), lng2 = num(place.get("lng"));
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String distanceText(double meters) {
        return meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.ROOT, "%.1fkm", meters / 1000);
    }

    static void useCoupon(Map<String, Object> cp) {
        cp.put("status", "2");
        cp.put("use_time", Store.nowText());
    }
}
