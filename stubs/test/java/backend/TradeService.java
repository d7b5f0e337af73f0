// Test-scope stand-in for the trading backend (not a real server): a price engine for the symbols the app ships in
// weicai.db and contract.txt, the money, orders and positions of the trade accounts AccountService holds, real-name
// state, deposits (a deposit page), withdrawals, bank cards and the optional-symbol paths; all kept in memory.
package backend;

import static backend.BackendServer.frame;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

import com.google.gson.JsonObject;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.WebSocket;
import okhttp3.mockwebserver.MockResponse;

/**
 * Registers WebSocket message codes and HTTP routes on a BackendServer and keeps per-account
 * books, real-name records, deposit tokens and optional-symbol lists in memory, with most handlers
 * synchronized on the instance. The first quote or position subscription starts a daemon engine
 * that moves each bid by up to three ticks every 500 ms and closes positions whose take-profit or
 * stop-loss has been reached. It then pushes quotes and, starting one second after each
 * subscription, position snapshots, and drops any socket whose send fails. Opening an order needs
 * an approved real name and enough free margin (equity minus used margin) at leverage 100; amounts
 * quoted in another currency are converted through another symbol's bid or a fixed 7.8 HKD per
 * USD. A real name is approved lazily, when its state is read after reviewDelayMs has passed, and
 * deposits go through a token-keyed HTML form.
 */
public final class TradeService {
    private static final Map<BackendServer, TradeService> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final double LEVERAGE = 100, HKD_PER_USD = 7.8;
    private static final long TICK_MS = 500, PUSH_AFTER_MS = 1000; // position pushes start well after the 008 snapshot reply
    private static final String[][] PROVINCES = {{"11", "北京市"}, {"31", "上海市"}, {"33", "浙江省"}, {"44", "广东省"}};
    private static final String[][] CITIES = {{"1101", "北京市"}, {"3101", "上海市"}, {"3301", "杭州市"}, {"3302", "宁波市"},
            {"4401", "广州市"}, {"4403", "深圳市"}};
    private static final String[] BANKS = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "中国交通银行", "招商银行",
            "中国邮政储蓄银行", "中信银行", "中国光大银行", "中国民生银行", "兴业银行", "华夏银行", "平安银行", "广发银行", "上海浦东发展银行"};

    static final class Sym {
        final String id, description, category, er;
        final int digits, spread;
        final double contract;
        double bid;
        int direction = 2;

        Sym(String id, String description, double bid, int spread, int digits, double contract, String er) {
            this.id = id; this.description = description; this.bid = bid; this.spread = spread; this.digits = digits;
            this.contract = contract; this.er = er;
            // the app's categories: TradeProductActivity sorts its tabs by the same words
            category = description.contains("指数") ? "cfd" : description.contains("原油") ? "oil"
                    : description.contains("白银") || description.contains("黄金") ? "usd" : "foreign";
        }

        double tick() { return Math.pow(10, -digits); }
        double ask() { return round(bid + spread * tick(), digits); }
        String fmt(double price) { return String.format(Locale.ROOT, "%." + digits + "f", price); }
    }

    static final class Order {
        int order, cmd, commission;
        Sym sym;
        double volume, openPrice, tp, sl, closePrice, profit;
        String openTime, closeTime;
    }

    static final class Book {
        final String userId, tradeId;
        double balance;
        final List<Order> open = new ArrayList<>(), closed = new ArrayList<>();
        final List<Map<String, Object>> deposits = new ArrayList<>(), withdrawals = new ArrayList<>();
        final List<Map<String, Object>> cards = new ArrayList<>();
        Book(String userId, String tradeId) { this.userId = userId; this.tradeId = tradeId; }
    }

    static final class Person {
        String state = "-1", idNo = "", name = "", sex = "", start = "", end = "";
        boolean front, back;
        long reviewedAt;
    }

    private final BackendServer server;
    private final Map<String, Sym> symbols = new LinkedHashMap<>();
    private final Map<String, Book> books = new HashMap<>(); // userId/tradeId
    private final Map<String, Person> people = new HashMap<>(); // trade userId
    private final Map<String, String> userIdsByPhone = new HashMap<>();
    private final Map<String, String> depositTokens = new HashMap<>(); // token -> userId/tradeId
    private final Map<Integer, List<String>> optional = new HashMap<>(); // app user id -> symbol ids
    private final Set<WebSocket> quoteSubscribers = new LinkedHashSet<>();
    // {book key, subscribed at, whether the set of orders changed since the last list it got}
    private final Map<WebSocket, Object[]> positionSubscribers = new LinkedHashMap<>();
    private final Random random = new Random();
    private ScheduledExecutorService engine;
    private int nextOrder = 10001, nextAccount = 1, nextRecord = 1, nextCard = 1;
    /** How long a submitted real-name stays "0" (under review) before it is approved. */
    public volatile long reviewDelayMs = 0;

    public TradeService(BackendServer server) {
        this.server = server;
        INSTANCES.put(server, this);
        add(new Sym("EURUSD", "欧元美元", 1.0850, 2, 4, 100000, ""));
        add(new Sym("GBPUSD", "英镑美元", 1.2680, 2, 4, 100000, ""));
        add(new Sym("AUDUSD", "澳元美元", 0.6570, 2, 4, 100000, ""));
        add(new Sym("USDJPY", "美元日元", 151.20, 2, 2, 100000, "USDJPY"));
        add(new Sym("USDCAD", "美元加元", 1.3610, 3, 4, 100000, "USDCAD"));
        add(new Sym("USDCHF", "美元瑞郎", 0.9020, 3, 4, 100000, "USDCHF"));
        add(new Sym("XAUUSD", "现货黄金", 2330.50, 50, 2, 100, ""));
        add(new Sym("XAGUSD", "现货白银", 27.500, 40, 3, 5000, ""));
        add(new Sym("USOIL", "美国原油", 78.50, 5, 2, 1000, ""));
        add(new Sym("UKOIL", "布伦特原油", 82.60, 5, 2, 1000, ""));
        add(new Sym("HK50", "恒生指数", 17200.0, 10, 1, 10, "USDHK"));
        add(new Sym("US30", "道琼斯指数", 38800.0, 10, 1, 10, ""));

        server.socket("002", this::subscribeQuotes);
        server.socket("005", this::depositPage);
        server.socket("006", this::openOrder);
        server.socket("007", this::closeOrder);
        server.socket("008", this::positions);
        server.socket("009", this::history);
        server.socket("010", this::createAccount);
        server.socket("034", this::idCardImage);
        server.socket("035", this::realName);
        server.socket("036", this::realNameState);
        server.socket("040", this::levels);
        server.socket("043", (d, ws) -> codeNames(BANKS));
        server.socket("044", (d, ws) -> codeNames(PROVINCES));
        server.socket("045", this::cities);
        server.socket("046", this::cards);
        server.socket("048", this::bindCard);
        server.socket("049", this::unbindCard);
        server.socket("050", this::withdraw);
        server.socket("051", (d, ws) -> records(d, true));
        server.socket("052", (d, ws) -> records(d, false));
        server.route("trade/deposit", this::deposit);
        server.route("v1/Symbol/GetList", this::optionalList);
        server.route("v1/Symbol/Add", r -> optionalChange(r, true));
        server.route("v1/Symbol/Delete", r -> optionalChange(r, false));
    }

    /** The instance registered by a BackendServer. */
    public static TradeService of(BackendServer server) { return INSTANCES.get(server); }

    private void add(Sym s) { symbols.put(s.id, s); }

    // ---- test seeding (never reached over the network) ----

    /** Moves a symbol's bid (the engine keeps walking from there). */
    public synchronized void setBid(String symbolId, double bid) {
        Sym s = symbols.get(symbolId);
        s.direction = bid > s.bid ? 0 : bid < s.bid ? 1 : 2;
        s.bid = round(bid, s.digits);
        checkLevels();
    }

    /** Marks a trade user's real name as approved. */
    public synchronized void approveRealName(String userId) {
        person(userId).state = "1";
    }

    /** Credits a deposit as the deposit page does. */
    public synchronized void deposit(String userId, String tradeId, double amount) { credit(book(userId, tradeId), amount); }

    public synchronized double balance(String userId, String tradeId) { return book(userId, tradeId).balance; }

    /** The account's figures and open positions, as WS 008 sends them. */
    public synchronized Map<String, Object> positions(String userId, String tradeId) { return snapshot(book(userId, tradeId)); }

    public synchronized double bid(String symbolId) { return symbols.get(symbolId).bid; }

    public synchronized double ask(String symbolId) { return symbols.get(symbolId).ask(); }

    // ---- quotes ----

    private synchronized Object subscribeQuotes(JsonObject d, WebSocket ws) {
        quoteSubscribers.add(ws);
        startEngine();
        List<Map<String, Object>> quotes = quotes();
        ws.send(frame(true, "002", true, "", quotes));
        return quotes;
    }

    private List<Map<String, Object>> quotes() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Sym s : symbols.values()) {
            list.add(map("symbolId", s.id, "symbolName", s.id, "description", s.description, "bid", s.fmt(s.bid),
                    "ask", s.fmt(s.ask()), "spread", String.valueOf(s.spread), "direction", s.direction, "type", s.category));
        }
        return list;
    }

    private void startEngine() {
        if (engine != null) return;
        engine = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "trade-price-engine");
            t.setDaemon(true);
            return t;
        });
        engine.scheduleAtFixedRate(this::tick, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
    }

    /** One engine step: every bid walks up to 3 ticks, levels are checked, then quotes and positions are pushed. */
    private synchronized void tick() {
        for (Sym s : symbols.values()) {
            int step = random.nextInt(7) - 3;
            if (s.bid + step * s.tick() <= s.tick()) step = 1;
            s.bid = round(s.bid + step * s.tick(), s.digits);
            s.direction = step > 0 ? 0 : step < 0 ? 1 : 2;
        }
        checkLevels();
        String quotes = frame(true, "002", true, "", quotes());
        quoteSubscribers.removeIf(ws -> !ws.send(quotes));
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<WebSocket, Object[]>> it = positionSubscribers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<WebSocket, Object[]> e = it.next();
            Object[] sub = e.getValue();
            if (now - (Long) sub[1] < PUSH_AFTER_MS) continue;
            // a changed set of orders goes out as a full list (push false), otherwise as an update of the rows
            if (!e.getKey().send(frame(true, "008", !(Boolean) sub[2], "", snapshot(books.get((String) sub[0]))))) it.remove();
            sub[2] = false;
        }
    }

    private void changed(Book b) {
        for (Object[] sub : positionSubscribers.values()) if (sub[0].equals(key(b))) sub[2] = true;
    }

    /** Closes every position whose take-profit or stop-loss the market has reached. */
    private void checkLevels() {
        for (Book b : books.values()) {
            for (Order o : new ArrayList<>(b.open)) {
                double price = marketClose(o);
                boolean buy = o.cmd == 0;
                boolean tp = o.tp > 0 && (buy ? price >= o.tp : price <= o.tp);
                boolean sl = o.sl > 0 && (buy ? price <= o.sl : price >= o.sl);
                if (tp || sl) close(b, o);
            }
        }
    }

    // ---- orders and positions ----

    private synchronized Object openOrder(JsonObject d, WebSocket ws) {
        Book b = book(d);
        if (!"1".equals(state(person(b.userId)))) throw fail("请先完成实名认证");
        double volume;
        try {
            volume = Double.parseDouble(str(d, "volume"));
        } catch (NumberFormatException e) {
            throw fail("手数应介于0.1-30之间！");
        }
        if (!(volume >= 0.1 && volume <= 30) || Math.abs(volume * 100 - Math.round(volume * 100)) > 1e-6) {
            throw fail("手数应介于0.1-30之间！");
        }
        Sym s = symbols.get(str(d, "symbolId"));
        if (s == null) throw fail("交易品种不存在");
        String cmd = str(d, "cmd");
        if (!cmd.equals("0") && !cmd.equals("1")) throw fail("交易方向错误");
        Order o = new Order();
        o.sym = s;
        o.cmd = Integer.parseInt(cmd);
        o.volume = round(volume, 2);
        o.openPrice = o.cmd == 0 ? s.ask() : s.bid;
        o.commission = (int) Math.round(o.volume * 10);
        double[] figures = figures(b);
        if (margin(o) + o.commission > figures[1] - figures[2]) throw fail("可用保证金不足");
        o.order = nextOrder++;
        o.openTime = now();
        b.balance -= o.commission;
        b.open.add(o);
        changed(b);
        return map("order", o.order, "symbolId", s.id, "cmd", o.cmd, "openPrice", o.openPrice, "volume", o.volume,
                "openTime", o.openTime, "commission", o.commission);
    }

    private synchronized Object closeOrder(JsonObject d, WebSocket ws) {
        Book b = book(d);
        Order o = order(b, str(d, "order"));
        close(b, o);
        return map("volume", o.volume, "closePrice", o.closePrice, "profit", o.profit);
    }

    private void close(Book b, Order o) {
        o.closePrice = marketClose(o);
        o.profit = round(profit(o, o.closePrice), 2);
        o.closeTime = now();
        b.balance = round(b.balance + o.profit, 2);
        b.open.remove(o);
        b.closed.add(0, o);
        changed(b);
    }

    private synchronized Object positions(JsonObject d, WebSocket ws) {
        Book b = book(d);
        positionSubscribers.put(ws, new Object[] {key(b), System.currentTimeMillis(), false});
        startEngine();
        return snapshot(b);
    }

    private synchronized Object history(JsonObject d, WebSocket ws) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : book(d).closed) {
            list.add(map("order", String.valueOf(o.order), "symbolName", o.sym.id, "cmd", o.cmd, "volume", o.volume,
                    "openPrice", o.openPrice, "closePrice", o.closePrice, "profit", o.profit, "openTime", o.openTime,
                    "closeTime", o.closeTime));
        }
        return list;
    }

    /** Take-profit / stop-loss: "0" clears; a new level must be at least 10 ticks beyond the price it closes at. */
    private synchronized Object levels(JsonObject d, WebSocket ws) {
        Book b = book(d);
        Order o = order(b, str(d, "order"));
        double tp = parseLevel(str(d, "tp")), sl = parseLevel(str(d, "sl"));
        double price = marketClose(o), gap = 10 * o.sym.tick() - o.sym.tick() / 2;
        boolean buy = o.cmd == 0;
        if (tp != o.tp && tp != 0 && (buy ? tp < price + gap : tp > price - gap)) {
            throw fail("止盈价应" + (buy ? "高于 " + o.sym.fmt(price + 10 * o.sym.tick()) : "低于 " + o.sym.fmt(price - 10 * o.sym.tick())));
        }
        if (sl != o.sl && sl != 0 && (buy ? sl > price - gap : sl < price + gap)) {
            throw fail("止损价应" + (buy ? "低于 " + o.sym.fmt(price - 10 * o.sym.tick()) : "高于 " + o.sym.fmt(price + 10 * o.sym.tick())));
        }
        o.tp = round(tp, o.sym.digits);
        o.sl = round(sl, o.sym.digits);
        return map("order", String.valueOf(o.order), "tp", o.tp, "sl", o.sl);
    }

    private static double parseLevel(String s) {
        try {
            double v = Double.parseDouble(s);
            if (v < 0) throw new NumberFormatException();
            return v;
        } catch (NumberFormatException e) {
            throw fail("价格格式不正确");
        }
    }

    private Map<String, Object> snapshot(Book b) {
        double[] figures = figures(b);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : b.open) {
            String order = String.valueOf(o.order);
            rows.add(map("order", order, "orderNo", order, "symbolId", o.sym.id, "symbolName", o.sym.id, "cmd", o.cmd,
                    "volume", o.volume, "openPrice", o.openPrice, "openTime", o.openTime, "currentPrice", marketClose(o),
                    "profit", round(profit(o, marketClose(o)), 2), "commission", o.commission, "tp", o.tp, "sl", o.sl,
                    "orderMargin", round(margin(o), 2), "direction", o.sym.direction));
        }
        return map("totalProfit", round(figures[0], 2), "loginBalance", round(b.balance, 2),
                "loginEquity", round(figures[1], 2), "loginMargin", round(figures[2], 2),
                "loginMarginLevel", figures[2] > 0 ? String.format(Locale.ROOT, "%.2f%%", figures[1] / figures[2] * 100) : null,
                "dataList", rows);
    }

    /** {total profit, equity, used margin} of an account, in USD. */
    private double[] figures(Book b) {
        double profit = 0, margin = 0;
        for (Order o : b.open) {
            profit += profit(o, marketClose(o));
            margin += margin(o);
        }
        return new double[] {profit, b.balance + profit, margin};
    }

    /** A buy closes at the bid, a sell at the ask. */
    private static double marketClose(Order o) { return o.cmd == 0 ? o.sym.bid : o.sym.ask(); }

    private double profit(Order o, double closePrice) {
        double diff = o.cmd == 0 ? closePrice - o.openPrice : o.openPrice - closePrice;
        return toUsd(o.sym, diff * o.sym.contract * o.volume);
    }

    private double margin(Order o) { return toUsd(o.sym, o.openPrice * o.sym.contract * o.volume) / LEVERAGE; }

    /** An amount in the symbol's quote currency in USD, the conversion contract.txt describes ("er"). */
    private double toUsd(Sym s, double amount) {
        if (s.er.isEmpty()) return amount;
        return amount / (s.er.equals("USDHK") ? HKD_PER_USD : symbols.get(s.er).bid);
    }

    private Order order(Book b, String order) {
        for (Order o : b.open) if (String.valueOf(o.order).equals(order)) return o;
        throw fail("订单不存在或已平仓");
    }

    // ---- accounts and real name ----

    private synchronized Object createAccount(JsonObject d, WebSocket ws) {
        String phone = str(d, "phone"), password = str(d, "password");
        if (!phone.matches("\\d{11}")) throw fail("手机号格式不正确");
        if (password.length() < 6 || password.matches("\\d+")) throw fail("交易密码至少6位且不能为纯数字");
        String userId = userIdsByPhone.get(phone);
        if (userId == null) {
            userId = String.valueOf(600000 + nextAccount);
            userIdsByPhone.put(phone, userId);
        }
        String tradeId = String.valueOf(8800000 + nextAccount++);
        server.accounts().addTradeAccount(phone, userId, tradeId, password);
        books.put(userId + "/" + tradeId, new Book(userId, tradeId));
        return map("userId", userId, "tradeId", tradeId);
    }

    private synchronized Object idCardImage(JsonObject d, WebSocket ws) {
        Person p = person(tradeUser(d));
        Matcher m = Pattern.compile("^data:image/[a-z]+;base64,(.+)$", Pattern.DOTALL).matcher(str(d, "idImg"));
        byte[] image;
        try {
            image = m.find() ? Base64.getDecoder().decode(m.group(1)) : new byte[0];
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        boolean png = image.length > 8 && image[0] == (byte) 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        boolean jpeg = image.length > 3 && image[0] == (byte) 0xFF && image[1] == (byte) 0xD8;
        if (!png && !jpeg) throw fail("身份证图片无法识别，请重新拍摄");
        // no OCR here: the side is stored and the values last submitted for this user come back for editing
        switch (str(d, "type")) {
            case "A":
                p.front = true;
                return map("idNo", p.idNo, "name", p.name, "sex", p.sex);
            case "B":
                p.back = true;
                return map("expirationStart", p.start, "expirationEnd", p.end);
            default:
                throw fail("证件面类型错误");
        }
    }

    private synchronized Object realName(JsonObject d, WebSocket ws) {
        Person p = person(tradeUser(d));
        if (!p.front || !p.back) throw fail("请先上传身份证正反面照片");
        String idNo = str(d, "idNo"), name = str(d, "name").trim(), sex = str(d, "sex");
        if (name.isEmpty()) throw fail("姓名不能为空");
        if (!validIdNo(idNo)) throw fail("身份证号码不正确");
        if (!sex.equals((idNo.charAt(16) - '0') % 2 == 1 ? "男" : "女")) throw fail("性别与身份证号码不符");
        Date start = day(str(d, "expiresStart")), end = day(str(d, "expiresEnd")), today = day(now().substring(0, 10));
        if (start == null || end == null || !end.after(start) || start.after(today)) throw fail("身份证有效期不正确");
        if (end.before(today)) throw fail("身份证已过期");
        p.idNo = idNo; p.name = name; p.sex = sex; p.start = str(d, "expiresStart"); p.end = str(d, "expiresEnd");
        p.state = "0";
        p.reviewedAt = System.currentTimeMillis() + reviewDelayMs;
        return null;
    }

    private synchronized Object realNameState(JsonObject d, WebSocket ws) {
        String state = state(person(tradeUser(d)));
        return map("state", state, "message", state.equals("0") ? "实名认证审核中，请耐心等待" : state.equals("-1") ? "请先完成实名认证" : "");
    }

    private static String state(Person p) {
        if (p.state.equals("0") && System.currentTimeMillis() >= p.reviewedAt) p.state = "1";
        return p.state;
    }

    /** GB 11643: 17 digits, a check character from the weighted sum, and a real birth date. */
    static boolean validIdNo(String id) {
        if (!id.matches("\\d{17}[\\dX]") || day(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14)) == null) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static Date day(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return s.matches("\\d{4}-\\d{2}-\\d{2}") ? f.parse(s) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private Person person(String userId) { return people.computeIfAbsent(userId, k -> new Person()); }

    private String tradeUser(JsonObject d) {
        String userId = str(d, "userId");
        if (!server.accounts().hasTradeAccount(userId, null)) throw fail("交易账户不存在");
        return userId;
    }

    // ---- funds ----

    private synchronized Object depositPage(JsonObject d, WebSocket ws) {
        String token = UUID.randomUUID().toString().replace("-", "");
        depositTokens.put(token, key(book(d)));
        return map("url", server.url() + "trade/deposit?token=" + token);
    }

    /** GET: the deposit form; POST (form amount): credits the account. */
    private synchronized MockResponse deposit(BackendServer.Req r) {
        String key = depositTokens.get(r.param("token"));
        if (key == null) return html("链接已失效");
        if (r.raw.getMethod().equals("GET")) {
            return html("<form method=\"post\" action=\"deposit?token=" + r.param("token") + "\">入金金额 (美元)："
                    + "<input name=\"amount\" type=\"number\" step=\"0.01\"/><button type=\"submit\">入金</button></form>");
        }
        double amount;
        try {
            amount = Double.parseDouble(r.param("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!(amount > 0 && amount <= 1000000)) return html("入金金额不正确");
        credit(books.get(key), round(amount, 2));
        return html("入金成功：$" + String.format(Locale.ROOT, "%.2f", round(amount, 2)));
    }

    private void credit(Book b, double amount) {
        b.balance = round(b.balance + amount, 2);
        String now = now();
        b.deposits.add(0, map("orderNo", "D" + now.replaceAll("\\D", "") + nextRecord++, "amountUSD",
                String.format(Locale.ROOT, "%.2f", amount), "createTime", now, "successTime", now));
        changed(b);
    }

    private synchronized Object withdraw(JsonObject d, WebSocket ws) {
        Book b = book(d);
        Map<String, Object> card = card(b, str(d, "bankId"));
        double amount;
        try {
            amount = round(Double.parseDouble(str(d, "amount")), 2);
        } catch (NumberFormatException e) {
            throw fail("出金金额不正确");
        }
        double[] figures = figures(b);
        if (!(amount > 0)) throw fail("出金金额不正确");
        if (amount > figures[1] - figures[2]) throw fail("可用资金不足");
        b.balance = round(b.balance - amount, 2);
        String now = now();
        b.withdrawals.add(0, map("logNo", "W" + now.replaceAll("\\D", "") + nextRecord++, "bankName", card.get("bankName"),
                "bankNo", card.get("bankNo"), "balance", String.format(Locale.ROOT, "%.2f", amount),
                "lastHandleTime", now, "state", "0", "createTime", now));
        changed(b);
        return null;
    }

    /** Withdrawals (051) or deposits (052) between startTime and endTime (days, inclusive), newest first, paged. */
    private synchronized Object records(JsonObject d, boolean withdrawals) {
        Book b = book(d);
        String start = str(d, "startTime"), end = str(d, "endTime");
        int page, limit;
        try {
            page = Integer.parseInt(str(d, "page"));
            limit = Integer.parseInt(str(d, "limit"));
        } catch (NumberFormatException e) {
            throw fail("分页参数不正确");
        }
        if (page < 1 || limit < 1) throw fail("分页参数不正确");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : withdrawals ? b.withdrawals : b.deposits) {
            String day = ((String) m.get("createTime")).substring(0, 10);
            if ((start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) rows.add(m);
        }
        int from = Math.min(rows.size(), (page - 1) * limit);
        return map("dataList", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit))));
    }

    // ---- bank cards ----

    private static List<Map<String, Object>> codeNames(String[] names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) list.add(map("code", String.format("B%02d", i + 1), "name", names[i]));
        return list;
    }

    private static List<Map<String, Object>> codeNames(String[][] pairs) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] p : pairs) list.add(map("code", p[0], "name", p[1]));
        return list;
    }

    private Object cities(JsonObject d, WebSocket ws) {
        String province = str(d, "provinceCode");
        List<String[]> cities = new ArrayList<>();
        for (String[] c : CITIES) if (c[0].startsWith(province) && province.length() == 2) cities.add(c);
        if (cities.isEmpty()) throw fail("省份不存在");
        return codeNames(cities.toArray(new String[0][]));
    }

    private synchronized Object cards(JsonObject d, WebSocket ws) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : book(d).cards) list.add(map("id", c.get("id"), "bankName", c.get("bankName"), "bankNo", c.get("bankNo")));
        return list;
    }

    private synchronized Object bindCard(JsonObject d, WebSocket ws) {
        Book b = book(d);
        String bankCode = str(d, "bankCode"), province = str(d, "provinceCode"), city = str(d, "cityCode"), bankNo = str(d, "bankNo");
        int bank = bankCode.matches("B\\d{2}") ? Integer.parseInt(bankCode.substring(1)) : 0;
        if (bank < 1 || bank > BANKS.length) throw fail("请选择开户银行");
        boolean cityFound = false;
        for (String[] c : CITIES) cityFound |= c[0].equals(city) && province.length() == 2 && city.startsWith(province);
        if (!cityFound) throw fail("请选择开户省份和城市");
        if (!bankNo.matches("\\d{16,19}") || !luhn(bankNo)) throw fail("银行卡号不正确");
        for (Book other : books.values()) {
            for (Map<String, Object> c : other.cards) if (c.get("bankNo").equals(bankNo)) throw fail("该银行卡已绑定");
        }
        Map<String, Object> card = map("id", String.valueOf(nextCard++), "bankName", BANKS[bank - 1], "bankNo", bankNo,
                "provinceCode", province, "cityCode", city);
        b.cards.add(card);
        return map("id", card.get("id"), "bankName", card.get("bankName"), "bankNo", bankNo);
    }

    private synchronized Object unbindCard(JsonObject d, WebSocket ws) {
        Book b = book(d);
        b.cards.remove(card(b, str(d, "bankId")));
        return null;
    }

    private static Map<String, Object> card(Book b, String id) {
        for (Map<String, Object> c : b.cards) if (c.get("id").equals(id)) return c;
        throw fail("银行卡不存在");
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int n = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) n = n * 2 > 9 ? n * 2 - 9 : n * 2;
            sum += n;
        }
        return sum % 10 == 0;
    }

    // ---- optional symbols (SymbolApi) ----

    private synchronized MockResponse optionalList(BackendServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : optional(r)) {
            Sym s = symbols.get(id);
            list.add(map("symbolId", s.id, "symbolName", s.id, "description", s.description, "ask", s.fmt(s.ask()),
                    "bid", s.fmt(s.bid), "spread", String.valueOf(s.spread), "minVolume", "0.1"));
        }
        return ok(list);
    }

    private synchronized MockResponse optionalChange(BackendServer.Req r, boolean add) {
        List<String> ids = optional(r);
        String id = r.param("symboID");
        if (!symbols.containsKey(id)) throw new BackendServer.Failure("404", "交易品种不存在");
        if (add && !ids.contains(id)) ids.add(id);
        if (!add && ids.contains(id)) {
            if (ids.size() <= 2) throw new BackendServer.Failure("200", "至少两条自选产品！");
            ids.remove(id);
        }
        return ok(null);
    }

    private List<String> optional(BackendServer.Req r) {
        Integer user = server.accounts().userId(r.session());
        if (user == null) throw new BackendServer.Failure("401", "登录已失效，请重新登录");
        // starts as the optional list the app ships
        return optional.computeIfAbsent(user, k -> new ArrayList<>(Arrays.asList("EURUSD", "XAUUSD", "USOIL", "GBPUSD")));
    }

    // ---- helpers ----

    private Book book(JsonObject d) { return book(str(d, "userId"), str(d, "tradeId")); }

    private Book book(String userId, String tradeId) {
        if (!server.accounts().hasTradeAccount(userId, tradeId)) throw fail("交易账户不存在");
        return books.computeIfAbsent(userId + "/" + tradeId, k -> new Book(userId, tradeId));
    }

    private static String key(Book b) { return b.userId + "/" + b.tradeId; }

    private static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><meta charset=\"utf-8\"/></head><body>" + body + "</body></html>");
    }

    static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    private static BackendServer.Failure fail(String message) { return new BackendServer.Failure("200", message); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
