package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Gives a BinaryPack its id and the payloads it carries.
 */
@Retention(RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(ElementType.TYPE)
public @interface Pack {
    /**
     * A pack's id within the codec's registry. A second class with the same id replaces the first.
     */
    short value();

    Type type() default Type.BOTH;

    enum Type {
        /**
         * This code goes into PackHeader.type. A pack that sets no type gets BOTH.
         */
        REQUEST(0), RESPONSE(1), BOTH(2);

        public final byte code;

        Type(int code) {
            this.code = (byte) code;
        }
    }
}
