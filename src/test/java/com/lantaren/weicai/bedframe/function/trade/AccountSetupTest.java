/*
 * Walks through the trade account setup screens under Robolectric against a BackendServer. The
 * tests cover creating an account with its trade password, setting a password for an account that
 * lacks one, real-name verification with both ID-card photos, and binding and unbinding a bank
 * card. Each test creates a TradeFixture, which seeds the user and account and starts the screens;
 * tearDown destroys that fixture. Several screens talk over a socket that opens only after the
 * screen starts. For that reason, submit and pick keep tapping inside MainLooper.waitFor until the
 * tap is no longer answered with the disconnected toast, or until the picker dialog shows. Results
 * are checked on screen, in the local DAOs, and by asking the server through UserRepository or
 * fixture.request.
 */
package com.lantaren.weicai.bedframe.function.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.MainLooper.Result;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.database.AuthKeyDao;
import com.lantaren.weicai.bedframe.database.ProductDao;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.dialog.ImagePicker;
import com.lantaren.weicai.bedframe.function.login.model.UserRepository;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.trade.view.BankProvinceCityActivity;
import com.lantaren.weicai.bedframe.function.trade.view.BindBankCardActivity;
import com.lantaren.weicai.bedframe.function.trade.view.CreateAccountActivity;
import com.lantaren.weicai.bedframe.function.trade.view.ManageBankCardActivity;
import com.lantaren.weicai.bedframe.function.trade.view.OpenOrderActivity;
import com.lantaren.weicai.bedframe.function.trade.view.RealNameAuthActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static com.lantaren.weicai.bedframe.function.trade.TradeFixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSetupTest {

    /**
     * The content that write puts into every photo file the picker reads back.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};
    private static BackendServer server;
    /**
     * Must be assigned at the start of every test, because tearDown calls destroy on it
     * unconditionally.
     */
    private TradeFixture fixture;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start();
        System.setProperty("weicai.server", server.url());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty("weicai.server");
        server.shutdown();
    }

    @After
    public void tearDown() {
        fixture.destroy();
    }

    @Test
    public void createATradeAccountWithItsPasswordThenGoOnToRealName() throws Exception {
        fixture = new TradeFixture(server);
        String session = fixture.user("13900000301");
        CreateAccountActivity screen = fixture.start(CreateAccountActivity.class);
        // Three local checks, each answered with its own toast: a password shorter than six
        // characters, a password of digits only, and two entries that differ.
        enterPasswords(screen, "abc12", "abc12");
        assertEquals("交易密码不能少于6位！", submit(screen, R.id.submit_ll));
        enterPasswords(screen, "123456", "123456");
        assertEquals("交易密码不能为纯数字！", submit(screen, R.id.submit_ll));
        enterPasswords(screen, "secret7", "secret8");
        assertEquals("两次交易密码不一致！", submit(screen, R.id.submit_ll));

        enterPasswords(screen, "secret7", "secret7");
        // Valid input finishes the screen, starts RealNameAuthActivity, stores the password in the
        // local account and saves an auth key.
        submit(screen, R.id.submit_ll);
        final CreateAccountActivity created = screen;
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return created.isFinishing();
            }
        });
        assertEquals("账户开设成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(RealNameAuthActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        TradeAccountBean account = new TradeAccountDao().findFirst();
        assertEquals("secret7", account.getPassword());
        assertNotNull(new AuthKeyDao().findFirst());
        // the new account is bound to this user with that trade password
        assertTrue(checkTradePassword(account, "secret7", session).isIsSuccess());
    }

    @Test
    public void anAccountFoundWithoutItsPasswordIsAskedToSetOne() throws Exception {
        fixture = new TradeFixture(server).account("13900000302", true, 1000);
        String session = new UserDao().findFirst().getLoginSession();
        // what the "mine" tab stores for an account found by phone
        TradeAccountBean account = new TradeAccountDao().findFirst();
        // The same TRADE_PASSWORD_PLACEHOLDER string is written to the local account and bound on
        // the server, so both sides agree on what the account holds.
        account.setPassword("TRADE_PASSWORD_PLACEHOLDER");
        new TradeAccountDao().update(account);
        Result<ResponseStatus> bound = new Result<>();
        UserRepository.getInstance().bindTradeAccount(bound, fixture.userId, fixture.tradeId, "TRADE_PASSWORD_PLACEHOLDER", session);
        assertTrue(bound.await().isIsSuccess());

        Intent product = new Intent().putExtra("product", new ProductDao().findBySymbolId("EURUSD"));
        OpenOrderActivity order = fixture.start(Robolectric.buildActivity(OpenOrderActivity.class, product));
        // Tapping buy on that account starts CreateAccountActivity, with MODE_SET_PWD passed in
        // the "mark" extra.
        click(order.findViewById(R.id.buy_open_shipping_ll));
        Intent setPassword = shadowOf(order).getNextStartedActivity();
        assertEquals(CreateAccountActivity.MODE_SET_PWD, setPassword.getIntExtra("mark", 0));

        CreateAccountActivity screen = fixture.start(Robolectric.buildActivity(CreateAccountActivity.class, setPassword));
        // In MODE_SET_PWD, the screen's title switches to set_trade_pwd_text.
        assertEquals(screen.getString(R.string.set_trade_pwd_text), ((TextView) screen.findViewById(R.id.title)).getText().toString());
        enterPasswords(screen, "newpass1", "newpass1");
        click(screen.findViewById(R.id.submit_ll));
        final CreateAccountActivity set = screen;
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return set.isFinishing();
            }
        });
        assertEquals("交易密码设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", new TradeAccountDao().findFirst().getPassword());
        assertTrue(checkTradePassword(account, "newpass1", session).isIsSuccess());
    }

    @Test
    public void realNameWithBothIdCardPhotos() throws Exception {
        fixture = new TradeFixture(server).account("13900000303", false, 0);
        final RealNameAuthActivity screen = fixture.start(RealNameAuthActivity.class);
        // the device: storage mounted and a camera app, which the picker checks for
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers an activity that answers ACTION_IMAGE_CAPTURE with the DEFAULT category, so a
        // query for a capture handler finds one.
        ComponentName cameraApp = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);

        // front side from the camera, which covers the screen until it hands the photo back
        pick(screen, R.id.id_card_front_rl, R.id.select_photo_tv);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // covered pauses the screen while the camera runs, and uncovered resumes it and delivers
        // the result. The camera result carries no data, so the photo must already be at
        // ImagePicker.TEMP_PATH before the screen is uncovered.
        fixture.covered(screen);
        write(new File(ImagePicker.TEMP_PATH));
        fixture.uncovered(screen, camera, Activity.RESULT_OK, null);
        awaitToast("识别成功！");

        // back side from the gallery
        pick(screen, R.id.id_card_opposite_rl, R.id.select_camera_tv);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        fixture.covered(screen);
        File photo = File.createTempFile("id-back", ".png");
        write(photo);
        // The gallery result points at the photo file through the intent's data URI.
        fixture.uncovered(screen, gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        awaitToast("识别成功！");
        // the user's own photo stays in the gallery
        assertTrue(photo.exists());

        set(screen, R.id.name_et, "张三");
        set(screen, R.id.sex_et, "男");
        set(screen, R.id.expires_star_et, "2020-01-01");
        set(screen, R.id.expires_end_et, "2040-01-01");
        // passes the screen's own format check, but its check character is wrong
        set(screen, R.id.id_no_et, "440305199003071237");
        click(screen.findViewById(R.id.submit_ll));
        // Each awaitToast clears the toast after matching, so this message must be new from this
        // tap.
        awaitToast("身份证号码不正确");
        set(screen, R.id.id_no_et, "440305199003071236");
        click(screen.findViewById(R.id.submit_ll));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // The server's state for this user reads "1" once the submission has gone through.
        JSONObject state = fixture.request("036", new JSONObject().put("userId", fixture.userId));
        assertEquals("1", state.getJSONObject("data").getString("state"));

        // a second visit: the front photo brings the submitted person back, who stays out of the log
        RealNameAuthActivity again = fixture.start(RealNameAuthActivity.class);
        pick(again, R.id.id_card_front_rl, R.id.select_photo_tv);
        camera = shadowOf(again).getNextStartedActivityForResult().intent;
        fixture.covered(again);
        write(new File(ImagePicker.TEMP_PATH));
        fixture.uncovered(again, camera, Activity.RESULT_OK, null);
        awaitToast("识别成功！");
        // The ID number field is filled from the submitted data; the field is not typed into on
        // this visit.
        assertEquals("440305199003071236", text(again, R.id.id_no_et));
        // Checks every captured log entry, and the entry's own message is used as the failure
        // text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("440305199003071236"));
        }
    }

    @Test
    public void aPasswordTheServerRefusesIsNotShownAsSet() throws Exception {
        fixture = new TradeFixture(server).account("13900000305", true, 0);
        // another user has bound this trade account already
        Result<ResponseStatus> bound = new Result<>();
        // The session belongs to a different phone, so the account is bound to another user before
        // this test's user tries to set a password.
        UserRepository.getInstance().bindTradeAccount(bound, fixture.userId, fixture.tradeId, "trade123",
                server.accounts().createSession("13900000306", "pass123"));
        assertTrue(bound.await().isIsSuccess());

        CreateAccountActivity screen = fixture.start(Robolectric.buildActivity(CreateAccountActivity.class,
                new Intent().putExtra("mark", CreateAccountActivity.MODE_SET_PWD)));
        enterPasswords(screen, "newpass1", "newpass1");
        click(screen.findViewById(R.id.submit_ll));
        // After the server's refusal, the screen stays open, and the local password keeps the
        // value bound earlier.
        awaitToast("交易账户已绑定其他用户");
        assertFalse(screen.isFinishing());
        assertEquals("trade123", new TradeAccountDao().findFirst().getPassword());
    }

    @Test
    public void bankCardsAreListedBoundWithBankProvinceAndCityAndUnbound() throws Exception {
        fixture = new TradeFixture(server).account("13900000304", true, 0);
        final ManageBankCardActivity cards = fixture.start(ManageBankCardActivity.class);
        // The empty-state tip shows once the (empty) card list has loaded, and only then is the
        // add button used.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.findViewById(R.id.no_data_tip_rl).getVisibility() == View.VISIBLE;
            }
        });
        click(cards.findViewById(R.id.add_bank_card_ll));
        Intent add = shadowOf(cards).getNextStartedActivityForResult().intent;
        // Started for a result from the cards screen, so that finishing it can hand the result
        // back through fixture.back.
        BindBankCardActivity bind = fixture.open(cards, BindBankCardActivity.class, add);

        // Picks the bank from the full list. A city tap before any province only shows a toast.
        // The province is found through the search box using its first character.
        choose(bind, R.id.bank_rl, null, "招商银行");
        click(bind.findViewById(R.id.city_rl));
        assertEquals("请先选择省份！", ShadowToast.getTextOfLatestToast());
        choose(bind, R.id.province_rl, "广", "广东省");
        choose(bind, R.id.city_rl, null, "深圳市");
        assertEquals("招商银行", text(bind, R.id.bank_tv));
        assertEquals("广东省", text(bind, R.id.province_tv));
        assertEquals("深圳市", text(bind, R.id.city_tv));

        set(bind, R.id.bank_no_et, "62220202");
        // A number that is too short is rejected locally with its own toast.
        assertEquals("银行卡号格式不正确！", submit(bind, R.id.submit_ll));
        set(bind, R.id.bank_no_et, "6217000012345678907");
        click(bind.findViewById(R.id.submit_ll));
        final BindBankCardActivity bound = bind;
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bound.isFinishing();
            }
        });
        // Hands the bind screen's result back to the cards screen, which then reloads and shows
        // one card.
        fixture.back(bind, cards, add);
        final RecyclerView list = (RecyclerView) cards.findViewById(R.id.bank_liat_rv);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.no_data_tip_rl).getVisibility());
        assertEquals("招商银行", ((TextView) list.getChildAt(0).findViewById(R.id.bank_name_tv)).getText().toString());
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.bank_logo_iv)).getDrawable());

        // Unbinding goes through a confirm dialog. Afterwards the empty tip returns, and the
        // server lists zero cards for the account.
        click(list.getChildAt(0).findViewById(R.id.unbind_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
        awaitToast("解绑成功！");
        assertEquals(View.VISIBLE, cards.findViewById(R.id.no_data_tip_rl).getVisibility());
        assertEquals(0, fixture.request("046", fixture.account()).getJSONArray("data").length());
    }

    /** Taps a picker row, then chooses the named entry on the picker screen (searching first if asked). */
    private void choose(final BindBankCardActivity bind, final int row, String search, String name) throws Exception {
        // One-element array, so the anonymous Callable can hand back the intent it finds.
        final Intent[] picker = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and the next intent seen comes from this tap.
        while (shadowOf(bind).getNextStartedActivity() != null) {
            // screens started before this one
        }
        // Tapped through submit, so the tap is repeated while the socket is still disconnected.
        submit(bind, row);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                picker[0] = shadowOf(bind).getNextStartedActivity();
                return picker[0] != null;
            }
        });
        final BankProvinceCityActivity screen = fixture.start(Robolectric.buildActivity(BankProvinceCityActivity.class, picker[0]));
        if (search != null) {
            set(screen, R.id.search_et, search);
        }
        // When a search term is typed, the matches appear in search_rv instead of content_rv.
        final RecyclerView list = (RecyclerView) screen.findViewById(search == null ? R.id.content_rv : R.id.search_rv);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        // Only the rows currently attached to the list are scanned. An entry that is not laid out
        // is treated as missing and raises the error below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.content_tv)).getText().toString())) {
                // Choosing an entry must finish the picker screen at once.
                click(item.findViewById(R.id.content_ll));
                assertTrue(screen.isFinishing());
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Taps an ID-card side until the picker opens (the socket must be up first), then a picker choice. */
    private static void pick(final RealNameAuthActivity screen, final int side, int choice) throws Exception {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reset before every attempt makes sure a dialog shown by an earlier attempt
                // is not taken as this tap's picker.
                ShadowDialog.reset();
                click(screen.findViewById(side));
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        click(ShadowDialog.getLatestDialog().findViewById(choice));
    }

    /**
     * Blocks on await until the server answers, so callers get the result directly.
     */
    private static ResponseStatus checkTradePassword(TradeAccountBean account, String password, String session) throws Exception {
        Result<ResponseStatus> result = new Result<>();
        UserRepository.getInstance().checkTradePassword(result, account.getUserId(), account.getTradeId(), password, session);
        return result.await();
    }

    /** Clicks (again while the screen's socket is not open yet); returns the toast shown. */
    private static String submit(final Activity screen, final int id) throws Exception {
        // The text the screen shows when its socket is not open yet; each tap that gets this
        // answer is retried.
        final String disconnected = screen.getString(R.string.server_disconnect_text);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast is cleared before each tap, so the latest toast belongs to this tap.
                // If no toast shows, the text is null, which differs from the disconnected text
                // and ends the wait.
                ShadowToast.reset();
                click(screen.findViewById(id));
                return !disconnected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private static void enterPasswords(Activity screen, String password, String again) {
        set(screen, R.id.trade_pwd_et, password);
        set(screen, R.id.again_trade_pwd_et, again);
    }

    /**
     * Clears the toast after it matches, so that, for example, two awaitToast("识别成功！") calls in a
     * row each wait for a fresh toast.
     */
    private static void awaitToast(final String text) throws Exception {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ShadowToast.reset();
    }

    private static void set(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void write(File file) throws Exception {
        // Creates the parent directories that ImagePicker.TEMP_PATH needs. Any existing file is
        // overwritten.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(PNG);
        out.close();
    }
}
