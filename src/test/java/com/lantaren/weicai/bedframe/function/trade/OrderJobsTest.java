/*
 * Drives the order, position and take-profit/stop-loss screens end to end under Robolectric,
 * against one BackendServer per class whose URL goes into the "weicai.server" system property
 * before any screen is built. Each test makes an account through TradeFixture, reaches screens by
 * clicking as a user does, and waits on the main looper for pushed prices, toasts or EventBus
 * posts. The Events subscriber records every OpenOrderItem, OrderRecord, ShippingItem and Amount
 * posted, so a test can await the newest one of a type. The server's side is then checked through
 * fixture.trade (balances, positions, levels) and fixture.request. The submit helpers click again
 * until the screen's own socket answers, because a click before that only brings the disconnect
 * toast.
 */
package com.lantaren.weicai.bedframe.function.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.database.ProductDao;
import com.lantaren.weicai.bedframe.event.Amount;
import com.lantaren.weicai.bedframe.event.OpenOrderItem;
import com.lantaren.weicai.bedframe.event.OrderRecord;
import com.lantaren.weicai.bedframe.event.ShippingItem;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CurrentShipping;
import com.lantaren.weicai.bedframe.function.trade.view.ModifyOrderActivity;
import com.lantaren.weicai.bedframe.function.trade.view.OpenOrderActivity;
import com.lantaren.weicai.bedframe.function.trade.view.RealNameAuthActivity;
import com.lantaren.weicai.bedframe.function.trade.view.ShippingFragment;
import com.lantaren.weicai.bedframe.function.trade.view.TradeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

import static com.lantaren.weicai.bedframe.function.trade.TradeFixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * The toast that every out-of-range volume is compared with, whether it comes from the +
     * button or from a buy click.
     */
    private static final String RANGE = "手数应介于0.1-30之间！";
    /**
     * Shared by all tests: built in startServer before the first test and shut down in stopServer
     * after the last.
     */
    private static BackendServer server;
    /**
     * Made again in setUp for each test. A test that needs a second account destroys it and calls
     * account again on the same instance.
     */
    private TradeFixture fixture;
    /**
     * An instance field, so JUnit's new instance per test gives each test an empty record. It is
     * registered on the default bus in setUp and unregistered in tearDown.
     */
    private final Events events = new Events();

    public static class Events {
        /**
         * Keeps posts in arrival order. EventBus's default mode runs a subscriber on the posting
         * thread, so adds can come from other threads while last() reads, which a copy-on-write
         * list allows.
         */
        final List<Object> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onOpened(OpenOrderItem item) {
            posted.add(item);
        }

        @Subscribe
        public void onClosed(OrderRecord record) {
            posted.add(record);
        }

        @Subscribe
        public void onChanged(ShippingItem item) {
            posted.add(item);
        }

        @Subscribe
        public void onPrice(Amount amount) {
            posted.add(amount);
        }

        <T> T await(final Class<T> type) throws Exception {
            // Polls on the main looper until any event of the type is present. An older one of the
            // same type also ends the wait, which is why tests clear posted before they expect a
            // new one.
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return last(type) != null;
                }
            });
            return last(type);
        }

        <T> T last(Class<T> type) {
            // Walks from the end so the newest match is returned. It gives null when none was
            // posted, for example right after posted.clear().
            for (int i = posted.size() - 1; i >= 0; i--) {
                if (type.isInstance(posted.get(i))) {
                    return type.cast(posted.get(i));
                }
            }
            return null;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start();
        // Set before any screen is made, so the app reaches this test server.
        System.setProperty("weicai.server", server.url());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty("weicai.server");
        server.shutdown();
    }

    @Before
    public void setUp() {
        fixture = new TradeFixture(server);
        // Registered before any screen starts, so the first posts of a screen are not missed.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // The bus is the process-wide default one. Without this, the Events of earlier tests would
        // stay registered and keep collecting.
        EventBus.getDefault().unregister(events);
        fixture.destroy();
    }

    @Test
    public void buyAndSellFromTheTradeTabRow() throws Exception {
        // The boolean marks whether the account has a real name. The next test passes false for
        // its unverified account.
        fixture.account("13900000101", true, 10000);
        fixture.tradeTab();
        TradeFragment tradeFragment = fixture.tabFragment(TradeFragment.class);
        ListView list = (ListView) tradeFragment.getView().findViewById(R.id.optional_list_view);
        // A tap on the first optional row starts the order screen. Its intent is kept so the same
        // product screen can be opened a second time for the sell.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(fixture.main).getNextStartedActivity();

        // Opens over main and sets the bid to 1.1000, returning only once the screen shows a price
        // within 0.5% of it.
        OpenOrderActivity buy = openOrderScreen(fixture.main, intent, 1.1000);
        click(buy.findViewById(R.id.buy_open_shipping_ll));
        OpenOrderItem bought = events.await(OpenOrderItem.class);
        assertTrue(buy.isFinishing());
        fixture.back(buy, fixture.main, null);
        // back on the trade tab, the positions (持仓) are shown
        fixture.tabFragment(ShippingFragment.class);
        // cmd 0 is the buy made by buy_open_shipping_ll, cmd 1 (below) the sell. With no volume
        // typed, the default is 0.1.
        assertEquals(0, bought.order.getData().getCmd());
        assertEquals(0.1, bought.order.getData().getVolume(), 1e-9);
        assertEquals("欧元美元", bought.symbol);

        // Cleared so the await below cannot hand back the buy's OpenOrderItem.
        events.posted.clear();
        OpenOrderActivity sell = openOrderScreen(fixture.main, intent, 1.1000);
        ((EditText) sell.findViewById(R.id.order_hand_num_et)).setText("0.50");
        click(sell.findViewById(R.id.sell_open_shipping_ll));
        OpenOrderItem sold = events.await(OpenOrderItem.class);
        assertEquals(1, sold.order.getData().getCmd());
        assertEquals(0.5, sold.order.getData().getVolume(), 1e-9);
        // a buy opens at the ask, a sell at the bid: the two differ by the spread (2 ticks)
        assertEquals(0.0002, bought.order.getData().getOpenPrice() - sold.order.getData().getOpenPrice(), 0.0061);
        // commissions: 10 dollars a lot, rounded
        assertEquals(10000 - 1 - 5, fixture.trade.balance(fixture.userId, fixture.tradeId), 1e-9);
        // Both orders stay open as two positions on the server.
        assertEquals(2, ((List<?>) fixture.trade.positions(fixture.userId, fixture.tradeId).get("dataList")).size());
    }

    @Test
    public void volumeOutsideTheRangeAndAMissingRealNameStopTheOrder() throws Exception {
        fixture.account("13900000102", true, 10000);
        // The gold product comes straight from the local ProductDao, so the screen is opened
        // alone, without the trade tab.
        Intent intent = new Intent().putExtra("product", new com.lantaren.weicai.bedframe.database.ProductDao().findBySymbolId("XAUUSD"));
        OpenOrderActivity screen = openOrderScreen(null, intent, 2000.00);
        EditText volume = (EditText) screen.findViewById(R.id.order_hand_num_et);
        volume.setText("30");
        // 30 is the top of the range, so + is refused with the range toast, and the field keeps 30
        // written with two decimals.
        click(screen.findViewById(R.id.order_add_iv));
        assertEquals(RANGE, ShadowToast.getTextOfLatestToast());
        assertEquals("30.00", volume.getText().toString());

        volume.setText("31");
        // Reset so the toast from the + click cannot end the wait below.
        ShadowToast.reset();
        click(screen.findViewById(R.id.buy_open_shipping_ll));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RANGE.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(screen.isFinishing());
        // The unchanged balance shows that no order reached the server.
        assertEquals(10000, fixture.trade.balance(fixture.userId, fixture.tradeId), 1e-9);

        // an account without a real name is sent to the real-name screen instead
        fixture.destroy();
        // The second account is made with no real name.
        fixture.account("13900000103", false, 10000);
        final OpenOrderActivity unverified = openOrderScreen(null, intent, 2000.00);
        click(unverified.findViewById(R.id.buy_open_shipping_ll));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so each poll sees it again,
                // whereas getNextStartedActivity would remove it.
                Intent next = shadowOf(unverified).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(RealNameAuthActivity.class.getName());
            }
        });
        assertEquals(10000, fixture.trade.balance(fixture.userId, fixture.tradeId), 1e-9);
    }

    @Test
    public void positionsShowLiveProfitAndCloseFromTheList() throws Exception {
        fixture.account("13900000104", true, 10000);
        fixture.trade.setBid("EURUSD", 1.1000);
        // Opened through the fixture, not the screen: a buy (cmd 0) of one lot at about 1.1000.
        fixture.open("EURUSD", 0, "1");
        View tab = fixture.tradeTab();
        fixture.tabFragment(TradeFragment.class);
        // Switches the trade tab to the position list.
        click(tab.findViewById(R.id.shipping_ll));
        ShippingFragment shipping = fixture.tabFragment(ShippingFragment.class);
        final ListView list = (ListView) shipping.getView().findViewById(R.id.shipping_list_view);
        final TextView total = (TextView) shipping.getView().findViewById(R.id.total_profit_tv);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getChildCount() == 1;
            }
        });

        // 100 ticks up on one lot of 100000: about 1000 dollars
        fixture.trade.setBid("EURUSD", 1.1100);
        // The total is read without its "$". The wait is for more than 900, not 1000, because the
        // engine keeps walking the price.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = total.getText().toString().replace("$", "").trim();
                return Double.parseDouble(text) > 900;
            }
        });
        String rowProfit = ((TextView) list.getChildAt(0).findViewById(R.id.profit_tv)).getText().toString();
        assertTrue(rowProfit, Double.parseDouble(rowProfit.replace("$", "").trim()) > 900);
        // A total above zero is drawn in the _3cbc98 colour.
        assertEquals(shipping.getResources().getColor(R.color._3cbc98), total.getCurrentTextColor());
        TextView netValue = (TextView) tab.findViewById(R.id.net_value_tv);
        // substring(2) drops a two-character prefix. Worked: 10000 less 10 commission plus about
        // 1000 profit is about 10990, above 10800.
        assertTrue(netValue.getText().toString(), Double.parseDouble(netValue.getText().toString().substring(2)) > 10800);

        click(list.getChildAt(0).findViewById(R.id.close_tv));
        OrderRecord record = events.await(OrderRecord.class);
        // Only more than 500 is asked for, since the price walks between the push and the close.
        assertTrue(record.closeOrder.getData().getProfit() > 500);
        assertEquals(0, list.getAdapter().getCount());
        // One lot costs 10 in commission, so the balance is the start less 10 plus the profit the
        // close reported.
        assertEquals(10000 - 10 + record.closeOrder.getData().getProfit(),
                fixture.trade.balance(fixture.userId, fixture.tradeId), 0.001);
    }

    @Test
    public void setAndClearTakeProfitAndStopLossThenCloseOnTheModifyScreen() throws Exception {
        fixture.account("13900000105", true, 10000);
        fixture.trade.setBid("USDJPY", 150.00);
        final String order = fixture.open("USDJPY", 0, "0.1");
        // Two buys, of 0.1 and 0.2, so a level set on one can be checked to stay off the other.
        String other = fixture.open("USDJPY", 0, "0.2");
        View tab = fixture.tradeTab();
        fixture.tabFragment(TradeFragment.class);
        click(tab.findViewById(R.id.shipping_ll));

        // the market moves while the editor is open: its tip and expected profit follow it
        ModifyOrderActivity screen = modifyScreen(order, 2);
        // Opens the take-profit tab, whose suggested level is read before the market moves.
        click(screen.findViewById(R.id.take_profit_tab_tv));
        final TextView tip = (TextView) screen.findViewById(R.id.critical_price_setting_tip_tv);
        String expected = ((TextView) screen.findViewById(R.id.order_take_profit_et)).getText().toString();
        fixture.trade.setBid("USDJPY", 151.00);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // substring(1) drops one leading character of the tip. Waiting for more than 150.7
                // lets the walking engine miss 151.00 exactly.
                return Double.parseDouble(tip.getText().toString().substring(1)) > 150.7;
            }
        });
        assertFalse(expected.equals(((TextView) screen.findViewById(R.id.order_take_profit_et)).getText().toString()));

        // take-profit a yen above the market: accepted, kept on this position only
        ((EditText) screen.findViewById(R.id.order_price_et)).setText("152.00");
        // On a buy, a take-profit above the market enables the confirm button.
        assertTrue(screen.findViewById(R.id.stay_order_ll).isClickable());
        // submit types 152.00 again before each click, because the live price rewrites the field.
        submit(screen, R.id.stay_order_ll, "152.00");
        ShippingItem tp = events.await(ShippingItem.class);
        assertEquals("TP", tp.name);
        assertTrue(screen.isFinishing());
        fixture.back(screen, fixture.main, null);
        assertEquals(152.00, level(order, "tp"), 1e-9);
        // A level of 0 on the server means no level is set.
        assertEquals(0, level(other, "tp"), 1e-9);
        // the changed-order banner: the unset stop-loss shows as "--"
        assertEquals("152.00", text(ShadowDialog.getLatestDialog(), R.id.take_profit_tv));
        assertEquals("--", text(ShadowDialog.getLatestDialog(), R.id.stop_loss_price_tv));
        // MainActivity puts the positions up again under the trade tab
        ListView list = positions(2);
        // Rows are found by order number, so no row order is assumed.
        assertTrue(text(list, row(list, order), R.id.tp_sl_tv).startsWith("止盈 152.0"));
        assertTrue(text(list, row(list, other), R.id.tp_sl_tv).startsWith("止盈 --"));

        // a stop-loss above the market of a buy is on the wrong side: confirm is disabled and the server refuses it
        events.posted.clear();
        screen = modifyScreen(order, 2);
        click(screen.findViewById(R.id.stop_loss_tab_tv));
        ((EditText) screen.findViewById(R.id.order_price_et)).setText("152.00");
        // The button is disabled for a stop-loss above a buy's market. The submit that follows
        // still taps it, and the awaited refusal toast plus the unchanged level show that nothing
        // was stored.
        assertFalse(screen.findViewById(R.id.stay_order_ll).isClickable());
        submit(screen, R.id.stay_order_ll, "152.00");
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // valueOf turns a missing toast (null) into text, so the poll does not throw
                // before a toast appears.
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("止损价应低于");
            }
        });
        assertFalse(screen.isFinishing());
        assertEquals(0, level(order, "sl"), 1e-9);

        // the right side is taken
        ((EditText) screen.findViewById(R.id.order_price_et)).setText("148.00");
        // 148.00 is below the market, the side a buy's stop-loss must be on.
        assertTrue(screen.findViewById(R.id.stay_order_ll).isClickable());
        submit(screen, R.id.stay_order_ll, "148.00");
        assertEquals("SL", events.await(ShippingItem.class).name);
        fixture.back(screen, fixture.main, null);
        assertEquals(148.00, level(order, "sl"), 1e-9);

        // an empty take-profit clears it
        screen = modifyScreen(order, 2);
        click(screen.findViewById(R.id.take_profit_tab_tv));
        // An empty price is typed, which clears the take-profit.
        submit(screen, R.id.stay_order_ll, "");
        // The wait is on the server's level rather than an event. level can fail, so call declares
        // Exception.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return level(order, "tp") == 0;
            }
        });
        fixture.back(screen, fixture.main, null);
        // Clearing the take-profit leaves the stop-loss at 148.
        assertEquals(148.00, level(order, "sl"), 1e-9);

        // close
        events.posted.clear();
        screen = modifyScreen(order, 2);
        // A null price leaves the field as it is before each click.
        submit(screen, R.id.close_shipping_ll, null);
        OrderRecord closed = events.await(OrderRecord.class);
        assertEquals(order, closed.shipping.getOrder());
        // A close posts both an OrderRecord for the order and a ShippingItem named CLOSE.
        assertEquals("CLOSE", events.await(ShippingItem.class).name);
        assertTrue(screen.isFinishing());
        fixture.back(screen, fixture.main, null);
        // Only the other order's row remains, both on screen and on the server.
        assertEquals(1, positions(1).getAdapter().getCount());
        assertEquals(1, ((List<?>) fixture.trade.positions(fixture.userId, fixture.tradeId).get("dataList")).size());
    }

    @Test
    public void reachedTakeProfitClosesThePositionAndTheListFollows() throws Exception {
        fixture.account("13900000106", true, 10000);
        fixture.trade.setBid("XAUUSD", 2000.00);
        // A sell (cmd 1) of 0.1 gold at about 2000.
        String order = fixture.open("XAUUSD", 1, "0.1");
        // Request code 040 sets both levels. A take-profit of 1990 is below the market, as a
        // sell's must be, and sl 0 leaves no stop-loss.
        JSONObject levels = fixture.request("040", fixture.account().put("order", order).put("tp", "1990").put("sl", "0"));
        assertTrue(levels.getBoolean("success"));
        // a sell's take-profit must be below the market
        JSONObject wrong = fixture.request("040", fixture.account().put("order", order).put("tp", "2010").put("sl", "0"));
        assertFalse(wrong.getBoolean("success"));

        View tab = fixture.tradeTab();
        fixture.tabFragment(TradeFragment.class);
        click(tab.findViewById(R.id.shipping_ll));
        ShippingFragment shipping = fixture.tabFragment(ShippingFragment.class);
        final ListView list = (ListView) shipping.getView().findViewById(R.id.shipping_list_view);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });

        // 1985 is past the 1990 take-profit of the sell, so the server closes the position by
        // itself.
        fixture.trade.setBid("XAUUSD", 1985.00);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the row is gone from the screen, not only from the adapter's list
                return list.getAdapter().getCount() == 0 && list.getChildCount() == 0;
            }
        });
        // Request 009 returns the closed orders. Its first entry is taken as this order.
        JSONObject history = fixture.request("009", fixture.account());
        JSONObject closed = history.getJSONArray("data").getJSONObject(0);
        assertEquals(order, closed.getString("order"));
        // Sold near 2000 and closed at 1990 or lower, so the profit is above zero.
        assertTrue(closed.getDouble("profit") > 0);
    }

    @Test
    public void aLonePointInTheAmountAndACommaLocaleStillGiveAnOrder() throws Exception {
        fixture.account("13900000107", true, 10000);
        Locale locale = Locale.getDefault();
        // German formats numbers with a comma. The finally block restores the default so later
        // tests keep the locale they started with.
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent intent = new Intent().putExtra("product", new ProductDao().findBySymbolId("EURUSD"));
            OpenOrderActivity screen = openOrderScreen(null, intent, 1.1000);
            EditText volume = (EditText) screen.findViewById(R.id.order_hand_num_et);
            // a lone point is no amount yet: the range tip, then +0.1 starts from nothing
            volume.setText(".");
            // Reset so a toast left by an earlier step cannot end the wait.
            ShadowToast.reset();
            click(screen.findViewById(R.id.buy_open_shipping_ll));
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return RANGE.equals(ShadowToast.getTextOfLatestToast());
                }
            });
            volume.setText(".");
            click(screen.findViewById(R.id.order_add_iv));
            // Starting from a lone point, two + clicks give 0.10 and then 0.20, written with a
            // point even under the German locale.
            click(screen.findViewById(R.id.order_add_iv));
            assertEquals("0.20", volume.getText().toString());
            click(screen.findViewById(R.id.buy_open_shipping_ll));
            // The order sent carries the 0.2 the field shows.
            assertEquals(0.2, events.await(OpenOrderItem.class).order.getData().getVolume(), 1e-9);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aRecreatedPositionListFillsAgainAndARefusedCloseEndsItsDialog() throws Exception {
        fixture.account("13900000108", true, 10000);
        String order = fixture.open("EURUSD", 0, "1");
        View tab = fixture.tradeTab();
        fixture.tabFragment(TradeFragment.class);
        click(tab.findViewById(R.id.shipping_ll));
        ShippingFragment shipping = fixture.tabFragment(ShippingFragment.class);
        // Waits until the list has its one row before the view is torn down.
        positions(1);
        // the fragment's view goes and is made again
        fixture.main.getSupportFragmentManager().beginTransaction().detach(shipping).commitNow();
        // commitNow runs the detach and attach at once, so the view is made again before
        // positions(1) reads it.
        fixture.main.getSupportFragmentManager().beginTransaction().attach(shipping).commitNow();
        // The close button is taken from the rebuilt list, after it fills again.
        View close = positions(1).getChildAt(0).findViewById(R.id.close_tv);

        // closed elsewhere first: the server refuses this close
        fixture.request("007", fixture.account().put("order", order));
        // The order was closed through request 007 just above. The reset keeps an older toast from
        // ending the wait.
        ShadowToast.reset();
        click(close);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "订单不存在或已平仓".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the refusal, the dialog that the close put up is no longer shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stopLossEditorCountsWholeTicksAndSendsTheLevelTyped() throws Exception {
        // A gold buy at about 12345, with the stop-loss tab open.
        ModifyOrderActivity screen = editor("13900000109", R.id.stop_loss_tab_tv);
        EditText price = (EditText) screen.findViewById(R.id.order_price_et);
        TextView points = (TextView) screen.findViewById(R.id.order_price_margin_et);
        // an emptied point count and a lone point while typing
        points.setText("");
        // A minus click with the point count empty, and then a lone point in the price, both leave
        // confirm disabled.
        click(screen.findViewById(R.id.order_sub_price_iv));
        price.setText(".");
        assertFalse(screen.findViewById(R.id.stay_order_ll).isClickable());
        // The newest Amount is the market price the editor follows. editor waited for a new one
        // after clearing.
        double market = events.last(Amount.class).value;
        // Each price is written with two decimals. Worked: market 12345.00 and n = 11 give
        // 12344.89, which must show 11 points, a whole number of 0.01 ticks.
        for (int n = 11; n <= 40; n++) {
            price.setText(String.format(Locale.ROOT, "%.2f", market - n * 0.01));
            assertEquals(String.valueOf(n), points.getText().toString());
        }
        // A level one dollar, 100 ticks, below the market.
        String level = String.format(Locale.ROOT, "%.2f", market - 1);
        ShippingItem sl = submitBeforeATick(screen, level, market);
        // The typed text comes back unchanged in the ShippingItem's note and in the
        // OpenOrderItem's status.
        assertEquals(level, sl.note);
        assertEquals(level, events.last(OpenOrderItem.class).status);
    }

    @Test
    public void takeProfitEditorStepsALongPriceAndSendsTheLevelTyped() throws Exception {
        ModifyOrderActivity screen = editor("13900000110", R.id.take_profit_tab_tv);
        EditText price = (EditText) screen.findViewById(R.id.order_price_et);
        ((TextView) screen.findViewById(R.id.order_price_margin_et)).setText("");
        // A + click with the point count empty, then a lone point in the price, leaves confirm
        // disabled.
        click(screen.findViewById(R.id.order_price_add_iv));
        price.setText(".");
        assertFalse(screen.findViewById(R.id.stay_order_ll).isClickable());
        // eight characters: one tick up shows the whole price
        price.setText("12400.00");
        screen.findViewById(R.id.order_price_add_iv).performClick();
        // An eight-character price is stepped as a whole: 12400.00 plus one tick is 12400.01.
        assertEquals("12400.01", price.getText().toString());
        // Runs the main looper's waiting work before the market price is read.
        shadowOf(Looper.getMainLooper()).idle();
        double market = events.last(Amount.class).value;
        // One dollar above the market is a take-profit on the right side for a buy.
        String level = String.format(Locale.ROOT, "%.2f", market + 1);
        assertEquals(level, submitBeforeATick(screen, level, market).code);
        // The typed level comes back as the ShippingItem's code and the OpenOrderItem's price.
        assertEquals(level, events.last(OpenOrderItem.class).price);
    }

    /** A buy of gold at five-digit prices, its modify screen on the given tab once that tab follows the market. */
    private ModifyOrderActivity editor(String phone, int tab) throws Exception {
        fixture.account(phone, true, 10000);
        // Five-digit gold prices, as the editor tests need.
        fixture.trade.setBid("XAUUSD", 12345.00);
        String order = fixture.open("XAUUSD", 0, "0.1");
        View trade = fixture.tradeTab();
        fixture.tabFragment(TradeFragment.class);
        click(trade.findViewById(R.id.shipping_ll));
        // The editor is opened from the single position row.
        ModifyOrderActivity screen = modifyScreen(order, 1);
        click(screen.findViewById(tab));
        events.posted.clear();
        // Cleared first, so this returns only on an Amount posted after the tab opened.
        events.await(Amount.class);
        return screen;
    }

    /** Submits the level typed, the market moving five ticks before the server's reply. */
    private ShippingItem submitBeforeATick(final ModifyOrderActivity screen, final String level, final double market)
            throws Exception {
        final String disconnected = screen.getString(R.string.server_disconnect_text);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ((EditText) screen.findViewById(R.id.order_price_et)).setText(level);
                ShadowToast.reset();
                screen.findViewById(R.id.stay_order_ll).performClick();
                // Posted right after the click: market + 0.05 is five ticks of 0.01, so the sent
                // level must be the typed one, not one worked out from this tick.
                Amount tick = new Amount();
                tick.value = market + 0.05;
                EventBus.getDefault().post(tick);
                // Runs the tick's main-thread work before the toast is read.
                shadowOf(Looper.getMainLooper()).idle();
                // A disconnect toast means the screen's socket was not open yet, so the wait types
                // the level and clicks again.
                return !disconnected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        return events.await(ShippingItem.class);
    }

    /** The order screen, opened over the given screen (or alone when it is null). */
    private OpenOrderActivity openOrderScreen(Activity from, Intent intent, final double bid) throws Exception {
        // Built alone through start when from is null, otherwise opened over from.
        final OpenOrderActivity screen = from == null ? fixture.start(Robolectric.buildActivity(OpenOrderActivity.class, intent))
                : fixture.open(from, OpenOrderActivity.class, intent);
        final String symbol = ((com.lantaren.weicai.bedframe.function.trade.model.entity.Product)
                intent.getSerializableExtra("product")).getSymbolId();
        // The bid is set for the symbol of the product the intent carries.
        fixture.trade.setBid(symbol, bid);
        // a pushed price near the one set (the engine keeps walking) shows the screen's socket is open
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                double shown = Double.parseDouble(((TextView) screen.findViewById(R.id.sell_price_tv)).getText().toString());
                // The tolerance is 0.5% of the bid: 0.0055 at 1.1000, 10 at 2000.00.
                return Math.abs(shown - bid) < bid * 0.005;
            }
        });
        return screen;
    }

    /** The position list shown under the trade tab (a change puts up a new one), once it has this many rows. */
    private ListView positions(final int rows) throws Exception {
        // Runs waiting main-looper work first, so a new position fragment is in place before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) fixture.tabFragment(ShippingFragment.class).getView()
                .findViewById(R.id.shipping_list_view);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count is of drawn child views, not of adapter items, so rows must be on
                // screen.
                return list.getAdapter() != null && list.getChildCount() == rows;
            }
        });
        return list;
    }

    /** Taps the order's row in the position list shown, as the user does; returns the modify screen it opens. */
    private ModifyOrderActivity modifyScreen(String order, int rows) throws Exception {
        ListView list = positions(rows);
        int row = row(list, order);
        list.performItemClick(list.getChildAt(row), row, 0);
        // The row tap starts the modify screen; its intent is taken from main and opened over it.
        Intent modify = shadowOf(fixture.main).getNextStartedActivity();
        return fixture.open(fixture.main, ModifyOrderActivity.class, modify);
    }

    private static int row(ListView list, String order) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on each adapter item's order number. A missing order fails the test with the
            // order named.
            if (order.equals(((CurrentShipping.DataBean.DataListBean) list.getAdapter().getItem(i)).getOrder())) {
                return i;
            }
        }
        throw new AssertionError("no row for order " + order);
    }

    /**
     * Clicks until the screen's own socket is open (it says so with a toast until then), entering the
     * price again before each click when one is given, as the live price rewrites the field.
     */
    private void submit(final ModifyOrderActivity screen, final int id, final String price) throws Exception {
        final String disconnected = screen.getString(R.string.server_disconnect_text);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (price != null) {
                    ((EditText) screen.findViewById(R.id.order_price_et)).setText(price);
                }
                // Reset before the click, so the toast read belongs to this click. No toast at all
                // reads as null, which also ends the wait.
                ShadowToast.reset();
                click(screen.findViewById(id));
                return !disconnected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private double level(String order, String key) {
        // Reads the server's position list, not the screen, and returns the tp or sl value of the
        // named order.
        for (Object row : (List<?>) fixture.trade.positions(fixture.userId, fixture.tradeId).get("dataList")) {
            Map<?, ?> position = (Map<?, ?>) row;
            if (order.equals(position.get("order"))) {
                return (Double) position.get(key);
            }
        }
        throw new AssertionError("no order " + order);
    }

    private static String text(ListView list, int row, int id) {
        // row is a child index, which matches the adapter position only while the list starts at
        // its first item.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
