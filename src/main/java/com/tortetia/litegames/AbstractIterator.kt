/*
 * Yields values computed on demand by a subclass's computeNext, tracked by a four-state machine.
 * hasNext computes at most once per element, and next hands back the stored value and resets the
 * state so the following hasNext computes again.
 */
package com.tortetia.litegames

/**
 * 一个抽象的 迭代器 类
 */
internal abstract class AbstractIterator<T> : Iterator<T> {
    // 默认状态 NotReady
    private var state = State.NotReady

    // 下一个对象
    private var nextValue: T? = null

    override fun hasNext(): Boolean {// 不能为Failed状态
        require(state != State.Failed)
        return when (state) {
            State.Done -> false
            State.Ready -> true
            else -> tryToComputeNext()
        }
    }

    private fun tryToComputeNext(): Boolean {
        // Failed is set first, so computeNext must call setNext or done; if it calls neither or
        // throws, hasNext returns false or throws, and every later hasNext call fails its require.
        state = State.Failed  // 预设置失败
        computeNext()
        return state == State.Ready
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        // nextValue is not cleared here; only the state change forces a fresh computeNext.
        state = State.NotReady
        return nextValue as T
    }

    protected abstract fun computeNext()

    /**
     * 获取下一个对象，设置状态为Ready
     */
    protected fun setNext(value: T) {
        nextValue = value
        state = State.Ready
    }

    /**
     * 调用此方法，表示迭代循环结束
     */
    protected fun done() {
        state = State.Done
    }
}

/**
 * 迭代器状态
 */
private enum class State {
    Ready, NotReady, Done, Failed
}
