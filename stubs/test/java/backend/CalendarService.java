// Test-scope stand-in for the app's economic-calendar backend (not a real server): the calendar of each date (economic
// data on weekdays, events, market closures) worked out from indicator tables and the date, the data items kept in
// memory once a date has been asked for (stable ids), their values published once their time has passed, and each
// user's reminder subscriptions; routes registered on BackendServer.
package backend;

import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class CalendarService {
    // area, title, release time, importance (stars), usual value, unit, 1 = a higher value is good for the currency
    private static final String[][] INDICATORS = {
            {"CN", "中国CPI年率", "09:30", "5", "2.1", "%", "1"},
            {"US", "美国至当周初请失业金人数(万)", "20:30", "4", "22.5", "", "0"},
            {"EU", "欧元区制造业PMI", "17:00", "3", "48.5", "", "1"},
            {"JP", "日本贸易帐(亿日元)", "07:50", "2", "-3500", "", "1"},
            {"GB", "英国GDP月率", "15:00", "3", "0.2", "%", "1"},
            {"AU", "澳大利亚失业率", "08:30", "4", "4.1", "%", "0"},
            {"CA", "加拿大零售销售月率", "20:30", "2", "0.4", "%", "1"},
            {"CH", "瑞士消费者信心指数", "14:45", "1", "-40", "", "1"},
            {"NZ", "新西兰季度GDP年率", "05:45", "3", "1.3", "%", "1"},
            {"DE", "德国ZEW经济景气指数", "18:00", "3", "10.5", "", "1"},
            {"FR", "法国CPI月率", "14:45", "2", "0.3", "%", "1"},
            {"IT", "意大利工业产出月率", "16:00", "1", "0.1", "%", "1"},
            {"HK", "香港零售业总销货价值年率", "16:30", "2", "-2.4", "%", "1"},
    };
    // area, city, time ("待定" = not fixed yet), importance, content
    private static final String[][] EVENTS = {
            {"US", "华盛顿", "22:00", "5", "美联储主席在国会发表证词"},
            {"EU", "法兰克福", "待定", "3", "欧洲央行管委会议"},
            {"CN", "北京", "10:00", "2", "国务院新闻办公室举行新闻发布会"},
            {"JP", "东京", "11:00", "3", "日本央行行长发表讲话"},
            {"GB", "伦敦", "19:00", "4", "英国央行公布利率决议"},
            {"AU", "悉尼", "待定", "2", "澳洲联储主席发表讲话"},
            {"CA", "渥太华", "21:45", "3", "加拿大央行公布利率决议"},
    };
    // MM-dd, area, name, details
    private static final String[][] CLOSURES = {
            {"01-01", "US", "美国 元旦", "美国证券与商品期货交易所休市一天"},
            {"01-01", "GB", "英国 元旦", "伦敦证券交易所休市一天"},
            {"01-01", "JP", "日本 元旦", "东京证券交易所休市一天"},
            {"05-01", "CN", "中国 劳动节", "上海、深圳证券交易所休市"},
            {"05-01", "DE", "德国 劳动节", "法兰克福证券交易所休市一天"},
            {"07-04", "US", "美国 独立日", "美国证券与商品期货交易所休市一天"},
            {"10-01", "CN", "中国 国庆节", "上海、深圳证券交易所休市"},
            {"12-25", "US", "美国 圣诞节", "美国证券与商品期货交易所休市一天"},
            {"12-25", "GB", "英国 圣诞节", "伦敦证券交易所休市一天"},
            {"12-25", "HK", "香港 圣诞节", "香港交易所休市一天"},
            {"12-26", "GB", "英国 节礼日", "伦敦证券交易所休市一天"},
    };
    private static final Map<String, String[]> AREAS = new HashMap<>(); // area -> {currency, flag colour}

    static {
        String[][] areas = {{"CN", "人民币", "DE2910"}, {"US", "美元", "3C3B6E"}, {"EU", "欧元", "003399"},
                {"JP", "日元", "BC002D"}, {"GB", "英镑", "012169"}, {"AU", "澳元", "00008B"}, {"CA", "加元", "FF0000"},
                {"CH", "瑞郎", "D52B1E"}, {"NZ", "纽元", "00247D"}, {"DE", "欧元", "FFCE00"}, {"FR", "欧元", "0055A4"},
                {"IT", "欧元", "009246"}, {"HK", "港元", "DE2910"}};
        for (String[] a : areas) AREAS.put(a[0], new String[] {a[1], a[2]});
    }

    static final class Item {
        int id, topicID, important;
        String dateTime, area, title, unit;
        double previous, predict, actual, spread;
        boolean higherIsGood;
    }

    private final BackendServer server;
    private final Map<String, List<Item>> days = new HashMap<>(); // yyyyMMdd -> data items of that day
    private final Map<Integer, Item> items = new HashMap<>();
    private final Map<Integer, Set<Integer>> tips = new HashMap<>(); // user id -> subscribed item ids
    private int nextId = 1;

    CalendarService(BackendServer server) {
        this.server = server;
        server.route("v1/rili/data", this::data);
        server.route("v1/Rili/GetTipsData", this::tipsData);
        server.route("v1/Rili/SubscribeTip", r -> subscribe(r, true));
        server.route("v1/Rili/CancelSubscribeTip", r -> subscribe(r, false));
        server.route("v1/rili/flag/*", this::flag);
    }

    // ---- routes ----

    /** One date's list of the asked type (1 data, 2 events, 3 closures); an unreadable date has none. */
    private synchronized MockResponse data(BackendServer.Req r) {
        List<Object> data = new ArrayList<>(), event = new ArrayList<>(), clost = new ArrayList<>();
        Calendar day = parseDay(r.param("date"));
        if (day != null) {
            Integer user = userId(r.session());
            String type = r.param("type");
            if ("1".equals(type)) {
                for (Item item : day(day)) data.add(dataJson(item, user));
            } else if ("2".equals(type)) {
                int doy = day.get(Calendar.DAY_OF_YEAR);
                for (int k = 0; k < 2; k++) {
                    String[] e = EVENTS[(doy + 3 * k) % EVENTS.length];
                    event.add(map("img", flagUrl(e[0]), "city", e[1], "time", e[2], "important", Integer.parseInt(e[3]),
                            "content", e[4]));
                }
            } else if ("3".equals(type)) {
                String monthDay = new SimpleDateFormat("MM-dd", Locale.ROOT).format(day.getTime());
                for (String[] c : CLOSURES) {
                    if (c[0].equals(monthDay)) clost.add(map("img", flagUrl(c[1]), "name", c[2], "details", c[3]));
                }
            }
        }
        return ok(map("data", data, "event", event, "clost", clost));
    }

    /** The session user's subscribed items, earliest first. */
    private synchronized MockResponse tipsData(BackendServer.Req r) {
        List<Item> list = new ArrayList<>();
        for (Integer id : tipsOf(requireUser(r))) list.add(items.get(id));
        list.sort(Comparator.comparing((Item i) -> i.dateTime));
        List<Object> out = new ArrayList<>();
        for (Item i : list) {
            out.add(map("id", i.id, "img", flagUrl(i.area), "dateTime", i.dateTime, "importantArr", stars(i.important),
                    "title", i.title, "effectText", published(i) ? effect(i) : ""));
        }
        return ok(out);
    }

    private synchronized MockResponse subscribe(BackendServer.Req r, boolean add) {
        int user = requireUser(r);
        Item item = null;
        try {
            item = items.get(Integer.parseInt(r.param("calendarId")));
        } catch (NumberFormatException ignored) {
        }
        if (item == null) throw new BackendServer.Failure("404", "日历数据不存在");
        if (add) tipsOf(user).add(item.id); else tipsOf(user).remove(item.id);
        return ok(null);
    }

    /** A small flag: the area's colour. */
    private MockResponse flag(BackendServer.Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".png", "").toUpperCase(Locale.ROOT);
        String[] area = AREAS.get(name);
        if (area == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(24, 16,
                Integer.parseInt(area[1], 16))));
    }

    // ---- the calendar ----

    /** The data items of a day, made on first request: five indicators on weekdays, none at weekends. */
    private List<Item> day(Calendar day) {
        String key = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(day.getTime());
        List<Item> list = days.get(key);
        if (list != null) return list;
        list = new ArrayList<>();
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime());
            int start = day.get(Calendar.DAY_OF_YEAR);
            for (int k = 0; k < 5; k++) {
                int index = (start + 3 * k) % INDICATORS.length;
                String[] t = INDICATORS[index];
                Random random = new Random(key.hashCode() * 31L + index);
                Item i = new Item();
                i.id = nextId++;
                i.topicID = 1000 + index;
                i.area = t[0];
                i.title = t[1];
                i.dateTime = date + " " + t[2] + ":00";
                i.important = Integer.parseInt(t[3]);
                i.unit = t[5];
                i.higherIsGood = "1".equals(t[6]);
                double usual = Double.parseDouble(t[4]);
                i.spread = Math.abs(usual) * 0.05 + 0.1;
                i.previous = round(usual + i.spread * random.nextGaussian());
                i.predict = round(i.previous + i.spread * random.nextGaussian() / 2);
                i.actual = round(i.predict + i.spread * random.nextGaussian());
                list.add(i);
                items.put(i.id, i);
            }
            list.sort(Comparator.comparing((Item i) -> i.dateTime));
        }
        days.put(key, list);
        return list;
    }

    private Map<String, Object> dataJson(Item i, Integer user) {
        boolean published = published(i);
        String effect = published ? effect(i) : null;
        return map("id", i.id, "isTip", user != null && tipsOf(user).contains(i.id), "topicID", i.topicID,
                "img", flagUrl(i.area), "dateTime", i.dateTime, "importantArr", stars(i.important), "important", i.important,
                "title", i.title, "previousValueText", text(i.previous, i.unit), "predictValueText", text(i.predict, i.unit),
                "publishValueText", published ? text(i.actual, i.unit) : "", "originalEffectGood", effect,
                "effectText", published ? effect : "", "areaCode", i.area);
    }

    private static boolean published(Item i) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(i.dateTime).getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    /** Actual against forecast, read through whether a higher value is good for the area's currency. */
    private static String effect(Item i) {
        double surprise = i.actual - i.predict;
        if (Math.abs(surprise) < i.spread / 5) return "影响较小";
        return ((surprise > 0) == i.higherIsGood ? "利多 " : "利空 ") + AREAS.get(i.area)[0];
    }

    private static List<String> stars(int important) {
        return Collections.nCopies(important, "1");
    }

    private static String text(double value, String unit) {
        return String.format(Locale.ROOT, "%.1f", value) + unit;
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static Calendar parseDay(String date) {
        if (!date.matches("\\d{8}")) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(date));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    private String flagUrl(String area) {
        return server.url() + "v1/rili/flag/" + area.toLowerCase(Locale.ROOT) + ".png";
    }

    // ---- users ----

    private Set<Integer> tipsOf(int user) {
        return tips.computeIfAbsent(user, u -> new LinkedHashSet<>());
    }

    private int requireUser(BackendServer.Req r) {
        Integer user = userId(r.session());
        if (user == null) throw new BackendServer.Failure("401", "登录已失效，请重新登录");
        return user;
    }

    /** The user id behind a signKey, from AccountService's sessions; null when unknown. */
    private Integer userId(String session) {
        AccountService accounts = server.accounts();
        synchronized (accounts) {
            AccountService.User user = accounts.userOrNull(session);
            return user == null ? null : user.id;
        }
    }

    // ---- a one-colour PNG ----

    private static byte[] png(int width, int height, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            raw.writeTo(out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write(new byte[] {13, 10, 26, 10}, 0, 4);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(), 0, 4);
        crc.update(data, 0, data.length);
        byte[] head = ByteBuffer.allocate(8).putInt(data.length).put(type.getBytes()).array();
        png.write(head, 0, 8);
        png.write(data, 0, data.length);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
