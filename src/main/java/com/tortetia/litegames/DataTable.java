/*
 * Named schema node that pairs a column table with a value grid, both created under the same name.
 * It prints them as a tab-separated text table with a fixed header row.
 */
package com.tortetia.litegames;

public class DataTable implements SchemaNode {
    private final ResourceTable columns;
    private final String name;
    private final ObjectGrid values;

    public DataTable(String name) {
        this.name = name;
        this.columns = new ResourceTableImpl(name);
        this.values = new FrameStorage(name);
    }

    /**
     * Loops over target.size() and, for each column i, reads the item and the value at row 0, so
     * only the first row is printed. For example, size 2 gives the header line plus rows for index
     * 0 and 1.
     */
    public static String formatTable(SchemaNode schemaNode) {
        StringBuilder sb = new StringBuilder("|\tindex\t|\tname\t|\ttype\t|\tvalue\t|\n");
        ResourceTable target = schemaNode.getTarget();
        ObjectGrid source = schemaNode.getSource();
        for (int i = 0; i < target.size(); i++) {
            TypedItem typedItem = target.get(0, i);
            sb.append("|\t");
            sb.append(i);
            sb.append("\t\t|\t");
            sb.append(typedItem.getName());
            sb.append("\t|\t");
            sb.append(typedItem.getType());
            sb.append("\t|\t");
            sb.append(source.get(0, i));
            sb.append("\t|\n");
        }
        return sb.toString();
    }

    @Override
    public ObjectGrid getSource() {
        return this.values;
    }

    @Override
    public ResourceTable getTarget() {
        return this.columns;
    }

    /**
     * Delegates to StateCopier.copyState, passing this node first and the given node second.
     */
    @Override
    public void setParent(SchemaNode schemaNode) {
        StateCopier.copyState(this, schemaNode);
    }

    @Override
    public String toString() {
        return this.name + ":\n" + formatTable(this);
    }
}
