package com.lantaren.weicai.bedframe.database;

import com.lantaren.weicai.bedframe.account.AuthKeyBean;

import org.xutils.ex.DbException;

/**
 * Each method prints and swallows DbException exceptions, so callers get no failure signal.
 */
public class AuthKeyDao extends BaseDao {
	/**
	 * 保存一个
	 * 
	 * @param authKeyBean
	 */
	public void save(AuthKeyBean authKeyBean) {
		try {
			database.save(authKeyBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询第一个
	 * 
	 * @return
	 */
	public AuthKeyBean findFirst() {
		AuthKeyBean authKeyBean = null;
		try {
			authKeyBean = database.findFirst(AuthKeyBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return authKeyBean;
	}

	/**
	 * 删除所有AuthKeyBean
	 */
	public void deleteAll(){
		try{
			// Removes every AuthKeyBean row in one statement.
			database.executeUpdateDelete("Delete From AuthKeyBean");
		}catch (DbException e){
			e.printStackTrace();
		}
	}

	/**
	 * 更新AuthKeyBean对象
	 * @param authKeyBean
     */
	public void update(AuthKeyBean authKeyBean){
		try{
			database.update(authKeyBean, new String[0]);
		}catch (DbException e){
			e.printStackTrace();
		}
	}

	/**
	 * 删除一个AuthKeyBean对象（从数据库中去除）
	 * @param authKeyBean
     */
	public void delete(AuthKeyBean authKeyBean) {
		// A null bean is ignored here and never reaches the database call.
		if(authKeyBean != null){
			try {
				database.delete(authKeyBean);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
}
