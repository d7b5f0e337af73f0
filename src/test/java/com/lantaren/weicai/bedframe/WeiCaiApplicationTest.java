/*
 * Verifies what application start leaves behind. The bundled database must be present and readable
 * through the DAOs, and the screen size and density must be written to device.txt. A CrashHandler
 * must be the default uncaught-exception handler with its log file created, and no user may be
 * logged in. A marker product is saved before onCreate runs a second time, and finding it again
 * shows that the restart kept the database instead of copying it over.
 */
package com.lantaren.weicai.bedframe;

import android.util.DisplayMetrics;

import com.lantaren.weicai.bedframe.crash.CrashHandler;
import com.lantaren.weicai.bedframe.database.DatabaseManager;
import com.lantaren.weicai.bedframe.database.ProductDao;
import com.lantaren.weicai.bedframe.function.trade.model.entity.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeiCaiApplicationTest {

    @Test
    public void startCopiesDatabaseOnceWritesDeviceInfoAndInstallsCrashHandler() throws Exception {
        // Robolectric has already created this application and run onCreate, so every check before
        // the second start reads what that first start left.
        WeiCaiApplication app = (WeiCaiApplication) RuntimeEnvironment.getApplication();

        // The bundled database was copied and xUtils reads its seeded products.
        assertTrue(new File(DatabaseManager.dataPath, "weicai.db").exists());
        ProductDao productDao = new ProductDao();
        assertTrue(productDao.findAll().size() >= 3);

        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        String device = new String(Files.readAllBytes(new File(WeiCaiApplication.storageDir, "device.txt").toPath()), "UTF-8");
        assertEquals("主屏分辨率:" + metrics.widthPixels + "x" + metrics.heightPixels + "\n像素密度Dpi:" + metrics.densityDpi, device);

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(new File(WeiCaiApplication.storageDir, "Log/log.txt").exists());
        assertFalse(WeiCaiApplication.isLoggedIn);

        // A second start keeps the copied database and what was written to it.
        Product product = new Product();
        product.setSymbolId("MARKER");
        productDao.save(product);
        // If onCreate copied the bundled file again, the marker row saved just above would be
        // gone.
        app.onCreate();
        assertNotNull(new ProductDao().findBySymbolId("MARKER"));
    }
}
