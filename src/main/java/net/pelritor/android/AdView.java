package net.pelritor.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.AdType;
import unnamed.BannerSlot;
import unnamed.BannerRequestTask;
import unnamed.ConfigHolder;
import unnamed.ConnectionState;
import unnamed.HandlerTable;
import unnamed.PackHandler;
import unnamed.PacketCodec;
import unnamed.ServerAddress;
import unnamed.StatsReporter;
import unnamed.Target;
import unnamed.Connector;

/**
 * <p>
 * The AdView class is a view that displays ads.
 * </p>
 *
 * <p>
 * Add the AdView to your layout. Your layout should be similar to this:
 * </p>
 *
 * <pre>
 * <net.pelritor.android.AdView
 *         android:id="@+id/ad_view"
 *         android:layout_width="wrap_content"
 *         android:layout_height="wrap_content"
 *         />
 * </pre>
 *
 * <p>
 * Alternatively, you can programmatically add the view to your layout. Configure the AdView by calling
 * any of the setter methods available.
 * </p>
 *
 * @see #setType
 * @see #setUid
 */
public class AdView extends ViewGroup {

	public AdType type = AdType.DEFAULT;
	public String uid, host = "banner-server.example";
	public int port = 8022, interval = 15;
	public Target target;
	public Connector connector;
	public ScheduledExecutorService executor;
	public ScheduledFuture<?> future;
	public StatsReporter statsReporter;

	public AdView(final Context context) {
		super(context);
	}

	public AdView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public AdView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public static ScheduledExecutorService getExecutor(AdView adView) {
		return adView.getOrCreateExecutor();
	}

	public static StatsReporter getStatsReporter(AdView adView) {
		return adView.getOrCreateStatsReporter();
	}

	/**
	 * Sets the host to connect to.
	 *
	 * @param host
	 * 	Hostname or IP address of the host.
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Sets the interval between slides in seconds, the default value is 15.
	 *
	 * @param interval
	 * 	Interval in seconds.
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}

	/**
	 * Sets the port number where to connect to.
	 *
	 * @param port
	 * 	Port number.
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Sets the targeting data used when requesting ads.
	 *
	 * @param target
	 * 	Targeting data.
	 * @see Target
	 */
	public void setTarget(Target target) {
		this.target = target;
	}

	/**
	 * Sets the type of ad we want to retrieve.
	 *
	 * @param type
	 * 	Type of ad.
	 */
	public void setType(AdType type) {
		this.type = type;
	}

	/**
	 * Sets the user identifier.
	 *
	 * @param uid
	 * 	User identifier.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Built once on first use. Host and port are read only at that moment, so setHost or setPort
	 * have no effect on an existing connector.
	 */
	private Connector getOrCreateConnector() {
		if (this.connector == null) {
			final ConfigHolder contextHolder = new ConfigHolder(getContext());
			final PackHandler packHandler = new PackHandler();
			final PacketCodec codec = new PacketCodec();
			final ServerAddress serverAddress = new ServerAddress(host, port);
			final ConnectionState state = new ConnectionState(serverAddress, codec, new HandlerTable());
			this.connector = new Connector(contextHolder, packHandler, state);
		}
		return this.connector;
	}

	/**
	 * A single thread runs the scheduled tasks one after another in the order they were submitted.
	 */
	private ScheduledExecutorService getOrCreateExecutor() {
		if (this.executor == null) this.executor = Executors.newSingleThreadScheduledExecutor();
		return this.executor;
	}

	/**
	 * A view taken off the screen keeps no thread: its pending request is cancelled and its
	 * executor shut down; the next scheduleRequest builds a new one.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.future != null) this.future.cancel(true);
		if (this.executor != null) this.executor.shutdownNow();
		this.future = null;
		this.executor = null;
	}

	/**
	 * The stats reporter shares this view's connector and creates it if needed.
	 */
	private StatsReporter getOrCreateStatsReporter() {
		if (this.statsReporter == null) this.statsReporter = new StatsReporter(getOrCreateConnector());
		return this.statsReporter;
	}

	/**
	 * A Target is created when none was set, so requests always carry a non-null target.
	 */
	private Target getOrCreateTarget() {
		if (this.target == null) this.target = new Target();
		return this.target;
	}

	/**
	 * Schedules an ad request; only the default ad type is requested.
	 */
	public final void scheduleRequest() {
		if (this.type == AdType.DEFAULT) {
			// The task runs at once on the executor thread. The returned future is kept so the
			// request can be cancelled later.
			this.future = getOrCreateExecutor().schedule(
				new BannerRequestTask(getOrCreateConnector(), uid, getOrCreateTarget(), new BannerSlot(this, type, interval)),
				0, TimeUnit.SECONDS);
		}
	}

	/**
	 * Only the first child is laid out, centred in this view. For example, with a width of 400 and
	 * a child width of 320, the child's left edge is at 40.
	 */
	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		final View childView = getChildAt(0);
		if (childView != null && childView.getVisibility() != GONE) {
			final int childWidth = childView.getMeasuredWidth();
			final int childHeight = childView.getMeasuredHeight();
			// If the child is larger than this view, the offset is negative and the child
			// overflows equally on both sides.
			final int childLeft = (r - l - childWidth) / 2;
			final int childTop = (b - t - childHeight) / 2;
			childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		final View childView = getChildAt(0);
		if (childView != null && childView.getVisibility() != GONE) {
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			width = childView.getMeasuredWidth();
			height = childView.getMeasuredHeight();
		} else if (type != null) {
			final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
			width = (int) (metrics.density * 320);
			height = (int) (metrics.density * 50);
		}
		// The result is at least the suggested minimum size, then clamped by the parent's measure
		// specs.
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
			resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}
}
