/*
 * Abstract holder of a value that can be filtered by a predicate with a message, plus a helper
 * that appends the value to a message. The nested factory starts an androidx.window
 * SpecificationComputer for a value, with the verification mode picked by number and logging
 * through AndroidLogger.
 */
package unnamed;

import androidx.window.core.AndroidLogger;
import androidx.window.core.Logger;
import androidx.window.core.SpecificationComputer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class VerifiableLazy<T> {
    static {
        new VerifiableFactory();
    }

    public static String messageWithValue(Object value, String message) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(message, "message");
        // E.g. value 3 and message "too big" give "too big value: 3".
        return message + " value: " + value;
    }

    public abstract T getValue();

    public abstract VerifiableLazy<T> filter(String message, Function1<? super T, Boolean> predicate);

    public static final class VerifiableFactory {

        /**
         * The mode is checked before the holder is built (it counts from 1). The logger is always
         * AndroidLogger.INSTANCE.
         */
        public static SpecificationComputer create(Object value, int verificationMode) {
            Logger checker = AndroidLogger.INSTANCE;
            // Mode 1 picks the first constant; 0, a negative number or one above the constant
            // count throws ArrayIndexOutOfBoundsException.
            SpecificationComputer.VerificationMode mode = SpecificationComputer.VerificationMode.values()[verificationMode - 1];
            return SpecificationComputer.Companion.startSpecification(value, "", mode, checker);
        }
    }
}
