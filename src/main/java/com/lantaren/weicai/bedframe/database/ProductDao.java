/*
 * Stores the user's followed Product rows through the shared DbManager from BaseDao;
 * ProductAdapter2 uses it to count and remove them. findBySymbolId also reads the type, minVolume
 * and Direction columns, and update removes the product's row. Lookups return null on no match or
 * failure, and findAll returns an empty list rather than null.
 */
package com.lantaren.weicai.bedframe.database;

import android.database.Cursor;

import com.lantaren.weicai.bedframe.function.trade.model.entity.Product;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method prints and swallows DbException exceptions; failures give null, an empty list or no change.
 */
public class ProductDao extends BaseDao {

	/**
	 * 保存一个
	 *
	 * @param product
	 */
	public void save(Product product) {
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
	public Product findFirst() {
		Product product = null;
		try {
			product = database.findFirst(Product.class);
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
	public Product findBySymbolId(String id) {
		Product product = null;

		try {
			// escape doubles any quotes in id. Only the first matching row is mapped.
			Cursor cursor = database.execQuery("Select * From Product Where symbolId='" + escape(id) + "'");
			if (cursor.moveToNext()) {
				product = new Product();
				product.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				product.setSymbolId(cursor.getString(cursor.getColumnIndex("symbolId")));
				product.setSpread(cursor.getString(cursor.getColumnIndex("spread")));
				product.setAsk(cursor.getString(cursor.getColumnIndex("Ask")));
				product.setBid(cursor.getString(cursor.getColumnIndex("Bid")));
				product.setType(cursor.getString(cursor.getColumnIndex("type")));
				product.setSymbolName(cursor.getString(cursor.getColumnIndex("symbolName")));
				product.setMinVolume(cursor.getString(cursor.getColumnIndex("minVolume")));
				product.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				// Direction is read as an int, so a found product always carries a non-null
				// direction.
				product.setDirection(cursor.getInt(cursor.getColumnIndex("Direction")));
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
	public List<Product> findAll() {
		List<Product> products = null;
		try {
			products = database.findAll(Product.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// On failure ProductAdapter2's count check sees zero products, because an empty list comes
		// back.
		return products == null ? new ArrayList<Product>() : products;
	}

	/**
	 * 更新
	 *
	 * @param product
	 */
	public void update(Product product) {
		try {
			// Removes the product's row; ProductAdapter2's confirm dialog calls this to drop a
			// followed product.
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
			// Updates every row with this symbolId. No row is inserted when none matches.
			database.execNonQuery("Update Product Set Ask='" + escape(ask) + "',Bid='" + escape(bid) + "',spread='" + escape(spread) + "' Where symbolId='" + escape(id) + "'");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
