package com.lantaren.weicai.bedframe.database;

import com.lantaren.weicai.bedframe.account.TradeAccountBean;

import org.xutils.ex.DbException;

/**
 * dao，操作数据库
 * 
 */
public class TradeAccountDao extends BaseDao {

	/**
	 * 保存一个
	 *
	 * @param tradeAccountBean
	 */
	public void save(TradeAccountBean tradeAccountBean) {
		// Every method here prints and swallows DbException exceptions, so callers cannot tell a failed
		// write from a successful one.
		try {
			database.save(tradeAccountBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询第一个
	 *
	 * @return
	 */
	public TradeAccountBean findFirst() {
		// Stays null when the call throws, so callers must handle null.
		TradeAccountBean tradeAccountBean = null;
		try {
			tradeAccountBean = database.findFirst(TradeAccountBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return tradeAccountBean;
	}

	/**
	 * 更新
	 *
	 * @param tradeAccountBean
	 */
	public void update(TradeAccountBean tradeAccountBean) {
		try {
			database.update(tradeAccountBean, new String[0]);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除
	 *
	 * @param tradeAccountBean
	 */
	public void delete(TradeAccountBean tradeAccountBean) {
		try {
			database.delete(tradeAccountBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除所有TradeAccountBean
	 */
	public void deleteAll(){
		try{
			// Clears the whole TradeAccountBean table in one statement; failure is only printed.
			database.executeUpdateDelete("Delete From TradeAccountBean");
		}catch (DbException e){
			e.printStackTrace();
		}
	}



	
}
