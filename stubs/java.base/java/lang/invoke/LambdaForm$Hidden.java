// Stand-in: the annotation that Hidden0 imports, which no JDK on this machine has (older JDKs had
// it as LambdaForm.Hidden). Handed to javac only, with --patch-module java.base.
package java.lang.invoke;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LambdaForm$Hidden {
}
