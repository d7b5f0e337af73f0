/*
 * Checks the quote side: the optional-symbol list on the trade tab, the product catalogue with its
 * tabbed lists and the strip of followed symbols, and SymbolModel calls made straight to the
 * server. All of it runs under Robolectric against one BackendServer for the class. Screen tests
 * make a TradeFixture, push a bid through fixture.trade, and poll the main looper until a row
 * shows a price near it, since the engine keeps walking. Following and unfollowing is checked in
 * the local ProductDao and, for SymbolModel, on the server. Removals go through a confirmation
 * dialog, and the one test that leaves the local database changed puts it back in finally.
 */
package com.lantaren.weicai.bedframe.function.trade;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.MainLooper.Result;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.database.ProductDao;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.trade.model.SymbolModel;
import com.lantaren.weicai.bedframe.function.trade.model.entity.ProductOptional;
import com.lantaren.weicai.bedframe.function.trade.model.entity.Product;
import com.lantaren.weicai.bedframe.function.trade.view.ForeignFragment;
import com.lantaren.weicai.bedframe.function.trade.view.OpenOrderActivity;
import com.lantaren.weicai.bedframe.function.trade.view.TradeFragment;
import com.lantaren.weicai.bedframe.function.trade.view.TradeProductActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.lantaren.weicai.bedframe.function.trade.TradeFixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    private static BackendServer server;
    /**
     * Stays null in tests that never make one, such as the SymbolModel and ForeignFragment tests,
     * which is why tearDown checks it.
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
        if (fixture != null) {
            fixture.destroy();
        }
    }

    @Test
    public void tradeTabListsTheOptionalSymbolsAndMovesWithPushedPrices() throws Exception {
        fixture = new TradeFixture(server);
        fixture.tradeTab();
        TradeFragment tradeFragment = fixture.tabFragment(TradeFragment.class);
        final ListView list = (ListView) tradeFragment.getView().findViewById(R.id.optional_list_view);
        // The optional list starts with four symbols.
        assertEquals(4, list.getAdapter().getCount());

        fixture.trade.setBid("EURUSD", 1.2345);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the engine keeps walking, so any price near the one set shows the push arrived
                String bid = rowText(list, 0, R.id.sell_price_tv);
                // Either prefix is accepted, because the walking price may cross 1.235 after the
                // push.
                return bid.startsWith("1.23") || bid.startsWith("1.24");
            }
        });
        assertEquals("欧元美元", rowText(list, 0, R.id.category_name_tv));
        // Only the last (fourth) row shows the add footer.
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.footer_rl).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.footer_rl).getVisibility());
    }

    @Test
    public void productScreenSortsTheCatalogueIntoTabsAndMovesTheShownTab() throws Exception {
        fixture = new TradeFixture(server);
        TradeProductActivity activity = fixture.start(TradeProductActivity.class);
        final ListView foreign = (ListView) activity.findViewById(R.id.foreign_lv);
        ListView usd = (ListView) activity.findViewById(R.id.usd_lv);
        ListView oil = (ListView) activity.findViewById(R.id.oil_lv);
        ListView cfd = (ListView) activity.findViewById(R.id.cfd_lv);
        // Six products under foreign, two each under usd, oil and cfd.
        assertEquals(6, foreign.getAdapter().getCount());
        assertEquals(2, usd.getAdapter().getCount());
        assertEquals(2, oil.getAdapter().getCount());
        assertEquals(2, cfd.getAdapter().getCount());

        // The oil tab shows its own list and hides the foreign one.
        click(activity.findViewById(R.id.oil_ll));
        assertEquals(View.VISIBLE, oil.getVisibility());
        assertEquals(View.GONE, foreign.getVisibility());
        fixture.trade.setBid("UKOIL", 95.00);
        final ListView shown = oil;
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Row 1 is UKOIL. A price starting with 9 shows that the 95.00 push reached the
                // oil list.
                return rowText(shown, 1, R.id.sell_price_tv).startsWith("9");
            }
        });
        assertEquals("布伦特原油", rowText(oil, 1, R.id.product_ch_name_tv));

        // a tap on a product opens the order screen for it
        oil.performItemClick(oil.getChildAt(1), 1, 0);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenOrderActivity.class.getName(), order.getComponent().getClassName());
        // The tapped product travels in the intent's product extra.
        assertEquals("UKOIL", ((Product) order.getSerializableExtra("product")).getSymbolId());
    }

    @Test
    public void followFromTheProductScreenAndUnfollowFromTheTradeTabAndTheStrip() throws Exception {
        fixture = new TradeFixture(server);
        final ProductDao productDao = new ProductDao();
        TradeProductActivity activity = fixture.start(TradeProductActivity.class);
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.optional_rv);
        ListView foreign = (ListView) activity.findViewById(R.id.foreign_lv);

        // AUDUSD (row 2) is not followed yet: the star adds it to the optional list and the strip
        click(foreign.getChildAt(2).findViewById(R.id.add_sub_optional_iv));
        // findBySymbolId returns the product once it is followed, and null after it is removed.
        assertEquals("AUDUSD", productDao.findBySymbolId("AUDUSD").getSymbolId());
        // The strip grows from four chips to five.
        assertEquals(5, strip.getAdapter().getItemCount());
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());

        // removed again from the strip, after the confirmation
        strip.measure(0, 0);
        // Measured and laid out so the RecyclerView makes child views that findChip can search.
        strip.layout(0, 0, 1000, 200);
        View chip = findChip(strip, "澳元美元");
        click(chip.findViewById(R.id.optionnal_tv));
        // The strip's removal only happens after the dialog is confirmed.
        confirm();
        assertNull(productDao.findBySymbolId("AUDUSD"));
        assertEquals(4, strip.getAdapter().getItemCount());
        // Destroyed so the trade tab is built afresh with a new main screen.
        fixture.destroy();

        // on the trade tab: delete down to two, then the last two stay
        fixture.tradeTab();
        TradeFragment tradeFragment = fixture.tabFragment(TradeFragment.class);
        final ListView list = (ListView) tradeFragment.getView().findViewById(R.id.optional_list_view);
        // Two confirmed deletions, dropping the count from four to three and then to two, in both
        // the database and the list.
        for (int remaining = 3; remaining >= 2; remaining--) {
            click(list.getChildAt(0).findViewById(R.id.optional_del_iv));
            confirm();
            assertEquals(remaining, productDao.findAll().size());
            assertEquals(remaining, list.getAdapter().getCount());
        }
        // With two left, a third deletion is refused with a toast. No dialog is confirmed, and the
        // count stays at two.
        click(list.getChildAt(0).findViewById(R.id.optional_del_iv));
        assertEquals("至少两条自选产品！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, productDao.findAll().size());
        List<Product> left = productDao.findAll();
        // The two that remain, in the order findAll gives.
        assertEquals("USOIL", left.get(0).getSymbolId());
        assertEquals("GBPUSD", left.get(1).getSymbolId());
    }

    @Test
    public void serverOptionalListTakesAddsAndDeletesButKeepsTwo() throws Exception {
        // The session comes straight from the server's accounts, without the login screen.
        String session = server.accounts().createSession("13900000001", "pass123");
        // Result takes the model's callback; await waits for it to be delivered.
        Result<ResponseStatus> added = new Result<>();
        SymbolModel.getInstance().addSymbol(added, "US30", session);
        assertTrue(added.await().isIsSuccess());
        Result<ResponseStatus> unknown = new Result<>();
        SymbolModel.getInstance().addSymbol(unknown, "NOPE", session);
        // An unknown symbol is answered with status 404.
        assertEquals("404", unknown.await().getStatus());
        Result<ProductOptional> list = new Result<>();
        SymbolModel.getInstance().loadProductOptional(list, session);
        assertNotNull(list.await());
        // A raw POST with an empty body and the session in the signKey header, to read the
        // server's own list.
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "v1/Symbol/GetList")
                .header("signKey", session).post(RequestBody.create(null, new byte[0])).build()).execute().body().string();
        assertTrue(body, body.contains("\"symbolId\":\"US30\""));

        // Three deletions succeed. The fourth is refused by the server's keep-two rule, which the
        // model returns as its error message.
        for (String symbol : new String[] {"US30", "EURUSD", "XAUUSD"}) {
            Result<ResponseStatus> deleted = new Result<>();
            SymbolModel.getInstance().deleteSymbol(deleted, symbol, session);
            assertTrue(deleted.await().isIsSuccess());
        }
        Result<ResponseStatus> lastTwo = new Result<>();
        SymbolModel.getInstance().deleteSymbol(lastTwo, "USOIL", session);
        assertFalse(lastTwo.await().isIsSuccess());
        assertEquals("至少两条自选产品！", lastTwo.value.getErrorMessage());
    }

    @Test
    public void aSymbolFollowedFromTheProductScreenIsDrawnOnTheTradeTab() throws Exception {
        fixture = new TradeFixture(server);
        fixture.tradeTab();
        final ListView list = (ListView) fixture.tabFragment(TradeFragment.class).getView().findViewById(R.id.optional_list_view);
        final int rows = list.getAdapter().getCount();
        // The footer on the last row opens the product screen.
        click(list.getChildAt(rows - 1).findViewById(R.id.footer_rl));
        TradeProductActivity products = fixture.open(fixture.main, TradeProductActivity.class,
                shadowOf(fixture.main).getNextStartedActivity());
        try {
            // Follows AUDUSD, row 2 of the foreign list.
            click(((ListView) products.findViewById(R.id.foreign_lv)).getChildAt(2).findViewById(R.id.add_sub_optional_iv));
            products.finish();
            fixture.back(products, fixture.main, null);
            // the list's height follows its rows: the new last one, with the add footer, is drawn whole
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The new row must exist and end inside the list's height, so it is drawn
                    // whole.
                    return list.getChildCount() == rows + 1 && list.getChildAt(rows).getBottom() <= list.getHeight();
                }
            });
        } finally {
            // the database outlives the test: AUDUSD is unfollowed again (ProductDao.update deletes)
            ProductDao productDao = new ProductDao();
            // Only run when the follow went through, so a failed test does not fail again here.
            if (productDao.findBySymbolId("AUDUSD") != null) {
                productDao.update(productDao.findBySymbolId("AUDUSD"));
            }
        }
    }

    @Test
    public void aProductWithoutADirectionIsListed() {
        Product product = new ProductDao().findAll().get(0);
        // A direction of null is what the fragment must cope with.
        product.setDirection(null);
        ArrayList<Product> products = new ArrayList<>();
        products.add(product);
        Bundle args = new Bundle();
        // The fragment reads its products from the foreign argument.
        args.putSerializable("foreign", products);
        ForeignFragment fragment = new ForeignFragment();
        fragment.setArguments(args);
        // A bare FragmentActivity host is enough for the fragment, without the app's screens.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // Measure and layout make the RecyclerView create its row views.
        list.layout(0, 0, 1000, 1000);
        assertEquals(product.getDescription(), ((TextView) list.getChildAt(0).findViewById(R.id.product_ch_name_tv)).getText().toString());
    }

    private static View findChip(RecyclerView strip, String text) {
        // Searches only the chips that have views, comparing the name with contentEquals, since
        // getText returns a CharSequence.
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView name = (TextView) strip.getChildAt(i).findViewById(R.id.optionnal_tv);
            if (name != null && text.contentEquals(name.getText())) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no chip " + text);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless a dialog is showing, then taps its confirm button.
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.confirm_tv));
    }

    private static String rowText(ListView list, int row, int id) {
        // Takes away the first visible position to turn an adapter row into a child index. It
        // returns an empty string when the row is off screen, so a wait keeps polling.
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        return child == null ? "" : String.valueOf(((TextView) child.findViewById(id)).getText());
    }
}
