/*
 * Adds no members to ExprBase, so implementing it only requires ExprBase's contract.
 */
package com.tortetia.litegames;

public interface ExprValue extends ExprBase {
}
