/*
 * Callback type with a single visit method taking a Visitable.
 */
package com.tortetia.litegames;

public interface Visitor {

    void visit(Visitable vd);

}
