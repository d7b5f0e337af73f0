/*
 * Declares a class with no fields or methods, so it holds no state.
 */
package com.lantaren.weicai.bedframe.database;

public class ReservedDao {
}
