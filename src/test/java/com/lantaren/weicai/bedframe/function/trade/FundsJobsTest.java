/*
 * Robolectric tests that drive the deposit, withdrawal, record and bank-card screens against one
 * local BackendServer started for the whole class, whose url is published through the
 * "weicai.server" system property. Each test builds its own TradeFixture for a distinct
 * phone-number account and seeds server state directly through fixture.trade or socket requests
 * sent with fixture.request. It then starts the screens and polls the UI with MainLooper.waitFor
 * until the expected text, list size, toast or dialog state appears. The helpers at the end retry
 * clicks until a screen's socket stops answering with the disconnect toast, and tearDown destroys
 * the fixture after every test.
 */
package com.lantaren.weicai.bedframe.function.trade;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.event.StateMarker;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.trade.view.AddFundsActivity;
import com.lantaren.weicai.bedframe.function.trade.view.ManageBankCardActivity;
import com.lantaren.weicai.bedframe.function.trade.view.PropertyFragment;
import com.lantaren.weicai.bedframe.function.trade.view.ReduceFundsActivity;
import com.lantaren.weicai.bedframe.function.trade.view.StreamRecordActivity;
import com.lantaren.weicai.bedframe.function.trade.view.TradeFragment;
import com.lantaren.weicai.bedframe.function.trade.view.TradeRecordActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.lantaren.weicai.bedframe.function.trade.TradeFixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FundsJobsTest {

    private static BackendServer server;
    /**
     * Set by each test's first line and released in tearDown.
     */
    private TradeFixture fixture;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start();
        // The url is published only after the server has started, so any fixture built later can
        // find it.
        System.setProperty("weicai.server", server.url());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // System properties are JVM-wide, so the property is cleared before shutdown to keep this
        // server's url out of later test classes.
        System.clearProperty("weicai.server");
        server.shutdown();
    }

    @After
    public void tearDown() {
        fixture.destroy();
    }

    @Test
    public void netValueAndAccountPagesOpenTheDepositPageWhichCreditsTheAccount() throws Exception {
        // A 5000-dollar funded account; the later balance checks start from this figure.
        fixture = new TradeFixture(server).account("13900000201", true, 5000);
        fixture.trade.setBid("EURUSD", 1.1000);
        // Opens one lot of EURUSD with command 0 against the bid set just above.
        fixture.open("EURUSD", 0, "1");
        final View tab = fixture.tradeTab();
        fixture.tabFragment(TradeFragment.class);
        // one lot near 1.1002 with leverage 100: about 1100 dollars of margin; the commission came off the balance
        double margin = (Double) fixture.trade.positions(fixture.userId, fixture.tradeId).get("loginMargin");
        assertEquals(1100, margin, 10);
        // 5000 minus the commission of 10 gives the 4990.00 shown on the trade tab.
        waitForText(tab, R.id.balance_tv, "$ 4990.00");
        // Locale.ROOT keeps the decimal point a '.', matching the tab's text whatever the JVM's
        // default locale is.
        waitForText(tab, R.id.have_use_advances_tv, String.format(java.util.Locale.ROOT, "$ %.2f", margin));
        // The margin ratio depends on live prices, so only its percent suffix is checked.
        assertTrue(text(tab, R.id.bail_scale_tv).endsWith("%"));

        click(tab.findViewById(R.id.property_ll));
        PropertyFragment property = fixture.tabFragment(PropertyFragment.class);
        MainActivity activity = fixture.main;
        // The retrying click is needed because the property fragment's socket may not be open yet
        // when the row is first tapped.
        Intent deposit = clickUntilStarted(activity, property.getView().findViewById(R.id.add_funds_rl));
        assertEquals(AddFundsActivity.class.getName(), deposit.getComponent().getClassName());
        String url = deposit.getStringExtra("ADD_FUNDS_URL");
        // The activity is built from the captured intent so that it receives the ADD_FUNDS_URL
        // extra.
        AddFundsActivity page = fixture.start(Robolectric.buildActivity(AddFundsActivity.class, deposit));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.add_funds_wv)).getLastLoadedUrl());

        // what the page's form does
        OkHttpClient http = new OkHttpClient();
        // Robolectric's WebView shadow only records loaded urls, so the test fetches and submits
        // the page's form itself with OkHttp.
        String form = http.newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(form, form.contains("name=\"amount\""));
        // Posting 250 credits the account: 4990 + 250 = 5240.00, which the trade tab must show.
        String done = http.newCall(new Request.Builder().url(url)
                .post(new FormBody.Builder().add("amount", "250").build()).build()).execute().body().string();
        assertTrue(done, done.contains("入金成功"));
        waitForText(tab, R.id.balance_tv, "$ 5240.00");

        // a login while the pages are connected: their new sockets take the old ones' place
        final int sockets = server.openWebSockets();
        // Posting a StateMarker on the default EventBus plays the login; the count read just
        // before is the target the socket total must return to.
        EventBus.getDefault().post(new StateMarker());
        clickUntilStarted(activity, property.getView().findViewById(R.id.add_funds_rl));
        // Waits until the open socket total is back at the earlier count, so the reconnected pages
        // replaced their sockets rather than adding to them.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.openWebSockets() == sockets;
            }
        });

        // the real name is now known to the page, the other rows open at once
        click(property.getView().findViewById(R.id.trade_record_rl));
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // activity started by the click just before it.
        assertEquals(TradeRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(property.getView().findViewById(R.id.reduce_funds_rl));
        assertEquals(ReduceFundsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(property.getView().findViewById(R.id.add_reduce_funds_record_rl));
        assertEquals(StreamRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void depositAndWithdrawalRecordsArePaged() throws Exception {
        // Twelve deposits of 100, 200 … 1200 give more rows than the first page holds.
        fixture = new TradeFixture(server).account("13900000202", true, 0);
        for (int i = 1; i <= 12; i++) {
            fixture.trade.deposit(fixture.userId, fixture.tradeId, 100 * i);
        }
        String card = bindCard("6222020200112233446");
        // Request "050" files an 80-dollar withdrawal to the bound card; it shows up as the single
        // row on the withdrawal tab.
        JSONObject withdrawal = fixture.request("050", fixture.account().put("bankId", card).put("amount", "80"));
        assertTrue(withdrawal.getBoolean("success"));

        StreamRecordActivity records = fixture.start(StreamRecordActivity.class);
        final RecyclerView deposits = (RecyclerView) records.findViewById(R.id.add_reduce_record_rv);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll scrolls far down to trigger the next page load, until all 12 rows are
                // shown and the end-of-list toast has appeared.
                deposits.scrollBy(0, 10000);
                return deposits.getAdapter() != null && deposits.getAdapter().getItemCount() == 12
                        && "没有更多了！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // newest first
        deposits.scrollToPosition(0);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Newest first means the top row is the last deposit: 12 × 100 = 1200.00.
                return deposits.getChildCount() > 0 && "1200.00".equals(text(deposits.getChildAt(0), R.id.add_fuds_sum_tv));
            }
        });

        // Switches the list to withdrawals; the polls below look the RecyclerView up again instead
        // of reusing the earlier reference.
        click(records.findViewById(R.id.consume_ll));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) records.findViewById(R.id.add_reduce_record_rv);
                return list.getAdapter() != null && list.getChildCount() == 1;
            }
        });
        View row = ((RecyclerView) records.findViewById(R.id.add_reduce_record_rv)).getChildAt(0);
        assertEquals("80.00", text(row, R.id.exit_money_tv));
        assertEquals("正在审批", text(row, R.id.handle_status_tv));
        assertEquals("6222020200112233446", text(row, R.id.bank_num_tv));
        // The method's NATIVE graphics mode gives real text layout, so the line count checks that
        // the full card number fits on one line.
        assertEquals(1, ((TextView) row.findViewById(R.id.bank_num_tv)).getLineCount());
    }

    @Test
    public void tenRecordsStayListedAfterTheEmptySecondPageAndAResume() throws Exception {
        // Starts at zero balance so each deposit below is followed by an equal count of 10-dollar
        // withdrawals.
        fixture = new TradeFixture(server).account("13900000205", true, 0);
        String card = bindCard("6222020200112233461");
        for (int i = 1; i <= 10; i++) {
            fixture.trade.deposit(fixture.userId, fixture.tradeId, 100 * i);
            // Each pass adds one deposit and one withdrawal, leaving exactly ten rows on each tab.
            fixture.request("050", fixture.account().put("bankId", card).put("amount", "10"));
        }
        StreamRecordActivity records = fixture.start(StreamRecordActivity.class);
        // The same checks run for the deposit tab and, after the switch, the withdrawal tab.
        tenRecordsThenAnEmptyPage(records);
        click(records.findViewById(R.id.consume_ll));
        tenRecordsThenAnEmptyPage(records);
    }

    /** Ten rows, the (empty) second page and a resume leave the rows shown and no loading dialog up. */
    private void tenRecordsThenAnEmptyPage(StreamRecordActivity records) throws Exception {
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.add_reduce_record_rv);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 10;
            }
        });
        // The latest dialog is taken as the screen's loading dialog; the checks below watch this
        // same object.
        final Dialog loading = ShadowDialog.getLatestDialog();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scrolling to the bottom asks for the second page, which shows the loading
                // dialog.
                list.scrollBy(0, 10000);
                return loading.isShowing();
            }
        });
        // The empty second page must close the dialog and leave the ten rows listed, with the
        // no-data tip hidden.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.no_data_tip_rl).getVisibility());

        // Covering and uncovering the activity plays a pause and resume.
        fixture.covered(records);
        fixture.uncovered(records, null, 0, null);
        // the socket opens again at once; nothing is asked, so nothing may be loading
        final long until = System.currentTimeMillis() + 1000;
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > until;
            }
        });
        assertFalse(loading.isShowing());
    }

    @Test
    public void aRefusedRecordPageClosesTheLoadingDialog() throws Exception {
        fixture = new TradeFixture(server).account("13900000206", true, 0);
        // the stored account names a trade id that the server does not know
        TradeAccountBean account = new TradeAccountDao().findFirst();
        // Storing the changed bean makes the screen send trade id "0" with its requests.
        account.setTradeId("0");
        new TradeAccountDao().update(account);
        StreamRecordActivity records = fixture.start(StreamRecordActivity.class);
        // Both tabs must report the server's refusal and close their loading dialog.
        awaitToastWithoutDialog("交易账户不存在");
        click(records.findViewById(R.id.consume_ll));
        awaitToastWithoutDialog("交易账户不存在");
    }

    private static void awaitToastWithoutDialog(final String toast) throws Exception {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The toast record is cleared so that the next call waits for a new toast rather than
        // matching this one again.
        ShadowToast.reset();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withdrawToACardPickedOnTheCardScreen() throws Exception {
        // A 1000-dollar balance makes the 1200 withdrawal below too large and the 300 one
        // acceptable.
        fixture = new TradeFixture(server).account("13900000203", true, 1000);
        bindCard("6222020200112233453");
        final ReduceFundsActivity screen = fixture.start(ReduceFundsActivity.class);
        click(screen.findViewById(R.id.bank_card_rl));
        Intent cards = shadowOf(screen).getNextStartedActivity();
        // The picker is started from the intent the withdrawal screen sent.
        final ManageBankCardActivity cardScreen = fixture.start(Robolectric.buildActivity(ManageBankCardActivity.class, cards));
        final RecyclerView list = (RecyclerView) cardScreen.findViewById(R.id.bank_liat_rv);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        // Tapping the only card row picks it; the picker then finishes and the withdrawal screen
        // shows that card's bank name.
        click(list.getChildAt(0).findViewById(R.id.item_ll));
        assertTrue(cardScreen.isFinishing());
        assertEquals("中国工商银行", text(screen.getWindow().getDecorView(), R.id.bank_name_tv));

        ((EditText) screen.findViewById(R.id.amount_et)).setText("1200");
        // 1200 exceeds the 1000 balance, so the server answers with the insufficient-funds toast.
        submitUntil(screen, "可用资金不足");
        ((EditText) screen.findViewById(R.id.amount_et)).setText("300");
        submitUntil(screen, "出金申请已提交！");
        assertTrue(screen.isFinishing());
        // 1000 − 300 = 700 left on the server after the accepted withdrawal.
        assertEquals(700, fixture.trade.balance(fixture.userId, fixture.tradeId), 1e-9);
        // Request "051" with page 1, limit 10 and empty time bounds lists the withdrawals; its
        // first row carries the 300.00 just filed.
        JSONArray rows = fixture.request("051", fixture.account().put("page", "1").put("limit", "10")
                .put("startTime", "").put("endTime", "")).getJSONObject("data").getJSONArray("dataList");
        assertEquals("300.00", rows.getJSONObject(0).getString("balance"));
    }

    @Test
    public void tradeRecordsListTheClosedOrders() throws Exception {
        fixture = new TradeFixture(server).account("13900000204", true, 10000);
        fixture.trade.setBid("USOIL", 80.00);
        // Opens a 0.2-lot USOIL order with command 1 at a bid of 80.00; the screen shows it as a
        // sell.
        String order = fixture.open("USOIL", 1, "0.2");
        fixture.trade.setBid("USOIL", 79.00);
        // Request "007" closes the order after the bid drops to 79.00.
        assertTrue(fixture.request("007", fixture.account().put("order", order)).getBoolean("success"));

        TradeRecordActivity screen = fixture.start(TradeRecordActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.trade_record_lv);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        assertEquals("USOIL", text(list.getChildAt(0), R.id.symbol_name_tv));
        assertEquals("买跌 0.2手", text(list.getChildAt(0), R.id.cmd_tv));
        // sold at 80.00, bought back near 79.05 (the ask): about 190 dollars on 0.2 x 1000 barrels
        double profit = Double.parseDouble(text(list.getChildAt(0), R.id.profit_tv).substring(2));
        assertEquals(190, profit, 30);
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_tip_rl).getVisibility());
    }

    /** Binds a card over the socket as BindBankCardActivity does; returns its id. */
    private String bindCard(String bankNo) throws Exception {
        // The bank, province and city codes are fixed; only the card number changes between tests.
        JSONObject reply = fixture.request("048", fixture.account().put("bankCode", "B01").put("provinceCode", "44")
                .put("cityCode", "4403").put("bankNo", bankNo));
        assertTrue(reply.toString(), reply.getBoolean("success"));
        // The returned id is what withdrawal requests pass as bankId.
        return reply.getJSONObject("data").getString("id");
    }

    /** Submits (again while the screen's socket is not open yet), then waits for the answer's toast. */
    private void submitUntil(final ReduceFundsActivity screen, final String toast) throws Exception {
        final String disconnected = screen.getString(R.string.server_disconnect_text);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast record is cleared before each click so that the check below sees only
                // what this click produced.
                ShadowToast.reset();
                click(screen.findViewById(R.id.submit_ll));
                // The loop ends once a click is not answered with the disconnect toast, including
                // when no toast appears; the next wait then looks for the expected answer.
                return !disconnected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Clicks (again while the fragment's socket is not open yet) and waits for the page it asks for. */
    private static Intent clickUntilStarted(final MainActivity activity, final View row) throws Exception {
        final String disconnected = activity.getString(R.string.server_disconnect_text);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Same retry as submitUntil: clear the toast record, click, and stop once the
                // disconnect toast is no longer the answer.
                ShadowToast.reset();
                click(row);
                return !disconnected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A one-element array lets the anonymous Callable hand back the intent it found, since it
        // can only capture final locals.
        final Intent[] started = new Intent[1];
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The intent is stored on each poll because getNextStartedActivity removes it from
                // the queue.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Polls until the TextView under root with the given id shows exactly the expected string.
     */
    private static void waitForText(final View root, final int id, final String expected) throws Exception {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(root, id));
            }
        });
    }

    /**
     * Reads the current text of the view with this id under root; the view must be a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
