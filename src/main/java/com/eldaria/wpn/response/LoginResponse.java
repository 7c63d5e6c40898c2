/*
 * Holds what a login call returns: a list of Mob_AuthMenuList entries, a MenuListStr string and a
 * User. The fields have package access, so code in this package can read or write them without the
 * accessors, which only get and set.
 */
package com.eldaria.wpn.response;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.model.Mob_AuthMenuList;
import com.eldaria.wpn.model.User;

import java.util.List;

/**
 * 登录响应
 */
public class LoginResponse extends JsonResponseData {

    List<Mob_AuthMenuList> Mob_AuthMenuList;
    String MenuListStr;
    User user;

    public String getMenuListStr() {
        return MenuListStr;
    }

    public void setMenuListStr(String menuListStr) {
        MenuListStr = menuListStr;
    }

    public User getUser() {
        return user;
    }

    public List<Mob_AuthMenuList> getMob_AuthMenuList() {
        return Mob_AuthMenuList;
    }

    public void setMob_AuthMenuList(List<Mob_AuthMenuList> mob_AuthMenuList) {
        Mob_AuthMenuList = mob_AuthMenuList;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
