/*
 * Pairs a role name and a role type, both strings, with an isCheck selection flag that starts
 * false and changes through setCheck.
 */
package com.brivaro.doorbell.bean;

public class LeaveMsgRole {
    private String roleName;
    private String roleType;
    private boolean isCheck = false;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

}
