/*
 * Joins KeyPathElement and DependencyNode2 into one type and adds no members.
 */
package com.tortetia.litegames;

public interface CompositeListener extends KeyPathElement, DependencyNode2 {
}
