/*
 * Holds one User reference, null until assigned.
 */
package com.lantaren.weicai.bedframe.event;

import com.lantaren.weicai.bedframe.function.login.model.entity.User;

public class UserHolder {
    public User user;
}
