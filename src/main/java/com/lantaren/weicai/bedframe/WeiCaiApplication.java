/*
 * Process-wide startup and shared static state for the app. onCreate registers social-sharing keys
 * and copies a bundled database resource into place on first run. It then starts xUtils, sends any
 * stored login session to UserRepository.checkSession, writes a device info file, installs a crash
 * log and starts analytics. Static flags and players are read and written by other code, and the
 * static helpers that need a context rely on application, which is set only once onCreate runs.
 * refreshTimestamp keeps a single trade-timeout record current, and getBankBackgroundMap maps bank
 * names to background names.
 */
package com.lantaren.weicai.bedframe;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.alivc.player.AliVcMediaPlayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.lantaren.weicai.bedframe.account.TradeOverTimeBean;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.DatabaseManager;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.database.TradeOverTimeDao;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.function.login.model.UserRepository;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.util.DeviceInfo;
import com.lantaren.weicai.bedframe.crash.CrashHandler;

import rx.Subscriber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class WeiCaiApplication extends MultiDexApplication {

    /**
     * Screen size in pixels; both stay 0 unless other code assigns them, since nothing in this
     * class sets them.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * 阿里云视频播放器
     */
    public static AliVcMediaPlayer mediaPlayer = null;
    public static AliVcMediaPlayer liveMediaPlayer = null;
    public static UMShareAPI shareApi;
    public static boolean isFmPlaying = false;
    public static boolean isLivePlaying = false;
    /**
     * 是否已经登录
     */
    public static boolean isLoggedIn = false;
    public static boolean isNetworkReady = false;
    /**
     * Computed once, when the class loads, from the external storage root; it ends with a slash,
     * so names are appended directly, as in storageDir + "device.txt".
     */
    public static final String storageDir = Environment
            .getExternalStorageDirectory().getPath() + "/WeiCai/";
    /**
     * Twelve runtime permissions listed in one array, which a caller can pass to a single
     * permission request.
     */
    public static final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BODY_SENSORS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.CHANGE_WIFI_STATE};
    /**
     * Null until onCreate assigns it; getApplication returns it and writeDeviceInfo depends on it.
     */
    private static Application application;
    public boolean isLoopTouched = false;
    public boolean isAutoLoopEnabled = true;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onCreate() {
        super.onCreate();

        // Assigned before the helpers below run, because writeDeviceInfo reads the context back
        // through getApplication.
        application = this;
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        shareApi = UMShareAPI.get(this);
        MultiDex.install(this);

        // The database file is copied into place before checkLoginStatus creates its UserDao and
        // reads the first stored user.
        copyDatabase();
        x.Ext.init(this);
        checkLoginStatus();
        // writeDeviceInfo also calls initLogFile, which creates the storage folders and installs
        // the crash handler.
        writeDeviceInfo();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        MobclickAgent.setScenarioType(this.getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Analytics is started with an app key, a channel name and the same normal scenario type
        // set on the line above.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this.getApplicationContext(), "YOUR_UMENG_APP_KEY", "YingYongBao",
                MobclickAgent.EScenarioType.E_UM_NORMAL, true));
    }

    /**
     * 将主屏分辨率写入到txt文件
     */
    public static void writeDeviceInfo() {
        // initLogFile runs first because its mkdirs on storageDir/Log/ also creates storageDir;
        // without that folder, opening device.txt throws FileNotFoundException.
        initLogFile();
        File file = new File(storageDir + "device.txt");
        OutputStream os;
        try {
            // FileOutputStream truncates any earlier device.txt, so each call replaces the old
            // contents.
            os = new FileOutputStream(file);
            StringBuffer sb = new StringBuffer();
            // For a 1080 by 1920 screen, the first line ends in 1080x1920 after the label,
            // followed by a newline and the density line.
            sb.append("主屏分辨率:" + DeviceInfo.getScreenWidth(getApplication()) + "x"
                    + DeviceInfo.getScreenHeight(getApplication()));
            sb.append("\n");
            sb.append("像素密度Dpi:" + DeviceInfo.getDensityDpi(getApplication()));
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android, so the
                // Chinese labels are written as UTF-8.
                os.write(sb.toString().getBytes());
                os.flush();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.i("Density", sb.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the raw resource R.raw.weicai to DatabaseManager.dataPath/databaseName only when no
     * file exists there, so an existing database is left untouched.
     */
    private void copyDatabase() {
        final String databasePath = DatabaseManager.dataPath + "/" + DatabaseManager.databaseName;
        try {
            // 检查是否存在数据库，存在不复制，不存在复制
            File file = new File(databasePath);
            if (!file.exists()) {
                // Both streams are closed whether the copy succeeds or fails.
                try (InputStream inputStream = getResources()
                        .openRawResource(R.raw.weicai);
                     FileOutputStream fileOutputStream = new FileOutputStream(
                        databasePath)) {
                    // Reads in chunks of up to DatabaseManager.maxSize bytes. A read may return
                    // fewer bytes, so only count bytes are written each pass, and the loop ends
                    // when read returns -1 at end of stream.
                    final byte[] buffer = new byte[DatabaseManager.maxSize];
                    int count;
                    while ((count = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it is caught here first and
            // the target file is not deleted, for example when the data directory does not exist.
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            // The partly written file is removed, so the next start copies it again.
            new File(databasePath).delete();
            Log.e("Database", "IO exception");
            e.printStackTrace();
        }
    }

    /**
     * 查询登录状态
     */
    public static void checkLoginStatus() {
        // Reads the first stored user. With no user, isLoggedIn becomes false; with a user but a
        // null or empty session, the flag keeps its current value.
        final UserDao userDao = new UserDao();
        final UserBean user = userDao.findFirst();
        if (user != null) {
            String loginSession = user.getLoginSession();
            if (null != loginSession && !"".equals(loginSession)) {
                // The check is asynchronous: isLoggedIn changes only later, in onNext, so it still
                // holds its old value when this method returns. onError ignores the error and
                // leaves the flag unchanged.
                UserRepository.getInstance().checkSession(new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleStatus((ResponseStatus) o);
                    }

                    public void handleStatus(ResponseStatus status) {
                        // There are three outcomes. Status "200" with success marks the user
                        // logged in. "200" without success deletes the stored user, so the next
                        // check finds no user. Any other status clears the flag but keeps the
                        // user.
                        if (status.getStatus().equals("200")) {
                            if (status.isIsSuccess()) {
                                isLoggedIn = true;
                            } else {
                                userDao.delete(user);
                                isLoggedIn = false;
                            }
                        } else {
                            isLoggedIn = false;
                        }
                    }
                }, loginSession, loginSession);
            }
        } else {
            isLoggedIn = false;
        }
    }

    /**
     * Scans the running app processes the ActivityManager reports and returns the name of the one
     * whose pid matches. Returns null when that list is null or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am
                .getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Ensures storageDir/Log/log.txt exists and registers it with the CrashHandler singleton, with
     * DefaultLogCallback receiving crash files; createNewFile leaves an existing log untouched.
     */
    public static void initLogFile() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        String logDir = storageDir + "Log/";
        File file = new File(logDir);
        if (!file.exists())
            file.mkdirs();
        String logPath = logDir + "log.txt";
        file = new File(logPath);
        try {
            file.createNewFile();
            // init sits in the same try block as createNewFile, so the handler is not set up if
            // creating the file throws.
            crashHandler.init(file, DefaultLogCallback.getInstance());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void handleFile(File file) {
    }

    /**
     * 改变字体
     *
     * @param customFontFileNameInAssets
     */
    public static void setCustomFont(Context context, String customFontFileNameInAssets) {
        // Replaces the static Typeface.SERIF field, by reflection, with the font loaded from
        // assets, so views that later ask for the serif family draw with this font. Only the two
        // reflection exceptions are caught; a missing asset makes createFromAsset throw out of
        // this method.
        try {
            final Field defaultField = Typeface.class.getDeclaredField("SERIF");
            defaultField.setAccessible(true);
            defaultField.set(null, Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }



    public static Application getApplication() {
        return application;
    }

    /**
     * 刷新倒计时时间戳
     */
    public static void refreshTimestamp() {
        // 判断有没有最后一条交易，如果有，跟新时间戳
        TradeAccountDao tradeAccountDao = new TradeAccountDao();
        TradeOverTimeDao tradeOverTimeDao = new TradeOverTimeDao();
        // At most one timeout record is kept: both branches delete all rows before saving, so the
        // table ends with one row holding the latest time.
        TradeOverTimeBean firstBean = tradeOverTimeDao.findFirst();
        // A first record is created only when a trade account exists; with neither a record nor an
        // account, nothing is written.
        if (firstBean == null) {
            // 第一次
            if (tradeAccountDao.findFirst() != null) {
                // 且已绑定
                // 取当前系统时间戳
                TradeOverTimeBean tradeOverTimeBean = new TradeOverTimeBean();
                // The time is stored as decimal milliseconds since the epoch; for example, 1500 ms
                // becomes "1500".
                String currentTimestamp = String.valueOf(System.currentTimeMillis());
                tradeOverTimeBean.setUpdateTime(currentTimestamp);
                tradeOverTimeDao.deleteAll();
                tradeOverTimeDao.save(tradeOverTimeBean);
            }
        } else {
            // 非第一次 刷新
            tradeOverTimeDao.deleteAll();
            // The existing bean is saved again after the table is cleared, so its other fields
            // carry over and only the update time changes.
            final String currentTimestamp = String.valueOf(System
                    .currentTimeMillis());
            firstBean.setUpdateTime(currentTimestamp);
            tradeOverTimeDao.save(firstBean);
        }
    }

    /**
     * 银行标识与背景颜色的Map集合
     */
    public static HashMap<String, String> getBankBackgroundMap() {
        // A new map is built on every call. It maps 15 bank names to one of four background names
        // (blue, red, purple, green), and get returns null for any bank not listed.
        HashMap<String, String> bankBgMap = new HashMap<>();
        bankBgMap.put("上海浦东发展银行", "bank_blue_bg");
        bankBgMap.put("中信银行", "bank_red_bg");
        bankBgMap.put("中国交通银行", "bank_blue_bg");
        bankBgMap.put("中国光大银行", "bank_purple_bg");
        bankBgMap.put("中国农业银行", "bank_green_bg");
        bankBgMap.put("中国工商银行", "bank_red_bg");
        bankBgMap.put("中国建设银行", "bank_blue_bg");
        bankBgMap.put("中国民生银行", "bank_blue_bg");
        bankBgMap.put("中国邮政储蓄银行", "bank_green_bg");
        bankBgMap.put("中国银行", "bank_red_bg");
        bankBgMap.put("兴业银行", "bank_blue_bg");
        bankBgMap.put("华夏银行", "bank_red_bg");
        bankBgMap.put("平安银行", "bank_red_bg");
        bankBgMap.put("广发银行", "bank_red_bg");
        bankBgMap.put("招商银行", "bank_red_bg");
        return bankBgMap;
    }

}
