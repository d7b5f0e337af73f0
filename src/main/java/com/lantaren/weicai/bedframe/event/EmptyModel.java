/*
 * Declares an empty public class with no fields or methods.
 */
package com.lantaren.weicai.bedframe.event;

public class EmptyModel {
}
