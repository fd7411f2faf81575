/*
 * Plain role-data holder passed through XinxinUser.submitExtraData to the loaded user plugin. It
 * does no validation. Every field starts at Java's default (0, 0L or null) until its setter runs,
 * and setters store values unchanged, so callers fill whatever the chosen dataType needs before
 * submitting.
 */
package com.zennolio.game.sdk;

/**
 * 角色数据，dataType：2 创角，4 升级，6 自定义事件
 */
public class XXUserExtraData {

    /**
     * Defaults to 0, which is none of the codes listed above, so a caller that never calls
     * setDataType submits data with no documented type.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Level is kept as text, unlike power and vip, so no numeric range is checked here.
     */
    private String roleLevel;
    private String profession;
    private String gender;
    /**
     * A long whose unit this class does not fix; whatever the caller stores is passed on as is.
     */
    private long roleCreateTime;
    private long power;
    private int vip;
    /**
     * The money amount is also kept as text, so formats such as decimals pass through without
     * parsing.
     */
    private String moneyNum;
    private String eventType;
    private String additionalParameters;
    private int userId;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
