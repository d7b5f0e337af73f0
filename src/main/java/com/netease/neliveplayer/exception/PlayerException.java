/*
 * Checked exception type for player errors; it adds no fields or constructors.
 */
package com.netease.neliveplayer.exception;

public class PlayerException extends Exception {
    private static final long serialVersionUID = 7234796519009099506L;
}
