/*
 * Login result holding member id, uid, token and verification details. authInfo starts as an empty
 * AuthInfo, so it stays non-null unless the four-argument constructor receives null.
 */
package com.zenrotor.gamesdk.model;

public class LogincallBack {
    public String mem_id;
    public String uid;
    public String user_token;

    public AuthInfo authInfo = new AuthInfo();

    /**
     * The no-arg constructor leaves authInfo at its default when the object is filled field by
     * field, as Gson does.
     */
    public LogincallBack(){

    }

    public LogincallBack(String mem_id, String uid, String user_token) {
        this.mem_id = mem_id;
        this.uid = uid;
        this.user_token = user_token;
    }

    public LogincallBack(String mem_id, String uid, String user_token, AuthInfo authInfo) {
        this.mem_id = mem_id;
        this.uid = uid;
        this.user_token = user_token;
        this.authInfo = authInfo;
    }
}
