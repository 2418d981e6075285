/*
 * Helper that base activities and fragments own to show toasts, a reusable loading dialog, image
 * previews and configurable dialogs, to load images with Glide, and to start activities for
 * results. It is attached to an activity or a fragment, and when only the fragment is given, the
 * activity is resolved from it on first use and then cached. A result reaches the callback
 * registered by startActivityForResult only if the host's onActivityResult calls
 * handleActivityResult. The toast and loading dialog are kept in fields so later calls replace or
 * dismiss them.
 */
package app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jinguanjia.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityDelegate {
    Activity activity;
    Fragment fragment;

    /**
     * One of the two arguments may be null; returns this so creation and attaching can be chained.
     */
    public ActivityDelegate attach(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        return this;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Activity getActivity() {
        // If the fragment is not attached yet, getActivity() returns null and the lookup is tried
        // again on the next call.
        if (activity == null && fragment != null) {
            activity = fragment.getActivity();
        }
        return activity;
    }

    public Context getContext() {
        return getActivity();
    }

    /**
     * Treats the shorter screen side as 360 units, e.g. a shorter side of 1080 px makes 10 units
     * 1080 / 360 * 10 = 30 px.
     */
    public float scaleToScreen(float number360Base) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int min = Math.min(dm.widthPixels, dm.heightPixels);
        return min / 360f * number360Base;
    }

    public int scaleToScreenInt(float number360Base) {
        // The cast truncates toward zero, so 30.9 becomes 30.
        return (int) scaleToScreen(number360Base);
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    Toast toast;

    public void showToast(CharSequence text) {
        // Cancels the previous toast so that fast calls replace it instead of queueing behind it.
        dismiss();
        toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Closes the toast from showToast early.
     */
    public void dismiss() {
        if (toast != null) toast.cancel();
    }

    AlertDialog loadingDialog;

    public void dismissLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public void showLoading(CharSequence message) {
        // The dialog is built once and reused; later calls only change the message and show it
        // again.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getContext()) {
                TextView messageView;
                CharSequence message;

                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    // Ten units on the 360 scale, used for the padding and for the gap above the
                    // message.
                    final int padding = scaleToScreenInt(10);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                    // The content is built in code: the loading image above the message text,
                    // centered.
                    setContentView(new LinearLayout(getContext()) {
                        {
                            setPadding(padding, padding, padding, padding);
                            setOrientation(LinearLayout.VERTICAL);
                            setGravity(Gravity.CENTER);
                            addView(new AppCompatImageView(getContext()) {
                                {
                                    Glide.with(getContext()).load(R.mipmap.loading).into(this);
                                }
                            }, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            messageView = new AppCompatTextView(getContext());
                            addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {
                                {
                                    topMargin = padding;
                                }
                            });
                            // Applies the message stored before the dialog was created, because
                            // setMessage only stores the text while messageView is still null.
                            setMessage(message);
                        }
                    });
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // 180 units is half the shorter screen side, e.g. 540 px when that side is
                    // 1080 px.
                    getWindow().getAttributes().width = scaleToScreenInt(180);
                }

                @Override
                public void setMessage(CharSequence message) {
                    this.message = message;
                    if (messageView != null) {
                        // Colour 0 is fully transparent, so a dialog without a message shows only
                        // the image, with no floating background.
                        int color = 0;
                        if (TextUtils.isEmpty(message)) {
                            messageView.setVisibility(View.GONE);
                        } else {
                            messageView.setVisibility(View.VISIBLE);
                            messageView.setText(message);
                            color = getContext().getResources().getColor(R.color.colorBackgroundFloating);
                        }
                        if (getWindow() != null) {
                            getWindow().setBackgroundDrawable(new ColorDrawable(color));
                        }
                    }
                }
            };
        }
        // Null gets the default text, while an empty string passes through and hides the message
        // view.
        loadingDialog.setMessage(message == null ? "加载中..." : message);
        loadingDialog.show();
    }

    public void loadImage(final View view, Object src, int placeholder) {
        // For an ImageView a placeholder of 0 adds no error image; any other value is shown when
        // loading fails.
        if (view instanceof ImageView) {
            if (placeholder == 0) {
                Glide.with(getContext()).load(src).into((ImageView) view);
            } else {
                Glide.with(getContext()).load(src).error(placeholder).into((ImageView) view);
            }
        } else {
            // Views that are not ImageViews get the loaded drawable, or the error drawable, as
            // their background.
            Glide.with(getContext())
                    .load(src)
                    .error(placeholder)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            //noinspection deprecation
                            view.setBackgroundDrawable(resource);
                        }
                    });
        }
    }


    public void showImagePreview(final Object image) {
        // Null and empty char sequences open nothing; any other value is handed to Glide as the
        // image source.
        if (image != null && !(image instanceof CharSequence && ((CharSequence) image).length() < 1)) {
            // Each call builds and shows a new dialog.
            new Dialog(getContext()) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    if (getWindow() != null) {
                        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.horizontalMargin = 0;
                        lp.verticalMargin = 0;
                    }
                    setContentView(new AppCompatImageView(getContext()) {
                        {
                            // A square as wide as the shorter screen side, with the image scaled
                            // down to fit inside it.
                            final int size = scaleToScreenInt(360);
                            setLayoutParams(new ViewGroup.LayoutParams(size, size));
                            setScaleType(ScaleType.CENTER_INSIDE);
                            Glide.with(getContext()).load(image).placeholder(R.mipmap.dft_item).into(this);
                        }
                    });
                }
            }.show();
        }
    }

    public void showDialog(DialogConfig config) {
        config.show(getContext());
    }

    public void showAlert(final String message) {
        // Not cancelable, with one positive button; the negative and neutral texts default to
        // empty, so those buttons are hidden.
        showDialog(new DialogConfig(message) {
            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public CharSequence getMessage() {
                return message;
            }

            @Override
            public CharSequence getPositiveText() {
                return "知道了";
            }
        });
    }

    /**
     * Describes a dialog through overridable getters; show applies them and routes button clicks
     * to the onXxxClick methods. A button whose text is null or empty is hidden.
     */
    public static abstract class DialogConfig implements View.OnClickListener {
        public boolean isProgress() {
            return false;
        }

        public boolean isCancelable() {
            return true;
        }

        public CharSequence getTitle() {
            return null;
        }

        CharSequence message;
        private String[] texts;
        private AlertDialog dialog;

        public DialogConfig() {
        }

        public DialogConfig(CharSequence message) {
            this.message = message;
        }

        public CharSequence getMessage() {
            return message;
        }

        public CharSequence getPositiveText() {
            // Index 0 of texts gives the positive text, 1 the negative and 2 the neutral, with
            // empty text when texts is null or too short.
            return texts == null || texts.length <= 0 ? "" : texts[0];
        }

        public CharSequence getNegativeText() {
            return texts == null || texts.length <= 1 ? "" : texts[1];
        }

        public CharSequence getNeutralText() {
            return texts == null || texts.length <= 2 ? "" : texts[2];
        }

        public void show(Context context) {
            // A kept dialog is reused while its kind matches isProgress(), and a switch between
            // progress and plain creates a new one; this works because ProgressDialog extends
            // AlertDialog.
            AlertDialog dialog = this.dialog;
            if (isProgress()) {
                if (!(dialog instanceof ProgressDialog)) {
                    dialog = new ProgressDialog(context);
                }
            } else {
                if (dialog == null || dialog instanceof ProgressDialog) {
                    dialog = new AlertDialog.Builder(context).create();
                }
            }
            dialog.setCancelable(isCancelable());
            dialog.setTitle(getTitle());
            dialog.setMessage(getMessage());
            int[] whiches = new int[]{android.content.DialogInterface.BUTTON_POSITIVE,
                    DialogInterface.BUTTON_NEGATIVE,
                    DialogInterface.BUTTON_NEUTRAL};
            for (int which : whiches) {
                // Placeholder buttons make the dialog create all three, so getButton can return
                // them after show.
                dialog.setButton(which, " ", (DialogInterface.OnClickListener) null);
            }
            // show must come first, because the dialog's buttons exist only once it has been
            // created.
            dialog.show();
            CharSequence text = null;
            for (int i = 0; i < whiches.length; i++) {
                final int which = whiches[i];
                switch (i) {
                    case 0:
                        text = getPositiveText();
                        break;
                    case 1:
                        text = getNegativeText();
                        break;
                    case 2:
                        text = getNeutralText();
                        break;
                    default:
                        text = null;
                }
                Button button = dialog.getButton(which);
                if (text == null || text.length() <= 0) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setText(text);
                    // A listener set on the Button itself replaces the dialog's own click
                    // handling, so onClick decides whether the dialog closes.
                    button.setOnClickListener(this);
                    button.setVisibility(View.VISIBLE);
                }
            }
            Button button = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
            if (button.getVisibility() == View.VISIBLE) {
                // The accent colour marks the positive button only when it is visible.
                button.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }
            // Kept so onClick can tell the buttons apart and the next show can reuse the dialog.
            this.dialog = dialog;
        }

        @Override public void onClick(View v) {
            if (dialog == null) return;
            // A handler that returns true keeps the dialog open; otherwise it is dismissed, as it
            // also is for a view that matches no button.
            boolean intercept = false;
            if (v != null) {
                if (v == dialog.getButton(AlertDialog.BUTTON_POSITIVE)) {
                    intercept = onPositiveClick(dialog);
                } else if (v == dialog.getButton(AlertDialog.BUTTON_NEUTRAL)) {
                    intercept = onNeutralClick(dialog);
                } else if (v == dialog.getButton(AlertDialog.BUTTON_NEGATIVE)) {
                    intercept = onNegativeClick(dialog);
                }
            }
            if (!intercept) {
                dialog.dismiss();
            }
        }

        public boolean onPositiveClick(DialogInterface dialog) {
            return false;
        }

        public boolean onNeutralClick(DialogInterface dialog) {
            return false;
        }

        public boolean onNegativeClick(DialogInterface dialog) {
            return false;
        }
    }

    /**
     * Pending callbacks, newest first, created on the first startActivityForResult.
     */
    List<ActivityResultCallback> results;

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = null;
        if (results != null && results.size() > 0) {
            // The first match, which is the newest registration with that request code, is
            // removed, so each callback handles at most one result.
            for (Iterator<ActivityResultCallback> iterator = results.iterator(); iterator.hasNext(); ) {
                ActivityResultCallback cb = iterator.next();
                if (cb.requestCode == requestCode) {
                    iterator.remove();
                    callback = cb;
                    break;
                }
            }
        }
        // False when no callback matched, so the host falls back to its default onActivityResult.
        return callback != null && callback.handleResult(resultCode, data);
    }

    public void startActivity(Class<? extends Activity> cls) {
        getActivity().startActivity(new Intent(getActivity(), cls));
    }

    public boolean startActivityForResult(ActivityResultCallback callback) {
        // getIntent() returns null unless the callback overrides it.
        return startActivityForResult(callback.getIntent(), callback);
    }

    public boolean startActivityForResult(Intent intent, ActivityResultCallback callback) {
        boolean success = false;
        if (results == null) {
            results = new LinkedList<>();
        } else {
            // Removing the callback first keeps it in the list once, and adding at index 0 makes
            // it win over older callbacks that share its request code.
            results.remove(callback);
        }
        results.add(0, callback);
        Fragment fragment = getFragment();
        try {
            if (fragment != null) {
                // Starting through the fragment sends the result to the fragment's
                // onActivityResult rather than the activity's.
                fragment.startActivityForResult(intent, callback.requestCode);
            } else {
                getActivity().startActivityForResult(intent, callback.requestCode);
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public static abstract class ActivityResultCallback {
        /**
         * The mask keeps the code within the lower 16 bits that support-library activities and
         * fragments accept, e.g. a hash of 0x12345678 gives 0x5678 = 22136; different callbacks
         * can end up with the same code.
         */
        public final int requestCode = (hashCode() & 0x0000FFFF);

        public Intent getIntent() {
            return null;
        }

        protected abstract void onResult(boolean ok, Intent data);

        protected boolean handleResult(int resultCode, Intent data) {
            // Only RESULT_OK counts as ok, and returning true marks the result as consumed.
            onResult(resultCode == Activity.RESULT_OK, data);
            return true;
        }
    }


}
