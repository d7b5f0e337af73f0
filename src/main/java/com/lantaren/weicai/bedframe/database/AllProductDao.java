/*
 * Reads and writes AllProduct rows through the shared DbManager from BaseDao. save, findFirst,
 * findAll, update and delete hand whole entities to the library. The lookups by symbolId or
 * symbolName and the price refresh build SQL text, passing each value through escape and reading
 * columns back by name. Both lookups return null when no row matches or a query fails, and findAll
 * returns an empty list instead of null.
 */
package com.lantaren.weicai.bedframe.database;

import android.database.Cursor;

import com.lantaren.weicai.bedframe.function.trade.model.entity.AllProduct;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method here prints and swallows DbException exceptions. Failures show up only as null, an empty
 * list or no change.
 */
public class AllProductDao extends BaseDao {

	/**
	 * 保存一个
	 *
	 * @param product
	 */
	public void save(AllProduct product) {
		try {
			database.save(product);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询第一个
	 *
	 * @return
	 */
	public AllProduct findFirst() {
		AllProduct product = null;
		try {
			// Stays null when the table is empty or the query fails.
			product = database.findFirst(AllProduct.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return product;
	}

	/**
	 * 根据id查询一个
	 *
	 * @param id
	 * @return
	 */
	public AllProduct findBySymbolId(String id) {
		AllProduct product = null;

		try {
			// escape doubles quotes in id, so a'b becomes a''b and the value stays one literal.
			// Only the first matching row is copied into the result.
			Cursor cursor = database.execQuery("Select * From AllProduct Where symbolId='" + escape(id) + "'");
			if (cursor.moveToNext()) {
				product = new AllProduct();
				// Fields are copied one by one by column name. Columns not listed here stay at the
				// new entity's defaults.
				product.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				product.setSymbolId(cursor.getString(cursor.getColumnIndex("symbolId")));
				product.setSpread(cursor.getString(cursor.getColumnIndex("spread")));
				product.setAsk(cursor.getString(cursor.getColumnIndex("Ask")));
				product.setBid(cursor.getString(cursor.getColumnIndex("Bid")));
				product.setSymbolName(cursor.getString(cursor.getColumnIndex("symbolName")));
				product.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return product;
	}


	/**
	 * 查询所有
	 *
	 * @return
	 */
	public List<AllProduct> findAll() {
		List<AllProduct> products = null;
		try {
			products = database.findAll(AllProduct.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A failed query yields an empty list, so callers can iterate the result without a null
		// check.
		return products == null ? new ArrayList<AllProduct>() : products;
	}

	/**
	 * 更新
	 *
	 * @param product
	 */
	public void update(AllProduct product) {
		try {
			database.update(product, new String[0]);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 根据productName查询
	 *
	 * @param productName
	 * @return
	 */
	public AllProduct findBySymbolName(String productName) {
		AllProduct product = null;
		try {
			// Uses the same row mapping as findBySymbolId, matched on symbolName instead.
			Cursor cursor = database.execQuery("Select * From AllProduct Where symbolName='" + escape(productName) + "'");
			if (cursor.moveToNext()) {
				product = new AllProduct();
				product.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				product.setSymbolId(cursor.getString(cursor.getColumnIndex("symbolId")));
				product.setSpread(cursor.getString(cursor.getColumnIndex("spread")));
				product.setAsk(cursor.getString(cursor.getColumnIndex("Ask")));
				product.setBid(cursor.getString(cursor.getColumnIndex("Bid")));
				product.setSymbolName(cursor.getString(cursor.getColumnIndex("symbolName")));
				product.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return product;
	}

	/**
	 * 删除
	 *
	 * @param product
	 */
	public void delete(AllProduct product) {
		try {
			database.delete(product);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 刷新价格
	 * @param id
	 * @param ask
	 * @param bid
	 * @param spread
	 */
	public void updatePrices(String id, String ask, String bid, String spread) {
		try {
			// Changes every row whose symbolId matches and leaves the table as it was when none
			// does. It never inserts a row.
			database.execNonQuery("Update AllProduct Set Ask='" + escape(ask) + "',Bid='" + escape(bid) + "',spread='" + escape(spread) + "' Where symbolId='" + escape(id) + "'");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
