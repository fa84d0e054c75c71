package unnamed;

/** @noinspection unchecked*/
public final class TransformFlow<T> extends FlowBase<T> {
    public final FunctionType<ReceiverSink<? super T>, ContinuationType<? super UnitValue>, Object> block;

    public TransformFlow(RawFunction block) {
        // This is an unchecked double cast, so the caller must pass a block of the declared
        // function type.
        this.block = (FunctionType<ReceiverSink<? super T>, ContinuationType<? super UnitValue>, Object>) (FunctionType) block;
    }
}
