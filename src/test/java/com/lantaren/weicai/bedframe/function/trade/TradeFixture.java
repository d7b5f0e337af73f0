package com.lantaren.weicai.bedframe.function.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.AuthKeyBean;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.AuthKeyDao;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.database.TradeOverTimeDao;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import backend.TradeService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a logged-in user with a trade account on the backend replacement and in the app's
 * database, the trade tab picked in MainActivity, clicks that let the debouncing listener re-arm.
 */
final class TradeFixture {

    final BackendServer server;
    final TradeService trade;
    final List<ActivityController<?>> controllers = new ArrayList<>();
    /** Screens paused and stopped under another one. */
    private final Set<ActivityController<?>> stopped = new HashSet<>();
    String userId;
    String tradeId;
    /** The MainActivity of the last tradeTab(). */
    MainActivity main;

    TradeFixture(BackendServer server) {
        this.server = server;
        this.trade = TradeService.of(server);
    }

    /** Stores the user, its trade account (with a real-name and money unless told otherwise) and an auth key. */
    TradeFixture account(String phone, boolean approved, double deposit) {
        user(phone);
        userId = "7" + phone.substring(5);
        tradeId = "9" + phone.substring(5);
        server.accounts().addTradeAccount(phone, userId, tradeId, "trade123");
        TradeAccountBean account = new TradeAccountBean();
        account.setUserId(userId);
        account.setTradeId(tradeId);
        account.setPassword("trade123");
        new TradeAccountDao().save(account);
        AuthKeyBean key = new AuthKeyBean();
        key.setAuthKey("key-" + phone);
        new AuthKeyDao().save(key);
        WeiCaiApplication.isLoggedIn = true;
        if (approved) {
            trade.approveRealName(userId);
        }
        if (deposit > 0) {
            trade.deposit(userId, tradeId, deposit);
        }
        return this;
    }

    /** A logged-in user without a trade account; returns its session. */
    String user(String phone) {
        clearAccount();
        String session = server.accounts().createSession(phone, "pass123");
        UserBean user = new UserBean();
        user.setUserId(server.accounts().userId(session));
        user.setMobile(phone);
        user.setLoginSession(session);
        new UserDao().save(user);
        WeiCaiApplication.isLoggedIn = true;
        return session;
    }

    static void clearAccount() {
        new UserDao().deleteAll();
        new TradeAccountDao().deleteAll();
        new AuthKeyDao().deleteAll();
        new TradeOverTimeDao().deleteAll();
        WeiCaiApplication.isLoggedIn = false;
    }

    <T extends android.app.Activity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.setup().get();
    }

    <T extends android.app.Activity> T start(Class<T> type) {
        return start(Robolectric.buildActivity(type));
    }

    /**
     * MainActivity as the launcher opens it (permissions granted, first start), with its trade tab picked;
     * returns that tab's page, the view of the pager's NetValueFragment.
     */
    View tradeTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WeiCaiApplication.permissions);
        MainActivity.selectedTab = 0;
        main = start(MainActivity.class);
        click(main.findViewById(R.id.rb_trade));
        return main.getSupportFragmentManager().findFragmentById(R.id.net_value_fragment).getView();
    }

    /** The fragment shown under the trade tab's menu once it has a view. */
    <F extends Fragment> F tabFragment(final Class<F> type) throws Exception {
        final Fragment[] found = new Fragment[1];
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = main.getSupportFragmentManager().findFragmentById(R.id.trade_menu_tab_frame);
                return type.isInstance(found[0]) && found[0].getView() != null;
            }
        });
        return type.cast(found[0]);
    }

    /** One request on the app's own socket client; returns the direct (push false) reply frame. */
    JSONObject request(final String code, JSONObject data) throws Exception {
        final List<JSONObject> replies = new CopyOnWriteArrayList<>();
        final boolean[] open = {false};
        final WsManager socket = new WsManager(RuntimeEnvironment.getApplication(), new WsCallback() {
            @Override
            public void onOpen() {
                open[0] = true;
            }

            @Override
            public void onMessage(String text) {
                try {
                    JSONObject frame = new JSONObject(text);
                    if (code.equals(frame.getString("code")) && !frame.getBoolean("push")) {
                        replies.add(frame);
                    }
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onFailure(String reason) {
            }
        });
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return open[0];
            }
        });
        socket.send(new JSONObject().put("code", code).put("data", data).toString());
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !replies.isEmpty();
            }
        });
        socket.disconnect();
        return replies.get(0);
    }

    /** The account part of a request. */
    JSONObject account() throws Exception {
        return new JSONObject().put("userId", userId).put("tradeId", tradeId);
    }

    /** Opens a position over the socket, as OpenOrderActivity does; returns its order number. */
    String open(String symbolId, int cmd, String volume) throws Exception {
        JSONObject reply = request("006", account().put("symbolId", symbolId).put("cmd", cmd).put("volume", volume));
        if (!reply.getBoolean("success")) {
            throw new AssertionError(reply.getString("message"));
        }
        return String.valueOf(reply.getJSONObject("data").getInt("order"));
    }

    /** Opens a screen over another, as Android does: the covered one is paused and stopped first. */
    <T extends Activity> T open(Activity from, Class<T> type, Intent intent) {
        covered(from);
        return start(Robolectric.buildActivity(type, intent));
    }

    /** Another screen or app comes in front of this one: it is paused and stopped. */
    void covered(Activity screen) {
        ActivityController<?> controller = controllerOf(screen);
        controller.pause().stop();
        stopped.add(controller);
    }

    /**
     * The screen is in front again: restarted, handed the result it asked for (when a request is
     * given) before onResume, then resumed.
     */
    void uncovered(Activity screen, Intent request, int resultCode, Intent data) {
        ActivityController<?> controller = controllerOf(screen);
        controller.restart();
        stopped.remove(controller);
        if (request != null) {
            shadowOf(screen).receiveResult(request, resultCode, data);
        }
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finished screen goes, and the one under it comes back, handed the finished one's result when
     * it had asked for it with this request.
     */
    void back(Activity finished, Activity under, Intent request) {
        ActivityController<?> controller = controllerOf(finished);
        controller.pause();
        uncovered(under, request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        controller.stop().destroy();
        controllers.remove(controller);
    }

    private ActivityController<?> controllerOf(Activity screen) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == screen) {
                return controller;
            }
        }
        throw new AssertionError("not started here: " + screen);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void destroy() {
        for (ActivityController<?> controller : controllers) {
            try {
                (stopped.contains(controller) ? controller : controller.pause().stop()).destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        controllers.clear();
        stopped.clear();
    }
}
