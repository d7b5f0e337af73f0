/*
 * Exercises the DAOs over the database the application copies in at start. Tests cover saving,
 * finding, updating and deleting user and trade-time rows, and finding and repricing seeded
 * products by symbol in both product tables. They also check that quotes inside a symbol or a
 * price are stored and matched as plain characters. Each test creates its own DAO instances and
 * checks results by reading back through a fresh lookup.
 */
package com.lantaren.weicai.bedframe.database;

import com.lantaren.weicai.bedframe.account.TradeOverTimeBean;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.function.trade.model.entity.AllProduct;
import com.lantaren.weicai.bedframe.function.trade.model.entity.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void beansAreSavedFoundUpdatedAndDeleted() {
        UserDao userDao = new UserDao();
        UserBean user = new UserBean();
        user.setUserId(7);
        user.setNickName("old");
        userDao.save(user);

        UserBean stored = userDao.findFirst();
        assertEquals("old", stored.getNickName());
        stored.setNickName("new");
        userDao.update(stored);
        assertEquals("new", userDao.findFirst().getNickName());
        userDao.delete(userDao.findFirst());
        assertNull(userDao.findFirst());

        TradeOverTimeDao timeDao = new TradeOverTimeDao();
        TradeOverTimeBean time = new TradeOverTimeBean();
        // The time is kept as a string and must come back unchanged, with no numeric conversion.
        time.setUpdateTime("1500000000000");
        timeDao.save(time);
        assertEquals("1500000000000", timeDao.findFirst().getUpdateTime());
        timeDao.deleteAll();
        assertNull(timeDao.findFirst());
    }

    @Test
    public void seededProductsAreFoundAndRepriced() {
        ProductDao productDao = new ProductDao();
        Product euro = productDao.findBySymbolId("EURUSD");
        assertEquals("欧元美元", euro.getDescription());
        // updatePrices takes the symbol, then ask, bid and spread, in the order the three getters
        // below confirm.
        productDao.updatePrices("EURUSD", "1.20010", "1.20000", "1");
        Product repriced = productDao.findBySymbolId("EURUSD");
        assertEquals("1.20010", repriced.getAsk());
        assertEquals("1.20000", repriced.getBid());
        assertEquals("1", repriced.getSpread());

        AllProductDao allProductDao = new AllProductDao();
        assertEquals("USDJPY", allProductDao.findBySymbolName("USDJPY").getSymbolId());
        allProductDao.updatePrices("USDJPY", "150.010", "150.000", "1");
        assertEquals("150.000", allProductDao.findBySymbolId("USDJPY").getBid());
        // A name that matches no row yields null rather than an exception.
        assertNull(allProductDao.findBySymbolName("所需汇率"));
    }

    @Test
    public void allProductUpdateKeepsTheRowAndDeleteRemovesIt() {
        AllProductDao allProductDao = new AllProductDao();
        AllProduct added = new AllProduct();
        added.setSymbolId("GBPJPY");
        allProductDao.save(added);
        AllProduct stored = allProductDao.findBySymbolId("GBPJPY");
        stored.setBid("190.000");
        // update must change the stored row rather than add a second one, and delete must then
        // leave no row for the symbol.
        allProductDao.update(stored);
        assertEquals("190.000", allProductDao.findBySymbolId("GBPJPY").getBid());
        allProductDao.delete(stored);
        assertNull(allProductDao.findBySymbolId("GBPJPY"));
    }

    @Test
    public void quoteInValueIsEscaped() {
        ProductDao productDao = new ProductDao();
        Product product = new Product();
        product.setSymbolId("O'NEIL");
        productDao.save(product);
        // The quote appears both in the symbol used to find the row and in the new ask value; both
        // must survive the round trip intact.
        productDao.updatePrices("O'NEIL", "1'0", "2", "3");

        Product stored = productDao.findBySymbolId("O'NEIL");
        assertNotNull(stored);
        assertEquals("1'0", stored.getAsk());
        // A value made of quotes and an always-true comparison must match no row, which shows the
        // lookup compares the whole string as one value.
        assertNull(productDao.findBySymbolId("x' OR '1'='1"));
    }
}
