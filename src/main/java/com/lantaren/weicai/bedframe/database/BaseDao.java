/*
 * Gives every DAO subclass one shared static DbManager, opened by the first instance constructed.
 * It also supplies a helper that doubles single quotes for SQL string literals.
 */
package com.lantaren.weicai.bedframe.database;

import org.xutils.x;

public class BaseDao {

    protected static org.xutils.DbManager database;

    /**
     * 构造方法 初始化 database
     */
    public BaseDao() {
        super();
        if (database == null) {
            database = x.getDb(DatabaseManager.getDatabase());
        }
    }

    /**
     * 转义 SQL 字符串字面量中的单引号
     */
    protected static String escape(String value) {
        // For example, it's becomes it''s, and null stays null.
        return value == null ? null : value.replace("'", "''");
    }
}
