/*
 * Plain event holder whose flag string is read by subscribers to the login result.
 */
package com.yc.basis.entity;

//  登录结果的事件, "1" = 登录成功
public class LoginEventEntity {
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
