package unnamed;

public final class CoroutineHelper {

    public static final TriFunction<ReceiverSink<Object>, Object, ContinuationType<? super UnitValue>, Object> invoker =
            SuspendInvoker.INSTANCE;
}
