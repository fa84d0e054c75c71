/*
 * Mutable request/response pair; toString prints both fields, showing null for unset ones.
 */
package unnamed;

public final class RequestResponse<I, O> {
    public I request;
    public O response;

    @Override
    public final String toString() {
        return new StringBuilder("Event{req=").append(request).append(", resp=").append(response).append('}').toString();
    }
}
