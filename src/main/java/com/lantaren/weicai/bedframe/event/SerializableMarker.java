/*
 * Declares an empty class that only implements Serializable.
 */
package com.lantaren.weicai.bedframe.event;

import java.io.Serializable;

public class SerializableMarker implements Serializable {
}
