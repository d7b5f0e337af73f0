// Test-scope stand-in for the app's news, radio and live backend (not a real server): the news flash store, the
// daily radio schedule, radio comments and likes, the live hosts' shifts, live chat, strategy suggestions and the
// online tracker, kept in memory; routes registered on BackendServer.
package backend;

import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import java.text.SimpleDateFormat;
import java.util.*;
import okhttp3.mockwebserver.MockResponse;

/**
 * Registers twelve HTTP routes on a BackendServer in its constructor, seeds forty news items, two
 * radio comments, three chat messages and two suggestions, then records itself so of() can find
 * it. News, comments, chats and suggestions are held in lists in id order, and readers page
 * through them newest first by comparing ids. Handlers that touch these lists are synchronized on
 * the instance, while program and chat answer 503 as long as setDown(true) is in effect. The write
 * routes resolve the caller from its session through AccountService, under that service's lock,
 * and answer 401 when no user matches. baseData, chat, sendChat and online refresh a 30-second
 * visitor map keyed by session, or by address and user agent when there is no session.
 */
public final class MediaService {
    private static final int PAGE = 30, CHAT_PAGE = 50, MAX_CONTENT = 500;
    private static final long ONLINE_WINDOW_MS = 30 * 1000L;
    /** Served by AccountService; made absolute (abs) when answered, as the server's port is known only then. */
    private static final String DEFAULT_IMG = "files/default.png";

    static final class News {
        int id, template, important;
        boolean red;
        long at;
        String title, content, imageUrl, ecTitle, previous, predict, published, effect;
    }

    static final class Post { // a radio comment, a live chat message or a strategy suggestion
        int id, toUserId, likes;
        Integer userId;
        long at;
        String nickName, headImg, content, image, operation;
    }

    /** Radio slots of the day: start hour, end hour, title, hosts, remark. */
    private static final String[][] RADIO = {
            {"0", "6", "夜间财经回放", "值班主播", "回放当日重点节目"},
            {"6", "9", "早间财经", "李明、王芳", "隔夜外盘与今日看点"},
            {"9", "12", "上午盘面直击", "张伟", "盘中行情实时解读"},
            {"12", "14", "午间快评", "王芳", "上午行情回顾"},
            {"14", "18", "下午盘面直击", "赵强", "午后行情与数据解读"},
            {"18", "21", "晚间数据前瞻", "李明", "欧美时段数据前瞻"},
            {"21", "24", "夜盘实战", "张伟、赵强", "欧美盘实时解读"}};
    /** Live host shifts: start hour, end hour, then name/introduction pairs of the hosts on duty. */
    private static final String[][] SHIFTS = {
            {"0", "8", "赵强", "<p>夜盘分析师，专注<b>贵金属</b>与原油</p>"},
            {"8", "16", "李明", "<p>首席分析师，十年外汇交易经验</p>", "王芳", "<p>宏观研究员，擅长<b>数据解读</b></p>"},
            {"16", "24", "张伟", "<p>技术分析师，擅长趋势交易</p>", "赵强", "<p>夜盘分析师，专注<b>贵金属</b>与原油</p>"}};

    private static final Map<BackendServer, MediaService> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());
    private final BackendServer server;
    private final List<News> news = new ArrayList<>(); // ascending id
    private final List<Post> comments = new ArrayList<>(), chats = new ArrayList<>(), suggestions = new ArrayList<>();
    private final Set<String> likes = new HashSet<>(); // userId/commentId
    private final Map<String, Long> visitors = new HashMap<>(); // client -> last seen
    private int nextNews = 1, nextComment = 1, nextChat = 1, nextSuggestion = 1;
    private volatile boolean down;

    MediaService(BackendServer server) {
        this.server = server;
        server.route("v1/News/GetList", this::newsList);
        server.route("v1/News/GetNewestData", this::newsNewer);
        server.route("v1/News/GetBeforeData", this::newsOlder);
        server.route("v1/Radio/Palying", this::program);
        server.route("v1/Radio/GetRadioComment", this::radioComments);
        server.route("v1/Radio/Chat", this::radioComment);
        server.route("v1/Radio/AddFor", this::like);
        server.route("v1/radio/total", this::commentTotal);
        server.route("v1/Live/GetBaseData", this::baseData);
        server.route("v1/Live/GetChat", this::chat);
        server.route("v1/Live/Chat", this::sendChat);
        server.route("v1/Live/Online", this::online);
        seed();
        BY_SERVER.put(server, this);
    }

    /** The media service of a server (BackendServer creates one). */
    public static MediaService of(BackendServer server) { return BY_SERVER.get(server); }

    // ---- test seeding (never reached over HTTP) ----

    /** Publishes a news flash now; template 3 is a data card, 4 an article, anything else a flash. Returns its id. */
    public synchronized int publishNews(int template, boolean red, String title, String content, String imageUrl) {
        News n = new News();
        n.id = nextNews++;
        n.at = System.currentTimeMillis();
        n.template = template;
        n.red = red;
        n.title = title;
        n.content = content;
        n.imageUrl = imageUrl;
        news.add(n);
        return n.id;
    }

    /** Publishes a data card (template 3) for a released indicator. Returns its id. */
    public synchronized int publishData(String title, String previous, String predict, String published, int important,
                                        boolean red) {
        News n = news.get(publishNews(3, red, null, null, null) - 1);
        n.ecTitle = title; n.previous = previous; n.predict = predict; n.published = published; n.important = important;
        double actual = Double.parseDouble(published.replace("%", "")), expected = Double.parseDouble(predict.replace("%", ""));
        n.effect = actual > expected ? "利多 美元" : actual < expected ? "利空 美元" : "影响较小";
        return n.id;
    }

    /** A host posts a strategy suggestion now. Returns its id. */
    public synchronized int postSuggestion(String hostName, String operation, String content) {
        Post p = post(suggestions, nextSuggestion++, null, hostName, DEFAULT_IMG, content);
        p.operation = operation;
        return p.id;
    }

    /** Takes the radio program and live chat routes out of service (they answer 503) or back. */
    public void setDown(boolean down) { this.down = down; }

    // ---- news ----

    private synchronized MockResponse newsList(BackendServer.Req r) {
        return ok(newest(news.size(), PAGE));
    }

    private synchronized MockResponse newsNewer(BackendServer.Req r) {
        int id = intParam(r, "id", 0);
        List<Object> out = new ArrayList<>();
        for (int i = news.size() - 1; i >= 0 && news.get(i).id > id; i--) out.add(json(news.get(i)));
        return ok(out);
    }

    private synchronized MockResponse newsOlder(BackendServer.Req r) {
        int id = intParam(r, "id", Integer.MAX_VALUE), size = intParam(r, "pageSize", PAGE);
        int end = 0;
        while (end < news.size() && news.get(end).id < id) end++;
        return ok(newest(end, Math.max(0, size)));
    }

    /** At most count items of news[0, end), newest first. */
    private List<Object> newest(int end, int count) {
        List<Object> out = new ArrayList<>();
        for (int i = end - 1; i >= 0 && out.size() < count; i--) out.add(json(news.get(i)));
        return out;
    }

    private Map<String, Object> json(News n) {
        Map<String, Object> ec = n.template != 3 ? null : map("title", n.ecTitle, "img", abs(DEFAULT_IMG),
                "previousValueText", n.previous, "predictValueText", n.predict, "publishValueText", n.published,
                "important", n.important, "effectText", n.effect);
        return map("id", n.id, "dateTime", format("yyyyMMddHHmmss", n.at), "time", format("HH:mm", n.at),
                "template", n.template, "isRed", n.red, "title", n.title, "content", n.content, "imageUrl", abs(n.imageUrl),
                "ec", ec);
    }

    // ---- radio ----

    private MockResponse program(BackendServer.Req r) {
        if (down) return new MockResponse().setResponseCode(503);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Object playing = null;
        List<Object> guide = new ArrayList<>();
        for (String[] slot : RADIO) {
            boolean now = Integer.parseInt(slot[0]) <= hour && hour < Integer.parseInt(slot[1]);
            String span = String.format(Locale.ROOT, "%02d:00-%02d:00", Integer.parseInt(slot[0]), Integer.parseInt(slot[1]));
            guide.add(map("content", slot[2], "text", span, "remark", slot[4], "isPlaying", now));
            if (now) {
                playing = map("cover", abs(DEFAULT_IMG), "content", slot[2], "hostNames", slot[3],
                        "remark", slot[4]);
            }
        }
        return ok(map("programPlaying", playing, "programGuide", guide));
    }

    private synchronized MockResponse radioComments(BackendServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Post c = comments.get(i);
            String day = format("yyyy-MM-dd", c.at).equals(format("yyyy-MM-dd", System.currentTimeMillis())) ? "今天"
                    : format("MM-dd", c.at);
            out.add(map("id", c.id, "toUserID", c.toUserId, "headImg", abs(c.headImg), "nickName", c.nickName,
                    "onTime", day + " " + format("HH:mm", c.at), "content", c.content, "for", c.likes));
        }
        return ok(out);
    }

    private synchronized MockResponse radioComment(BackendServer.Req r) {
        AccountService.User u = requireUser(r);
        Post c = post(comments, nextComment++, u.id, u.nickName, u.headImg, content(r));
        return ok(map("id", c.id, "for", c.likes, "forX", c.likes, "headImg", abs(c.headImg), "nickName", c.nickName,
                "createOn", format("yyyy-MM-dd HH:mm:ss", c.at), "content", c.content));
    }

    private synchronized MockResponse like(BackendServer.Req r) {
        AccountService.User u = requireUser(r);
        Post c = find(comments, intParam(r, "id", 0));
        if (c == null) throw new BackendServer.Failure("404", "评论不存在");
        if (!likes.add(u.id + "/" + c.id)) return BackendServer.envelope("200", false, "已点过赞", null);
        c.likes++;
        return ok("点赞成功");
    }

    private synchronized MockResponse commentTotal(BackendServer.Req r) {
        return ok(String.valueOf(comments.size()));
    }

    // ---- live ----

    private synchronized MockResponse baseData(BackendServer.Req r) {
        seen(r);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        List<Object> hosts = new ArrayList<>();
        for (String[] shift : SHIFTS) {
            if (Integer.parseInt(shift[0]) <= hour && hour < Integer.parseInt(shift[1])) {
                for (int i = 2; i + 1 < shift.length; i += 2) {
                    hosts.add(map("headImg", abs(DEFAULT_IMG), "nickName", shift[i], "introduction", shift[i + 1]));
                }
            }
        }
        return ok(map("currentHost", hosts));
    }

    /** id = 0 and sid = 0: the latest chat (ascending) and suggestions (descending); id > 0: newer chat only; sid > 0: newer suggestions only. */
    private synchronized MockResponse chat(BackendServer.Req r) {
        if (down) return new MockResponse().setResponseCode(503);
        seen(r);
        int id = intParam(r, "id", 0), sid = intParam(r, "sid", 0);
        List<Object> chat = new ArrayList<>(), advice = new ArrayList<>();
        if (sid == 0) {
            int from = id > 0 ? 0 : Math.max(0, chats.size() - CHAT_PAGE);
            for (Post p : chats.subList(from, chats.size())) {
                if (p.id > id) chat.add(map("id", p.id, "headImg", abs(p.headImg), "nickName", p.nickName, "content", p.content, "image", abs(p.image)));
            }
        }
        if (id == 0) {
            for (int i = suggestions.size() - 1; i >= 0 && suggestions.get(i).id > sid && advice.size() < CHAT_PAGE; i--) {
                Post p = suggestions.get(i);
                advice.add(map("id", p.id, "headImg", abs(p.headImg), "hostName", p.nickName, "opteraName", p.operation,
                        "createOn", format("yyyy-MM-dd HH:mm", p.at), "content", p.content));
            }
        }
        return ok(map("chat", chat, "suggestion", advice));
    }

    private synchronized MockResponse sendChat(BackendServer.Req r) {
        seen(r);
        AccountService.User u = requireUser(r);
        Post p = post(chats, nextChat++, u.id, u.nickName, u.headImg, content(r));
        return ok(map("id", p.id, "for", 0, "forX", 0, "headImg", abs(p.headImg), "nickName", p.nickName,
                "createOn", format("yyyy-MM-dd HH:mm:ss", p.at), "content", p.content));
    }

    /** Distinct clients (session, else address and agent) that called any v1/Live path in the last 30 s. */
    private synchronized MockResponse online(BackendServer.Req r) {
        seen(r);
        long now = System.currentTimeMillis();
        visitors.values().removeIf(t -> now - t > ONLINE_WINDOW_MS);
        return ok(map("visitor", visitors.size()));
    }

    private void seen(BackendServer.Req r) {
        String client = r.session().isEmpty() ? r.remoteIp + "|" + r.header("User-Agent") : r.session();
        visitors.put(client, System.currentTimeMillis());
    }

    // ---- helpers ----

    private void seed() {
        long now = System.currentTimeMillis();
        String[] flashes = {"欧元区三月制造业PMI初值录得47.1，前值46.5。", "<p>美联储官员：<b>通胀</b>仍高于目标。</p>",
                "国际金价短线拉升，现报2015美元/盎司。", "原油库存意外下降，油价日内涨逾1%。", "美元指数跌破104关口。"};
        for (int i = 0; i < 40; i++) {
            int id;
            if (i % 10 == 3) {
                id = publishData("美国二月非农就业人数(万)", "22.9", "20.0", String.valueOf(18 + i % 7), 1 + i % 5, i % 20 == 3);
            } else if (i % 10 == 6) {
                id = publishNews(4, false, "市场早报：关注今晚数据", "<p>今晚公布多项重要数据。<br />请注意仓位风险。</p>",
                        DEFAULT_IMG);
            } else if (i % 10 == 8) {
                id = publishNews(1, false, null, "更多内容<a href=\"http://news.example/\">点击查看</a>", null);
            } else {
                id = publishNews(1, i % 7 == 0, null, flashes[i % flashes.length], null);
            }
            news.get(id - 1).at = now - (40 - i) * 1000L;
        }
        post(comments, nextComment++, null, "老股民", DEFAULT_IMG, "今天的节目很有启发。").at = now - 3600 * 1000L;
        Post reply = post(comments, nextComment++, null, "主播李明", DEFAULT_IMG, "谢谢收听，欢迎常来！");
        reply.toUserId = 1;
        reply.at = now - 1800 * 1000L;
        for (String text : new String[] {"老师好！", "今晚非农怎么看？", "<p>黄金还能追吗？</p>"}) {
            post(chats, nextChat++, null, "观众" + nextChat, DEFAULT_IMG, text);
        }
        chats.get(0).image = DEFAULT_IMG;
        postSuggestion("李明", "黄金 买入", "1990附近轻仓买入，止损1980，目标2020。");
        postSuggestion("王芳", "欧元 卖出", "1.0950附近逢高卖出，止损1.0990。");
    }

    private Post post(List<Post> into, int id, Integer userId, String nickName, String headImg, String content) {
        Post p = new Post();
        p.id = id; p.userId = userId; p.nickName = nickName; p.headImg = headImg; p.content = content;
        p.at = System.currentTimeMillis();
        into.add(p);
        return p;
    }

    /** A path of this server made absolute; other values as they are. */
    private String abs(String url) { return url != null && url.startsWith("files/") ? server.url() + url : url; }

    private static Post find(List<Post> in, int id) {
        for (Post p : in) if (p.id == id) return p;
        return null;
    }

    private String content(BackendServer.Req r) {
        String text = r.param("content").trim();
        if (text.isEmpty()) throw new BackendServer.Failure("400", "内容不能为空");
        if (text.length() > MAX_CONTENT) throw new BackendServer.Failure("400", "发送内容不能超过" + MAX_CONTENT + "字");
        return text;
    }

    private AccountService.User requireUser(BackendServer.Req r) {
        AccountService accounts = server.accounts();
        AccountService.User u;
        synchronized (accounts) {
            u = accounts.userOrNull(r.session());
        }
        if (u == null) throw new BackendServer.Failure("401", "登录已失效，请重新登录");
        return u;
    }

    private static int intParam(BackendServer.Req r, String name, int otherwise) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String format(String pattern, long at) { return new SimpleDateFormat(pattern).format(new Date(at)); }
}
