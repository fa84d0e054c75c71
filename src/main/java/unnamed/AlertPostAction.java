package unnamed;

import android.view.View;

/**
 * Wraps a call to AlertController.manageScrollIndicators with both views so it can be posted and run later.
 */
public final class AlertPostAction implements Runnable {
    public final AlertController controller;
    public final View view;
    public final View view1;

    public AlertPostAction(AlertController controller, View view, View view1) {
        this.controller = controller;
        this.view = view;
        this.view1 = view1;
    }

    @Override
    public final void run() {
        AlertController.manageScrollIndicators(controller.scrollView, view, view1);
    }
}
