package com.lantaren.weicai.bedframe.database;

import android.os.Environment;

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
     * Prefixes "/data" to the data directory and appends the package. When the data directory is
     * /data, this gives /data/data/com.lantaren.weicai.bedframe.
     */
    public static final String dataPath = "/data"+Environment.getDataDirectory().getAbsolutePath() + "/" + packageName;

    static org.a.b_2.a_2 dbManager;
    
    public static org.a.b_2.a_2 getDatabase() {
		
		// The File is built on every call but only used when dbManager is first created.
		File file = new File(dataPath);
		if (dbManager == null) {

			// @formatter:off
            dbManager = new org.a.b_2.a_2()
                    .a(databaseName) // 设置数据库名
                    .a(file) // 设置数据库路径
                    .a(version) // 设置数据库版本号
                    .a(true)
                    .a(new org.a.b_2.c_2() {  

                        
                        // 在根据版本号，进行新老版本切换时，如果是由于缓存等原因，原有数据需要进行保护，请在这里进行数据的转移操作

                        @Override
                        public void a(org.a.b_2 db, int oldVersion, int newVersion) {
                        }

                    });
            // @formatter:on

		}

		// Later calls return the instance cached by the first call.
		return dbManager;

	}

}
