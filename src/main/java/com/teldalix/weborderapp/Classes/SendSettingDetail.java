/*
 * Holds a supplier name, user id, user type and version as Strings set by the constructor.
 */
package com.teldalix.weborderapp.Classes;

@SuppressWarnings("ALL")
public class SendSettingDetail {

    private String lSuppName, UserId, UserType, Version;

    /**
     * Each parameter shadows a field, hence this. on every assignment.
     */
    public SendSettingDetail(String lSuppName, String UserId, String UserType, String Version) {
        this.lSuppName = lSuppName;
        this.UserId = UserId;
        this.UserType = UserType;
        this.Version = Version;
    }

    public String getlSuppName() {
        return lSuppName;
    }

    public void setlSuppName(String lSuppName) {
        this.lSuppName = lSuppName;
    }

    /**
     * Accessor names do not match the fields: getlUserId and setlUserId use UserId, getlUserType
     * and setlUserType use UserType, and getVersion has no l prefix.
     */
    public String getlUserId() {
        return UserId;
    }

    public void setlUserId(String lUserId) {
        UserId = lUserId;
    }

    public String getlUserType() {
        return UserType;
    }

    public void setlUserType(String lUserType) {
        UserType = lUserType;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
