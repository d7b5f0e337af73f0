package com.lantaren.weicai.bedframe.database;

import com.lantaren.weicai.bedframe.account.UserBean;

import org.xutils.ex.DbException;

/**
 * dao，操作数据库
 * 
 */
public class UserDao extends BaseDao {

	/**
	 * 保存一个
	 *
	 * @param userBean
	 */
	public void save(UserBean userBean) {
		// Every method here prints and swallows DbException exceptions; callers get no failure signal.
		try {
			database.saveBindingId(userBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询第一个
	 *
	 * @return
	 */
	public UserBean findFirst() {
		// Stays null when the call throws, so callers must handle null.
		UserBean userBean = null;
		try {
			userBean = database.findFirst(UserBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return userBean;
	}

	/**
	 * 删除所有UserBean
	 */
	public void deleteAll(){
		try{
			// Clears the whole UserBean table in one statement.
			database.executeUpdateDelete("Delete From UserBean");
		}catch (DbException e){
			e.printStackTrace();
		}
	}

	/**
	 * 更新
	 *
	 * @param userBean
	 */
	public void update(UserBean userBean) {
		try {
			database.update(userBean, new String[0]);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除
	 *
	 * @param userBean
	 */
	public void delete(UserBean userBean) {
		try {
			database.delete(userBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
}
