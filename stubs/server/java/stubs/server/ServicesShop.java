// Stand-in backend (see StubServer): elder-care services (service points, services,
// caregivers, bookable days and slots, service order quote and submit), restaurants (lists, detail, table booking),
// points history, shop (products, collect, cart, order quote and submit/pay), article categories, messages and
// the internet-hospital page. Orders go to store.of(user, "order_nurse" / "order_canteen" / "order_shop"), where
// the order list and detail endpoints of ProfileOrders and CaregiverWallet read them.
package stubs.server;

import static stubs.server.StubServer.Fail;
import static stubs.server.StubServer.Reply;
import static stubs.server.Util.coord;
import static stubs.server.Util.distanceText;
import static stubs.server.Util.find;
import static stubs.server.Util.isOne;
import static stubs.server.Util.meters;
import static stubs.server.Util.num;
import static stubs.server.Util.page;
import static stubs.server.Util.str;
import static stubs.server.Util.useCoupon;
import static stubs.server.Util.yuan;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ServicesShop {
    private ServicesShop() {
    }

    static final int PAGE_SIZE = 10;
    /** Points worth one yuan when they pay part of an order (see the score rule page). */
    static final int SCORE_PER_YUAN = 100;
    static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /** Start hours of the bookable service slots of a day. */
    static final int FIRST_SLOT = 8;
    static final int LAST_SLOT = 17;

    static void register(StubServer s) {
        Store st = s.store;
        seedShared(st);
        nurse(s, st);
        canteen(s, st);
        shop(s, st);
        others(s, st);
    }

    /** Puts this area's article and ecology pages and the seed users' points history where the shared code reads them. */
    private static void seedShared(Store st) {
        for (Map<String, Object> a : st.list("hub_articles")) {
            if (find(st.list("articles"), "id", str(a.get("id"))) == null) st.list("articles").add(a);
        }
        for (Map<String, Object> c : st.list("canteens")) {
            if (isOne(c.get("ecology")) && find(st.list("ecology"), "id", str(c.get("id"))) == null) {
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("id", str(c.get("id")));
                page.put("title", c.get("title"));
                page.put("content", c.get("content") == null ? "<p>" + c.get("des") + "</p>" : c.get("content"));
                st.list("ecology").add(page);
            }
        }
        List<Map<String, Object>> logs = new ArrayList<>(st.list("score_logs"));
        logs.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("createtime"))).reversed());
        for (Map<String, Object> log : logs) {
            for (Store.User u : st.users) {
                if (str(log.get("user_id")).equals(String.valueOf(u.id))) {
                    Map<String, Object> copy = new LinkedHashMap<>(log);
                    copy.remove("user_id");
                    st.of(u, "score_log").add(copy);
                }
            }
        }
    }

    // ------------------------------------------------------------------ elder-care services

    private static void nurse(StubServer s, Store st) {
        s.route("api/nurse_serve/index", c -> {
            String branchId = c.require("branch_id", "请选择服务网点");
            Map<String, Object> branch = find(st.list("nurse_branches"), "id", branchId);
            if (branch == null) throw new Fail("服务网点不存在");
            Map<String, Object> data = new LinkedHashMap<>();
            List<Object> nav = new ArrayList<>();
            for (Map<String, Object> t : st.list("nurse_types")) nav.add(serveType(t));
            data.put("nav", nav);
            List<Object> nurses = new ArrayList<>();
            for (Map<String, Object> n : st.list("nurses")) {
                if (branchId.equals(str(n.get("branch_id"))) && nurses.size() < 6) nurses.add(caregiver(n, false));
            }
            data.put("nurse", nurses);
            List<Object> serve = new ArrayList<>();
            for (Map<String, Object> v : st.list("nurse_serves")) {
                if (isOne(v.get("is_hot")) && serve.size() < 4) serve.add(service(v, false));
            }
            data.put("serve", serve);
            List<Object> banner = new ArrayList<>();
            Object images = branch.get("banners");
            if (images instanceof List) {
                for (Object image : (List<?>) images) banner.add(Map.of("image", str(image)));
            }
            data.put("banner", banner);
            return data;
        });
        s.route("api/nurse_serve/branchList", c -> {
            Double lat = coord(c.get("lat")), lng = coord(c.get("lng"));
            List<Map<String, Object>> all = new ArrayList<>(st.list("nurse_branches"));
            if (lat != null && lng != null) all.sort(Comparator.comparingDouble(b -> meters(lat, lng, b)));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : page(all, c, PAGE_SIZE)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", str(b.get("id")));
                m.put("name", b.get("name"));
                m.put("image", str(b.get("image")));
                m.put("address", b.get("address"));
                out.add(m);
            }
            return out;
        });
        s.route("api/nurse_serve/typeList", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : st.list("nurse_types")) out.add(serveType(t));
            return out;
        });
        s.route("api/nurse_serve/getList", c -> {
            String typeId = c.get("type_id", "0");
            String keyword = c.get("keyword", "").trim();
            if (!typeId.equals("0") && find(st.list("nurse_types"), "id", typeId) == null) throw new Fail("服务分类不存在");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> v : st.list("nurse_serves")) {
                if (!typeId.equals("0") && !typeId.equals(str(v.get("type_id")))) continue;
                if (!keyword.isEmpty() && !str(v.get("name")).contains(keyword) && !str(v.get("des")).contains(keyword)) continue;
                hits.add(v);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : page(hits, c, PAGE_SIZE)) out.add(service(v, false));
            return out;
        });
        s.route("api/nurse_serve/detail", c -> service(serveById(st, c.require("id", "参数错误")), true));
        s.route("api/nurse_serve/dateList", c -> {
            List<Object> out = new ArrayList<>();
            if (c.getInt("page", 1) > 1) return out;
            Calendar day = Calendar.getInstance();
            for (int i = 0; i < 7; i++) {
                out.add(Map.of("name", dayName(day)));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return out;
        });
        s.route("api/nurse_serve/timeList", c -> {
            String date = c.require("date", "请选择日期");
            Calendar day = bookableDay(date);
            if (day == null) throw new Fail("该日期不可预约");
            List<Object> out = new ArrayList<>();
            if (c.getInt("page", 1) > 1) return out;
            int capacity = Math.max(1, st.list("nurses").size());
            long now = System.currentTimeMillis();
            for (int h = FIRST_SLOT; h <= LAST_SLOT; h++) {
                Calendar start = (Calendar) day.clone();
                start.set(Calendar.HOUR_OF_DAY, h);
                long from = start.getTimeInMillis() / 1000;
                int booked = 0;
                for (Store.User u : st.users) {
                    for (Map<String, Object> o : st.of(u, "order_nurse")) {
                        long at = (long) num(o.get("appointment_timestamp"));
                        if (at >= from && at < from + 3600 && (int) num(o.get("status")) != 2) booked++;
                    }
                }
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("name", String.format(Locale.ROOT, "%02d:00-%02d:00", h, h + 1));
                slot.put("checked", from * 1000 < now || booked >= capacity);
                out.add(slot);
            }
            return out;
        });
        s.route("api/nurse/getList", c -> {
            String branchId = c.get("branch_id", "");
            if (!branchId.isEmpty() && find(st.list("nurse_branches"), "id", branchId) == null) throw new Fail("服务网点不存在");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> n : st.list("nurses")) {
                if (branchId.isEmpty() || branchId.equals(str(n.get("branch_id")))) hits.add(n);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : page(hits, c, PAGE_SIZE)) out.add(caregiver(n, false));
            return out;
        });
        s.route("api/nurse/detail", c -> {
            Map<String, Object> n = find(st.list("nurses"), "id", c.require("id", "参数错误"));
            if (n == null) throw new Fail("护工不存在");
            return caregiver(n, true);
        });
        s.route("api/nurse_order/confirm", c -> {
            Store.User u = c.user();
            Map<String, Object> serve = serveById(st, c.require("serve_id", "请选择服务"));
            int hour = quantity(c.get("hour", "1"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("serve", service(serve, false));
            data.put("order_price", yuan(num(serve.get("price")) * hour));
            Map<String, Object> address = address(st, u, c.get("address_id", ""));
            data.put("address", address == null ? null : addressOut(address));
            return data;
        });
        s.route("api/nurse_order/submit", c -> {
            Store.User u = c.user();
            Map<String, Object> serve = serveById(st, c.require("serve_id", "请选择服务"));
            int hour = quantity(c.get("hour", "1"));
            Map<String, Object> address = address(st, u, c.require("address_id", "请选择服务地址"));
            if (address == null) throw new Fail("服务地址不存在");
            long at = seconds(c.require("appointment_time", "请选择预约时间"));
            if (at < System.currentTimeMillis() / 1000 - 3600) throw new Fail("预约时间不能早于当前时间");
            String payType = c.require("pay_type", "请选择支付方式");
            double price = num(serve.get("price")) * hour;
            String sn = st.newSn();
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("nurse_sn", sn);
            o.put("user_id", String.valueOf(u.id));
            o.put("mobile", u.mobile);
            o.put("serve_id", str(serve.get("id")));
            o.put("serve_image", str(serve.get("image")));
            o.put("serve_name", serve.get("name"));
            o.put("hour", String.valueOf(hour));
            o.put("order_price", yuan(price));
            o.put("total_price", yuan(price));
            o.put("appointment_time", timeText(at));
            o.put("appointment_timestamp", at);
            o.put("remark", c.get("remark", ""));
            o.put("status", 0);
            o.put("is_pay", 0);
            o.put("pay_type", payCode(payType));
            o.put("create_time", Store.nowText());
            o.put("pay_time", "");
            o.put("take_time", "");
            o.put("start_time", "");
            o.put("end_time", "");
            o.put("time", "");
            o.put("address", addressOut(address));
            o.put("serve", service(serve, false));
            o.put("nurse", null);
            Object paid = st.pay(u, payType, price, "护理服务-" + serve.get("name"), sn, () -> {
                o.put("is_pay", 1);
                o.put("pay_time", Store.nowText());
                paidBonus(st, u, price, "护理服务订单 " + sn + " 已支付成功，等待护工接单。");
            });
            st.of(u, "order_nurse").add(0, o);
            return payReply(payType, paid);
        });
    }

    private static Map<String, Object> serveById(Store st, String id) {
        Map<String, Object> v = find(st.list("nurse_serves"), "id", id);
        if (v == null) throw new Fail("服务不存在");
        return v;
    }

    private static Map<String, Object> serveType(Map<String, Object> t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(t.get("id")));
        m.put("name", t.get("name"));
        m.put("image", str(t.get("image")));
        return m;
    }

    private static Map<String, Object> service(Map<String, Object> v, boolean withContent) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(v.get("id")));
        m.put("image", str(v.get("image")));
        m.put("name", v.get("name"));
        m.put("des", v.get("des"));
        m.put("price", yuan(num(v.get("price"))));
        m.put("charge_role", str(v.get("charge_role")));
        if (withContent) m.put("content", str(v.get("content")));
        return m;
    }

    private static Map<String, Object> caregiver(Map<String, Object> n, boolean withDes) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(n.get("id")));
        m.put("image", str(n.get("image")));
        m.put("name", n.get("name"));
        if (withDes) m.put("des", str(n.get("des")));
        m.put("levels", Map.of("name", str(n.get("level"))));
        return m;
    }

    private static String dayName(Calendar day) {
        return new SimpleDateFormat("MM-dd", Locale.ROOT).format(day.getTime()) + " " + WEEK[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The day among the next seven whose dateList name (or its "MM-dd" part) is given, at 00:00; else null. */
    private static Calendar bookableDay(String name) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        String wanted = name.trim().split("\\s+")[0];
        for (int i = 0; i < 7; i++) {
            if (dayName(day).startsWith(wanted)) return day;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return null;
    }

    // ------------------------------------------------------------------ restaurants

    private static void canteen(StubServer s, Store st) {
        s.route("api/canteen/getList", c -> {
            Double lat = coord(c.get("lat")), lng = coord(c.get("lng"));
            String orderBy = c.get("orderBy", "1");
            boolean farFirst = "2".equals(c.get("sort", "1"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> r : st.list("canteens")) if (!isOne(r.get("ecology"))) all.add(r);
            Comparator<Map<String, Object>> byDistance = Comparator.comparingDouble(r -> lat == null || lng == null ? 0 : meters(lat, lng, r));
            if (farFirst) byDistance = byDistance.reversed();
            Comparator<Map<String, Object>> order;
            switch (orderBy) {
                case "2":
                    order = byDistance;
                    break;
                case "3":
                    order = Comparator.<Map<String, Object>>comparingDouble(r -> num(r.get("average_price"))).thenComparing(byDistance);
                    break;
                default:
                    order = Comparator.<Map<String, Object>>comparingDouble(r -> -num(r.get("recommend"))).thenComparing(byDistance);
            }
            all.sort(order);
            return Map.of("list", canteenRows(page(all, c, PAGE_SIZE), lat, lng));
        });
        s.route("api/canteen/ecologyList", c -> {
            Double lat = coord(c.get("lat")), lng = coord(c.get("lng"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> r : st.list("canteens")) if (isOne(r.get("ecology"))) all.add(r);
            all.sort(Comparator.comparingDouble(r -> -num(r.get("recommend"))));
            return Map.of("list", canteenRows(page(all, c, PAGE_SIZE), lat, lng));
        });
        s.route("api/canteen/detail", c -> {
            Map<String, Object> r = find(st.list("canteens"), "id", c.require("id", "参数错误"));
            if (r == null) throw new Fail("餐厅不存在");
            Map<String, Object> data = canteenRow(r, coord(c.get("lat")), coord(c.get("lng")));
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> i : items(r)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", str(i.get("id")));
                m.put("title", i.get("title"));
                m.put("des", str(i.get("des")));
                m.put("hav_num", (int) num(i.get("hav_num")));
                m.put("num", (int) num(i.get("num")));
                m.put("price", yuan(num(i.get("price"))));
                m.put("status", bookable(i) ? 1 : 0);
                items.add(m);
            }
            data.put("items", items);
            return data;
        });
        s.route("api/canteen/orderConfirm", c -> {
            Store.User u = c.user();
            Map<String, Object>[] found = canteenItem(st, c.require("canteen_item_id", "请选择桌位"));
            Map<String, Object> r = found[0], item = found[1];
            double price = num(item.get("price"));
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Object> row = canteenRow(r, coord(c.get("lat")), coord(c.get("lng")));
            Map<String, Object> info = new LinkedHashMap<>();
            for (String k : new String[]{"title", "average_price", "des", "distance"}) info.put(k, row.get(k));
            data.put("info", info);
            data.put("user_info", Map.of("phone", u.mobile));
            double scoreOff = "1".equals(c.get("use_score", "0")) ? scoreOff(u, 0, price) : 0;
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("order_price", yuan(price));
            order.put("score_price", yuan(scoreOff));
            order.put("total_price", yuan(price - scoreOff));
            data.put("order", order);
            data.put("item", Map.of("title", str(item.get("title"))));
            data.put("coupon", usableCoupons(st, u, price));
            return data;
        });
        s.route("api/canteen/orderSubmit", c -> {
            Store.User u = c.user();
            Map<String, Object>[] found = canteenItem(st, c.require("canteen_item_id", "请选择桌位"));
            Map<String, Object> r = found[0], item = found[1];
            if (!bookable(item)) throw new Fail("该桌位已订满");
            String name = c.require("name", "请填写联系人");
            String phone = c.require("phone", "请填写联系电话");
            if (!phone.matches("1\\d{10}")) throw new Fail("联系电话不正确");
            long at = seconds(c.require("appointment_time", "请选择预约时间"));
            if (at < System.currentTimeMillis() / 1000 - 3600) throw new Fail("预约时间不能早于当前时间");
            long arrival = seconds(c.get("arrival_time", String.valueOf(at)));
            String payType = c.require("pay_type", "请选择支付方式");
            double price = num(item.get("price"));
            Map<String, Object> coupon = coupon(st, u, c.get("user_coupon_id", ""), price);
            double couponOff = coupon == null ? 0 : Math.min(price, num(coupon.get("money")));
            boolean useScore = "1".equals(c.get("use_score", "0"));
            double scoreOff = useScore ? scoreOff(u, 0, price - couponOff) : 0;
            double total = round2(price - couponOff - scoreOff);
            String sn = st.newSn();
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("canteen_sn", sn);
            o.put("user_id", String.valueOf(u.id));
            o.put("canteen_id", str(r.get("id")));
            o.put("canteen_image", str(r.get("image")));
            o.put("canteen_title", r.get("title"));
            o.put("canteen", canteenRow(r, null, null));
            o.put("canteen_item_id", str(item.get("id")));
            o.put("item_title", item.get("title"));
            o.put("name", name);
            o.put("phone", phone);
            o.put("appointment_time", timeText(at));
            o.put("appointment_timestamp", at);
            o.put("arrival_time", timeText(arrival));
            o.put("remark", c.get("remark", ""));
            o.put("order_price", yuan(price));
            o.put("coupon_id", coupon == null ? "" : str(coupon.get("coupon_id")));
            o.put("coupon_price", yuan(couponOff));
            o.put("score_price", yuan(scoreOff));
            o.put("score", Math.round(scoreOff * SCORE_PER_YUAN));
            o.put("total_price", yuan(total));
            o.put("pay_type", payCode(payType));
            o.put("create_time", Store.nowText());
            o.put("pay_time", "");
            o.put("is_pay", 0);
            o.put("is_over", 0);
            o.put("status", 0);
            Object paid = st.pay(u, payType, total, "餐厅预订-" + r.get("title"), sn, () -> {
                o.put("is_pay", 1);
                o.put("status", 1);
                o.put("pay_time", Store.nowText());
                item.put("hav_num", (int) num(item.get("hav_num")) + 1);
                if (scoreOff > 0) st.changeScore(u, -(int) Math.round(scoreOff * SCORE_PER_YUAN), "餐厅预订抵扣");
                paidBonus(st, u, total, "您已成功预订" + r.get("title") + "（" + item.get("title") + "），预约时间 " + timeText(at) + "。");
            });
            if (coupon != null) useCoupon(coupon);
            st.of(u, "order_canteen").add(0, o);
            return payReply(payType, paid);
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> canteen) {
        Object items = canteen.get("items");
        return items instanceof List ? (List<Map<String, Object>>) items : new ArrayList<>();
    }

    private static boolean bookable(Map<String, Object> item) {
        return isOne(item.get("status")) && num(item.get("hav_num")) < num(item.get("num"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object>[] canteenItem(Store st, String itemId) {
        for (Map<String, Object> r : st.list("canteens")) {
            for (Map<String, Object> i : items(r)) if (itemId.equals(str(i.get("id")))) return new Map[]{r, i};
        }
        throw new Fail("桌位不存在");
    }

    private static List<Object> canteenRows(List<Map<String, Object>> rows, Double lat, Double lng) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(canteenRow(r, lat, lng));
        return out;
    }

    private static Map<String, Object> canteenRow(Map<String, Object> r, Double lat, Double lng) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(r.get("id")));
        m.put("image", str(r.get("image")));
        m.put("title", r.get("title"));
        m.put("des", r.get("des"));
        m.put("average_price", str(r.get("average_price")));
        m.put("distance", lat == null || lng == null ? "" : distanceText(meters(lat, lng, r)));
        return m;
    }

    // ------------------------------------------------------------------ shop, collect, cart, orders

    private static void shop(StubServer s, Store st) {
        s.route("api/product/getList", c -> {
            String keyword = c.get("content", "").trim();
            boolean selfOnly = c.getInt("is_self", 0) == 1;
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> p : st.list("products")) {
                if (selfOnly && !isOne(p.get("is_self"))) continue;
                if (!keyword.isEmpty() && !str(p.get("title")).contains(keyword) && !str(p.get("desc")).contains(keyword)) continue;
                hits.add(p);
            }
            Comparator<Map<String, Object>> order;
            switch (c.getInt("order_type", 1)) {
                case 2:
                    order = Comparator.comparingDouble(p -> num(p.get("sales")));
                    break;
                case 3:
                    order = Comparator.comparingDouble(p -> num(p.get("sales_price")));
                    break;
                default:
                    order = Comparator.comparingDouble(p -> -num(p.get("weigh")));
            }
            // sort 1 ascending, 2 descending (for the default order: its ranking, or the ranking reversed)
            if (c.getInt("sort", 1) == 2) order = order.reversed();
            hits.sort(order.thenComparingDouble(p -> num(p.get("id"))));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : page(hits, c, PAGE_SIZE)) out.add(productRow(p));
            return out;
        });
        s.route("api/product/detail", c -> {
            Map<String, Object> p = product(st, c.require("id", "参数错误"));
            Map<String, Object> m = productRow(p);
            m.put("content", str(p.get("content")));
            m.put("label", p.get("label") instanceof List ? p.get("label") : new ArrayList<>());
            Store.User u = c.userOrNull();
            m.put("is_collect", u != null && find(st.of(u, "collect"), "origin_id", str(p.get("id"))) != null ? 1 : 0);
            return m;
        });
        s.route("api/collect/switch", c -> {
            Store.User u = c.user();
            Map<String, Object> p = product(st, c.require("id", "参数错误"));
            List<Map<String, Object>> mine = st.of(u, "collect");
            Map<String, Object> had = find(mine, "origin_id", str(p.get("id")));
            if (had != null) {
                mine.remove(had);
                return new Reply("已取消收藏", "0");
            }
            Map<String, Object> m = productRow(p);
            m.remove("id");
            m.put("id", st.newId());
            m.put("origin_id", str(p.get("id")));
            m.put("createtime", Store.nowText());
            mine.add(0, m);
            return new Reply("收藏成功", "1");
        });
        s.route("api/cart/add", c -> {
            Store.User u = c.user();
            Map<String, Object> p = product(st, c.require("id", "参数错误"));
            List<Map<String, Object>> cart = st.of(u, "cart");
            Map<String, Object> row = find(cart, "product_id", str(p.get("id")));
            if (row != null) {
                int n = (int) num(row.get("number")) + 1;
                if (n > 999) throw new Fail("购买数量不能超过999");
                if (n > num(p.get("stock"))) throw new Fail("库存不足");
                row.put("number", String.valueOf(n));
            } else {
                if (num(p.get("stock")) < 1) throw new Fail("库存不足");
                row = new LinkedHashMap<>();
                row.put("cart_id", String.valueOf(st.newId()));
                row.put("product_id", str(p.get("id")));
                row.put("number", "1");
                row.put("choose", "1");
                row.put("createtime", Store.nowText());
                cart.add(0, row);
            }
            return new Reply("加入购物车成功", null);
        });
        s.route("api/cart/getInfo", c -> Map.of("cart_num", st.of(c.user(), "cart").size()));
        s.route("api/cart/getList", c -> {
            Store.User u = c.user();
            List<Map<String, Object>> cart = st.of(u, "cart");
            // the cart screen has no load-more: the whole cart is its first page
            List<Object> rows = new ArrayList<>();
            double total = 0;
            long totalScore = 0;
            boolean all = !cart.isEmpty();
            for (Map<String, Object> row : cart) {
                Map<String, Object> p = find(st.list("products"), "id", str(row.get("product_id")));
                if (p == null) continue;
                int n = (int) num(row.get("number"));
                boolean chosen = "1".equals(str(row.get("choose")));
                if (chosen) {
                    total += num(p.get("sales_price")) * n;
                    totalScore += (long) num(p.get("score_price")) * n;
                } else {
                    all = false;
                }
                if (c.getInt("page", 1) > 1) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cart_id", str(row.get("cart_id")));
                m.put("product_id", str(p.get("id")));
                m.put("image", str(p.get("image")));
                m.put("title", p.get("title"));
                m.put("sales_price", yuan(num(p.get("sales_price"))));
                m.put("score_price", str(p.get("score_price")));
                m.put("number", String.valueOf(n));
                m.put("choose", chosen ? "1" : "0");
                rows.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", rows);
            data.put("total_price", yuan(total));
            data.put("total_score_price", String.valueOf(totalScore));
            data.put("is_all", all ? 1 : 0);
            return data;
        });
        s.route("api/cart/number_change", c -> {
            Store.User u = c.user();
            Map<String, Object> row = cartRow(st, u, c.require("id", "参数错误"));
            int n = quantity(c.require("number", "请输入数量"));
            Map<String, Object> p = product(st, str(row.get("product_id")));
            if (n > num(p.get("stock"))) throw new Fail("库存不足");
            row.put("number", String.valueOf(n));
            return new Reply("修改成功", null);
        });
        s.route("api/cart/choose_change", c -> {
            Store.User u = c.user();
            List<String> on = ids(c.get("trueArr", "")), off = ids(c.get("falseArr", ""));
            if (on.isEmpty() && off.isEmpty()) throw new Fail("请选择商品");
            List<Map<String, Object>> rowsOn = new ArrayList<>(), rowsOff = new ArrayList<>();
            for (String id : on) rowsOn.add(cartRow(st, u, id));
            for (String id : off) rowsOff.add(cartRow(st, u, id));
            for (Map<String, Object> r : rowsOn) r.put("choose", "1");
            for (Map<String, Object> r : rowsOff) r.put("choose", "0");
            return new Reply("操作成功", null);
        });
        s.route("api/cart/delete", c -> {
            Store.User u = c.user();
            List<String> idList = ids(c.get("id", ""));
            if (idList.isEmpty()) throw new Fail("请选择商品");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : idList) rows.add(cartRow(st, u, id));
            st.of(u, "cart").removeAll(rows);
            return new Reply("删除成功", null);
        });
        s.route("api/order/confirm", c -> {
            Store.User u = c.user();
            List<Line> lines = lines(st, u, c.get("id", ""), c.get("num", ""), c.get("cart", ""));
            double goods = goodsPrice(lines);
            long needScore = needScore(lines);
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Object> address = address(st, u, "");
            data.put("address", address == null ? null : addressOut(address));
            data.put("coupon", usableCoupons(st, u, goods));
            List<Object> products = new ArrayList<>();
            for (Line l : lines) products.add(lineOut(l));
            data.put("product", products);
            data.put("pay_price", yuan(goods));
            data.put("money", yuan(Store.money(u)));
            data.put("score", String.valueOf(score(u)));
            data.put("score_price", yuan(scoreOff(u, needScore, goods)));
            return data;
        });
        s.route("api/order/submit", c -> {
            Store.User u = c.user();
            String orderId = c.get("order_id", "");
            boolean fresh = !c.get("product_id", "").isEmpty() || !c.get("cart", "").isEmpty();
            String payType = c.require("pay_type", "请选择支付方式");
            Map<String, Object> o;
            if (!fresh && !orderId.isEmpty()) {
                // paying again for an order that is still unpaid (from the order detail)
                o = find(st.of(u, "order_shop"), "order_id", orderId);
                if (o == null) throw new Fail("订单不存在");
                if (!"1".equals(str(o.get("order_status")))) throw new Fail("订单当前状态不可支付");
                if (score(u) < (long) num(o.get("need_score")) + (long) num(o.get("score"))) throw new Fail("积分不足");
                checkWallet(u, payType, num(o.get("total_price")));
                o.put("pay_type", payCode(payType));
            } else {
                if (!fresh) throw new Fail("请选择商品");
                List<Line> lines = lines(st, u, c.get("product_id", ""), c.get("number", ""), c.get("cart", ""));
                Map<String, Object> address = address(st, u, c.require("address_id", "请选择收货地址"));
                if (address == null) throw new Fail("收货地址不存在");
                for (Line l : lines) if (l.number > num(l.product.get("stock"))) throw new Fail(l.product.get("title") + " 库存不足");
                double goods = goodsPrice(lines);
                long needScore = needScore(lines);
                Map<String, Object> coupon = coupon(st, u, c.get("coupon_id", ""), goods);
                double couponOff = coupon == null ? 0 : Math.min(goods, num(coupon.get("money")));
                double scoreOff = "1".equals(c.get("use_score", "0")) ? scoreOff(u, needScore, goods - couponOff) : 0;
                long usedScore = Math.round(scoreOff * SCORE_PER_YUAN);
                if (score(u) < needScore + usedScore) throw new Fail("积分不足");
                checkWallet(u, payType, goods - couponOff - scoreOff);
                o = new LinkedHashMap<>();
                String id = String.valueOf(st.newId());
                o.put("order_id", id);
                o.put("id", id);
                o.put("user_id", String.valueOf(u.id));
                o.put("order_type_text", "自营商城");
                setShopStatus(o, "1");
                List<Object> items = new ArrayList<>();
                int count = 0;
                for (Line l : lines) {
                    Map<String, Object> it = lineOut(l);
                    it.put("product_id", str(l.product.get("id")));
                    it.put("price", yuan(num(l.product.get("sales_price"))));
                    it.put("score_price", str(l.product.get("score_price")));
                    items.add(it);
                    count += l.number;
                }
                o.put("item_list", items);
                o.put("item_num", count);
                Map<String, Object> delivery = new LinkedHashMap<>();
                delivery.put("username", address.get("name"));
                delivery.put("mobile", address.get("mobile"));
                delivery.put("address", fullAddress(address));
                o.put("delivery", delivery);
                o.put("order_price", yuan(goods));
                o.put("coupon_id", coupon == null ? "" : str(coupon.get("coupon_id")));
                o.put("coupon_price", yuan(couponOff));
                o.put("score_price", yuan(scoreOff));
                o.put("score", usedScore);
                o.put("need_score", needScore);
                o.put("discount_price", yuan(couponOff + scoreOff));
                o.put("total_price", yuan(goods - couponOff - scoreOff));
                o.put("out_trade_no", st.newSn());
                o.put("pay_type", payCode(payType));
                o.put("remark", c.get("remark", ""));
                o.put("createtime", Store.nowText());
                o.put("pay_time", "");
                o.put("refund_list", null);
                if (coupon != null) useCoupon(coupon);
                for (Line l : lines) if (l.cartRow != null) st.of(u, "cart").remove(l.cartRow);
                st.of(u, "order_shop").add(0, o);
            }
            final Map<String, Object> order = o;
            double total = num(order.get("total_price"));
            Object paid = st.pay(u, payType, total, "商城订单", str(order.get("out_trade_no")), () -> {
                long points = (long) num(order.get("need_score")) + (long) num(order.get("score"));
                if (points > 0) st.changeScore(u, -(int) points, "商城订单抵扣");
                setShopStatus(order, "2");
                order.put("pay_time", Store.nowText());
                Object items = order.get("item_list");
                if (items instanceof List) {
                    for (Object it : (List<?>) items) {
                        Map<?, ?> line = (Map<?, ?>) it;
                        Map<String, Object> p = find(st.list("products"), "id", str(line.get("product_id")));
                        if (p == null) continue;
                        int n = (int) num(line.get("number"));
                        p.put("sales", (long) num(p.get("sales")) + n);
                        p.put("stock", Math.max(0, (long) num(p.get("stock")) - n));
                    }
                }
                paidBonus(st, u, total, "您的商城订单 " + order.get("order_id") + " 已支付成功，我们将尽快为您发货。");
            });
            if ("wallet".equals(payType) || "balance".equals(payType)) {
                return new Reply("success", Map.of("order_id", str(order.get("order_id"))));
            }
            return paid;
        });
    }

    /** One product line of a shop order quote: from a cart row or a direct purchase. */
    static final class Line {
        Map<String, Object> product;
        int number;
        Map<String, Object> cartRow;
    }

    private static List<Line> lines(Store st, Store.User u, String productId, String number, String cart) {
        List<Line> out = new ArrayList<>();
        if (!cart.isEmpty()) {
            for (String id : ids(cart)) {
                Line l = new Line();
                l.cartRow = cartRow(st, u, id);
                l.product = product(st, str(l.cartRow.get("product_id")));
                l.number = (int) num(l.cartRow.get("number"));
                out.add(l);
            }
        } else if (!productId.isEmpty()) {
            Line l = new Line();
            l.product = product(st, productId);
            l.number = quantity(number.isEmpty() ? "1" : number);
            out.add(l);
        }
        if (out.isEmpty()) throw new Fail("请选择商品");
        return out;
    }

    private static Map<String, Object> lineOut(Line l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("image", str(l.product.get("image")));
        m.put("title", l.product.get("title"));
        m.put("sales_price", yuan(num(l.product.get("sales_price"))));
        m.put("number", String.valueOf(l.number));
        return m;
    }

    private static double goodsPrice(List<Line> lines) {
        double sum = 0;
        for (Line l : lines) sum += num(l.product.get("sales_price")) * l.number;
        return round2(sum);
    }

    /** Points the products themselves cost (their score_price). */
    private static long needScore(List<Line> lines) {
        long sum = 0;
        for (Line l : lines) sum += (long) num(l.product.get("score_price")) * l.number;
        return sum;
    }

    private static void setShopStatus(Map<String, Object> o, String status) {
        o.put("order_status", status);
        o.put("order_status_text", Map.of("0", "已取消", "1", "待付款", "2", "待发货", "3", "待收货", "4", "已完成", "5", "售后中").get(status));
    }

    private static Map<String, Object> product(Store st, String id) {
        Map<String, Object> p = find(st.list("products"), "id", id);
        if (p == null) throw new Fail("商品不存在");
        return p;
    }

    private static Map<String, Object> productRow(Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(p.get("id")));
        m.put("image", str(p.get("image")));
        m.put("title", p.get("title"));
        m.put("desc", p.get("desc"));
        m.put("sales_price", yuan(num(p.get("sales_price"))));
        m.put("score_price", str(p.get("score_price")));
        return m;
    }

    private static Map<String, Object> cartRow(Store st, Store.User u, String cartId) {
        Map<String, Object> row = find(st.of(u, "cart"), "cart_id", cartId);
        if (row == null) throw new Fail("购物车商品不存在");
        return row;
    }

    // ------------------------------------------------------------------ points, articles, messages, pages

    private static void others(StubServer s, Store st) {
        s.route("api/user/scoreLog", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> log : page(st.of(c.user(), "score_log"), c, PAGE_SIZE)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("type_text", log.get("type_text"));
                m.put("mode", log.get("mode"));
                m.put("value", str(log.get("value")));
                m.put("createtime", log.get("createtime"));
                out.add(m);
            }
            return out;
        });
        s.route("api/article/typeList", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : st.list("article_types")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", str(t.get("id")));
                m.put("title", str(t.get("title")));
                out.add(m);
            }
            return out;
        });
        s.route("api/message/typeList", c -> {
            List<Map<String, Object>> all = messages(st, c.userOrNull());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : st.list("message_types")) {
                String latest = "";
                for (Map<String, Object> m : all) {
                    if (str(t.get("id")).equals(str(m.get("message_type_id")))) {
                        latest = plain(str(m.get("content")));
                        break;
                    }
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", str(t.get("id")));
                row.put("name", t.get("name"));
                row.put("image", str(t.get("image")));
                row.put("content", latest.isEmpty() ? "暂无消息" : latest);
                out.add(row);
            }
            return out;
        });
        s.route("api/message/getList", c -> {
            String typeId = c.require("message_type_id", "参数错误");
            if (find(st.list("message_types"), "id", typeId) == null) throw new Fail("消息分类不存在");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> m : messages(st, c.userOrNull())) if (typeId.equals(str(m.get("message_type_id")))) hits.add(m);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : page(hits, c, PAGE_SIZE)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", str(m.get("id")));
                row.put("create_time", m.get("create_time"));
                row.put("title", m.get("title"));
                row.put("content", plain(str(m.get("content"))));
                out.add(row);
            }
            return out;
        });
        s.route("api/message/detail", c -> {
            Map<String, Object> m = find(messages(st, c.userOrNull()), "id", c.require("id", "参数错误"));
            if (m == null) throw new Fail("消息不存在");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", m.get("title"));
            data.put("content", str(m.get("content")));
            return data;
        });
        s.route("index/index/hospital", c -> {
            Map<String, Object> page = st.object("hospital_page");
            Store.User u = c.userOrNull();
            String body = u == null ? "<p>请先登录后使用互联网医院。</p>"
                    : "<p>" + u.nickname + "，您好！</p>" + (page == null ? "" : str(page.get("content")));
            String title = page == null ? "互联网医院" : str(page.get("title"));
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
            return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        // the H5 health page's payments (goPay), kept in store.of(u, "health_pay"): WeChat and Alipay answer the
        // SDK parameters and stay unpaid (no such payment completes here); an exchange code is redeemed once
        s.route("api/health/pay", c -> {
            Store.User u = c.user();
            String channel = c.require("channelName", "请选择支付方式");
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("sn", st.newSn());
            order.put("channel", channel);
            order.put("subject", c.get("subject", ""));
            order.put("status", "unpaid");
            order.put("createtime", Store.nowText());
            Map<String, Object> data = new LinkedHashMap<>();
            switch (channel) {
                case "WEIXIN_APP": {
                    Map<?, ?> wx = (Map<?, ?>) st.pay(u, "wechat", 0, str(order.get("subject")), str(order.get("sn")), null);
                    Map<String, Object> model = new LinkedHashMap<>();
                    String[][] keys = {{"appId", "appid"}, {"noncestr", "noncestr"}, {"packageName", "package"}, {"partnerid", "partnerid"},
                            {"prepayId", "prepayid"}, {"timestamp", "timestamp"}, {"sign", "sign"}};
                    for (String[] k : keys) model.put(k[0], wx.get(k[1]));
                    data.put("wxmodel", model);
                    break;
                }
                case "ALIPAY_APP":
                    data.put("alipayOrderInfo", st.pay(u, "alipay", 0, str(order.get("subject")), str(order.get("sn")), null));
                    break;
                case "EXCHANGE_CODE": {
                    String code = c.require("exchangeCode", "请输入兑换码");
                    Map<String, Object> entry = find(st.list("health_exchange_codes"), "code", code);
                    if (entry == null) throw new Fail("兑换码无效");
                    if (entry.get("user_id") != null) throw new Fail("兑换码已使用");
                    entry.put("user_id", u.id);
                    order.put("subject", str(entry.get("subject")));
                    order.put("status", "paid");
                    st.of(u, "health_pay").add(0, order);
                    return new Reply("兑换成功", "");
                }
                default:
                    throw new Fail("不支持的支付方式");
            }
            st.of(u, "health_pay").add(0, order);
            return data;
        });
    }

    /** Notices for everyone plus the user's own (order notices), newest first. */
    private static List<Map<String, Object>> messages(Store st, Store.User u) {
        List<Map<String, Object>> all = new ArrayList<>(st.list("messages"));
        if (u != null) all.addAll(st.of(u, "message"));
        all.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("create_time"))).reversed());
        return all;
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    // ------------------------------------------------------------------ shared helpers

    /** After a payment: points for the money spent (1 point per yuan) and an order notice. */
    private static void paidBonus(Store st, Store.User u, double paid, String notice) {
        int points = (int) Math.floor(paid);
        if (points > 0) st.changeScore(u, points, "消费赠送");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(st.newId()));
        m.put("message_type_id", "2");
        m.put("title", "订单支付成功");
        m.put("content", "<p>" + notice + "</p>");
        m.put("create_time", Store.nowText());
        st.of(u, "message").add(0, m);
    }

    /** Wallet payments answer msg "success" (the app toasts 支付成功 on it); the others hand over the SDK parameters. */
    private static Object payReply(String payType, Object paid) {
        if ("wallet".equals(payType) || "balance".equals(payType)) return new Reply("success", paid);
        return paid;
    }

    /** A wallet payment that cannot go through is refused before the order is made. */
    private static void checkWallet(Store.User u, String payType, double amount) {
        payCode(payType);
        if (("wallet".equals(payType) || "balance".equals(payType)) && Store.money(u) < round2(amount) - 0.0001) throw new Fail("余额不足");
    }

    private static String payCode(String payType) {
        switch (payType) {
            case "wallet":
            case "balance":
                return "1";
            case "wechat":
            case "wxpay":
                return "2";
            case "alipay":
                return "3";
            default:
                throw new Fail("不支持的支付方式");
        }
    }

    private static long score(Store.User u) {
        return (long) num(u.extra.get("score"));
    }

    /** What the user's points (beyond reserved ones) can take off amount, at SCORE_PER_YUAN points a yuan. */
    private static double scoreOff(Store.User u, long reserved, double amount) {
        long free = Math.max(0, score(u) - reserved);
        return Math.max(0, Math.min(round2((double) free / SCORE_PER_YUAN), round2(amount)));
    }

    /** The user's address by id, or for "" the default one (else the first). */
    private static Map<String, Object> address(Store st, Store.User u, String id) {
        List<Map<String, Object>> all = st.of(u, "address");
        if (!id.isEmpty()) return find(all, "id", id);
        for (Map<String, Object> a : all) if (isOne(a.get("is_default"))) return a;
        return all.isEmpty() ? null : all.get(0);
    }

    private static Map<String, Object> addressOut(Map<String, Object> a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(a.get("id")));
        m.put("name", a.get("name"));
        m.put("mobile", a.get("mobile"));
        m.put("full_address", fullAddress(a));
        return m;
    }

    private static String fullAddress(Map<String, Object> a) {
        if (!str(a.get("full_address")).isEmpty()) return str(a.get("full_address"));
        StringBuilder sb = new StringBuilder();
        for (String[] keys : new String[][]{{"province", "province_name"}, {"city", "city_name"}, {"district", "area_name", "area"}, {"address"}}) {
            for (String k : keys) {
                if (!str(a.get(k)).isEmpty()) {
                    sb.append(str(a.get(k)));
                    break;
                }
            }
        }
        return sb.toString();
    }

    /** The user's coupons that can be used on an amount, in CouponApi.Bean form. */
    private static List<Object> usableCoupons(Store st, Store.User u, double amount) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cp : st.of(u, "coupon")) {
            if (!usable(cp, amount)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"coupon_id", "title", "money", "min_money", "starttime", "endtime", "desc"}) m.put(k, str(cp.get(k)));
            out.add(m);
        }
        return out;
    }

    /** The coupon chosen for an order ("" = none); it must be the user's and usable on amount. */
    private static Map<String, Object> coupon(Store st, Store.User u, String couponId, double amount) {
        if (couponId.isEmpty()) return null;
        Map<String, Object> cp = find(st.of(u, "coupon"), "coupon_id", couponId);
        if (cp == null) throw new Fail("优惠券不存在");
        if (!usable(cp, amount)) throw new Fail("该优惠券不可用");
        return cp;
    }

    /** Unused (status not "2" used / "3" expired), within its dates, and the amount reaches min_money. */
    private static boolean usable(Map<String, Object> cp, double amount) {
        String status = str(cp.get("status"));
        if (status.equals("2") || status.equals("3")) return false;
        long now = System.currentTimeMillis();
        Long start = dateMillis(str(cp.get("starttime")), false), end = dateMillis(str(cp.get("endtime")), true);
        if (start != null && start > now) return false;
        if (end != null && end < now) return false;
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(str(cp.get("min_money")));
        return !m.find() || Double.parseDouble(m.group()) <= amount + 0.0001;
    }

    /** A date as "yyyy-MM-dd[ HH:mm[:ss]]" or seconds; a bare date ends at 23:59:59 when endOfDay. */
    private static Long dateMillis(String text, boolean endOfDay) {
        if (text.isEmpty()) return null;
        if (text.matches("\\d{9,}")) return Long.parseLong(text) * (text.length() > 11 ? 1 : 1000);
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy.MM.dd"}) {
            try {
                Date d = new SimpleDateFormat(f, Locale.ROOT).parse(text);
                boolean bare = !f.contains("HH");
                return d.getTime() + (bare && endOfDay ? 86_399_000L : 0);
            } catch (java.text.ParseException ignored) {
                // next format
            }
        }
        return null;
    }

    private static int quantity(String text) {
        int n;
        try {
            n = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Fail("数量不正确");
        }
        if (n < 1 || n > 999) throw new Fail("数量需在1到999之间");
        return n;
    }

    private static long seconds(String text) {
        try {
            long v = Long.parseLong(text.trim());
            return v > 99_999_999_999L ? v / 1000 : v;
        } catch (NumberFormatException e) {
            throw new Fail("时间格式不正确");
        }
    }

    private static String timeText(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(seconds * 1000));
    }

    private static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String id : Arrays.asList(joined.split(","))) if (!id.trim().isEmpty() && !out.contains(id.trim())) out.add(id.trim());
        return out;
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
