// Stand-in for the skinner SDK's SkinManager (com.huawei.skinner.loader): the manager that loads
// skin packages (the maker's UI skin SDK, which no registry serves). SkinLoadedPlugin only keeps
// the manager that made it and hands it back; no skin package is loaded in this stand-in.
package com.huawei.skinner.loader;

public class SkinManager {
}
