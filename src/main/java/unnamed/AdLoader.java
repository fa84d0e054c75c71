/*
 * load() builds a Connector to the ad host and connects. When onState sees ACTIVE, it sends
 * GetMediatorPack with uid and the device language. The response handler receives both the
 * callback and this loader, so it can close the connection through finish(). uid must be set
 * before the connection becomes active.
 */
package unnamed;

import android.content.Context;

import java.util.Locale;

import net.pelritor.android.connector.pack.GetMediatorPack;

import ru.seldaren.android.notes.R;

/**
 * Mediator client: connects to the ad server (R.string.ad_host, R.integer.ad_port), asks which ad
 * provider to show for uid, and hands the reply to MediatorResponseHandler, which finishes it.
 */
public final class AdLoader implements ConnectionListener, Finisher {
    public final Context context;
    public String uid;
    public Connector connector;
    public MediatorCallback callback;

    public AdLoader(Context context) {
        this.context = context;
    }

    public void load(MediatorCallback callback) {
        this.callback = callback;
        ServerAddress address = new ServerAddress(context.getString(R.string.ad_host),
                context.getResources().getInteger(R.integer.ad_port));
        connector = new Connector(new ConfigHolder(context), new PackHandler(),
                new ConnectionState(address, new PacketCodec(), new HandlerTable()));
        // The listener is set before connect() so the first state change reaches this loader.
        connector.listener = this;
        connector.connect();
    }

    @Override
    public void onState(State state) {
        if (state == State.ACTIVE) {
            GetMediatorPack pack = new GetMediatorPack();
            GetMediatorPack.Request request = (GetMediatorPack.Request) pack.request;
            request.setUid(uid);
            // Only the language part of the default locale is sent, for example "en" for en_US.
            request.resetLang(Locale.getDefault().getLanguage());
            connector.packHandler.send(new MediatorResponseHandler(callback, this), pack);
        }
    }

    @Override
    public void onFailure(ConnectionListener.Failure failure) {
        // Every connection failure reaches the callback as ERROR, whatever its cause.
        callback.onFailure(AdLoader.Failure.ERROR);
    }

    @Override
    public void finish() {
        connector.close();
    }

    public interface Callback {
        void onFailure(AdLoader.Failure failure);
    }

    public enum Failure {ERROR, MEDIATOR_NOT_FOUND, PROVIDER_NOT_FOUND, UNKNOWN_ERROR}
}
