/*
 * Keeps one row's sparse list of (solver variable, coefficient) pairs in ascending id order. The
 * list is threaded through three parallel arrays: head is the first node and nextIndices gives
 * each successor. A removed node marks its slot with id -1 so the slot can be reused. While slots
 * are filled in order, tail advances; once full is set, tail points at the slot most recently
 * vacated. When no free slot exists, all arrays double. Every insertion and removal also updates
 * the variable's usageInRowCount and its row membership for owner.
 */
package com.tortetia.litegames;

import java.util.Arrays;

public class ArrayLinkedVariables implements ArrayRow.ArrayRowVariables {
    // values closer to zero than this are treated as zero
    private static float epsilon = 0.001f;
    /**
     * Doubled together with all three arrays on growth, so it matches their length after each
     * resize.
     */
    private int capacity = 8;
    // set once the arrays were filled up; free slots then have to be searched for
    private boolean full;
    // index of the first entry of the linked list, -1 when empty
    private int head;
    /**
     * Only ever cleared, in removeVariable, when the removed variable is this one.
     */
    private SolverVariable lastVariable = null;
    /**
     * Successor slot of each node, -1 at the end of the list. Entries for slots outside the list
     * are stale.
     */
    private int[] nextIndices;
    /**
     * Variable id per slot, or -1 for a slot freed by removeVariable. Ids index
     * variablePool.bufferArray.
     */
    private int[] variableIds;
    /**
     * Its bufferArray maps a variable id back to the SolverVariable; getVariable, clear and
     * toString read it.
     */
    protected final PoolHolder variablePool;

    private final ArrayRow owner;
    private int tail;
    /**
     * Coefficient per slot, parallel to variableIds.
     */
    private float[] values;

    /**
     * Number of nodes in the list. Every walk also stops after this many steps.
     */
    int size;

    /**
     * Starts with eight slots and an empty list, with head and tail at -1.
     */
    ArrayLinkedVariables(ArrayRow currentRow, PoolHolder cache) {
        this.size = 0;
        this.variableIds = new int[8];
        this.nextIndices = new int[8];
        this.values = new float[8];
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.owner = currentRow;
        this.variablePool = cache;
    }

    /**
     * Linear walk from head comparing ids, visiting at most size nodes.
     */
    @Override
    public boolean containsVariable(SolverVariable solverVariable) {
        if (this.head == -1) {
            return false;
        }
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            if (this.variableIds[i] == solverVariable.id) {
                return true;
            }
            i = this.nextIndices[i];
            i2++;
        }
        return false;
    }

    /**
     * Divides each coefficient in place. A divisor of 0 yields infinities or NaN under float
     * rules, not an exception.
     */
    @Override
    public void divideBy(float f) {
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            float[] fArr = this.values;
            fArr[i] = fArr[i] / f;
            i = this.nextIndices[i];
            i2++;
        }
    }

    /**
     * Returns the i-th node in list order, which is ascending id, not the i-th slot. The cost is
     * O(i), and the result is null for i outside 0..size-1.
     */
    @Override
    public SolverVariable getVariable(int i) {
        int i2 = this.head;
        int i3 = 0;
        while (i2 != -1 && i3 < this.size) {
            if (i3 == i) {
                return this.variablePool.bufferArray[this.variableIds[i2]];
            }
            i2 = this.nextIndices[i2];
            i3++;
        }
        return null;
    }

    /**
     * Adds f to the variable's coefficient, inserting a node if the variable is absent. An
     * increment within ±epsilon is ignored entirely. z decides whether the variable is detached
     * from owner when its sum cancels.
     */
    @Override
    public void addVariable(SolverVariable solverVariable, float f, boolean z) {
        int i3;
        float f2 = epsilon;
        if (!(f > (-f2) && f < f2)) {
            int i4 = this.head;
            int i5 = -1;
            // With an empty list, the node goes into slot 0 and tail moves on from its previous
            // value.
            if (i4 == -1) {
                this.head = 0;
                this.values[0] = f;
                this.variableIds[0] = solverVariable.id;
                this.nextIndices[0] = -1;
                solverVariable.usageInRowCount++;
                solverVariable.addToRow(this.owner);
                this.size++;
                if (!this.full) {
                    int i6 = this.tail + 1;
                    this.tail = i6;
                    int[] iArr = this.variableIds;
                    if (i6 >= iArr.length) {
                        this.full = true;
                        this.tail = iArr.length - 1;
                        return;
                    }
                    return;
                }
                return;
            }
            // Looks for an existing node. i5 ends as the last node with a smaller id, which in the
            // sorted list is the predecessor used for both unlinking and insertion.
            int i7 = this.head;
            int i8 = 0;
            while (true) {
                if (i7 == -1 || i8 >= this.size) {
                    break;
                }
                int[] iArr2 = this.variableIds;
                int i9 = iArr2[i7];
                int i10 = solverVariable.id;
                if (i9 == i10) {
                    float[] fArr = this.values;
                    fArr[i7] = fArr[i7] + f;
                    float f3 = fArr[i7];
                    float f4 = epsilon;
                    // A sum within ±epsilon becomes 0 and its node is unlinked. For example, 0.5
                    // plus -0.4995 leaves 0.0005, which is dropped.
                    if (f3 > (-f4) && f3 < f4) {
                        f3 = 0.0f;
                    }
                    fArr[i7] = f3;
                    if (f3 == 0.0f) {
                        if (i7 == this.head) {
                            this.head = this.nextIndices[i7];
                        } else {
                            int[] iArr3 = this.nextIndices;
                            iArr3[i5] = iArr3[i7];
                        }
                        if (z) {
                            solverVariable.removeFromRow(this.owner);
                        }
                        // After fill-up, tail points at the slot just vacated so that the next
                        // insertion tries it first.
                        if (this.full) {
                            this.tail = i7;
                        }
                        solverVariable.usageInRowCount--;
                        this.size--;
                        return;
                    }
                    return;
                }
                if (iArr2[i7] < i10) {
                    i5 = i7;
                }
                i7 = this.nextIndices[i7];
                i8++;
            }
            // Slot choice: normally tail + 1. After fill-up, the tail slot is used if free;
            // otherwise the array length is chosen, which sends control to the scan or to growth.
            int i11 = this.tail + 1;
            if (this.full) {
                int[] iArr4 = this.variableIds;
                if (iArr4[this.tail] != -1) {
                    i11 = iArr4.length;
                } else {
                    i11 = this.tail;
                }
            }
            int[] iArr5 = this.variableIds;
            // Searches for a slot marked -1, but only while size is below the array length, so a
            // free slot must exist.
            if (i11 >= iArr5.length && this.size < iArr5.length) {
                int i12 = 0;
                while (true) {
                    int[] iArr6 = this.variableIds;
                    if (i12 >= iArr6.length) {
                        break;
                    } else if (iArr6[i12] == -1) {
                        i11 = i12;
                        break;
                    } else {
                        i12++;
                    }
                }
            }
            int[] iArr7 = this.variableIds;
            // With no free slot, every array doubles and the first new slot is used. For example,
            // with eight slots in use, a ninth variable grows the arrays to 16 and lands in slot
            // 8, and tail goes from 7 to 8.
            if (i11 >= iArr7.length) {
                int length = iArr7.length;
                int i13 = this.capacity * 2;
                this.capacity = i13;
                this.full = false;
                this.tail = length - 1;
                this.values = Arrays.copyOf(this.values, i13);
                this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
                this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
                i3 = length;
            } else {
                i3 = i11;
            }
            this.variableIds[i3] = solverVariable.id;
            this.values[i3] = f;
            int[] iArr8 = this.nextIndices;
            // Links the node after its predecessor, or at the head when every existing id is
            // larger, which keeps ids ascending.
            if (i5 != -1) {
                iArr8[i3] = iArr8[i5];
                iArr8[i5] = i3;
            } else {
                iArr8[i3] = this.head;
                this.head = i3;
            }
            solverVariable.usageInRowCount++;
            solverVariable.addToRow(this.owner);
            this.size++;
            if (!this.full) {
                this.tail++;
            }
            int i14 = this.tail;
            int[] iArr9 = this.variableIds;
            // Once tail passes the last slot, fill-up mode begins with tail parked on the last
            // slot.
            if (i14 >= iArr9.length) {
                this.full = true;
                this.tail = iArr9.length - 1;
            }
        }
    }

    /**
     * Detaches each listed variable from owner and resets the bookkeeping. Array contents stay as
     * they are; since tail restarts at -1, new nodes overwrite slots from 0 up.
     */
    @Override
    public final void clear() {
        int i3 = this.head;
        int i5 = 0;
        while (i3 != -1 && i5 < this.size) {
            SolverVariable solverVariable = this.variablePool.bufferArray[this.variableIds[i3]];
            if (solverVariable != null) {
                solverVariable.removeFromRow(this.owner);
            }
            i3 = this.nextIndices[i3];
            i5++;
        }
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.size = 0;
    }

    /**
     * Negates every coefficient, so 2a - b becomes -2a + b.
     */
    @Override
    public void invert() {
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            float[] fArr = this.values;
            fArr[i] = fArr[i] * -1.0f;
            i = this.nextIndices[i];
            i2++;
        }
    }

    /**
     * Unlinks the variable's node and returns its coefficient, or 0 if the variable is absent. The
     * slot is marked -1 for reuse, and z decides whether the variable drops owner from its rows.
     */
    @Override
    public final float removeVariable(SolverVariable solverVariable, boolean z) {
        if (this.lastVariable == solverVariable) {
            this.lastVariable = null;
        }
        if (this.head == -1) {
            return 0.0f;
        }
        int i = this.head;
        int i2 = 0;
        int i4 = -1;
        while (i != -1 && i2 < this.size) {
            if (this.variableIds[i] == solverVariable.id) {
                if (i == this.head) {
                    this.head = this.nextIndices[i];
                } else {
                    int[] iArr = this.nextIndices;
                    iArr[i4] = iArr[i];
                }
                if (z) {
                    solverVariable.removeFromRow(this.owner);
                }
                solverVariable.usageInRowCount--;
                this.size--;
                this.variableIds[i] = -1;
                if (this.full) {
                    this.tail = i;
                }
                return this.values[i];
            }
            int i5 = this.nextIndices[i];
            i2++;
            i4 = i;
            i = i5;
        }
        return 0.0f;
    }

    @Override
    public int getSize() {
        return this.size;
    }

    /**
     * Substitutes linearExpression's variable. Let c be that variable's coefficient here: the
     * variable is removed, then c times each term of linearExpression.variables is added, and c is
     * returned. For example, 2x + y with a row for x whose terms are 3z becomes y + 6z and returns
     * 2. If the variable is absent, c is 0 and every product falls inside the epsilon band, so
     * nothing is added.
     */
    @Override
    public float updateFromRow(ArrayRow linearExpression, boolean appendLiteral) {
        float addVariable = getValue(linearExpression.variable);
        removeVariable(linearExpression.variable, appendLiteral);
        ArrayRow.ArrayRowVariables variables = linearExpression.variables;
        int size = variables.getSize();
        for (int i = 0; i < size; i++) {
            SolverVariable solverVariable = variables.getVariable(i);
            addVariable(solverVariable, variables.getValue(solverVariable) * addVariable, appendLiteral);
        }
        return addVariable;
    }

    /**
     * Sets rather than adds the coefficient. Only an exact 0 removes the node, unlike
     * addVariable's epsilon band. Slot choice, growth and linking follow the same steps as
     * addVariable.
     */
    @Override
    public final void putVariable(SolverVariable solverVariable, float f) {
        if (f == 0.0f) {
            removeVariable(solverVariable, true);
            return;
        }
        int i = this.head;
        int i2 = -1;
        if (i == -1) {
            this.head = 0;
            this.values[0] = f;
            this.variableIds[0] = solverVariable.id;
            this.nextIndices[0] = -1;
            solverVariable.usageInRowCount++;
            solverVariable.addToRow(this.owner);
            this.size++;
            if (!this.full) {
                int i3 = this.tail + 1;
                this.tail = i3;
                int[] iArr = this.variableIds;
                if (i3 >= iArr.length) {
                    this.full = true;
                    this.tail = iArr.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        int i5 = this.head;
        int i7 = 0;
        while (true) {
            if (i5 == -1 || i7 >= this.size) {
                break;
            }
            int[] iArr2 = this.variableIds;
            int i8 = iArr2[i5];
            int i9 = solverVariable.id;
            if (i8 == i9) {
                this.values[i5] = f;
                return;
            }
            if (iArr2[i5] < i9) {
                i2 = i5;
            }
            i5 = this.nextIndices[i5];
            i7++;
        }
        int i10 = this.tail + 1;
        if (this.full) {
            int[] iArr3 = this.variableIds;
            if (iArr3[this.tail] != -1) {
                i10 = iArr3.length;
            } else {
                i10 = this.tail;
            }
        }
        int[] iArr4 = this.variableIds;
        if (i10 >= iArr4.length && this.size < iArr4.length) {
            int i11 = 0;
            while (true) {
                int[] iArr5 = this.variableIds;
                if (i11 >= iArr5.length) {
                    break;
                } else if (iArr5[i11] == -1) {
                    i10 = i11;
                    break;
                } else {
                    i11++;
                }
            }
        }
        int[] iArr6 = this.variableIds;
        if (i10 >= iArr6.length) {
            i10 = iArr6.length;
            int i12 = this.capacity * 2;
            this.capacity = i12;
            this.full = false;
            this.tail = i10 - 1;
            this.values = Arrays.copyOf(this.values, i12);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variableIds[i10] = solverVariable.id;
        this.values[i10] = f;
        int[] iArr7 = this.nextIndices;
        if (i2 != -1) {
            iArr7[i10] = iArr7[i2];
            iArr7[i2] = i10;
        } else {
            iArr7[i10] = this.head;
            this.head = i10;
        }
        solverVariable.usageInRowCount++;
        solverVariable.addToRow(this.owner);
        int i14 = this.size + 1;
        this.size = i14;
        if (!this.full) {
            this.tail++;
        }
        int[] iArr8 = this.variableIds;
        // Here full is also raised once size reaches the array length, not only when tail passes
        // the end.
        if (i14 >= iArr8.length) {
            this.full = true;
        }
        if (this.tail >= iArr8.length) {
            this.full = true;
            this.tail = iArr8.length - 1;
        }
    }

    /**
     * Coefficient of the i-th node in list order, or 0 when i is out of range.
     */
    @Override
    public float getValueAt(int i) {
        int i2 = this.head;
        int i3 = 0;
        while (i2 != -1 && i3 < this.size) {
            if (i3 == i) {
                return this.values[i2];
            }
            i2 = this.nextIndices[i2];
            i3++;
        }
        return 0.0f;
    }

    /**
     * Coefficient of the given variable. A variable not in the row returns 0, so callers cannot
     * tell it apart from a zero coefficient.
     */
    @Override
    public final float getValue(SolverVariable solverVariable) {
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            if (this.variableIds[i] == solverVariable.id) {
                return this.values[i];
            }
            i = this.nextIndices[i];
            i2++;
        }
        return 0.0f;
    }

    /**
     * Lists the nodes in id order as " -> value : variable".
     */
    @Override
    public String toString() {
        int i = this.head;
        String str = "";
        int i3 = 0;
        while (i != -1 && i3 < this.size) {
            String str2 = (str + " -> ") + this.values[i] + " : ";
            str = str2 + this.variablePool.bufferArray[this.variableIds[i]];
            i = this.nextIndices[i];
            i3++;
        }
        return str;
    }

}
