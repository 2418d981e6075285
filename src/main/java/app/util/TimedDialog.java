/*
 * Shows a bottom-aligned dialog built from a layout and dismisses it after a set time. Two static
 * fields record the last shown layout and when its time ends, so a request for a different layout
 * is put off until then. A repeat request for the same layout shows at once.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

public class TimedDialog {
    /**
     * Both fields start at 0, so the first call never waits.
     */
    static int currentLayoutId;
    static long nextShowTime;
    // A different layout waits until the current dialog's time is over.
    public static void showDialog(Activity activity, int layoutId, long duration) {
        long currentTime = System.currentTimeMillis();
        // For example, layout A shown at t=0 for 3000 ms and layout B asked for at t=1000 gives a
        // delay of 2000. The retry at t=3000 finds a delay of 0 and shows B.
        if (currentLayoutId != layoutId) {
            long delay = nextShowTime - currentTime;
            if (delay > 0) {
                // The retry calls showDialog again, so if another layout took the slot in the
                // meantime, it waits once more.
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override public void run() {
                        // A screen finished meanwhile can no longer show a dialog.
                        if (!activity.isFinishing()) {
                            showDialog(activity, layoutId, duration);
                        }
                    }
                }, delay);
                return;
            }
        }
        currentLayoutId = layoutId;
        // The slot is reserved for the full duration, even if the user dismisses the dialog early.
        nextShowTime = currentTime + duration;

        new Dialog(activity) {
            @Override protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(layoutId);
                // A tap on the content area dismisses early, but nextShowTime is not reset.
                findViewById(Window.ID_ANDROID_CONTENT).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            @Override protected void onStart() {
                super.onStart();

                // A transparent background and a light 0.2 dim let the layout's own shape show at
                // the screen bottom, full width.
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getWindow().getAttributes().gravity = Gravity.BOTTOM;
                getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
                getWindow().getAttributes().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                getWindow().setDimAmount(0.2f);

                // The timed dismiss still runs after a manual one; dismissing a dialog that is no
                // longer showing does nothing.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override public void run() {
                        dismiss();
                    }
                }, duration);
            }
        }.show();
    }
}
