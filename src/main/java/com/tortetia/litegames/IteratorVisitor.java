/*
 * Callback that receives a ListIterator over DependencyNode2 elements.
 */
package com.tortetia.litegames;

import java.util.ListIterator;

interface IteratorVisitor {
    void visit(ListIterator<DependencyNode2> iterator);
}
