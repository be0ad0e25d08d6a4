package com.tortetia.litegames;

/**
 * An independent "playable" subpackage read from a game's manifest.json: its name, the game's
 * directory and the subpackage's resource path inside it.
 */
public class PlayablePackageExt {
    private final String name;

    private final String appPath;

    private final String resource;

    public PlayablePackageExt(String name, String appPath, String resource) {
        this.name = name;
        this.appPath = appPath;
        this.resource = resource;
    }

    public String getName() {
        return name;
    }

    public String getAppPath() {
        return appPath;
    }

    public String getResource() {
        return resource;
    }
}
