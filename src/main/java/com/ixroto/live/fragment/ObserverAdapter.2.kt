package com.ixroto.live.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// ObserverAdapter 替代 Observer 接口的匿名实现
class ObserverAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    /**
     * Forwards every LiveData value unchanged to the wrapped function.
     */
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // 包装同一函数的适配器视为相等
    override fun equals(other: Any?): Boolean {
        // Equality and hash follow the wrapped function, so a new adapter around the same function
        // matches one already registered.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
