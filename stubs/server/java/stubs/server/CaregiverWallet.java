// Stand-in backend (see StubServer): the caregiver side (join application with
// qualification photos, work times, the order hall of nurse orders users booked, taking, departing, starting and
// completing them, the order detail, the user's and the caregiver's order lists), settings (app settings, change
// password, change mobile, account delete, about us, the health "动态观察" page) and the wallet (history, recharge
// tiers and recharge, service categories/items paid from the balance, collect-money QR code and paying it).
// Nurse orders are the maps ServicesShop writes to store.of(user, "order_nurse"); the hall walks every user's list.
package stubs.server;

import static stubs.server.StubServer.Fail;
import static stubs.server.StubServer.Reply;
import static stubs.server.Util.find;
import static stubs.server.Util.num;
import static stubs.server.Util.str;
import static stubs.server.Util.yuan;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Seeds the caregiver, nurse-order and wallet data into the server's Store and adds the routes for
 * caregivers, their orders, settings and the wallet. register runs seed and then the four route
 * groups. These share the Store's per-user lists, such as nurse_profile, order_nurse, money_log
 * and message, and its global wallet_collects list. A nurse order sits in its booker's list and
 * moves WAITING, TAKEN, DEPARTED, SERVING, DONE, or from WAITING to CANCELLED; lookups by nurse_sn
 * return a Found pairing the order with its booker. Balances change through Store.changeMoney and
 * Store.pay, and QrCode draws the collect-money image.
 */
final class CaregiverWallet {
    private CaregiverWallet() {
    }

    /**
     * Default limit for page() when the request gives none; page 2 at this size starts at the
     * eleventh item.
     */
    static final int PAGE_SIZE = 10;
    /** Order states as the app reads them. */
    static final int WAITING = 0, TAKEN = 1, CANCELLED = 2, DEPARTED = 10, SERVING = 20, DONE = 30;

    /**
     * seed skips users whose mobile is already known, users who already have a profile and orders
     * whose nurse_sn is already present.
     */
    static void register(StubServer s) {
        Store st = s.store;
        seed(st);
        nurse(s, st);
        nurseOrders(s, st);
        settings(s, st);
        wallet(s, st);
    }

    /** Adds this area's seed users (a caregiver and a user with nurse orders), caregiver profiles, nurse orders and wallet history to the store. */
    private static void seed(Store st) {
        // Users come from caregiver_side_users; a mobile that already has a user is skipped, so an
        // existing account keeps its data.
        for (Map<String, Object> m : st.list("caregiver_side_users")) {
            if (st.userByMobile(str(m.get("mobile"))) != null) continue;
            Store.User u = new Store.User();
            u.id = (int) num(m.get("id"));
            u.mobile = str(m.get("mobile"));
            u.password = str(m.get("password"));
            u.nickname = str(m.get("nickname"));
            for (Map.Entry<String, Object> e : m.entrySet()) {
                // Keys other than the four copied into fields go to extra, so a seed avatar lands
                // in extra and not in u.avatar, which nurseCard reads.
                if (!List.of("id", "mobile", "password", "nickname").contains(e.getKey())) u.extra.put(e.getKey(), e.getValue());
            }
            st.users.add(u);
        }
        for (Map<String, Object> p : st.list("nurse_profiles")) {
            // A profile names its user by user_id, which is dropped from the copy. Profiles of
            // unknown users are skipped, and so are second profiles for one user, since profile()
            // reads only the first entry.
            Store.User u = userById(st, str(p.get("user_id")));
            if (u == null || !st.of(u, "nurse_profile").isEmpty()) continue;
            Map<String, Object> copy = new LinkedHashMap<>(p);
            copy.remove("user_id");
            // is_open is kept as an int, the form setWorkTime writes.
            copy.put("is_open", (int) num(p.get("is_open")));
            st.of(u, "nurse_profile").add(copy);
        }
        for (Map<String, Object> o : st.list("nurse_orders")) {
            Store.User u = userById(st, str(o.get("user_id")));
            // An order is skipped when its booker or its serve is missing, or when its nurse_sn
            // already exists in any user's list, which findOrder searches across all users.
            Map<String, Object> serve = find(st.list("nurse_serves"), "id", str(o.get("serve_id")));
            if (u == null || serve == null || findOrder(st, str(o.get("nurse_sn"))) != null) continue;
            Map<String, Object> order = new LinkedHashMap<>(o);
            // The price is the serve's unit price times the hours: a serve of 80 booked for 3
            // hours gives 240, stored through yuan as both order_price and total_price.
            double price = num(serve.get("price")) * num(o.get("hour"));
            // The booker's id and mobile are taken from the account and override the seed, so the
            // hall's mobile column matches the user.
            order.put("user_id", String.valueOf(u.id));
            order.put("mobile", u.mobile);
            order.put("serve_image", str(serve.get("image")));
            order.put("serve_name", str(serve.get("name")));
            order.put("hour", str(o.get("hour")));
            order.put("order_price", yuan(price));
            order.put("total_price", yuan(price));
            order.put("status", (int) num(o.get("status")));
            order.put("is_pay", (int) num(o.get("is_pay")));
            // The serve is copied into the order; detail reads this copy, not the nurse_serves
            // list.
            Map<String, Object> sv = new LinkedHashMap<>();
            for (String k : new String[]{"id", "image", "name", "des", "charge_role"}) sv.put(k, str(serve.get(k)));
            sv.put("price", yuan(num(serve.get("price"))));
            order.put("serve", sv);
            // nurse_user_id names the caregiver who took the order. When no user matches, nurse is
            // null, as for an order still waiting.
            Store.User nurse = userById(st, str(o.get("nurse_user_id")));
            order.put("nurse", nurse == null ? null : nurseCard(st, nurse));
            // Timestamps the seed leaves out read as empty strings; the ones it gives are kept.
            for (String k : new String[]{"pay_time", "take_time", "start_time", "end_time", "time"}) order.putIfAbsent(k, "");
            st.of(u, "order_nurse").add(order);
        }
        for (Store.User u : st.users) {
            // Each user's orders are sorted newest first by create_time compared as text. This
            // matches time order when all values share one zero-padded format such as yyyy-MM-dd
            // HH:mm:ss.
            st.of(u, "order_nurse").sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("create_time"))).reversed());
        }
        for (Map<String, Object> log : st.list("money_logs")) {
            Store.User u = userById(st, str(log.get("user_id")));
            if (u == null) continue;
            Map<String, Object> copy = new LinkedHashMap<>(log);
            copy.remove("user_id");
            // type is 2 for mode "-" (money out) and 1 for anything else; moneyLog itself filters
            // on mode, not on type.
            copy.put("type", "-".equals(str(log.get("mode"))) ? 2 : 1);
            st.of(u, "money_log").add(copy);
        }
        for (Store.User u : st.users) {
            // Newest first by createtime, the order in which moneyLog pages it.
            st.of(u, "money_log").sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("createtime"))).reversed());
        }
    }

    // ------------------------------------------------------------------ caregiver profile

    private static void nurse(StubServer s, Store st) {
        // Without a profile, is_nurse is 0, the info texts are empty and is_open is 0. The four
        // work-time fields appear only when a profile exists.
        s.route("api/nurse/info", c -> {
            Store.User u = c.user();
            Map<String, Object> p = profile(st, u);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", p == null ? "" : str(p.get("name")));
            info.put("phone", p == null ? "" : str(p.get("phone")));
            info.put("des", p == null ? "" : str(p.get("des")));
            info.put("is_open", p == null ? 0 : (int) num(p.get("is_open")));
            if (p != null) {
                for (String k : new String[]{"am_start_time_text", "am_end_time_text", "pm_start_time_text", "pm_end_time_text"}) {
                    info.put(k, str(p.get(k)));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_nurse", p == null ? 0 : 1);
            data.put("info", info);
            return data;
        });
        // There is no one here to review an application, so it is approved when it arrives.
        s.route("api/nurse/enter", c -> {
            Store.User u = c.user();
            // A second application is refused, so profile() keeps reading the one entry enter
            // added.
            if (profile(st, u) != null) throw new Fail("您已入驻，请勿重复提交");
            String name = c.require("name", "请输入姓名");
            String phone = c.require("phone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) throw new Fail("手机号不正确");
            String des = c.require("des", "请输入个人介绍");
            String images = c.require("images", "请上传资质照片");
            List<String> list = new ArrayList<>();
            // images is a comma-separated list. Each entry is cut to start at "uploads/", and the
            // rest after those eight characters must be a key of st.uploads. For
            // "files/uploads/a.png" the stored path is "uploads/a.png" and the key is "a.png"; an
            // entry without "uploads/" is kept whole and fails.
            for (String url : images.split(",")) {
                String path = url.trim();
                if (path.isEmpty()) continue;
                String stored = path.substring(path.indexOf("uploads/") < 0 ? 0 : path.indexOf("uploads/"));
                if (!stored.startsWith("uploads/") || !st.uploads.containsKey(stored.substring(8))) throw new Fail("资质照片无效，请重新上传");
                // Blank entries are skipped and repeats are kept once, so
                // "uploads/a.png,,uploads/a.png" counts as one photo; the limit of six counts
                // distinct photos.
                if (!list.contains(stored)) list.add(stored);
            }
            if (list.isEmpty()) throw new Fail("请上传资质照片");
            if (list.size() > 6) throw new Fail("资质照片最多6张");
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("name", name);
            p.put("phone", phone);
            p.put("des", des);
            p.put("images", list);
            // A new caregiver starts at 见习护工 with is_open 0, so take refuses orders until
            // setWorkTime opens it.
            p.put("level", "见习护工");
            p.put("is_open", 0);
            p.put("createtime", Store.nowText());
            st.of(u, "nurse_profile").add(p);
            return new Reply("入驻成功", null);
        });
        // is_open must be 0 or 1, and a missing value counts as 0. Opening needs all four times as
        // HH:mm text, which compares like clock time because hours and minutes both have two
        // digits. 08:00-12:00 followed by 12:00-18:00 passes, since the afternoon may start when
        // the morning ends, but an afternoon start of 12:30 after a morning end of 13:00 fails.
        // Closing keeps the stored times.
        s.route("api/nurse/setWorkTime", c -> {
            Map<String, Object> p = requireNurse(st, c.user());
            int open = c.getInt("is_open", 0);
            if (open != 0 && open != 1) throw new Fail("参数错误");
            if (open == 1) {
                String amStart = time(c, "am_start_time_text", "请选择上午开始时间");
                String amEnd = time(c, "am_end_time_text", "请选择上午结束时间");
                String pmStart = time(c, "pm_start_time_text", "请选择下午开始时间");
                String pmEnd = time(c, "pm_end_time_text", "请选择下午结束时间");
                if (amStart.compareTo(amEnd) >= 0) throw new Fail("上午结束时间应晚于开始时间");
                if (pmStart.compareTo(pmEnd) >= 0) throw new Fail("下午结束时间应晚于开始时间");
                if (amEnd.compareTo(pmStart) > 0) throw new Fail("下午开始时间应晚于上午结束时间");
                p.put("am_start_time_text", amStart);
                p.put("am_end_time_text", amEnd);
                p.put("pm_start_time_text", pmStart);
                p.put("pm_end_time_text", pmEnd);
            }
            p.put("is_open", open);
            return new Reply(open == 1 ? "已开启接单" : "已停止接单", null);
        });
    }

    /**
     * The pattern accepts 00:00 to 23:59 with two-digit hours, so 8:00 and 24:00 fail.
     */
    private static String time(StubServer.Call c, String name, String message) {
        String v = c.require(name, message);
        if (!v.matches("([01]\\d|2[0-3]):[0-5]\\d")) throw new Fail("时间格式不正确");
        return v;
    }

    /** The user's caregiver profile, or null when the user has not joined. */
    private static Map<String, Object> profile(Store st, Store.User u) {
        // enter and seed add a profile only to a user who has none, so the first entry is the
        // profile.
        List<Map<String, Object>> l = st.of(u, "nurse_profile");
        return l.isEmpty() ? null : l.get(0);
    }

    private static Map<String, Object> requireNurse(Store st, Store.User u) {
        // Guard for caregiver-only routes. The map it returns is the stored profile entry, so
        // setWorkTime's puts change the profile itself.
        Map<String, Object> p = profile(st, u);
        if (p == null) throw new Fail("您还不是护工，请先申请入驻");
        return p;
    }

    /** The caregiver as the order detail shows it. */
    private static Map<String, Object> nurseCard(Store st, Store.User u) {
        // Falls back to the account's nickname and mobile when there is no profile, and to an
        // empty image when there is no avatar. take stores this card in the order, so later
        // profile changes do not reach orders already taken.
        Map<String, Object> p = profile(st, u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", p == null ? u.nickname : str(p.get("name")));
        m.put("phone", p == null ? u.mobile : str(p.get("phone")));
        m.put("image", u.avatar == null ? "" : u.avatar);
        m.put("nurse_level_name", p == null ? "" : str(p.get("level")));
        return m;
    }

    // ------------------------------------------------------------------ nurse orders

    /** A nurse order and the user who booked it. */
    private static final class Found {
        /**
         * owner is the user whose order_nurse list holds the order, not the caregiver who took it.
         */
        final Store.User owner;
        final Map<String, Object> order;

        Found(Store.User owner, Map<String, Object> order) {
            this.owner = owner;
            this.order = order;
        }
    }

    private static Found findOrder(Store st, String sn) {
        // Scans every user's list and returns the first order with that nurse_sn, or null; the
        // cost grows with the number of orders across all users.
        for (Store.User u : st.users) {
            for (Map<String, Object> o : st.of(u, "order_nurse")) if (str(o.get("nurse_sn")).equals(sn)) return new Found(u, o);
        }
        return null;
    }

    private static int status(Map<String, Object> o) {
        return (int) num(o.get("status"));
    }

    private static boolean takenBy(Map<String, Object> o, Store.User u) {
        // Ids are compared as strings, the String.valueOf(u.id) form that take and seed store.
        return str(o.get("nurse_user_id")).equals(String.valueOf(u.id));
    }

    /** An order open in the hall: paid and not yet taken. */
    private static boolean open(Map<String, Object> o) {
        // Both conditions must hold, so an unpaid waiting order never appears in the hall.
        return status(o) == WAITING && num(o.get("is_pay")) == 1;
    }

    /** The order of the request's nurse_sn as the caller may see it: booked by them, taken by them, or open to a caregiver. */
    private static Found order(Store st, StubServer.Call c, Store.User u) {
        // A caller who is neither booker nor taker sees the order only while it is open and they
        // have a profile. Every other case gets the same 订单不存在 as an unknown nurse_sn.
        Found f = findOrder(st, c.require("nurse_sn", "订单号不能为空"));
        if (f == null) throw new Fail("订单不存在");
        boolean mine = f.owner == u || takenBy(f.order, u);
        if (!mine && !(open(f.order) && profile(st, u) != null)) throw new Fail("订单不存在");
        return f;
    }

    private static Found ownOrder(Store st, StubServer.Call c, Store.User u) {
        // Booker only: a caregiver who can see the order through order() is refused here.
        Found f = order(st, c, u);
        if (f.owner != u) throw new Fail("订单不存在");
        return f;
    }

    private static Found takenOrder(Store st, StubServer.Call c, Store.User u) {
        // requireNurse runs first, so a non-caregiver gets the join message rather than 订单不存在. The
        // taker check then excludes caregivers who only see the order because it is open.
        requireNurse(st, u);
        Found f = order(st, c, u);
        if (!takenBy(f.order, u)) throw new Fail("订单不存在");
        return f;
    }

    private static void nurseOrders(StubServer s, Store st) {
        // The hall lists open orders of every user except the caller, newest first, one page at a
        // time. Its rows add the booker's mobile, which the other lists leave out.
        s.route("api/nurse_order/getList", c -> {
            Store.User u = c.user();
            requireNurse(st, u);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.User owner : st.users) {
                if (owner == u) continue;
                for (Map<String, Object> o : st.of(owner, "order_nurse")) if (open(o)) all.add(o);
            }
            all.sort(Comparator.comparing((Map<String, Object> o) -> str(o.get("create_time"))).reversed());
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : page(all, c)) {
                Map<String, Object> row = row(o);
                row.put("mobile", str(o.get("mobile")));
                rows.add(row);
            }
            return Map.of("list", rows);
        });
        s.route("api/nurse_order/userNurseOrderList", c -> {
            Store.User u = c.user();
            // stated picks a tab through userTab; the list keeps the order of the user's stored
            // list and is not sorted here.
            int stated = c.getInt("stated", 0);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : st.of(u, "order_nurse")) if (userTab(stated, status(o))) all.add(o);
            return Map.of("list", rows(page(all, c)));
        });
        s.route("api/nurse_order/takeList", c -> {
            Store.User u = c.user();
            requireNurse(st, u);
            // Collects, across all users, the orders the caller took, filtered by nurseTab. They
            // are sorted newest first by take_time, so they follow the order of taking, not of
            // booking.
            int stated = c.getInt("stated", 0);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.User owner : st.users) {
                for (Map<String, Object> o : st.of(owner, "order_nurse")) {
                    if (takenBy(o, u) && nurseTab(stated, status(o))) all.add(o);
                }
            }
            all.sort(Comparator.comparing((Map<String, Object> o) -> str(o.get("take_time"))).reversed());
            return Map.of("list", rows(page(all, c)));
        });
        // Visibility follows order(), so a caregiver can read an open order's detail before taking
        // it.
        s.route("api/nurse_order/detail", c -> detail(st, order(st, c, c.user()).order));
        s.route("api/nurse_order/take", c -> {
            Store.User u = c.user();
            Map<String, Object> p = requireNurse(st, u);
            // take looks the order up itself, not through order(), so each refusal names its
            // reason. The checks run in this order: own order, not accepting orders, already taken
            // or cancelled, unpaid.
            Found f = findOrder(st, c.require("nurse_sn", "订单号不能为空"));
            if (f == null) throw new Fail("订单不存在");
            if (f.owner == u) throw new Fail("不能接自己的订单");
            if (num(p.get("is_open")) != 1) throw new Fail("请先开启接单");
            if (status(f.order) != WAITING) throw new Fail("该订单已被接单或已取消");
            if (num(f.order.get("is_pay")) != 1) throw new Fail("该订单尚未支付");
            // Taking sets the state, records the caregiver by id and as a card, stamps take_time
            // and puts a notice at the top of the booker's messages.
            f.order.put("status", TAKEN);
            f.order.put("nurse_user_id", String.valueOf(u.id));
            f.order.put("nurse", nurseCard(st, u));
            f.order.put("take_time", Store.nowText());
            notice(st, f.owner, "护工已接单", "您的护理订单 " + f.order.get("nurse_sn") + " 已由护工" + p.get("name") + "接单。");
            return new Reply("接单成功", null);
        });
        s.route("api/nurse_order/takeDepart", c -> {
            // Only the caregiver who took the order can move it, and only from TAKEN to DEPARTED.
            Found f = takenOrder(st, c, c.user());
            if (status(f.order) != TAKEN) throw new Fail("当前订单状态不能出发");
            f.order.put("status", DEPARTED);
            // depart_time is stored, but detail does not return it.
            f.order.put("depart_time", Store.nowText());
            notice(st, f.owner, "护工已出发", "您的护理订单 " + f.order.get("nurse_sn") + " 的护工已出发，到达后请确认开始服务。");
            return new Reply("已确认出发", null);
        });
        s.route("api/nurse_order/takeComplete", c -> {
            // Either side can finish an order: this route and userNurseOrderComplete both call
            // complete, which requires SERVING.
            Found f = takenOrder(st, c, c.user());
            complete(f);
            return new Reply("订单已完成", null);
        });
        s.route("api/nurse_order/userNurseOrderCancel", c -> {
            Store.User u = c.user();
            // Only the booker can cancel, and only while the order is WAITING, before any
            // caregiver is attached.
            Found f = ownOrder(st, c, u);
            if (status(f.order) != WAITING) throw new Fail("护工已接单，不能取消订单");
            f.order.put("status", CANCELLED);
            f.order.put("cancel_time", Store.nowText());
            // Money goes back only for a paid order with pay_type "1": total_price is credited
            // through changeMoney and is_refund is set. Other paid orders are cancelled without a
            // credit here.
            if (num(f.order.get("is_pay")) == 1 && "1".equals(str(f.order.get("pay_type")))) {
                st.changeMoney(u, num(f.order.get("total_price")), "护理订单取消退款");
                f.order.put("is_refund", 1);
            }
            return new Reply("订单已取消", null);
        });
        s.route("api/nurse_order/userNurseOrderStart", c -> {
            // The booker moves the order from DEPARTED to SERVING and stamps start_time, which
            // detail and complete count from.
            Found f = ownOrder(st, c, c.user());
            if (status(f.order) != DEPARTED) throw new Fail("护工尚未出发，不能开始服务");
            f.order.put("status", SERVING);
            f.order.put("start_time", Store.nowText());
            return new Reply("服务已开始", null);
        });
        s.route("api/nurse_order/userNurseOrderComplete", c -> {
            Found f = ownOrder(st, c, c.user());
            complete(f);
            return new Reply("订单已完成", null);
        });
    }

    private static void complete(Found f) {
        // Moves SERVING to DONE. time holds whole seconds from start_time to now: 10:00:00 to
        // 11:30:15 gives 5415.
        if (status(f.order) != SERVING) throw new Fail("订单未在服务中，不能完成");
        String end = Store.nowText();
        f.order.put("status", DONE);
        f.order.put("end_time", end);
        f.order.put("time", String.valueOf(seconds(str(f.order.get("start_time")), end)));
    }

    /** The user's tabs: 0 全部, 1 待接单, 3 待开始, 4 进行中, 5 已完成. */
    private static boolean userTab(int stated, int status) {
        // stated 0, 2 and any unlisted value show everything; CANCELLED orders appear only in that
        // catch-all.
        switch (stated) {
            case 1:
                return status == WAITING;
            case 3:
                return status == TAKEN || status == DEPARTED;
            case 4:
                return status == SERVING;
            case 5:
                return status == DONE;
            default:
                return true;
        }
    }

    /** The caregiver's tabs: 0 全部, 2 待出发, 3 待服务, 4 进行中, 5 已完成. */
    private static boolean nurseTab(int stated, int status) {
        // stated 1 and any other unlisted value fall to the default and show all the orders the
        // caller took.
        switch (stated) {
            case 2:
                return status == TAKEN;
            case 3:
                return status == DEPARTED;
            case 4:
                return status == SERVING;
            case 5:
                return status == DONE;
            default:
                return true;
        }
    }

    private static Map<String, Object> row(Map<String, Object> o) {
        // The short form used by all three order lists; status stays an int.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nurse_sn", str(o.get("nurse_sn")));
        m.put("serve_image", str(o.get("serve_image")));
        m.put("serve_name", str(o.get("serve_name")));
        m.put("appointment_time", str(o.get("appointment_time")));
        m.put("remark", str(o.get("remark")));
        m.put("status", status(o));
        return m;
    }

    private static List<Object> rows(List<Map<String, Object>> orders) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : orders) out.add(row(o));
        return out;
    }

    /**
     * address and serve come out of the order as Object, so the casts are unchecked; a value that
     * is not a Map is read as an empty map.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> detail(Store st, Map<String, Object> o) {
        Map<String, Object> address = new LinkedHashMap<>();
        Map<String, Object> a = o.get("address") instanceof Map ? (Map<String, Object>) o.get("address") : Map.of();
        address.put("name", str(a.get("name")));
        address.put("mobile", str(a.get("mobile")));
        address.put("full_address", str(a.get("full_address")));
        Map<String, Object> serve = new LinkedHashMap<>();
        Map<String, Object> v = o.get("serve") instanceof Map ? (Map<String, Object>) o.get("serve") : Map.of();
        for (String k : new String[]{"image", "name", "des", "price", "charge_role"}) serve.put(k, str(v.get(k)));
        Map<String, Object> info = new LinkedHashMap<>();
        for (String k : new String[]{"nurse_sn", "hour", "order_price", "total_price", "appointment_time", "remark"}) info.put(k, str(o.get(k)));
        info.put("status", status(o));
        for (String k : new String[]{"create_time", "take_time", "start_time", "end_time"}) info.put(k, str(o.get(k)));
        String time = str(o.get("time"));
        // While the order is SERVING, time is counted live from start_time to now. Otherwise it is
        // the value complete stored, or the seeded one.
        if (status(o) == SERVING) time = String.valueOf(seconds(str(o.get("start_time")), Store.nowText()));
        info.put("time", time);
        info.put("pay_type", str(o.get("pay_type")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("address", address);
        data.put("serve", serve);
        data.put("info", info);
        // nurse is the card stored at take or seed time, or null while no caregiver has the order.
        data.put("nurse", o.get("nurse"));
        return data;
    }

    private static long seconds(String from, String to) {
        // Returns whole seconds, floored at 0. A blank or unparsable time gives 0, so an order
        // without a start_time shows 0.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        try {
            return Math.max(0, (f.parse(to).getTime() - f.parse(from).getTime()) / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** An order notice in the user's messages (read by the message centre). */
    private static void notice(Store st, Store.User u, String title, String text) {
        // Each notice is inserted at index 0, so the newest comes first. Every notice from here
        // carries message_type_id "2", and its text is wrapped in one paragraph.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(st.newId()));
        m.put("message_type_id", "2");
        m.put("title", title);
        m.put("content", "<p>" + text + "</p>");
        m.put("create_time", Store.nowText());
        st.of(u, "message").add(0, m);
    }

    // ------------------------------------------------------------------ settings

    private static void settings(StubServer s, Store st) {
        // SettingApi's path starts with "/"; StubServer drops the leading slashes of the URL's path.
        s.route("api/index/setting", c -> {
            // staff_mobile_submit_status is true only for a stored Boolean true. A missing
            // app_setting, the string "true" or 1 all give false.
            Map<String, Object> conf = st.object("app_setting");
            Map<String, Object> data = new LinkedHashMap<>();
            // Both links point at this server's own URL; the dtgl one is served by the
            // index/index/dtgl route below.
            data.put("hlwyy_url", s.url() + "index/index/hospital");
            data.put("dtgl_url", s.url() + "index/index/dtgl");
            data.put("staff_mobile_submit_status", conf != null && Boolean.TRUE.equals(conf.get("staff_mobile_submit_status")));
            return data;
        });
        // The health "动态观察" page: the user's measurements (HomeHealthHousing's health records), newest first.
        s.route("index/index/dtgl", c -> {
            // userOrNull lets a signed-out request still get a page, which then asks the user to
            // log in.
            Store.User u = c.userOrNull();
            // The title and intro come from the health_pages entry with id dtgl; without that
            // entry the title is 动态观察 and there is no intro.
            Map<String, Object> page = find(st.list("health_pages"), "id", "dtgl");
            String title = page == null ? "动态观察" : str(page.get("title"));
            StringBuilder body = new StringBuilder();
            if (u == null) {
                body.append("<p>请先登录后查看。</p>");
            } else {
                body.append(page == null ? "" : str(page.get("content")));
                List<Map<String, Object>> records = st.of(u, "health_record");
                if (records.isEmpty()) {
                    body.append("<p>暂无健康记录，请先在健康档案中记录体重、血压或血糖。</p>");
                } else {
                    body.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\"><tr><th>时间</th><th>BMI</th><th>血糖</th><th>血压</th></tr>");
                    // One row per record, in the stored order of health_record: time, BMI, blood
                    // sugar and blood pressure.
                    for (Map<String, Object> r : records) {
                        body.append("<tr><td>").append(str(r.get("createtime"))).append("</td><td>").append(str(r.get("bmi")))
                                .append("</td><td>").append(str(r.get("blood_sugar"))).append("</td><td>").append(str(r.get("blood_pressure")))
                                .append("</td></tr>");
                    }
                    body.append("</table>");
                }
            }
            String html = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                    + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
            // Returned as Raw bytes with an HTML content type, unlike the routes that return data.
            return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        s.route("api/index/about", c -> {
            Map<String, Object> about = st.object("about_us");
            // Without an about_us object the content is empty.
            return Map.of("content", about == null ? "" : str(about.get("content")));
        });
        // api/user/setpwd sets a first password (only `password`, from the login flow) and changes it from the
        // settings (old_password, password, real_password).
        s.route("api/user/setpwd", c -> {
            Store.User u = c.user();
            String old = c.get("old_password");
            // Sending either old_password or real_password selects change mode, where the old
            // password must match. With only password sent, the password is set without that check
            // and the answer carries the user. Both modes need at least six characters. Change
            // mode also needs real_password equal to password and different from the old one: old
            // 123456 with password and real_password 654321 passes.
            boolean change = old != null || c.get("real_password") != null;
            if (change) {
                if (old == null || old.isEmpty()) throw new Fail("请输入原密码");
                if (u.password == null || !u.password.equals(old)) throw new Fail("原密码不正确");
            }
            String password = c.require("password", change ? "请输入新密码" : "密码不能为空");
            if (password.length() < 6) throw new Fail("密码长度不能少于6位");
            if (change && !password.equals(c.get("real_password", ""))) throw new Fail("两次输入的密码不一致");
            if (change && password.equals(old)) throw new Fail("新密码不能与原密码相同");
            u.password = password;
            // the settings screen reads a String; the login flow reads the user
            return change ? new Reply("修改成功", null) : new Reply("设置成功", u.toJson());
        });
        s.route("api/user/changemobile", c -> {
            Store.User u = c.user();
            // The new number must be valid, differ from the current one and be unused. The
            // changemobile code is checked against the new number, and api/sms/send sends that
            // event only to an unregistered mobile.
            String mobile = c.require("mobile", "手机号不能为空");
            if (!mobile.matches("1\\d{10}")) throw new Fail("手机号不正确");
            if (mobile.equals(u.mobile)) throw new Fail("新手机号不能与原手机号相同");
            if (st.userByMobile(mobile) != null) throw new Fail("该手机号已被注册");
            st.checkSms(mobile, "changemobile", c.require("captcha", "验证码不能为空"), true);
            u.mobile = mobile;
            return new Reply("修改成功", null);
        });
        s.route("api/user/delete", c -> {
            // Deletion is blocked while any order the user booked or took is TAKEN, DEPARTED or
            // SERVING; WAITING, CANCELLED and DONE orders do not block it. Removing the user from
            // st.users also drops their waiting orders from the hall, which walks st.users.
            Store.User u = c.user();
            for (Store.User owner : st.users) {
                for (Map<String, Object> o : st.of(owner, "order_nurse")) {
                    int state = status(o);
                    boolean busy = state == TAKEN || state == DEPARTED || state == SERVING;
                    if (busy && (owner == u || takenBy(o, u))) throw new Fail("您有进行中的护理订单，暂不能注销账号");
                }
            }
            u.token = null;
            st.users.remove(u);
            return new Reply("账号已注销", null);
        });
    }

    // ------------------------------------------------------------------ wallet

    private static void wallet(StubServer s, Store st) {
        s.route("api/user_wallet/moneyLog", c -> {
            Store.User u = c.user();
            // type 0 lists all entries, 1 money in (mode not "-") and 2 money out; any other type
            // lists nothing. The answer is a bare paged list of title, time, mode and amount.
            int type = c.getInt("type", 0);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> log : st.of(u, "money_log")) {
                boolean income = !"-".equals(str(log.get("mode")));
                if (type == 0 || (type == 1 && income) || (type == 2 && !income)) all.add(log);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> log : page(all, c)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("type_text", str(log.get("title")));
                m.put("createtime", str(log.get("createtime")));
                m.put("mode", str(log.get("mode")));
                m.put("value", str(log.get("money")));
                out.add(m);
            }
            return out;
        });
        s.route("api/pay/rechargeList", c -> {
            // The tiers in stored order, with id as an int and both amounts passed through yuan.
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : st.list("recharge_tiers")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", (int) num(t.get("id")));
                m.put("money", yuan(num(t.get("money"))));
                m.put("give_money", yuan(num(t.get("give_money"))));
                out.add(m);
            }
            return out;
        });
        // Only WeChat and Alipay can top up the wallet; neither can complete here, so the recharge stays unpaid.
        s.route("api/pay/recharge", c -> {
            Store.User u = c.user();
            String payType = c.require("pay_type", "请选择支付方式");
            if (!List.of("wechat", "wxpay", "alipay").contains(payType)) throw new Fail("不支持的支付方式");
            // rc_id 0 means a custom amount in freemoney: whole yuan from 1 to 50000 with no
            // bonus. Any other value, including -1 when rc_id is missing, is looked up as a tier
            // id, and the tier supplies money and give_money. A tier of 100 with 20 given charges
            // 100 and credits 120.
            int rcId = c.getInt("rc_id", -1);
            double money;
            double give = 0;
            if (rcId == 0) {
                String free = c.require("freemoney", "请选择或输入充值金额");
                if (!free.matches("\\d+")) throw new Fail("充值金额须为整数");
                money = Double.parseDouble(free);
                if (money < 1) throw new Fail("至少充值1元");
                if (money > 50000) throw new Fail("单次充值不能超过50000元");
            } else {
                Map<String, Object> tier = find(st.list("recharge_tiers"), "id", String.valueOf(rcId));
                if (tier == null) throw new Fail("充值档次不存在");
                money = num(tier.get("money"));
                give = num(tier.get("give_money"));
            }
            String staff = c.get("staff_mobile", "").trim();
            // The staff mobile is optional; a blank one passes, and anything else must be a valid
            // mobile.
            if (!staff.isEmpty() && !staff.matches("1\\d{10}")) throw new Fail("工作人员手机号不正确");
            String sn = st.newSn();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("sn", sn);
            r.put("rc_id", rcId);
            r.put("money", yuan(money));
            r.put("give_money", yuan(give));
            r.put("pay_type", payType);
            r.put("staff_mobile", staff);
            r.put("is_pay", 0);
            r.put("createtime", Store.nowText());
            // The record is saved unpaid before paying. st.pay is given the charge, money, and its
            // callback marks the record paid and credits money plus the bonus.
            st.of(u, "recharge").add(0, r);
            // credit is computed outside the callback because give is reassigned above and so
            // cannot be captured by the lambda.
            double credit = money + give;
            return st.pay(u, payType, money, "余额充值", sn, () -> {
                r.put("is_pay", 1);
                st.changeMoney(u, credit, "余额充值");
            });
        });
        s.route("api/project/typeList", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : st.list("project_types")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", (int) num(t.get("id")));
                m.put("name", str(t.get("name")));
                out.add(m);
            }
            return out;
        });
        s.route("api/project/getList", c -> {
            // An unknown category fails. An item matches when its type_id equals the requested id
            // as text.
            String typeId = c.require("project_type_id", "请先选择服务类别");
            if (find(st.list("project_types"), "id", typeId) == null) throw new Fail("服务类别不存在");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : st.list("projects")) {
                if (!str(p.get("type_id")).equals(typeId)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", (int) num(p.get("id")));
                m.put("name", str(p.get("name")));
                m.put("price", yuan(num(p.get("price"))));
                out.add(m);
            }
            return out;
        });
        s.route("api/project/pay", c -> {
            Store.User u = c.user();
            String typeId = c.require("project_type_id", "请先选择服务类别");
            Map<String, Object> type = find(st.list("project_types"), "id", typeId);
            if (type == null) throw new Fail("服务类别不存在");
            Map<String, Object> project = find(st.list("projects"), "id", c.require("project_id", "请先选择服务项目"));
            // The item must belong to the given category. The amount charged is the request's
            // price, checked by money(), not the item's stored price.
            if (project == null || !str(project.get("type_id")).equals(typeId)) throw new Fail("服务项目不存在");
            double price = money(c.require("price", "请输入金额"));
            String remark = c.require("remark", "请输入备注信息");
            String payType = c.require("pay_type", "请选择支付方式");
            // Four pay types are accepted. wallet and balance both pay from the balance, which is
            // checked first.
            if (!List.of("wallet", "balance", "wechat", "wxpay").contains(payType)) throw new Fail("不支持的支付方式");
            if (payType.equals("wallet") || payType.equals("balance")) {
                // The 0.0001 slack absorbs float error: a balance of 50 covers a price of 50,
                // while 49.99 does not.
                if (Store.money(u) < price - 0.0001) throw new Fail("余额不足");
            }
            String sn = st.newSn();
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("sn", sn);
            o.put("project_type_id", typeId);
            o.put("project_id", str(project.get("id")));
            o.put("name", str(type.get("name")) + "-" + str(project.get("name")));
            o.put("price", yuan(price));
            o.put("remark", remark);
            o.put("pay_type", payType);
            o.put("is_pay", 0);
            o.put("createtime", Store.nowText());
            // The order is saved unpaid, and the st.pay callback marks it paid and stamps
            // pay_time.
            st.of(u, "project_order").add(0, o);
            Object paid = st.pay(u, payType, price, "付款-" + o.get("name"), sn, () -> {
                o.put("is_pay", 1);
                o.put("pay_time", Store.nowText());
            });
            // the wallet answer is read as a String
            if (payType.equals("wallet") || payType.equals("balance")) return new Reply("支付成功", sn);
            return paid;
        });
        s.route("api/user_wallet/collect_fee", c -> {
            Store.User u = c.user();
            double money = money(c.require("money", "请输入收款金额"));
            // The key is the first 16 hex digits of a random UUID with its dashes removed.
            String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            Map<String, Object> collect = new LinkedHashMap<>();
            collect.put("collect_key", key);
            collect.put("user_id", String.valueOf(u.id));
            collect.put("money", yuan(money));
            collect.put("is_pay", 0);
            collect.put("createtime", Store.nowText());
            // Codes from all users share one list, which collect() searches by key.
            st.list("wallet_collects").add(collect);
            // The QR holds {"collect_key":"…"}, 34 bytes for a 16-character key. QrCode fits that
            // into version 3, 29 modules wide, and at scale 8 with the 4-module border the PNG is
            // 296 pixels square.
            byte[] png = QrCode.png(("{\"collect_key\":\"" + key + "\"}").getBytes(StandardCharsets.UTF_8), 8);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("base64_img", "data:image/png;base64," + Base64.getEncoder().encodeToString(png));
            data.put("collect_key", key);
            return data;
        });
        s.route("api/user_wallet/collect_info", c -> {
            Store.User u = c.user();
            // The payer scans the code. The key must be unpaid, and its payee must exist and
            // differ from the payer; the amount shown comes from the code.
            Map<String, Object> collect = collect(st, c.require("collect_key", "无效的二维码"));
            Store.User payee = userById(st, str(collect.get("user_id")));
            if (payee == null) throw new Fail("收款方不存在");
            if (payee == u) throw new Fail("不能向自己付款");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("to_user_id", String.valueOf(payee.id));
            data.put("to_user_name", payee.nickname);
            data.put("money", str(collect.get("money")));
            return data;
        });
        s.route("api/user_wallet/collect_submit", c -> {
            Store.User u = c.user();
            Map<String, Object> collect = collect(st, c.require("collect_key", "无效的二维码"));
            String toUser = c.require("to_user_id", "收款方异常，请重新扫码");
            // The payee and amount sent must match the code, the amount within 0.001, so a changed
            // amount fails.
            if (!toUser.equals(str(collect.get("user_id")))) throw new Fail("收款方与二维码不符");
            Store.User payee = userById(st, toUser);
            if (payee == null) throw new Fail("收款方不存在");
            if (payee == u) throw new Fail("不能向自己付款");
            double money = money(c.require("money", "付款金额不正确"));
            if (Math.abs(money - num(collect.get("money"))) > 0.001) throw new Fail("付款金额与收款金额不符");
            // The payer is debited and the payee credited through changeMoney, and then the code
            // is marked paid, so collect() refuses it next time.
            st.changeMoney(u, -money, "付款给" + payee.nickname);
            st.changeMoney(payee, money, "收款-来自" + u.nickname);
            collect.put("is_pay", 1);
            collect.put("pay_user_id", String.valueOf(u.id));
            collect.put("pay_time", Store.nowText());
            return new Reply("支付成功", null);
        });
    }

    private static Map<String, Object> collect(Store st, String key) {
        // An unknown key and an already paid one fail with different messages. The map returned is
        // the stored entry, so collect_submit's puts change it.
        Map<String, Object> collect = find(st.list("wallet_collects"), "collect_key", key);
        if (collect == null) throw new Fail("无效的二维码");
        if (num(collect.get("is_pay")) == 1) throw new Fail("该收款码已付款，请让对方重新发起收款");
        return collect;
    }

    /** A positive amount with at most two decimals. */
    private static double money(String v) {
        // The trimmed input must be digits with an optional one or two decimals: 12, 12.5 and 0.01
        // pass, while .5, -1 and 1.234 fail. 0 and 0.00 match the pattern but fail the check
        // below.
        if (!v.trim().matches("\\d+(\\.\\d{1,2})?")) throw new Fail("金额格式不正确");
        double m = Double.parseDouble(v.trim());
        if (m <= 0) throw new Fail("金额必须大于0");
        return m;
    }

    // ------------------------------------------------------------------ helpers

    private static Store.User userById(Store st, String id) {
        // Ids are compared as text, the form stored in orders, profiles and collects; a deleted
        // user is no longer found.
        for (Store.User u : st.users) if (String.valueOf(u.id).equals(id)) return u;
        return null;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, StubServer.Call c) {
        // page and limit values below 1 become 1. With 25 items and limit 10, page 3 gives items
        // 21 to 25 and page 4 an empty list; a copy of the slice is returned.
        int page = Math.max(1, c.getInt("page", 1));
        int size = Math.max(1, c.getInt("limit", PAGE_SIZE));
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * A QR code (model 2, byte mode, error correction level L, versions 1 to 6, mask pattern 0) for the
     * collect-money image, drawn as a PNG.
     */
    static final class QrCode {
        /**
         * Per-version tables at index version - 1 for level L: total codewords, error-correction
         * codewords per block, and block count.
         */
        private static final int[] TOTAL_CODEWORDS = {26, 44, 70, 100, 134, 172};
        private static final int[] EC_PER_BLOCK = {7, 10, 15, 20, 26, 18};
        private static final int[] BLOCKS = {1, 1, 1, 1, 1, 2};

        private QrCode() {
        }

        static byte[] png(byte[] text, int scale) {
            boolean[][] m = encode(text);
            // A 4-module quiet zone surrounds the symbol, and each module becomes scale by scale
            // pixels: a 29-module symbol at scale 8 gives (29 + 8) × 8 = 296 pixels.
            int quiet = 4;
            int side = (m.length + 2 * quiet) * scale;
            BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    int my = y / scale - quiet, mx = x / scale - quiet;
                    // Pixels in the border fall outside the matrix and stay white.
                    boolean dark = my >= 0 && mx >= 0 && my < m.length && mx < m.length && m[my][mx];
                    img.setRGB(x, y, dark ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }

        /** The modules, [row][column], true = dark. */
        static boolean[][] encode(byte[] text) {
            int version = 0;
            // Picks the smallest version whose data capacity holds the 4-bit mode, the 8-bit
            // length and 8 bits per byte. 34 bytes need 284 bits, more than version 2's 272 and
            // within version 3's 440. Above 134 bytes even version 6 is too small, and encoding
            // throws.
            for (int v = 1; v <= 6; v++) {
                if (12 + text.length * 8 <= dataCodewords(v) * 8) {
                    version = v;
                    break;
                }
            }
            if (version == 0) throw new IllegalArgumentException("text too long for a QR code here");
            int capacity = dataCodewords(version);
            StringBuilder bits = new StringBuilder();
            // 0100 is the byte-mode indicator; in these versions the byte count takes 8 bits.
            append(bits, 0b0100, 4);
            append(bits, text.length, 8);
            for (byte b : text) append(bits, b & 0xFF, 8);
            // Adds a terminator of up to four zero bits, shorter when capacity is nearly reached,
            // then zeros to a byte boundary, then pad bytes 0xEC and 0x11 in turn; pad ^= 0xEC ^
            // 0x11 swaps between the two. For 34 bytes in version 3, 284 bits plus 4 makes 36
            // bytes, and 19 pad bytes fill the 55.
            append(bits, 0, Math.min(4, capacity * 8 - bits.length()));
            append(bits, 0, (8 - bits.length() % 8) % 8);
            for (int pad = 0xEC; bits.length() < capacity * 8; pad ^= 0xEC ^ 0x11) append(bits, pad, 8);
            int[] data = new int[capacity];
            for (int i = 0; i < capacity; i++) data[i] = Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2);

            // Versions 1 to 5 use one block. Version 6 splits its 136 data codewords into two
            // blocks of 68, each with 18 error-correction codewords.
            int blocks = BLOCKS[version - 1], ecLen = EC_PER_BLOCK[version - 1], blockLen = capacity / blocks;
            int[] divisor = rsDivisor(ecLen);
            int[][] dataBlocks = new int[blocks][], ecBlocks = new int[blocks][];
            for (int b = 0; b < blocks; b++) {
                dataBlocks[b] = java.util.Arrays.copyOfRange(data, b * blockLen, (b + 1) * blockLen);
                ecBlocks[b] = rsRemainder(dataBlocks[b], divisor);
            }
            int[] all = new int[TOTAL_CODEWORDS[version - 1]];
            int k = 0;
            // Interleaves by position: the i-th codeword of each block in turn, all data first and
            // then all error correction. With one block the order is unchanged.
            for (int i = 0; i < blockLen; i++) for (int b = 0; b < blocks; b++) all[k++] = dataBlocks[b][i];
            for (int i = 0; i < ecLen; i++) for (int b = 0; b < blocks; b++) all[k++] = ecBlocks[b][i];

            // The side is 17 + 4 × version modules: 21 for version 1, 29 for version 3.
            int size = 17 + 4 * version;
            boolean[][] mod = new boolean[size][size];
            // fn marks function modules, which data placement and masking skip.
            boolean[][] fn = new boolean[size][size];
            // Timing patterns run along row 6 and column 6, dark at even positions. The finder
            // patterns drawn next overwrite the parts inside their corners.
            for (int i = 0; i < size; i++) {
                set(mod, fn, 6, i, i % 2 == 0);
                set(mod, fn, i, 6, i % 2 == 0);
            }
            // Finders are centred three modules in from the top-left, top-right and bottom-left
            // corners; each call also draws the light separator.
            finder(mod, fn, 3, 3);
            finder(mod, fn, size - 4, 3);
            finder(mod, fn, 3, size - 4);
            // Versions 2 to 6 have a single alignment pattern centred at (size - 7, size - 7): a
            // dark centre and outer ring with a light ring at distance 1.
            if (version >= 2) {
                int p = size - 7;
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) set(mod, fn, p + dx, p + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
            }
            // Format bits are placed before the data, so their modules are already marked in fn.
            format(mod, fn, size);

            int i = 0;
            // Walks two-column strips from the right edge, alternating up and down, and shifts
            // column 6 to 5 so the timing column is skipped. In each row the right column of the
            // pair comes first.
            for (int right = size - 1; right >= 1; right -= 2) {
                if (right == 6) right = 5;
                for (int vert = 0; vert < size; vert++) {
                    for (int j = 0; j < 2; j++) {
                        int x = right - j;
                        boolean upward = ((right + 1) & 2) == 0;
                        int y = upward ? size - 1 - vert : vert;
                        // Bits go most significant first into modules not marked in fn. Modules
                        // left after the last codeword stay light before masking.
                        if (!fn[y][x] && i < all.length * 8) {
                            mod[y][x] = ((all[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                            i++;
                        }
                    }
                }
            }
            // Mask 0 inverts each non-function module where row plus column is even, matching the
            // mask that format() writes.
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) if (!fn[y][x] && (x + y) % 2 == 0) mod[y][x] = !mod[y][x];
            }
            return mod;
        }

        private static int dataCodewords(int version) {
            // Data codewords are the total minus error correction: 26 - 7 = 19 for version 1, and
            // 172 - 2 × 18 = 136 for version 6.
            return TOTAL_CODEWORDS[version - 1] - EC_PER_BLOCK[version - 1] * BLOCKS[version - 1];
        }

        private static void append(StringBuilder bits, int value, int length) {
            // Appends the low length bits of value as 0 and 1 characters, high bit first:
            // append(bits, 4, 4) adds 0100.
            for (int i = length - 1; i >= 0; i--) bits.append((value >>> i) & 1);
        }

        private static void set(boolean[][] mod, boolean[][] fn, int x, int y, boolean dark) {
            // Marking fn keeps data placement and masking off this module.
            mod[y][x] = dark;
            fn[y][x] = true;
        }

        private static void finder(boolean[][] mod, boolean[][] fn, int cx, int cy) {
            // Draws the 9 × 9 area around the centre: modules at distance 0, 1 and 3 are dark, 2
            // is light, and 4 is the light separator. Cells beyond the matrix edge are skipped,
            // which happens for every corner finder.
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int x = cx + dx, y = cy + dy;
                    if (x < 0 || y < 0 || x >= mod.length || y >= mod.length) continue;
                    int dist = Math.max(Math.abs(dx), Math.abs(dy));
                    set(mod, fn, x, y, dist != 2 && dist != 4);
                }
            }
        }

        /** Format information: level L (01), mask 0, BCH(15,5) protected, in both copies, plus the dark module. */
        private static void format(boolean[][] mod, boolean[][] fn, int size) {
            // The 5 data bits are level L's 01 followed by mask 000, which is 8. The loop takes
            // the BCH remainder by the generator 0x537, and the 15-bit word is XORed with 0x5412
            // as QR format information is.
            int data = 1 << 3;
            int rem = data;
            for (int i = 0; i < 10; i++) rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
            int bits = (data << 10 | rem) ^ 0x5412;
            // First copy: bits 0 to 5 go down column 8 from the top, bits 6 to 8 step around the
            // timing row at the corner, and bits 9 to 14 run leftwards along row 8, skipping
            // column 6.
            for (int i = 0; i <= 5; i++) set(mod, fn, 8, i, bit(bits, i));
            set(mod, fn, 8, 7, bit(bits, 6));
            set(mod, fn, 8, 8, bit(bits, 7));
            set(mod, fn, 7, 8, bit(bits, 8));
            for (int i = 9; i < 15; i++) set(mod, fn, 14 - i, 8, bit(bits, i));
            // Second copy: bits 0 to 7 run leftwards along row 8 from the right edge, and bits 8
            // to 14 go down column 8 in the bottom seven rows. The dark module then goes at column
            // 8, row size - 8.
            for (int i = 0; i < 8; i++) set(mod, fn, size - 1 - i, 8, bit(bits, i));
            for (int i = 8; i < 15; i++) set(mod, fn, 8, size - 15 + i, bit(bits, i));
            set(mod, fn, 8, size - 8, true);
        }

        private static boolean bit(int x, int i) {
            return ((x >>> i) & 1) != 0;
        }

        /** Reed-Solomon generator polynomial of the given degree over GF(256), modulus 0x11D. */
        private static int[] rsDivisor(int degree) {
            // Builds the product of (x - 2^i) for i from 0 to degree - 1 in GF(256), with
            // coefficients from high to low and the leading 1 left out; r starts as the constant
            // 1.
            int[] r = new int[degree];
            r[degree - 1] = 1;
            int root = 1;
            for (int i = 0; i < degree; i++) {
                for (int j = 0; j < r.length; j++) {
                    r[j] = mul(r[j], root);
                    if (j + 1 < r.length) r[j] ^= r[j + 1];
                }
                root = mul(root, 0x02);
            }
            return r;
        }

        private static int[] rsRemainder(int[] data, int[] divisor) {
            // Divides the data by the generator one byte at a time, shift-register style. Each
            // byte XORed with the leading remainder term gives a factor; the remainder shifts left
            // and takes in factor times the generator. What remains is the error-correction
            // codewords.
            int[] r = new int[divisor.length];
            for (int b : data) {
                int factor = b ^ r[0];
                System.arraycopy(r, 1, r, 0, r.length - 1);
                r[r.length - 1] = 0;
                for (int i = 0; i < r.length; i++) r[i] ^= mul(divisor[i], factor);
            }
            return r;
        }

        private static int mul(int x, int y) {
            // Shift-and-add multiplication in GF(256): z shifts left and is reduced by 0x11D when
            // it passes 8 bits, then takes in x where y's bit is set. mul(0x80, 0x02) gives 0x100
            // ^ 0x11D = 0x1D.
            int z = 0;
            for (int i = 7; i >= 0; i--) {
                z = (z << 1) ^ ((z >>> 7) * 0x11D);
                z ^= ((y >>> i) & 1) * x;
            }
            return z;
        }
    }
}
