package com.lantaren.weicai.bedframe.database;

import com.lantaren.weicai.bedframe.account.TradeAccountBean;

import org.a.e.b_2;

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
		// Every method here prints and swallows b_2 exceptions, so callers cannot tell a failed
		// write from a successful one.
		try {
			database.c(tradeAccountBean);
		} catch (b_2 e) {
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
			tradeAccountBean = database.b(TradeAccountBean.class);
		} catch (b_2 e) {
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
			database.a(tradeAccountBean, new String[0]);
		} catch (b_2 e) {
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
			database.e(tradeAccountBean);
		} catch (b_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除所有TradeAccountBean
	 */
	public void deleteAll(){
		try{
			// Clears the whole TradeAccountBean table in one statement; failure is only printed.
			database.a("Delete From TradeAccountBean");
		}catch (b_2 e){
			e.printStackTrace();
		}
	}



	
}
