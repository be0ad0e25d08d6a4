/*
 * A Token2 that carries a fixed name set at construction; getName returns it and getKind always
 * reports kind 5.
 */
package com.tortetia.litegames;

public class NamedEntry extends Token2 {
    private final String name;
    public NamedEntry(String name, EvalContext baseCtx){
        super(baseCtx);
        this.name = name;
    }

    @Override
    public String getName(){
        return name;
    }
    @Override
    public byte getKind() {
        return 5;
    }
}
