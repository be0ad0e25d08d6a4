/*
 * Declares three constant attribute ids, each built as an IdTypes.HexId from a string literal.
 */
package com.tortetia.litegames;

public interface ThemeAttrIds {
    IdTypes.HexId attrIdPrimary = new IdTypes.HexId("0x101020401");
    IdTypes.HexId attrIdSecondary = new IdTypes.HexId("0x101020402");
    IdTypes.HexId attrIdTertiary = new IdTypes.HexId("0x101020501");
}
