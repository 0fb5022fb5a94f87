// Stand-in backend (see StubServer): the user's own pages: profile edit, delivery
// addresses and the region picker's lists, coupons by state, collected products, and the user's orders: shop orders
// (list by state, detail, cancel, confirm receipt; paying again is ServicesShop's api/order/submit), room orders (list,
// detail, cancel; paying again is HomeHealthHousing's api/room/orderPay) and restaurant reservations (list, detail, cancel).
// Orders are the ones HomeHealthHousing/ServicesShop store in store.of(user, "order_shop" / "order_house" / "order_canteen").
// (About us, account deletion and the nurse orders of both sides are CaregiverWallet's.)
// Seed data: seed.json (addresses, coupons, collects, *_orders, regions); per-user records go to the users' own lists here.
package stubs.server;

import static stubs.server.StubServer.Fail;
import static stubs.server.StubServer.Reply;
import static stubs.server.Util.coord;
import static stubs.server.Util.day;
import static stubs.server.Util.distanceText;
import static stubs.server.Util.find;
import static stubs.server.Util.isOne;
import static stubs.server.Util.meters;
import static stubs.server.Util.num;
import static stubs.server.Util.page;
import static stubs.server.Util.str;
import static stubs.server.Util.yuan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ProfileOrders {
    private ProfileOrders() {
    }

    static final int PAGE_SIZE = 10;
    /** Shop order states "0".."5" and their texts. */
    static final String[] SHOP_STATUS = {"已取消", "待付款", "待发货", "待收货", "已完成", "售后中"};

    static void register(StubServer s) {
        Store st = s.store;
        seed(st);
        profile(s, st);
        addresses(s, st);
        coupons(s, st);
        collections(s, st);
        shopOrders(s, st);
        houseOrders(s, st);
        canteenOrders(s, st);
    }

    // ------------------------------------------------------------------ seed

    /** The seed users' addresses, coupons, collections and past orders, moved into their own record lists. */
    private static void seed(Store st) {
        for (Store.User u : st.users) {
            for (Map<String, Object> a : mineOf(st, "addresses", u)) {
                Map<String, Object>[] region = region(st, str(a.get("province_id")), str(a.get("city_id")), str(a.get("area_id")));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(st.newId()));
                m.put("name", str(a.get("name")));
                m.put("mobile", str(a.get("mobile")));
                setRegion(m, region);
                m.put("address", str(a.get("address")));
                m.put("is_default", (int) num(a.get("is_default")) == 1 ? 1 : 0);
                st.of(u, "address").add(m);
            }
            for (Map<String, Object> cp : mineOf(st, "coupons", u)) {
                Map<String, Object> m = new LinkedHashMap<>(cp);
                m.remove("user_id");
                st.of(u, "coupon").add(m);
            }
            for (Map<String, Object> cl : mineOf(st, "collects", u)) {
                Map<String, Object> p = find(st.list("products"), "id", str(cl.get("origin_id")));
                if (p == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", st.newId());
                m.put("image", str(p.get("image")));
                m.put("title", p.get("title"));
                m.put("desc", p.get("desc"));
                m.put("sales_price", yuan(num(p.get("sales_price"))));
                m.put("score_price", str(p.get("score_price")));
                m.put("origin_id", str(p.get("id")));
                m.put("createtime", str(cl.get("createtime")));
                st.of(u, "collect").add(m);
            }
            for (Map<String, Object> o : mineOf(st, "shop_orders", u)) seedShopOrder(st, u, o);
            for (Map<String, Object> o : mineOf(st, "house_orders", u)) seedHouseOrder(st, u, o);
            for (Map<String, Object> o : mineOf(st, "canteen_orders", u)) seedCanteenOrder(st, u, o);
            if (!st.of(u, "coupon").isEmpty()) countCoupons(st, u);
        }
    }

    private static List<Map<String, Object>> mineOf(Store st, String key, Store.User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : st.list(key)) if ((int) num(r.get("user_id")) == u.id) out.add(r);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void seedShopOrder(Store st, Store.User u, Map<String, Object> seed) {
        List<Object> items = new ArrayList<>();
        double goods = 0;
        long needScore = 0;
        int count = 0;
        for (Map<String, Object> line : (List<Map<String, Object>>) seed.get("items")) {
            Map<String, Object> p = find(st.list("products"), "id", str(line.get("product_id")));
            if (p == null) continue;
            int n = (int) num(line.get("number"));
            Map<String, Object> it = new LinkedHashMap<>();
            it.put("image", str(p.get("image")));
            it.put("title", p.get("title"));
            it.put("sales_price", yuan(num(p.get("sales_price"))));
            it.put("number", String.valueOf(n));
            it.put("product_id", str(p.get("id")));
            it.put("price", yuan(num(p.get("sales_price"))));
            it.put("score_price", str(p.get("score_price")));
            items.add(it);
            goods += num(p.get("sales_price")) * n;
            needScore += (long) num(p.get("score_price")) * n;
            count += n;
        }
        if (items.isEmpty()) return;
        Map<String, Object> address = defaultAddress(st, u);
        String id = String.valueOf(st.newId());
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("order_id", id);
        o.put("id", id);
        o.put("user_id", String.valueOf(u.id));
        o.put("order_type_text", "自营商城");
        setShopStatus(o, str(seed.get("order_status")));
        o.put("item_list", items);
        o.put("item_num", count);
        Map<String, Object> delivery = new LinkedHashMap<>();
        delivery.put("username", address == null ? u.nickname : address.get("name"));
        delivery.put("mobile", address == null ? u.mobile : address.get("mobile"));
        delivery.put("address", address == null ? "" : fullAddress(address));
        o.put("delivery", delivery);
        o.put("order_price", yuan(goods));
        o.put("coupon_id", "");
        o.put("coupon_price", "0.00");
        o.put("score_price", "0.00");
        o.put("score", 0);
        o.put("need_score", needScore);
        o.put("discount_price", "0.00");
        o.put("total_price", yuan(goods));
        o.put("out_trade_no", str(seed.get("createtime")).replaceAll("\\D", "") + st.newId());
        o.put("pay_type", "1");
        o.put("remark", "");
        o.put("createtime", str(seed.get("createtime")));
        o.put("pay_time", str(seed.get("pay_time")));
        o.put("refund_list", null);
        st.of(u, "order_shop").add(o);
    }

    private static void seedHouseOrder(Store st, Store.User u, Map<String, Object> seed) {
        Map<String, Object> r = find(st.list("rooms"), "id", str(seed.get("room_id")));
        Long start = date(str(seed.get("start_time")));
        if (r == null || start == null) return;
        int nights = Math.max(1, (int) num(seed.get("nights")));
        long startSec = start / 1000, endSec = startSec + nights * 86400L;
        double price = num(r.get("sale_price")) * nights;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("room_sn", str(seed.get("create_time")).replaceAll("\\D", "") + st.newId());
        o.put("room_id", str(r.get("id")));
        o.put("room_image", str(r.get("image")));
        o.put("room_title", str(r.get("title")));
        o.put("start_time", day(startSec));
        o.put("end_time", day(endSec));
        o.put("start_stamp", String.valueOf(startSec));
        o.put("end_stamp", String.valueOf(endSec));
        o.put("night", String.valueOf(nights));
        o.put("user_num", str(r.get("user_num")));
        o.put("name", str(seed.get("name")));
        o.put("phone", str(seed.get("phone")));
        o.put("pre_time", String.valueOf((startSec + 14 * 3600) * 1000));
        o.put("remark", "");
        o.put("order_price", yuan(price));
        o.put("coupon_id", "");
        o.put("coupon_price", "0.00");
        o.put("score", "0");
        o.put("score_price", "0.00");
        o.put("total_price", yuan(price));
        o.put("pay_type", 1);
        o.put("stated", (int) num(seed.get("stated")));
        o.put("create_time", str(seed.get("create_time")));
        o.put("pay_time", str(seed.get("create_time")));
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("title", str(r.get("title")));
        room.put("user_num", str(r.get("user_num")));
        room.put("bed_type", (int) num(r.get("bed_type")));
        room.put("room_size", str(r.get("room_size")));
        room.put("is_breakfast", (int) num(r.get("is_breakfast")));
        o.put("room", room);
        st.of(u, "order_house").add(o);
    }

    @SuppressWarnings("unchecked")
    private static void seedCanteenOrder(Store st, Store.User u, Map<String, Object> seed) {
        Map<String, Object> r = find(st.list("canteens"), "id", str(seed.get("canteen_id")));
        if (r == null || !(r.get("items") instanceof List)) return;
        Map<String, Object> item = find((List<Map<String, Object>>) r.get("items"), "id", str(seed.get("item_id")));
        if (item == null) return;
        double price = num(item.get("price"));
        Long at = date(str(seed.get("appointment_time")));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("canteen_sn", str(seed.get("create_time")).replaceAll("\\D", "") + st.newId());
        o.put("user_id", String.valueOf(u.id));
        o.put("canteen_id", str(r.get("id")));
        o.put("canteen_image", str(r.get("image")));
        o.put("canteen_title", r.get("title"));
        o.put("canteen_item_id", str(item.get("id")));
        o.put("item_title", item.get("title"));
        o.put("name", str(seed.get("name")));
        o.put("phone", str(seed.get("phone")));
        o.put("appointment_time", str(seed.get("appointment_time")));
        o.put("appointment_timestamp", at == null ? 0 : at / 1000);
        o.put("arrival_time", str(seed.get("appointment_time")));
        o.put("remark", str(seed.get("remark")));
        o.put("order_price", yuan(price));
        o.put("coupon_id", "");
        o.put("coupon_price", "0.00");
        o.put("score_price", "0.00");
        o.put("score", 0);
        o.put("total_price", yuan(price));
        o.put("pay_type", "1");
        o.put("create_time", str(seed.get("create_time")));
        o.put("pay_time", str(seed.get("create_time")));
        o.put("is_pay", 1);
        o.put("is_over", (int) num(seed.get("is_over")));
        o.put("status", 1);
        st.of(u, "order_canteen").add(o);
    }

    // ------------------------------------------------------------------ profile

    private static void profile(StubServer s, Store st) {
        // only the fields sent change (avatar after an upload, nickname, or the personalised-recommendation switch)
        s.route("api/user/edit", c -> {
            Store.User u = c.user();
            String avatar = c.get("avatar"), nickname = c.get("nickname"), individuation = c.get("is_individuation");
            if (avatar == null && nickname == null && individuation == null) throw new Fail("请填写要修改的资料");
            if (nickname != null) {
                nickname = nickname.trim();
                if (nickname.isEmpty()) throw new Fail("昵称不能为空");
                if (nickname.length() > 20) throw new Fail("昵称不能超过20个字");
            }
            if (individuation != null && !individuation.trim().matches("[01]")) throw new Fail("参数错误");
            if (avatar != null) u.avatar = avatar.trim();
            if (nickname != null) u.nickname = nickname;
            if (individuation != null) u.extra.put("is_individuation", Integer.parseInt(individuation.trim()));
            return new Reply("修改成功", null);
        });
    }

    // ------------------------------------------------------------------ addresses and regions

    private static void addresses(StubServer s, Store st) {
        // pid absent: the provinces; a province id: its cities; a city id: its districts
        s.route("api/area/area_list", c -> {
            String pid = c.get("pid", "0").trim();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : st.list("regions")) {
                if (!pid.equals(str(r.get("pid")))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", (int) num(r.get("id")));
                m.put("pid", (int) num(r.get("pid")));
                m.put("name", str(r.get("name")));
                out.add(m);
            }
            return out;
        });
        s.route("api/user_address/getList", c -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> a : st.of(c.user(), "address")) if (isOne(a.get("is_default"))) all.add(a);
            for (Map<String, Object> a : st.of(c.user(), "address")) if (!isOne(a.get("is_default"))) all.add(a);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : page(all, c, PAGE_SIZE)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", str(a.get("id")));
                m.put("name", str(a.get("name")));
                m.put("mobile", str(a.get("mobile")));
                m.put("full_address", fullAddress(a));
                m.put("is_default", isOne(a.get("is_default")) ? 1 : 0);
                out.add(m);
            }
            return out;
        });
        s.route("api/user_address/detail", c -> {
            Map<String, Object> a = address(st, c.user(), c.require("id", "参数错误"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", str(a.get("name")));
            m.put("mobile", str(a.get("mobile")));
            m.put("province_id", str(a.get("province_id")));
            m.put("city_id", str(a.get("city_id")));
            m.put("area_id", str(a.get("area_id")));
            m.put("province_name", str(a.get("province")));
            m.put("city_name", str(a.get("city")));
            m.put("area_name", str(a.get("district")));
            m.put("address", str(a.get("address")));
            m.put("is_default", isOne(a.get("is_default")) ? 1 : 0);
            return m;
        });
        s.route("api/user_address/add", c -> {
            Store.User u = c.user();
            String name = c.require("name", "请输入收货人姓名");
            String mobile = mobile(c.require("mobile", "请输入手机号"));
            Map<String, Object>[] region = region(st, c.get("province_id", ""), c.get("city_id", ""), c.get("area_id", ""));
            String address = c.require("address", "请输入详细地址");
            boolean isDefault = c.getInt("is_default", 0) == 1;
            List<Map<String, Object>> all = st.of(u, "address");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(st.newId()));
            m.put("name", name);
            m.put("mobile", mobile);
            setRegion(m, region);
            m.put("address", address);
            m.put("is_default", isDefault ? 1 : 0);
            if (isDefault) for (Map<String, Object> a : all) a.put("is_default", 0);
            all.add(0, m);
            return new Reply("添加成功", null);
        });
        // overwrites only the fields sent; "set as default" sends just id and is_default=1
        s.route("api/user_address/edit", c -> {
            Store.User u = c.user();
            Map<String, Object> a = address(st, u, c.require("id", "参数错误"));
            String name = c.get("name"), mobile = c.get("mobile"), address = c.get("address");
            if (name != null && name.trim().isEmpty()) throw new Fail("请输入收货人姓名");
            if (mobile != null) mobile = mobile(mobile.trim());
            if (address != null && address.trim().isEmpty()) throw new Fail("请输入详细地址");
            Map<String, Object>[] region = null;
            if (c.get("province_id") != null || c.get("city_id") != null || c.get("area_id") != null) {
                region = region(st, c.get("province_id", str(a.get("province_id"))), c.get("city_id", str(a.get("city_id"))),
                        c.get("area_id", str(a.get("area_id"))));
            }
            if (name != null) a.put("name", name.trim());
            if (mobile != null) a.put("mobile", mobile);
            if (region != null) setRegion(a, region);
            if (address != null) a.put("address", address.trim());
            if (c.get("is_default") != null) {
                boolean isDefault = c.getInt("is_default", 0) == 1;
                if (isDefault) for (Map<String, Object> other : st.of(u, "address")) other.put("is_default", 0);
                a.put("is_default", isDefault ? 1 : 0);
            }
            return new Reply("保存成功", null);
        });
        s.route("api/user_address/delete", c -> {
            Store.User u = c.user();
            st.of(u, "address").remove(address(st, u, c.require("id", "参数错误")));
            return new Reply("删除成功", null);
        });
    }

    private static Map<String, Object> address(Store st, Store.User u, String id) {
        Map<String, Object> a = find(st.of(u, "address"), "id", id);
        if (a == null) throw new Fail("地址不存在");
        return a;
    }

    private static Map<String, Object> defaultAddress(Store st, Store.User u) {
        List<Map<String, Object>> all = st.of(u, "address");
        for (Map<String, Object> a : all) if (isOne(a.get("is_default"))) return a;
        return all.isEmpty() ? null : all.get(0);
    }

    private static String mobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        return mobile;
    }

    /** Province, city and district by id, each inside the one before. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object>[] region(Store st, String provinceId, String cityId, String areaId) {
        List<Map<String, Object>> all = st.list("regions");
        Map<String, Object> p = find(all, "id", provinceId.trim()), ci = find(all, "id", cityId.trim()), ar = find(all, "id", areaId.trim());
        if (p == null || ci == null || ar == null) throw new Fail("请选择所在地区");
        if (!"0".equals(str(p.get("pid"))) || !str(ci.get("pid")).equals(str(p.get("id"))) || !str(ar.get("pid")).equals(str(ci.get("id")))) {
            throw new Fail("所在地区不正确");
        }
        return new Map[]{p, ci, ar};
    }

    /** Stores the region as ids and names (province, city, district: the names the other areas read). */
    private static void setRegion(Map<String, Object> a, Map<String, Object>[] region) {
        a.put("province_id", str(region[0].get("id")));
        a.put("city_id", str(region[1].get("id")));
        a.put("area_id", str(region[2].get("id")));
        a.put("province", str(region[0].get("name")));
        a.put("city", str(region[1].get("name")));
        a.put("district", str(region[2].get("name")));
    }

    private static String fullAddress(Map<String, Object> a) {
        return str(a.get("province")) + str(a.get("city")) + str(a.get("district")) + str(a.get("address"));
    }

    // ------------------------------------------------------------------ coupons and collections

    private static void coupons(StubServer s, Store st) {
        // type 1 to use, 2 used, 3 expired
        s.route("api/coupon/getList", c -> {
            Store.User u = c.user();
            int type = c.getInt("type", 0);
            if (type < 1 || type > 3) throw new Fail("参数错误");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> cp : st.of(u, "coupon")) if (couponState(cp) == type) hits.add(cp);
            countCoupons(st, u);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> cp : page(hits, c, PAGE_SIZE)) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"coupon_id", "title", "starttime", "endtime", "money", "min_money", "desc"}) m.put(k, str(cp.get(k)));
                out.add(m);
            }
            return out;
        });
    }

    /** 2 used (status "2"), 3 expired (status "3" or past its end date), else 1 (to use). */
    private static int couponState(Map<String, Object> cp) {
        String status = str(cp.get("status"));
        if (status.equals("2")) return 2;
        if (status.equals("3")) return 3;
        Long end = date(str(cp.get("endtime")));
        if (end != null) {
            boolean bareDate = str(cp.get("endtime")).trim().length() <= 10;
            if (end + (bareDate ? 86_399_000L : 0) < System.currentTimeMillis()) return 3;
        }
        return 1;
    }

    /** The user's coupon_num (api/user/getInfo): coupons still to use. */
    static void countCoupons(Store st, Store.User u) {
        int n = 0;
        for (Map<String, Object> cp : st.of(u, "coupon")) if (couponState(cp) == 1) n++;
        u.extra.put("coupon_num", n);
    }

    /** A coupon an order took comes back when the order is cancelled. */
    private static void giveBackCoupon(Store st, Store.User u, Map<String, Object> order) {
        String id = str(order.get("coupon_id"));
        if (id.isEmpty()) return;
        Map<String, Object> cp = find(st.of(u, "coupon"), "coupon_id", id);
        if (cp == null || !"2".equals(str(cp.get("status")))) return;
        cp.put("status", "1");
        cp.remove("use_time");
        countCoupons(st, u);
    }

    /** The points a paid shop or restaurant order earned (ServicesShop: one per yuan paid) go when it is cancelled. */
    private static void takeBackBonus(Store st, Store.User u, double paid) {
        int points = (int) Math.min(Math.floor(paid), num(u.extra.get("score")));
        if (points > 0) st.changeScore(u, -points, "订单取消扣回赠送积分");
    }

    private static void collections(StubServer s, Store st) {
        s.route("api/collect/getList", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> cl : page(st.of(c.user(), "collect"), c, PAGE_SIZE)) {
                // the product as it is now, or as it was collected when it is gone from the shop
                Map<String, Object> p = find(st.list("products"), "id", str(cl.get("origin_id")));
                Map<String, Object> from = p == null ? cl : p;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("origin_id", str(cl.get("origin_id")));
                m.put("image", str(from.get("image")));
                m.put("title", str(from.get("title")));
                m.put("desc", str(from.get("desc")));
                m.put("sales_price", yuan(num(from.get("sales_price"))));
                m.put("score_price", str(from.get("score_price")));
                out.add(m);
            }
            return out;
        });
    }

    // ------------------------------------------------------------------ shop orders

    private static void shopOrders(StubServer s, Store st) {
        // type: 0 all, 1 to pay, 2 to ship, 3 to receive, 4 done, 5 after-sales (the order_status of that number)
        s.route("api/order/getList", c -> {
            int type = c.getInt("type", 0);
            if (type < 0 || type > 5) throw new Fail("参数错误");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> o : st.of(c.user(), "order_shop")) {
                if (type == 0 || String.valueOf(type).equals(str(o.get("order_status")))) hits.add(o);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : page(hits, c, PAGE_SIZE)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("order_id", str(o.get("order_id")));
                m.put("order_type_text", str(o.get("order_type_text")).isEmpty() ? "自营商城" : str(o.get("order_type_text")));
                m.put("order_status", str(o.get("order_status")));
                m.put("order_status_text", shopStatusText(str(o.get("order_status"))));
                m.put("item_num", (int) num(o.get("item_num")));
                m.put("item_list", itemList(o));
                out.add(m);
            }
            return out;
        });
        s.route("api/order/detail", c -> {
            Map<String, Object> o = shopOrder(st, c.user(), c.require("order_id", "参数错误"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", str(o.get("order_id")));
            m.put("order_status", str(o.get("order_status")));
            m.put("order_status_text", shopStatusText(str(o.get("order_status"))));
            Map<String, Object> delivery = new LinkedHashMap<>();
            Object d = o.get("delivery");
            for (String k : new String[]{"username", "mobile", "address"}) delivery.put(k, d instanceof Map ? str(((Map<?, ?>) d).get(k)) : "");
            m.put("delivery", delivery);
            m.put("order_price", yuan(num(o.get("order_price"))));
            m.put("discount_price", yuan(num(o.get("discount_price"))));
            m.put("total_price", yuan(num(o.get("total_price"))));
            m.put("out_trade_no", str(o.get("out_trade_no")));
            m.put("pay_type", str(o.get("pay_type")));
            m.put("createtime", str(o.get("createtime")));
            m.put("item_list", itemList(o));
            Object refund = o.get("refund_list");
            if (refund instanceof Map) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("reason_type", str(((Map<?, ?>) refund).get("reason_type")));
                m.put("refund_list", r);
            } else {
                m.put("refund_list", null);
            }
            return m;
        });
        // an unpaid order is simply dropped; a paid one not yet shipped gives back money, points and stock
        s.route("api/order/cancel", c -> {
            Store.User u = c.user();
            Map<String, Object> o = shopOrder(st, u, c.require("order_id", "参数错误"));
            String status = str(o.get("order_status"));
            if (!status.equals("1") && !status.equals("2")) throw new Fail("订单当前状态不可取消");
            if (status.equals("2")) {
                double total = num(o.get("total_price"));
                if (total > 0) st.changeMoney(u, total, "商城订单退款");
                long points = (long) num(o.get("need_score")) + (long) num(o.get("score"));
                if (points > 0) st.changeScore(u, (int) points, "商城订单取消退还");
                takeBackBonus(st, u, total);
                if (o.get("item_list") instanceof List) {
                    for (Object it : (List<?>) o.get("item_list")) {
                        Map<?, ?> line = (Map<?, ?>) it;
                        Map<String, Object> p = find(st.list("products"), "id", str(line.get("product_id")));
                        if (p == null) continue;
                        long n = (long) num(line.get("number"));
                        p.put("stock", (long) num(p.get("stock")) + n);
                        p.put("sales", Math.max(0, (long) num(p.get("sales")) - n));
                    }
                }
            }
            giveBackCoupon(st, u, o);
            setShopStatus(o, "0");
            o.put("cancel_time", Store.nowText());
            return new Reply("订单已取消", null);
        });
        s.route("api/order/received", c -> {
            Map<String, Object> o = shopOrder(st, c.user(), c.require("order_id", "参数错误"));
            if (!"3".equals(str(o.get("order_status")))) throw new Fail("订单当前状态不可确认收货");
            setShopStatus(o, "4");
            o.put("receive_time", Store.nowText());
            return new Reply("确认收货成功", null);
        });
    }

    private static Map<String, Object> shopOrder(Store st, Store.User u, String orderId) {
        Map<String, Object> o = find(st.of(u, "order_shop"), "order_id", orderId);
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    private static String shopStatusText(String status) {
        int i = (int) num(status);
        return i >= 0 && i < SHOP_STATUS.length && status.matches("\\d") ? SHOP_STATUS[i] : "";
    }

    private static void setShopStatus(Map<String, Object> o, String status) {
        o.put("order_status", status);
        o.put("order_status_text", shopStatusText(status));
    }

    /** The order's product lines as the lists read them (price), with sales_price for the product dialog too. */
    private static List<Object> itemList(Map<String, Object> o) {
        List<Object> out = new ArrayList<>();
        if (!(o.get("item_list") instanceof List)) return out;
        for (Object it : (List<?>) o.get("item_list")) {
            Map<?, ?> line = (Map<?, ?>) it;
            String price = str(line.get("price")).isEmpty() ? str(line.get("sales_price")) : str(line.get("price"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("image", str(line.get("image")));
            m.put("title", str(line.get("title")));
            m.put("price", yuan(num(price)));
            m.put("sales_price", yuan(num(price)));
            m.put("number", str(line.get("number")));
            out.add(m);
        }
        return out;
    }

    // ------------------------------------------------------------------ room orders

    private static void houseOrders(StubServer s, Store st) {
        // stated: 0 all, 1 to pay, 2 in progress (paid), 3 done, 4 cancelled
        s.route("api/room/orderList", c -> {
            int stated = c.getInt("stated", 0);
            if (stated < 0 || stated > 4) throw new Fail("参数错误");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> o : st.of(c.user(), "order_house")) {
                if (stated == 0 || (int) num(o.get("stated")) == stated) hits.add(o);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : page(hits, c, PAGE_SIZE)) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"room_sn", "room_image", "room_title", "start_time", "end_time", "night", "user_num"}) {
                    m.put(k, str(o.get(k)));
                }
                m.put("total_price", yuan(num(o.get("total_price"))));
                m.put("stated", (int) num(o.get("stated")));
                out.add(m);
            }
            return out;
        });
        s.route("api/room/orderDetail", c -> {
            Map<String, Object> o = houseOrder(st, c.user(), c.require("room_sn", "参数错误"));
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("room_sn", str(o.get("room_sn")));
            order.put("stated", (int) num(o.get("stated")));
            order.put("pay_type", (int) num(o.get("pay_type")));
            for (String k : new String[]{"start_time", "end_time", "night", "name", "phone"}) order.put(k, str(o.get(k)));
            // the arrival time in milliseconds; the start date when none was given in that form
            String pre = str(o.get("pre_time")).trim();
            order.put("pre_time", pre.matches("\\d{12,}") ? pre : String.valueOf((long) num(o.get("start_stamp")) * 1000));
            for (String k : new String[]{"order_price", "coupon_price", "score_price", "total_price"}) order.put(k, yuan(num(o.get(k))));
            order.put("create_time", str(o.get("create_time")));
            Map<String, Object> room = new LinkedHashMap<>();
            Map<?, ?> from = o.get("room") instanceof Map ? (Map<?, ?>) o.get("room") : find(st.list("rooms"), "id", str(o.get("room_id")));
            room.put("title", from == null ? str(o.get("room_title")) : str(from.get("title")));
            room.put("user_num", from == null ? str(o.get("user_num")) : str(from.get("user_num")));
            room.put("bed_type", from == null ? 0 : (int) num(from.get("bed_type")));
            room.put("room_size", from == null ? "" : str(from.get("room_size")));
            room.put("is_breakfast", from == null ? 0 : (int) num(from.get("is_breakfast")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order", order);
            data.put("room", room);
            return data;
        });
        // an unpaid order is dropped; a paid one gives back its money, points and coupon
        s.route("api/room/orderCancel", c -> {
            Store.User u = c.user();
            Map<String, Object> o = houseOrder(st, u, c.require("room_sn", "参数错误"));
            int stated = (int) num(o.get("stated"));
            if (stated != 1 && stated != 2) throw new Fail("订单当前状态不可取消");
            if (stated == 2) {
                double total = num(o.get("total_price"));
                if (total > 0) st.changeMoney(u, total, "客房订单退款");
                int score = (int) num(o.get("score"));
                if (score > 0) st.changeScore(u, score, "客房订单取消退还");
                giveBackCoupon(st, u, o);
            }
            o.put("stated", 4);
            o.put("cancel_time", Store.nowText());
            return new Reply("订单已取消", null);
        });
    }

    private static Map<String, Object> houseOrder(Store st, Store.User u, String sn) {
        Map<String, Object> o = find(st.of(u, "order_house"), "room_sn", sn);
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    // ------------------------------------------------------------------ restaurant reservations

    private static void canteenOrders(StubServer s, Store st) {
        s.route("api/canteen/orderList", c -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : page(st.of(c.user(), "order_canteen"), c, PAGE_SIZE)) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"canteen_sn", "canteen_image", "canteen_title", "item_title", "name", "phone", "appointment_time"}) {
                    m.put(k, str(o.get(k)));
                }
                m.put("is_over", (int) num(o.get("is_over")));
                m.put("status", (int) num(o.get("status")));
                rows.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", rows);
            return data;
        });
        s.route("api/canteen/orderDetail", c -> {
            Map<String, Object> o = canteenOrder(st, c.user(), c.require("canteen_sn", "参数错误"));
            Map<String, Object> r = find(st.list("canteens"), "id", str(o.get("canteen_id")));
            Map<?, ?> from = r != null ? r : o.get("canteen") instanceof Map ? (Map<?, ?>) o.get("canteen") : null;
            Map<String, Object> canteen = new LinkedHashMap<>();
            canteen.put("title", from == null ? str(o.get("canteen_title")) : str(from.get("title")));
            canteen.put("des", from == null ? "" : str(from.get("des")));
            canteen.put("average_price", from == null ? "" : str(from.get("average_price")));
            Double lat = coord(c.get("lat")), lng = coord(c.get("lng"));
            canteen.put("distance", r == null || lat == null || lng == null ? "" : distanceText(meters(lat, lng, r)));
            Map<String, Object> order = new LinkedHashMap<>();
            for (String k : new String[]{"canteen_sn", "appointment_time", "name", "phone", "remark"}) order.put(k, str(o.get(k)));
            for (String k : new String[]{"order_price", "coupon_price", "score_price", "total_price"}) order.put(k, yuan(num(o.get(k))));
            order.put("pay_type", str(o.get("pay_type")));
            order.put("create_time", str(o.get("create_time")));
            order.put("is_over", (int) num(o.get("is_over")));
            order.put("status", str(o.get("status")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("canteen", canteen);
            data.put("order", order);
            return data;
        });
        // a paid booking frees its table (one off the table's booked count) and gives back money and points;
        // the coupon, taken when the booking was made, comes back either way
        s.route("api/canteen/orderCancel", c -> {
            Store.User u = c.user();
            Map<String, Object> o = canteenOrder(st, u, c.require("canteen_sn", "参数错误"));
            if ((int) num(o.get("status")) == 2) throw new Fail("订单已取消");
            if (isOne(o.get("is_over"))) throw new Fail("订单已完成，不能取消");
            if (isOne(o.get("is_pay"))) {
                Map<String, Object> item = canteenItem(st, str(o.get("canteen_id")), str(o.get("canteen_item_id")));
                if (item != null) item.put("hav_num", Math.max(0, (int) num(item.get("hav_num")) - 1));
                double total = num(o.get("total_price"));
                if (total > 0) st.changeMoney(u, total, "餐厅预订退款");
                int score = (int) num(o.get("score"));
                if (score > 0) st.changeScore(u, score, "餐厅预订取消退还");
                takeBackBonus(st, u, total);
            }
            giveBackCoupon(st, u, o);
            o.put("status", 2);
            o.put("cancel_time", Store.nowText());
            return new Reply("预订已取消", null);
        });
    }

    private static Map<String, Object> canteenOrder(Store st, Store.User u, String sn) {
        Map<String, Object> o = find(st.of(u, "order_canteen"), "canteen_sn", sn);
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> canteenItem(Store st, String canteenId, String itemId) {
        Map<String, Object> r = find(st.list("canteens"), "id", canteenId);
        if (r == null || !(r.get("items") instanceof List)) return null;
        return find((List<Map<String, Object>>) r.get("items"), "id", itemId);
    }

    // ------------------------------------------------------------------ helpers

    /** "yyyy-MM-dd[ HH:mm[:ss]]" in milliseconds, or null. */
    private static Long date(String text) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(f, Locale.ROOT);
                format.setLenient(false);
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Date d = format.parse(text.trim(), pos);
                if (d != null && pos.getIndex() == text.trim().length()) return d.getTime();
            } catch (IllegalArgumentException ignored) {
                // next format
            }
        }
        return null;
    }
}
