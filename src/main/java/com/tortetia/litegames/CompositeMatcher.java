package com.tortetia.litegames;

import com.huawei.bohr.api.exception.SystemException;

public class CompositeMatcher implements ValueType {

    private final ValueType[] children;

    /**
     * Constructor.
     *
     * @param children the children.
     */
    public CompositeMatcher(ValueType[] children) {
        this.children = children;
    }

    private boolean isIncompatible(ValueType matcher) {
        if (!(matcher instanceof CompositeMatcher)) {
            return true;
        }
        return ((CompositeMatcher) matcher).size() != this.size();
    }

    @Override
    public Object getValue() {
        throw SystemException.p();
    }

    @Override
    public boolean isAssignableFrom(ValueType other) {
        // Only another composite with the same child count can match.
        if (isIncompatible(other)) {
            return false;
        }
        // Each child is tested against the matching child of the other composite;
        // with zero children, any empty composite matches.
        ValueType[] otherChildren = ((CompositeMatcher) other).children;
        for (int i = 0; i < children.length; i++) {
            if (!children[i].isAssignableFrom(otherChildren[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Size of children.
     *
     * @return the size.
     */
    public int size() {
        return children.length;
    }
}
