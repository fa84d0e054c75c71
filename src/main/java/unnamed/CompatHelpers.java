/*
 * Static one-line wrappers that pass their arguments unchanged to Canvas.clipOutRect and
 * JobParameters.completeWork; both platform calls need API level 26.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.graphics.Canvas;
import android.graphics.RectF;

public final class CompatHelpers {

  public static void clipCanvasOut(Canvas canvas, RectF rect) {
    canvas.clipOutRect(rect);
  }

  public static void completeJobWorkItem(JobParameters parameters, JobWorkItem item) {
    parameters.completeWork(item);
  }
}
