// Stand-in backend (see StubServer): the home page (banners, news, brand articles), activities and sign-ups,
// health (archive password, measurements, profile, report photos, health products and their orders) and
// room / senior-care housing booking (lists with filters, detail, price preview, order submit and pay).
// Seed data: seed.json (banners, news, activities, rooms, houses, ...). Per-user state: store.of(u, "activity_order" / "health_record" /
// "health_pwd" / "user_health" / "health_report" / "order_hospital" / "order_house"), wallet, points, coupons.
package stubs.server;

import static stubs.server.StubServer.Fail;
import static stubs.server.StubServer.Reply;
import static stubs.server.Util.coord;
import static stubs.server.Util.day;
import static stubs.server.Util.distanceText;
import static stubs.server.Util.find;
import static stubs.server.Util.str;
import static stubs.server.Util.useCoupon;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HomeHealthHousing {
    private HomeHealthHousing() {
    }

    /** Points taken for one yuan. */
    static final int SCORE_PER_YUAN = 100;

    static void register(StubServer s) {
        Store st = s.store;
        seedUserRecords(st);
        // the articles of this area join the shared article pages (index/index/article?id=)
        for (Map<String, Object> a : st.list("brand_articles")) {
            if (find(st.list("articles"), "id", str(a.get("id"))) == null) st.list("articles").add(a);
        }

        // ---------- home and news ----------
        s.route("api/index/banner", c -> {
            String type = c.get("type", "1");
            List<Map<String, Object>> banners = new ArrayList<>();
            for (Map<String, Object> b : st.list("banners")) if (type.equals(str(b.get("type")))) banners.add(b);
            banners.sort(Comparator.comparingDouble(b -> -num(b.get("weigh"))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : banners) {
                String url = str(b.get("url"));
                if (!url.isEmpty() && !url.startsWith("http")) url = s.url() + url;
                out.add(map("image", str(b.get("image")), "url", url));
            }
            return out;
        });
        s.route("api/news/getList", c -> {
            String keyword = c.get("keyword", "").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> n : st.list("news")) {
                if (keyword.isEmpty() || str(n.get("title")).contains(keyword) || str(n.get("content")).contains(keyword)) found.add(n);
            }
            found.sort(Comparator.comparing((Map<String, Object> n) -> str(n.get("createtime"))).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : page(found, c)) out.add(map("id", str(n.get("id")), "image", str(n.get("image")), "title", str(n.get("title"))));
            return out;
        });
        // opened in a web view with ?id= (a page); posted with id it answers title and content
        s.route("index/index/news", c -> {
            String id = c.get("id", "");
            if (c.params.containsKey("id")) {
                Map<String, Object> n = find(st.list("news"), "id", id);
                if (n == null) throw new Fail("新闻不存在");
                return map("title", str(n.get("title")), "content", str(n.get("content")));
            }
            return Pages.page(st, "news", id);
        });
        s.route("api/brand/typeList", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.list("brand_types")) out.add(map("id", str(t.get("id")), "title", str(t.get("title"))));
            return out;
        });

        // ---------- activities ----------
        s.route("api/activity/typeList", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.list("activity_types")) out.add(map("id", str(t.get("id")), "title", str(t.get("title"))));
            return out;
        });
        s.route("api/activity/getList", c -> {
            Store.User u = c.userOrNull();
            String type = c.get("activity_type", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> a : st.list("activities")) {
                if (type.isEmpty() || type.equals(str(a.get("type")))) found.add(a);
            }
            // running ones first, then by start time, latest first
            found.sort(Comparator.comparingInt((Map<String, Object> a) -> ended(a) ? 1 : 0)
                    .thenComparing(a -> str(a.get("activity_time")), Comparator.reverseOrder()));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : page(found, c)) {
                out.add(map("id", str(a.get("id")), "title", str(a.get("title")), "image", str(a.get("image")),
                        "full_address", str(a.get("full_address")), "activity_time", str(a.get("activity_time")),
                        "is_end", ended(a) ? 1 : 0, "is_join", joined(st, u, str(a.get("id"))) ? 1 : 0));
            }
            return out;
        });
        s.route("api/activity/detail", c -> {
            Map<String, Object> a = activity(st, c.require("id", "活动ID不能为空"));
            Store.User u = c.userOrNull();
            return map("id", str(a.get("id")), "title", str(a.get("title")), "activity_images", strings(a.get("activity_images")),
                    "full_address", str(a.get("full_address")), "activity_time", str(a.get("activity_time")),
                    "content", str(a.get("content")), "is_end", ended(a) ? 1 : 0, "is_join", joined(st, u, str(a.get("id"))) ? 1 : 0);
        });
        s.route("api/activity_order/save", c -> {
            Store.User u = c.user();
            String name = c.require("name", "请输入姓名");
            String mobile = c.require("mobile", "请输入手机号");
            String address = c.require("address", "请输入地址");
            if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
            String id = c.get("id", "");
            if (!id.isEmpty()) {
                Map<String, Object> o = find(st.of(u, "activity_order"), "id", id);
                if (o == null) throw new Fail("报名记录不存在");
                if (num(o.get("order_status")) != 1) throw new Fail("该报名已取消，无法修改");
                o.put("name", name);
                o.put("mobile", mobile);
                o.put("address", address);
                return new Reply("修改成功", "");
            }
            Map<String, Object> a = activity(st, c.require("activity_id", "活动ID不能为空"));
            if (ended(a)) throw new Fail("活动已结束");
            if (joined(st, u, str(a.get("id")))) throw new Fail("您已报名该活动");
            Map<String, Object> o = map("id", String.valueOf(st.newId()), "activity_id", str(a.get("id")), "name", name,
                    "mobile", mobile, "address", address, "order_status", 1, "create_time", Store.nowText());
            st.of(u, "activity_order").add(0, o);
            countSignUps(st, u);
            return new Reply("报名成功", str(o.get("id")));
        });
        s.route("api/activity_order/getList", c -> {
            Store.User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : page(st.of(u, "activity_order"), c)) {
                Map<String, Object> a = find(st.list("activities"), "id", str(o.get("activity_id")));
                int status = (int) num(o.get("order_status"));
                if (status == 1 && a != null && ended(a)) status = 3;
                out.add(map("id", str(o.get("id")), "image", a == null ? "" : str(a.get("image")),
                        "title", a == null ? "" : str(a.get("title")), "order_status", status,
                        "order_status_text", status == 1 ? "已报名" : status == 2 ? "已取消" : "已结束",
                        "name", str(o.get("name")), "mobile", str(o.get("mobile")), "create_time", str(o.get("create_time")),
                        "activity_time", a == null ? "" : str(a.get("activity_time"))));
            }
            return out;
        });
        s.route("api/activity_order/del", c -> {
            Store.User u = c.user();
            Map<String, Object> o = find(st.of(u, "activity_order"), "id", c.require("id", "报名ID不能为空"));
            if (o == null) throw new Fail("报名记录不存在");
            if (num(o.get("order_status")) != 1) throw new Fail("该报名已取消");
            Map<String, Object> a = find(st.list("activities"), "id", str(o.get("activity_id")));
            if (a != null && ended(a)) throw new Fail("活动已结束，无法取消");
            o.put("order_status", 2);
            countSignUps(st, u);
            return new Reply("取消成功", new LinkedHashMap<String, Object>());
        });

        // ---------- health archive ----------
        s.route("api/health/inspect", c -> st.list("health_inspect"));
        s.route("api/health/getList", c -> {
            Store.User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : page(st.of(u, "health_record"), c)) {
                out.add(map("createtime", str(r.get("createtime")), "bmi", str(r.get("bmi")),
                        "blood_sugar", str(r.get("blood_sugar")), "blood_pressure", str(r.get("blood_pressure"))));
            }
            return out;
        });
        s.route("api/health/save", c -> {
            Store.User u = c.user();
            String bmi = "-";
            String sugar = "-";
            String pressure = "-";
            switch (c.get("type", "")) {
                case "1": {
                    double weight = positive(c.get("weight"), "请输入正确的体重");
                    double height = positive(c.get("height"), "请输入正确的身高");
                    double m = height / 100;
                    bmi = String.format(Locale.ROOT, "%.1f", weight / (m * m));
                    break;
                }
                case "2": {
                    double shrink = positive(c.get("shrink"), "请输入正确的收缩压");
                    double diastole = positive(c.get("diastole"), "请输入正确的舒张压");
                    if (diastole >= shrink) throw new Fail("舒张压应低于收缩压");
                    pressure = plain(shrink) + "/" + plain(diastole);
                    break;
                }
                case "3": {
                    double before = positive(c.get("before_blood"), "请输入正确的空腹血糖");
                    double after = positive(c.get("after_blood"), "请输入正确的餐后血糖");
                    sugar = plain(before) + "/" + plain(after);
                    break;
                }
                default:
                    throw new Fail("测量类型不正确");
            }
            st.of(u, "health_record").add(0, map("createtime", Store.nowText(), "bmi", bmi, "blood_sugar", sugar, "blood_pressure", pressure));
            return new Reply("保存成功", "");
        });
        s.route("api/health/setPwd", c -> {
            Store.User u = c.user();
            String captcha = c.require("captcha", "请输入验证码");
            String password = c.require("password", "请设置6位数字密码");
            String confirm = c.require("password_confirm", "请确认6位数字密码");
            if (!password.matches("\\d{6}")) throw new Fail("请设置6位数字密码");
            if (!password.equals(confirm)) throw new Fail("两次输入的密码不一致");
            st.checkSms(u.mobile, "sethpwd", captcha, true);
            List<Map<String, Object>> pwd = st.of(u, "health_pwd");
            pwd.clear();
            pwd.add(map("password", password, "createtime", Store.nowText()));
            u.extra.put("is_health_pwd", 1);
            return new Reply("设置成功", null);
        });
        s.route("api/health/checkPwd", c -> {
            Store.User u = c.user();
            String password = c.require("password", "请输入密码");
            List<Map<String, Object>> pwd = st.of(u, "health_pwd");
            if (pwd.isEmpty()) throw new Fail("请先设置档案密码");
            if (!password.equals(str(pwd.get(0).get("password")))) throw new Fail("密码错误");
            return new Reply("验证成功", "");
        });
        s.route("api/user_health/getInfo", c -> {
            Store.User u = c.user();
            List<Map<String, Object>> p = st.of(u, "user_health");
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : HEALTH_FIELDS) out.put(k, p.isEmpty() ? "" : str(p.get(0).get(k)));
            if (p.isEmpty()) out.put("mobile", u.mobile);
            return out;
        });
        s.route("api/user_health/save", c -> {
            Store.User u = c.user();
            c.require("realname", "请输入姓名");
            String mobile = c.get("mobile", "");
            if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
            String emergency = c.get("emergency_mobile", "");
            if (!emergency.isEmpty() && !emergency.matches("1\\d{10}")) throw new Fail("紧急联系人手机号格式不正确");
            String idcard = c.get("idcard", "");
            if (!idcard.isEmpty() && !idcard.matches("\\d{15}|\\d{17}[\\dXx]")) throw new Fail("身份证号格式不正确");
            List<Map<String, Object>> p = st.of(u, "user_health");
            if (p.isEmpty()) p.add(new LinkedHashMap<>());
            for (String k : HEALTH_FIELDS) {
                String v = c.get(k);
                if (v != null) p.get(0).put(k, v.trim());
            }
            return new Reply("保存成功", "");
        });
        s.route("api/health/reportList", c -> {
            Store.User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : page(st.of(u, "health_report"), c)) out.add(map("image", str(r.get("image")), "createtime", str(r.get("createtime"))));
            return out;
        });
        s.route("api/health/reportSave", c -> {
            Store.User u = c.user();
            String image = c.require("image", "请上传照片");
            st.of(u, "health_report").add(0, map("id", String.valueOf(st.newId()), "image", image, "createtime", Store.nowText()));
            return new Reply("上传成功", "");
        });

        // ---------- health products ----------
        s.route("api/hospital/getList", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : page(st.list("hospital_products"), c)) {
                out.add(map("id", str(p.get("id")), "image", str(p.get("image")), "title", str(p.get("title")),
                        "desc", str(p.get("desc")), "sales_price", str(p.get("sales_price")), "button_text", str(p.get("button_text"))));
            }
            return map("list", out);
        });
        s.route("index/index/hospitalDetail", c -> {
            String id = c.get("id", "");
            if (c.params.containsKey("id")) {
                Map<String, Object> p = product(st, id);
                return map("id", str(p.get("id")), "title", str(p.get("title")), "sales_price", str(p.get("sales_price")));
            }
            Map<String, Object> p = find(st.list("hospital_products"), "id", id);
            if (p == null) return Pages.page(st, "hospital_products", id);
            String html = "<html><head><meta charset=\"utf-8\"><title>" + p.get("title") + "</title></head><body><h3>" + p.get("title")
                    + "</h3><p>" + p.get("desc") + "</p><p>￥" + p.get("sales_price") + "</p>" + p.get("content") + "</body></html>";
            return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        s.route("api/hospital/confirm", c -> {
            Store.User u = c.user();
            Map<String, Object> p = product(st, c.require("id", "商品ID不能为空"));
            double price = num(p.get("sales_price"));
            int canUse = usableScore(u, price);
            return map("product", map("image", str(p.get("image")), "title", str(p.get("title")), "desc", str(p.get("desc")),
                            "sales_price", str(p.get("sales_price")), "is_open_input", (int) num(p.get("is_open_input"))),
                    "coupon", usableCoupons(st, u, price), "can_use_score", String.valueOf(canUse),
                    "can_use_score_money", money(canUse / (double) SCORE_PER_YUAN));
        });
        s.route("api/hospital/submit", c -> {
            Store.User u = c.user();
            Map<String, Object> p = product(st, c.require("id", "商品ID不能为空"));
            String payType = c.require("pay_type", "请选择支付方式");
            String name = c.get("name", "");
            String mobile = c.get("mobile", "");
            String idNo = c.get("id_no", "");
            if (num(p.get("is_open_input")) == 1) {
                if (name.isEmpty()) throw new Fail("请输入姓名");
                if (idNo.isEmpty()) throw new Fail("请输入身份证号");
                if (mobile.isEmpty()) throw new Fail("请输入手机号");
            }
            if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
            if (!idNo.isEmpty() && !idNo.matches("\\d{15}|\\d{17}[\\dXx]")) throw new Fail("身份证号格式不正确");
            double price = num(p.get("sales_price"));
            Map<String, Object> coupon = coupon(st, u, c.get("user_coupon_id", ""), price);
            double couponMoney = coupon == null ? 0 : Math.min(price, num(coupon.get("money")));
            int score = c.getInt("score_amount", 0);
            if (score < 0 || score > usableScore(u, price - couponMoney)) throw new Fail("积分不足");
            double total = round2(price - couponMoney - score / (double) SCORE_PER_YUAN);
            String sn = st.newSn();
            Map<String, Object> order = map("id", String.valueOf(st.newId()), "sn", sn, "product_id", str(p.get("id")),
                    "title", str(p.get("title")), "image", str(p.get("image")), "sales_price", str(p.get("sales_price")),
                    "coupon_id", coupon == null ? "" : str(coupon.get("coupon_id")), "coupon_price", money(couponMoney),
                    "score", String.valueOf(score), "score_price", money(score / (double) SCORE_PER_YUAN),
                    "total_price", money(total), "pay_type", payType, "status", 1, "status_text", "待支付",
                    "name", name, "mobile", mobile, "id_no", idNo, "remark", c.get("remark", ""), "createtime", Store.nowText());
            if (isWallet(payType) && Store.money(u) + 0.0001 < total) throw new Fail("余额不足");
            List<Map<String, Object>> orders = st.of(u, "order_hospital");
            Object pay = st.pay(u, payType, total, str(p.get("title")), sn, () -> {
                if (coupon != null) useCoupon(coupon);
                if (score > 0) st.changeScore(u, -score, "购买" + p.get("title") + "抵扣");
                order.put("status", 2);
                order.put("status_text", "已支付");
                order.put("paytime", Store.nowText());
            });
            orders.add(0, order);
            if (isWallet(payType)) return new Reply("支付成功", sn);
            return new Reply("下单成功", pay);
        });

        // ---------- rooms and senior-care housing ----------
        s.route("api/room/priceRange", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : st.list("price_ranges")) {
                out.add(map("start_price", str(r.get("start_price")), "end_price", str(r.get("end_price"))));
            }
            return map("list", out);
        });
        s.route("api/room_kang/screenList", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : st.list("house_specs")) out.add(map("id", str(r.get("id")), "name", str(r.get("name"))));
            return map("list", out);
        });
        s.route("api/room/getList", c -> map("list", roomList(st.list("rooms"), c, false)));
        s.route("api/room_kang/getList", c -> map("list", roomList(st.list("houses"), c, true)));
        s.route("api/room/detail", c -> map("info", roomInfo(room(st, "rooms", c.require("id", "房间ID不能为空")), c)));
        s.route("api/room_kang/detail", c -> map("info", roomInfo(room(st, "houses", c.require("id", "房屋ID不能为空")), c)));
        s.route("api/room/confirm", c -> {
            Store.User u = c.user();
            Map<String, Object> r = room(st, "rooms", c.require("room_id", "房间ID不能为空"));
            int nights = nights(c);
            double price = round2(num(r.get("sale_price")) * nights);
            return map("info", roomShort(r), "user_info", map("phone", u.mobile),
                    "order", map("order_price", money(price), "score_price", money(0), "total_price", money(price)),
                    "coupon", usableCoupons(st, u, price));
        });
        s.route("api/room/submit", c -> {
            Store.User u = c.user();
            Map<String, Object> r = room(st, "rooms", c.require("room_id", "房间ID不能为空"));
            String name = c.require("name", "请输入入住人姓名");
            String phone = c.require("phone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
            String payType = c.require("pay_type", "请选择支付方式");
            int payCode = payCode(payType);
            int nights = nights(c);
            long start = Long.parseLong(c.get("start_time").trim());
            long end = Long.parseLong(c.get("end_time").trim());
            double price = round2(num(r.get("sale_price")) * nights);
            Map<String, Object> coupon = coupon(st, u, c.get("coupon_id", ""), price);
            double couponMoney = coupon == null ? 0 : Math.min(price, num(coupon.get("money")));
            int score = "1".equals(c.get("use_score", "0")) ? usableScore(u, price - couponMoney) : 0;
            double scoreMoney = score / (double) SCORE_PER_YUAN;
            double total = round2(price - couponMoney - scoreMoney);
            if (isWallet(payType) && Store.money(u) + 0.0001 < total) throw new Fail("余额不足");
            String sn = st.newSn();
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("room_sn", sn);
            order.put("room_id", str(r.get("id")));
            order.put("room_image", str(r.get("image")));
            order.put("room_title", str(r.get("title")));
            order.put("start_time", day(start));
            order.put("end_time", day(end));
            order.put("start_stamp", String.valueOf(start));
            order.put("end_stamp", String.valueOf(end));
            order.put("night", String.valueOf(nights));
            order.put("user_num", str(r.get("user_num")));
            order.put("name", name);
            order.put("phone", phone);
            order.put("pre_time", c.get("pre_time", String.valueOf(start * 1000)));
            order.put("remark", c.get("remark", ""));
            order.put("order_price", money(price));
            order.put("coupon_id", coupon == null ? "" : str(coupon.get("coupon_id")));
            order.put("coupon_price", money(couponMoney));
            order.put("score", String.valueOf(score));
            order.put("score_price", money(scoreMoney));
            order.put("total_price", money(total));
            order.put("pay_type", payCode);
            order.put("stated", 1);
            order.put("create_time", Store.nowText());
            order.put("room", roomShort(r));
            Object pay = payHouse(st, u, order);
            st.of(u, "order_house").add(0, order);
            if (isWallet(payType)) return new Reply("success", pay);
            return new Reply("下单成功", pay);
        });
        // pays an unpaid room order again, the way it was first chosen (its stored pay_type)
        s.route("api/room/orderPay", c -> {
            Store.User u = c.user();
            Map<String, Object> order = find(st.of(u, "order_house"), "room_sn", c.require("room_sn", "订单号不能为空"));
            if (order == null) throw new Fail("订单不存在");
            if (num(order.get("stated")) != 1) throw new Fail("订单状态不可支付");
            int payCode = (int) num(order.get("pay_type"));
            if (payCode == 1 && Store.money(u) + 0.0001 < num(order.get("total_price"))) throw new Fail("余额不足");
            Object pay = payHouse(st, u, order);
            return new Reply(payCode == 1 ? "支付成功" : "发起支付", pay);
        });
    }

    static final String[] HEALTH_FIELDS = {"realname", "sex", "blood_type", "birthday", "age", "idcard", "mobile",
            "emergency_contact", "emergency_mobile"};

    /** Per-user seed records (sign-ups, measurements) moved into the users' own record lists. */
    private static void seedUserRecords(Store st) {
        String[][] kinds = {{"activity_orders", "activity_order"}, {"health_records", "health_record"}};
        for (String[] k : kinds) {
            for (Map<String, Object> r : st.list(k[0])) {
                for (Store.User u : st.users) {
                    if (u.id == (int) num(r.get("user_id"))) {
                        Map<String, Object> copy = new LinkedHashMap<>(r);
                        copy.remove("user_id");
                        st.of(u, k[1]).add(0, copy);
                    }
                }
            }
        }
        for (Store.User u : st.users) if (!st.of(u, "activity_order").isEmpty()) countSignUps(st, u);
    }

    // ---------- activities ----------

    static Map<String, Object> activity(Store st, String id) {
        Map<String, Object> a = find(st.list("activities"), "id", id);
        if (a == null) throw new Fail("活动不存在");
        return a;
    }

    static boolean ended(Map<String, Object> a) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(str(a.get("end_time"))).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    static boolean joined(Store st, Store.User u, String activityId) {
        if (u == null) return false;
        for (Map<String, Object> o : st.of(u, "activity_order")) {
            if (activityId.equals(str(o.get("activity_id"))) && num(o.get("order_status")) == 1) return true;
        }
        return false;
    }

    /** The user's enroll_num (api/user/getInfo): sign-ups not cancelled. */
    static void countSignUps(Store st, Store.User u) {
        int n = 0;
        for (Map<String, Object> o : st.of(u, "activity_order")) if (num(o.get("order_status")) == 1) n++;
        u.extra.put("enroll_num", n);
    }

    // ---------- health products ----------

    static Map<String, Object> product(Store st, String id) {
        Map<String, Object> p = find(st.list("hospital_products"), "id", id);
        if (p == null) throw new Fail("商品不存在");
        return p;
    }

    /** Points the user can spend on an amount: all they have, at most the amount's worth. */
    static int usableScore(Store.User u, double amount) {
        int score = (int) num(u.extra.get("score"));
        int worth = (int) Math.floor(Math.max(0, amount) * SCORE_PER_YUAN);
        return Math.max(0, Math.min(score, worth));
    }

    // ---------- coupons (store.of(u, "coupon"): coupon_id, title, money, min_money, starttime, endtime, desc,
    // status "2" used / "3" expired, as the other order areas read them) ----------

    static boolean couponUsable(Map<String, Object> c, double amount) {
        String status = str(c.get("status"));
        if (status.equals("2") || status.equals("3")) return false;
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        String start = str(c.get("starttime"));
        String end = str(c.get("endtime"));
        if (start.matches("\\d{4}-\\d{2}-\\d{2}.*") && start.substring(0, 10).compareTo(today) > 0) return false;
        if (end.matches("\\d{4}-\\d{2}-\\d{2}.*") && end.substring(0, 10).compareTo(today) < 0) return false;
        return num(c.get("min_money")) <= amount + 0.0001;
    }

    static List<Map<String, Object>> usableCoupons(Store st, Store.User u, double amount) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.of(u, "coupon")) {
            if (!couponUsable(c, amount)) continue;
            out.add(map("coupon_id", str(c.get("coupon_id")), "title", str(c.get("title")), "money", str(c.get("money")),
                    "min_money", str(c.get("min_money")), "starttime", str(c.get("starttime")), "endtime", str(c.get("endtime")),
                    "desc", str(c.get("desc"))));
        }
        return out;
    }

    /** The chosen coupon (null when none was chosen), checked usable for the amount. */
    static Map<String, Object> coupon(Store st, Store.User u, String id, double amount) {
        if (id == null || id.isEmpty()) return null;
        Map<String, Object> c = find(st.of(u, "coupon"), "coupon_id", id);
        if (c == null) throw new Fail("优惠券不存在");
        if (!couponUsable(c, amount)) throw new Fail("该优惠券不可用");
        return c;
    }

    // ---------- rooms ----------

    static Map<String, Object> room(Store st, String kind, String id) {
        Map<String, Object> r = find(st.list(kind), "id", id);
        if (r == null) throw new Fail(kind.equals("rooms") ? "房间不存在" : "房屋不存在");
        return r;
    }

    static List<Map<String, Object>> roomList(List<Map<String, Object>> all, StubServer.Call c, boolean houses) {
        Double lat = coord(c.get("lat"));
        Double lng = coord(c.get("lng"));
        String startPrice = c.get("start_price", "");
        String endPrice = c.get("end_price", "");
        String screen = c.get("screen_id", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : all) {
            double price = num(r.get("sale_price"));
            if (!startPrice.isEmpty() && price < num(startPrice)) continue;
            if (!endPrice.isEmpty() && price > num(endPrice)) continue;
            if (houses && !screen.isEmpty() && !screen.equals(str(r.get("screen_id")))) continue;
            found.add(r);
        }
        switch (c.get("orderBy", "1")) {
            case "2":
                if (lat != null && lng != null) found.sort(Comparator.comparingDouble(r -> distance(r, lat, lng)));
                break;
            case "3":
                found.sort(Comparator.comparingDouble(r -> num(r.get("sale_price"))));
                break;
            default:
                found.sort(Comparator.comparingDouble(r -> -num(r.get("weigh"))));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : page(found, c)) {
            out.add(map("id", str(r.get("id")), "image", str(r.get("image")), "title", str(r.get("title")),
                    "user_num", str(r.get("user_num")), "bed_type", str(r.get("bed_type")), "room_size", str(r.get("room_size")),
                    "is_breakfast", str(r.get("is_breakfast")), "sale_price", str(r.get("sale_price")),
                    "original_price", str(r.get("original_price")),
                    "distance", lat == null || lng == null ? "" : distanceText(distance(r, lat, lng))));
        }
        return out;
    }

    static Map<String, Object> roomInfo(Map<String, Object> r, StubServer.Call c) {
        Double lat = coord(c.get("lat"));
        Double lng = coord(c.get("lng"));
        Map<String, Object> info = map("title", str(r.get("title")), "images", strings(r.get("images")),
                "sale_price", str(r.get("sale_price")), "user_num", str(r.get("user_num")), "bed_type", str(r.get("bed_type")),
                "room_size", str(r.get("room_size")), "is_breakfast", str(r.get("is_breakfast")), "address", str(r.get("address")),
                "content", str(r.get("content")), "facility_set", r.get("facility_set") == null ? new ArrayList<>() : r.get("facility_set"));
        info.put("distance", lat == null || lng == null ? "" : distanceText(distance(r, lat, lng)));
        return info;
    }

    /** The room as order screens read it: bed_type and is_breakfast as numbers. */
    static Map<String, Object> roomShort(Map<String, Object> r) {
        return map("title", str(r.get("title")), "user_num", str(r.get("user_num")), "bed_type", (int) num(r.get("bed_type")),
                "room_size", str(r.get("room_size")), "is_breakfast", (int) num(r.get("is_breakfast")));
    }

    /** Nights between start_time and end_time (epoch seconds); the stay must start today or later. */
    static int nights(StubServer.Call c) {
        String s = c.require("start_time", "请选择入住日期");
        String e = c.require("end_time", "请选择离店日期");
        long start;
        long end;
        try {
            start = Long.parseLong(s);
            end = Long.parseLong(e);
        } catch (NumberFormatException x) {
            throw new Fail("日期格式不正确");
        }
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        today.set(java.util.Calendar.MILLISECOND, 0);
        if (start * 1000 < today.getTimeInMillis()) throw new Fail("入住日期不能早于今天");
        int nights = (int) Math.round((end - start) / 86400.0);
        if (nights < 1) throw new Fail("离店日期须晚于入住日期");
        return nights;
    }

    static int payCode(String payType) {
        switch (payType) {
            case "wallet":
            case "balance":
                return 1;
            case "wechat":
            case "wxpay":
                return 2;
            case "alipay":
                return 3;
            default:
                throw new Fail("不支持的支付方式");
        }
    }

    static boolean isWallet(String payType) {
        return "wallet".equals(payType) || "balance".equals(payType);
    }

    /** Starts paying a room order by its pay_type; paid: stated 1 -> 2, coupon and points taken. */
    static Object payHouse(Store st, Store.User u, Map<String, Object> order) {
        int code = (int) num(order.get("pay_type"));
        String payType = code == 1 ? "wallet" : code == 2 ? "wechat" : "alipay";
        String sn = str(order.get("room_sn"));
        return st.pay(u, payType, num(order.get("total_price")), "客房预订-" + order.get("room_title"), sn, () -> {
            Map<String, Object> coupon = find(st.of(u, "coupon"), "coupon_id", str(order.get("coupon_id")));
            if (coupon != null && !str(order.get("coupon_id")).isEmpty()) useCoupon(coupon);
            int score = (int) num(order.get("score"));
            if (score > 0) st.changeScore(u, -score, "客房预订抵扣");
            order.put("stated", 2);
            order.put("pay_time", Store.nowText());
        });
    }

    /** Distance in metres from (lat, lng) to the place (haversine). */
    static double distance(Map<String, Object> r, double lat, double lng) {
        double la1 = Math.toRadians(lat);
        double la2 = Math.toRadians(num(r.get("lat")));
        double dLa = la2 - la1;
        double dLo = Math.toRadians(num(r.get("lng")) - lng);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // ---------- small helpers ----------

    static List<Map<String, Object>> page(List<Map<String, Object>> all, StubServer.Call c) {
        int page = Math.max(1, c.getInt("page", 1));
        int limit = c.getInt("limit", 10);
        if (limit < 1) limit = 10;
        int from = (page - 1) * limit;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The first number in a value ("100", 100, "满100可用"), else 0. */
    static double num(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?\\d+(\\.\\d+)?").matcher(str(v));
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    static double positive(String v, String message) {
        try {
            double d = Double.parseDouble(v == null ? "" : v.trim());
            if (d > 0) return d;
        } catch (NumberFormatException ignored) {
            // falls through to the message
        }
        throw new Fail(message);
    }

    static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static double round2(double d) {
        return Math.max(0, Math.round(d * 100) / 100.0);
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static List<String> strings(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof List) for (Object o : (List<?>) v) out.add(str(o));
        return out;
    }
}
