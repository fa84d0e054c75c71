package unnamed;

/**
 * A Callback that gets the request and response of the reply; errors are dropped.
 */
@SuppressWarnings("unchecked")
public abstract class ResponseCallback<I, O> implements Callback<Object> {

    public abstract void onResponse(RequestResponse<I, O> packet);

    @Override
    public void onResult(BinaryPack binaryPack) {
        RequestResponse<I, O> packet = new RequestResponse<>();
        packet.request = (I) binaryPack.request;
        packet.response = (O) binaryPack.response;
        onResponse(packet);
    }

    /**
     * onResponse is never called for a failed request.
     */
    @Override
    public void onError(Object o) {
    }
}
