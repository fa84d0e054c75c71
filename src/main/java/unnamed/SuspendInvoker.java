package unnamed;

public final class SuspendInvoker extends FunctionBase implements TriFunction<ReceiverSink<Object>, Object, ContinuationType<? super UnitValue>, Object> {
    public static final SuspendInvoker INSTANCE = new SuspendInvoker();

    @Override
    public final Object invoke(ReceiverSink<Object> sink, Object value, ContinuationType<? super UnitValue> continuation) {
        return sink.emit(value, continuation);
    }
}
