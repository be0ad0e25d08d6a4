/*
 * Default JSON key names the parsers read. A subclass can override any method to use other keys.
 */
package com.huawei.flexiblelayout.parser;

public class KeyAttributes {
    public String id() { return "id";}
    public String name() { return "name";}
    public String style() { return "style";}
    public String data() { return "data"; }
    public String type() { return "type"; }
    public String children() { return "children"; }
    public String link() { return "link"; }
    public String groupId() { return "groupId"; }

    /**
     * The key is "quickCard", not "layoutUri".
     */
    public String layoutUri() { return "quickCard"; }
}
