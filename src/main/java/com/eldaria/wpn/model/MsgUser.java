/*
 * Pairs an integer UID with a name as a plain mutable bean; UID defaults to 0.
 */
package com.eldaria.wpn.model;

public class MsgUser {

    private int UID;
    private String Name;

    public int getUID() {
        return UID;
    }

    public void setUID(int uid) {
        this.UID = uid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

}
