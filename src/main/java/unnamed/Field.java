package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a Body field that goes on the wire; fields are coded in ascending number.
 */
@Retention(RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(ElementType.FIELD)
public @interface Field {
    /**
     * The field's order number; lower numbers are coded first.
     */
    int value();
}
