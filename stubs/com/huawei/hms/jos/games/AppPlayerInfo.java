// Stand-in for the HMS game kit's AppPlayerInfo: the player's in-game details that a game saves.
package com.huawei.hms.jos.games;

public class AppPlayerInfo {
    public String playerId;
    public String area;
    public String rank;
    public String role;
    public String sociaty;
}
