package com.huawei.appgallery.agreementimpl.impl

// 状态共享的单例类
object SharedState {
    // 使用Map存储多个复选框的状态
    private val checkboxStateMap = mutableMapOf<Int, CheckboxState>()

    // 获取指定ID的复选框状态
    fun getCheckboxState(id: Int): CheckboxState {
        // The first lookup of an id creates and stores the state, so all callers using that id
        // share one instance.
        return checkboxStateMap.getOrPut(id) { CheckboxState() }
    }

    // 表示复选框状态的内部类
    class CheckboxState {
        // 默认状态为选中
        var isChecked: Boolean = true

        companion object {
            private const val CHECKBOX_DEFAULT_STATE = true
        }

        // 重置状态时，将isChecked设置为默认状态
        fun reset() {
            // Same value as the initial isChecked, so reset returns a state to how it was first
            // created.
            isChecked = CHECKBOX_DEFAULT_STATE
        }
    }
}
