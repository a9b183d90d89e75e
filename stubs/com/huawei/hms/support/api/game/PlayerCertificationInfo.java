// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.hms.support.api.game;

/** The player's real-name status. */
public class PlayerCertificationInfo {
    /** 1 for an adult, 0 for a minor */
    private final int adult;

    public PlayerCertificationInfo(int adult) {
        this.adult = adult;
    }

    public int hasAdault() {
        return adult;
    }
}
