/* Stand-in for the com.zenratra.auth sign-in service (not rebuilt): accounts live in memory. */
package com.zenratra.auth.m;

public class YFUser {
    private final String saccount;
    private final String userid;
    private final SType stype;

    public YFUser(String saccount, String userid, SType stype) {
        this.saccount = saccount;
        this.userid = userid;
        this.stype = stype;
    }

    public String getSaccount() {
        return saccount;
    }

    public String getUserid() {
        return userid;
    }

    public SType getStype() {
        return stype;
    }
}
