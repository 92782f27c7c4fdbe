package garvara.hidden;

import java.lang.invoke.LambdaForm$Hidden;

import jdk.internal.vm.annotation.Hidden;

/**
 * Calls fail until a native library binds this method; its frames stay hidden from stack traces.
 */
public class Hidden0 {

    /**
     * <p>由本地代码实现的特殊 clinit 调用</p>
     * @param klass  目标类
     */
    @LambdaForm$Hidden
    @Hidden
    public native static void special_clinit_0_60(Class klass);
}
