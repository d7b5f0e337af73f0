package com.lantaren.weicai.bedframe.database;

import com.lantaren.weicai.bedframe.WeiCaiApplication;

import java.io.File;

/**
 * 
 * 数据库管理类
 * 
 */
public class DatabaseManager {

	// TODO 数据库版本更新时，主要修改版本号
    public static final int version = 1;
    
    public static final int maxSize = 400000;
    
    public static final String databaseName = "weicai.db";
    
    public static final String packageName = "com.lantaren.weicai.bedframe";
    
    /**
     * The app's own data directory, e.g. /data/data/com.lantaren.weicai.bedframe.
     */
    public static final String dataPath = WeiCaiApplication.getApplication().getApplicationInfo().dataDir;

    static org.xutils.DbManager.DaoConfig daoConfig;
    
    public static org.xutils.DbManager.DaoConfig getDatabase() {
		
		// The File is built on every call but only used when daoConfig is first created.
		File file = new File(dataPath);
		if (daoConfig == null) {

			// @formatter:off
            daoConfig = new org.xutils.DbManager.DaoConfig()
                    .setDbName(databaseName) // 设置数据库名
                    .setDbDir(file) // 设置数据库路径
                    .setDbVersion(version) // 设置数据库版本号
                    .setAllowTransaction(true)
                    .setDbUpgradeListener(new org.xutils.DbManager.DbUpgradeListener() {  

                        
                        // 在根据版本号，进行新老版本切换时，如果是由于缓存等原因，原有数据需要进行保护，请在这里进行数据的转移操作

                        @Override
                        public void onUpgrade(org.xutils.DbManager db, int oldVersion, int newVersion) {
                        }

                    });
            // @formatter:on

		}

		// Later calls return the instance cached by the first call.
		return daoConfig;

	}

}
