// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.hms.support.api.entity.game;

/** A game role as the player's HMS profile keeps it. */
public class GamePlayerInfo {
    public String rank;
    public String role;
    public String area;
    public String sociaty;
}
