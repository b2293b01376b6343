/*
 * Write-only record of one role event. Setters store an int type plus role and server strings, and
 * toString is the only read shown, printing unset strings as "null" and an unset dataType as 0.
 */
package com.mirorix.sj.bean;

/**
 * Role data the game submits (enter server, create role, level up...), handed to the user plug-in.
 */
public class SJUserExtraData {
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * The level is kept as a String, not a number, so whatever text the game passes is stored
     * unchanged.
     */
    private String roleLevel;
    private String serverID;
    private String serverName;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "SJUserExtraData{dataType=" + dataType + ", roleID=" + roleID + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverID=" + serverID + ", serverName=" + serverName + "}";
    }
}
