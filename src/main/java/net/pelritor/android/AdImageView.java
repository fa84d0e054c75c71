/*
 * Shows an ad image as either a still bitmap or an animated movie. setImage picks the path from
 * the image format: PNG and JPEG go to the ImageView bitmap, and GIF goes to the movie field.
 * onDraw then animates the movie by redrawing itself on every frame. Both paths share movieStart,
 * which setImage clears so that the animation restarts from its first frame.
 */
package net.pelritor.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import unnamed.ImageFormat;

public class AdImageView extends ImageView {

	/**
	 * One shared, anti-aliased Paint is used by every instance when drawing movie frames.
	 */
	public static final Paint paint = new Paint();

	static {
		// Turn on anti-aliasing
		paint.setAntiAlias(true);
	}

	public Movie movie;
	public long movieStart;

	public AdImageView(Context context) {
		super(context);
		// Each constructor switches to a software layer so that Movie frames can be drawn onto the
		// canvas.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public AdImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public AdImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void setImage(ImageFormat imageFormat, byte[] bytes) {
		switch (imageFormat) {
			case PNG:
			case JPEG: {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
				// Clearing the movie stops onDraw from animating over the new still image.
				movie = null;
			}
			break;
			case GIF:
				setImageBitmap(null);
				movie = Movie.decodeByteArray(bytes, 0, bytes.length);
				break;
		}
		// Zero means "not started yet"; the next onDraw stores the current time as the start.
		movieStart = 0L;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie != null) {
			long now = System.currentTimeMillis();
			if (movieStart == 0L) movieStart = now;

			// Single-frame movies report a duration of zero
			movie.setTime(movie.duration() > 0 ? (int) ((now - movieStart) % movie.duration()) : 0);
			// Stretches the movie to fill the view; for example, a 100x50 movie in a 200x100 view
			// is scaled by 2 on each axis.
			canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
			movie.draw(canvas, 0f, 0f, paint);

			// Asks for another draw at once, so frames keep advancing for as long as a movie is
			// set.
			invalidate();
		}
	}
}
