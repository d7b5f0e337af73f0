package com.lantaren.weicai.bedframe.database;

import com.lantaren.weicai.bedframe.account.TradeOverTimeBean;

import org.xutils.ex.DbException;

/**
 * dao，操作数据库
 * 
 */
public class TradeOverTimeDao extends BaseDao {

	/**
	 * 保存一个
	 *
	 * @param tradeOverTimeBean
	 */
	public void save(TradeOverTimeBean tradeOverTimeBean) {
		// Every method here prints and swallows DbException exceptions, so callers cannot tell a failed
		// write from a successful one.
		try {
			database.save(tradeOverTimeBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询第一个
	 *
	 * @return
	 */
	public TradeOverTimeBean findFirst() {
		// Stays null when the call throws, so callers must handle null.
		TradeOverTimeBean tradeOverTimeBean = null;
		try {
			tradeOverTimeBean = database.findFirst(TradeOverTimeBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return tradeOverTimeBean;
	}

	/**
	 * 删除所有TradeOverTimeBean
	 */
	public void deleteAll(){
		try{
			// Clears the whole TradeOverTimeBean table in one statement; failure is only printed.
			database.executeUpdateDelete("Delete From TradeOverTimeBean");
		}catch (DbException e){
			e.printStackTrace();
		}
	}

	/**
	 * 更新
	 *
	 * @param tradeOverTimeBean
	 */
	public void update(TradeOverTimeBean tradeOverTimeBean) {
		try {
			database.update(tradeOverTimeBean, new String[0]);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除
	 *
	 * @param tradeOverTimeBean
	 */
	public void delete(TradeOverTimeBean tradeOverTimeBean) {
		try {
			database.delete(tradeOverTimeBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
}
