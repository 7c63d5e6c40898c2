package com.eldaria.wpn.model;

import java.io.Serializable;

/**
 * Serializable user bean; Uid and RoleId are primitives, so they read 0 until set rather than
 * null.
 */
public class User implements Serializable {
    /**
     * Fixed version id keeps previously serialized users readable.
     */
    private static final long serialVersionUID = 1L;//禁止一些兼容性问题

    private int Uid;
    private int RoleId;
    /**
     * RoleNamae and DPostion are spelled as the service's JSON keys; DataParser binds them by
     * field name, and the accessors callers use carry the same spelling.
     */
    private String RoleNamae;
    private String DPostion;
    private String DName;
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDPostion() {
        return DPostion;
    }

    public void setDPostion(String DPostion) {
        this.DPostion = DPostion;
    }

    public String getDName() {
        return DName;
    }

    public void setDName(String DName) {
        this.DName = DName;
    }

    public int getUid() {
        return Uid;
    }

    public void setUid(int uid) {
        Uid = uid;
    }

    public int getRoleId() {
        return RoleId;
    }

    public void setRoleId(int roleId) {
        RoleId = roleId;
    }

    public String getRoleNamae() {
        return RoleNamae;
    }

    public void setRoleNamae(String roleNamae) {
        RoleNamae = roleNamae;
    }
}
