/*
 * Declares a node that links an ObjectGrid source to a ResourceTable target and can be attached to
 * a parent node.
 */
package com.tortetia.litegames;

public interface SchemaNode {
    ObjectGrid getSource();

    ResourceTable getTarget();

    void setParent(SchemaNode schemaNode);
}
