/*
 * Holds a real-name verification flag and identity details. The string fields start as empty
 * strings, not null, so an unset AuthInfo prints and compares as "" values.
 */
package com.zenrotor.gamesdk.model;

public class AuthInfo {
    public boolean isAuthentication = false; //是否实名
    public String birthday = "";
    public String realname ="";
    public String idNumber ="";

    public AuthInfo(){

    }

    /**
     * Arguments are stored unchanged, so passing null here replaces the empty-string defaults with
     * null.
     */
    public AuthInfo(boolean isAuthentication, String birthday, String realname, String idNumber) {
        this.isAuthentication = isAuthentication;
        this.birthday = birthday;
        this.realname = realname;
        this.idNumber = idNumber;
    }

    /**
     * Prints every field in full, including realname and idNumber.
     */
    @Override
    public String toString() {
        return "AuthInfo{" +
                "isAuthentication=" + isAuthentication +
                ", birthday='" + birthday + '\'' +
                ", realname='" + realname + '\'' +
                ", idNumber='" + idNumber + '\'' +
                '}';
    }
}
