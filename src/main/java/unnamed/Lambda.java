/*
 * Base for function objects that store their parameter count, report it through getArity, and
 * print themselves through Kotlin's Reflection lambda renderer.
 */
package unnamed;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Reflection;
import java.io.Serializable;

public abstract class Lambda<R> implements FunctionBase<R>, Serializable {
    public final int arity;

    @Override
    public final int getArity() { return arity; }

    public Lambda(final int arity) {
        this.arity = arity;
    }

    @Override
    public final String toString() {
       return Reflection.renderLambdaToString(this);
    }
}
