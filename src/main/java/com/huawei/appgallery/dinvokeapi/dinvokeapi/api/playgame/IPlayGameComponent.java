/*
 * Contract for launching a quick game by its game id.
 */
package com.huawei.appgallery.dinvokeapi.dinvokeapi.api.playgame;

public interface IPlayGameComponent {
    void launchQuickGame(String gameId);
}
