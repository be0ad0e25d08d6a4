/*
 * Declares no members of its own; all behavior comes from FlexNodeBase.
 */
package com.huawei.flexiblelayout;

public class DefaultExpression extends FlexNodeBase {}
