// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.hms.support.api.entity.game;

/** The signed-in player. */
public class GameUserData {
    private final String playerId;
    private final String displayName;
    /** 1 when the player's account is authenticated */
    private final int isAuth;
    private final int playerLevel;
    private final String gameAuthSign;
    private final String ts;

    public GameUserData(String playerId, String displayName, int isAuth, int playerLevel, String gameAuthSign, String ts) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.isAuth = isAuth;
        this.playerLevel = playerLevel;
        this.gameAuthSign = gameAuthSign;
        this.ts = ts;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public int getPlayerLevel() {
        return playerLevel;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }

    public String getTs() {
        return ts;
    }
}
