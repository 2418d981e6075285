/*
 * A pattern-lock grid drawn inside a TextView: onMeasure lays out the dots, the user links them by
 * dragging, and the chosen dots are exposed as text. Each dot maps to one character of the hint by
 * its row-major index, so getText and setText translate between the pattern and a string. Touch
 * handling and setText both feed dots through selectDot, which records them in selectedDots and
 * extends segmentPath; path is what onDraw strokes. A finished pattern is reset by clearTask,
 * either after a delay or at the next touch-down or setText. Text set before the first measure
 * waits in pendingText.
 */
package app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NineLockView extends AppCompatTextView {

    /**
     * Set by the first initPaints call from onMeasure. Until then path, segmentPath, paint, dots
     * and selectedDots are null, which is why setText checks it.
     */
    boolean initialized;
    Paint paint;

    Path path;
    /**
     * Lines joining the linked dot centers in order. While dragging, path is this plus a line out
     * to the finger.
     */
    Path segmentPath;

    List<Dot> dots;
    /**
     * The dots of the current pattern in link order. Each dot's order field is its position here.
     */
    List<Dot> selectedDots;

    /**
     * The most recently linked dot, the only one with selected set. It is null once a gesture or
     * setText ends.
     */
    Dot currentDot;

    CharSequence pendingText;

    boolean drawing;
    /**
     * True while a finished pattern is on screen and clearTask still has to run. Touch-down and
     * setText run it at once instead of waiting.
     */
    boolean clearScheduled;

    /**
     * Only one watcher is kept, and only its onTextChanged and afterTextChanged are called.
     */
    TextWatcher textWatcher;

    public NineLockView(Context context) {
        this(context, null);
    }

    public NineLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The hint supplies one character per dot, so an empty hint becomes digits then letters,
        // enough for 36 dots. Beyond that, buildText falls back to '0' plus the index.
        if (TextUtils.isEmpty(getHint())) {
            setHint("0123456789abcdefghijklmnopqrstuvwxyz");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
    }

    /**
     * Grows dots to columnCount*rowCount and numbers each new dot by its row-major index. Existing
     * dots are kept and none are removed.
     */
    void initDots(int columnCount, int rowCount) {
        int n = columnCount * rowCount;

        if (dots == null) {
            dots = new ArrayList<>();
        }
        for (int i = dots.size(); i < n; i++) {
            dots.add(new Dot().setIndex(i));
        }

        if (selectedDots == null) {
            selectedDots = new LinkedList<>();
        }
    }

    void initPaints() {
        if (!initialized) {
            initialized = true;

            path = new Path();
            segmentPath = new Path();

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    /**
     * Turns selectedDots into a string with one character per dot: the hint character at the dot's
     * index, or '0' plus the index when the hint is shorter. With the default hint, linking dots
     * 0, 4 and 8 gives "048".
     */
    private Editable buildText() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int l = selectedDots == null ? 0 : selectedDots.size();
        if (l > 0) {
            CharSequence hint = getHint();
            for (int i = 0; i < l; i++) {
                Dot dot = selectedDots.get(i);
                char c = dot.index < hint.length() ? hint.charAt(dot.index) : (char) ('0' + dot.index);
                sb.append(c);
            }
        }
        return sb;
    }

    @Override
    public CharSequence getHint() {
        CharSequence s = super.getHint();
        return s == null ? "" : s;
    }

    @Override
    public CharSequence getText() {
        return buildText();
    }

    /**
     * Rebuilds the pattern from a string. Each character is looked up in the hint, or read as a
     * digit offset from '0' if absent. Indexes outside the grid are skipped, as are dots already
     * linked. For example, "1a5" with the default hint links dots 1, 10 and 5 on a grid of at
     * least 11 dots; on a 3x3 grid the 'a' is dropped and "15" is linked.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        int length = text == null ? 0 : text.length();

        // A pending clear runs now so the old pattern's touched flags do not block the new
        // pattern's dots.
        if (clearScheduled) {
            removeCallbacks(clearTask);
            clearTask.run();
        }
        // The text replaces the pattern, as a touch-down does, so empty text clears it.
        pendingText = null;
        // Before the first measure, selectedDots and segmentPath are still null.
        if (initialized) {
            selectedDots.clear();
            segmentPath.reset();
        }

        if (length > 0) {
            if (!initialized) {
                // onMeasure replays this once the dots exist.
                pendingText = text;
            } else {
                CharSequence hint = getHint();
                int l = dots.size();
                for (int i = 0; i < length; i++) {
                    char c = text.charAt(i);
                    int idx = -1;
                    for (int j = 0; j < hint.length(); j++) {
                        if (hint.charAt(j) == c) {
                            idx = j;
                            break;
                        }
                    }
                    if (idx == -1) {
                        idx = c - '0';
                    }
                    if (idx < 0 || idx >= l) {
                        continue;
                    }
                    Dot dot = dots.get(idx);
                    if (!dot.touched) {
                        selectDot(dot);
                    }
                    // Clears selected on the dot just linked, so no dot shows the top drawable
                    // after the pattern is set.
                    selectDot(null);
                }

                // Shows the linked segments. No delayed clear is posted here, so clearScheduled
                // makes the next touch-down or setText reset them.
                if (!segmentPath.isEmpty()) {
                    path.reset();
                    path.addPath(segmentPath);
                    clearScheduled = true;
                }
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        initPaints();

        // The XML line attributes size the grid, and each dimension is at least 3.
        int columnCount = Math.max(3, getMinLines());
        int rowCount = Math.max(3, getMaxLines());
        initDots(columnCount, rowCount);

        // The text size is each dot's diameter. When the parent does not fix the size, n dots need
        // n diameters plus n-1 equal gaps. For example, 3 columns at a 40px text size ask for
        // 200px plus padding.
        float w = getTextSize();
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        setMeasuredDimension(
            widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED
                ? (int) (w * (columnCount * 2 - 1)) + (getPaddingLeft() + getPaddingRight())
                : specWidth,
            heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED
                ? (int) (w * (rowCount * 2 - 1)) + (getPaddingTop() + getPaddingBottom())
                : specHeight
        );

        // Dot centers are spread over the content area shrunk by one radius. With a 200px width
        // and no padding, the rect runs from 20 to 180 and the spacing is 80. The centers fall at
        // 20, 100 and 180, and each dot covers 40px around its center.
        float r = w / 2;
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        rect.inset(r, r);
        rect.left += getPaddingLeft();
        rect.top += getPaddingTop();
        rect.right += -getPaddingRight();
        rect.bottom += -getPaddingBottom();
        float columnSpacing = rect.width() / (columnCount - 1);
        float rowSpacing = rect.height() / (rowCount - 1);
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                Dot dot = dots.get(row * columnCount + col);
                dot.setPosition(rect.left + columnSpacing * col, rect.top + rowSpacing * row);
                // Grows the zero-size rect from setPosition into a w-by-w square, which is both
                // the hit area and the draw area.
                dot.inset(-r, -r);
            }
        }

        // setText could not link dots before they existed, so it is replayed now. pendingText is
        // then cleared so later measures do not repeat it.
        if (pendingText != null) {
            setText(pendingText);
            pendingText = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Unlinked dots use the hint color; linked dots and the line use the text color.
        int colorNormal = getCurrentHintTextColor();
        int colorFinished = getCurrentTextColor();

        // Compound drawables serve as dot images. Bottom is the base, top marks the current dot
        // and right marks linked dots; left is the base when neither is set. Other drawable types
        // are rendered to a bitmap at their intrinsic size, or at the first dot's size if they
        // have none, because drawDot only draws ColorDrawable and BitmapDrawable.
        Drawable[] ds = getCompoundDrawables();
        boolean hasDrawable = false;
        for (int i = 0; i < ds.length; i++) {
            Drawable d = ds[i];
            if (d == null) {
                continue;
            }
            if (!(d instanceof BitmapDrawable) && !(d instanceof ColorDrawable)) {
                Dot firstDot = dots.get(0);
                int dw = d.getIntrinsicWidth();
                int dh = d.getIntrinsicHeight();
                if (dw <= 0) {
                    dw = (int) firstDot.width();
                }
                if (dh <= 0) {
                    dh = (int) firstDot.height();
                }
                Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                d.setBounds(0, 0, dw, dh);
                d.draw(c);
                d = new BitmapDrawable(getResources(), bitmap);
            }
            ds[i] = d;
            hasDrawable = true;
        }

        if (hasDrawable) {
            for (Dot dot : dots) {
                Drawable drawable = ds[3]; // bottom
                Drawable stateDrawable = null;
                if (dot.selected) {
                    stateDrawable = ds[1]; // top
                }
                if (dot.touched && stateDrawable == null) {
                    stateDrawable = ds[2]; // right
                }
                // left is the fallback base when neither base nor state drawable is present
                drawDot(canvas, dot, drawable == null && stateDrawable == null ? ds[0] : drawable, paint);
                drawDot(canvas, dot, stateDrawable, paint);
            }
        } else {
            // Without drawables, each dot is a filled oval.
            paint.setStyle(Paint.Style.FILL);
            for (Dot dot : dots) {
                paint.setColor(dot.touched ? colorFinished : colorNormal);
                canvas.drawOval(dot, paint);
            }
        }

        if (!path.isEmpty()) {
            paint.setColor(colorFinished);
            paint.setStyle(Paint.Style.STROKE);
            // The compound drawable padding sets the line width.
            paint.setStrokeWidth(getCompoundDrawablePadding());
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Fills the dot's square with a ColorDrawable's color, or scales a BitmapDrawable's bitmap
     * into it. Null and other types draw nothing.
     */
    static void drawDot(Canvas canvas, Dot dot, Drawable drawable, Paint paint) {
        if (drawable != null) {
            if (drawable instanceof ColorDrawable) {
                ColorDrawable cd = (ColorDrawable) drawable;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(cd.getColor());
                canvas.drawRect(dot, paint);
            } else if (drawable instanceof BitmapDrawable) {
                BitmapDrawable sd = (BitmapDrawable) drawable;
                canvas.drawBitmap(sd.getBitmap(), null, dot, null);
            }
        }
    }

    /**
     * Makes dot the current dot and appends it to the pattern, recording its order and extending
     * segmentPath. Passing null only clears selected on the previous current dot.
     */
    void selectDot(Dot dot) {
        if (currentDot != null) {
            currentDot.selected = false;
        }
        currentDot = dot;

        if (dot != null) {
            dot.selected = true;
            dot.touched = true;
            selectedDots.add(dot.setOrder(selectedDots.size()));

            int l = selectedDots.size();
            if (l > 0) {
                // The first dot gets a tiny diagonal segment from its center. A single-dot pattern
                // therefore still leaves a non-empty path, which the round cap draws as a spot.
                if (l == 1) {
                    segmentPath.reset();
                    segmentPath.lineTo(1, 1);
                    segmentPath.offset(dot.posX, dot.posY);
                } else {
                    segmentPath.lineTo(dot.posX, dot.posY);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN has no break, so after resetting it runs the ACTION_MOVE hit test on the
        // touch-down point.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Any pattern still on screen is cleared at once, which resets the touched flags so
            // every dot can be linked again.
            if (clearScheduled) {
                removeCallbacks(clearTask);
                clearTask.run();
            }

            selectedDots.clear();
            segmentPath.reset();
            drawing = false;
        case MotionEvent.ACTION_MOVE:
            float x = event.getX();
            float y = event.getY();
            boolean contains = false;
            for (int i = 0; i < dots.size(); i++) {
                Dot dot = dots.get(i);
                // Only unlinked dots count, so a dot is linked at most once per pattern, and at
                // most one dot is added per event.
                if (!dot.touched && dot.contains(x, y)) {
                    selectDot(dot);
                    contains = true;
                    break;
                }
            }

            // Drawing starts at the first dot hit, even if the finger went down elsewhere. From
            // then on, the parent may not take over the gesture.
            if (contains && !drawing) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                drawing = true;
            }

            if (drawing) {
                // Redraws the linked segments plus a line from the last dot to the finger.
                path.reset();
                if (!segmentPath.isEmpty()) {
                    path.addPath(segmentPath);
                    path.lineTo(x, y);
                }
                invalidate();

                // The watcher hears only when a dot is added, with zeros for start, before and
                // count.
                if (contains && textWatcher != null) {
                    textWatcher.onTextChanged(buildText(), 0, 0, 0);
                }
            }

            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A gesture that never reached a dot ends without any callback or clear.
            if (drawing) {
                drawing = false;
                selectDot(null);

                if (!segmentPath.isEmpty()) {
                    path.reset();
                    path.addPath(segmentPath);
                }
                invalidate();

                clearScheduled = true;
                // The finished pattern stays on screen for one second before clearTask resets it.
                long delay = 1000;
                if (delay > 0) {
                    postDelayed(clearTask, delay);
                }

                if (textWatcher != null) {
                    textWatcher.afterTextChanged(buildText());
                }
            }
            break;
        }
        // Consumes every event so that MOVE and UP keep arriving after DOWN.
        return true;
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Replaces any earlier watcher instead of adding to a list.
        textWatcher = watcher;
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        // Clears the single watcher, whatever watcher is passed.
        textWatcher = null;
    }

    Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            // Resets only dot flags and the drawn path. selectedDots keeps the last pattern, so
            // getText returns it until the next touch-down or setText.
            for (Dot dot : dots) {
                dot.reset();
            }
            path.reset();
            invalidate();
            clearScheduled = false;
        }
    };

    /**
     * The dot's hit and draw rectangle, plus its center and pattern state. touched marks it as
     * linked in the current pattern, and selected marks it as the latest linked dot.
     */
    static class Dot extends RectF {
        /**
         * Row-major position in dots, which also picks the dot's hint character.
         */
        int index;
        /**
         * Position in selectedDots, or -1 when the dot is not linked.
         */
        int order;
        float posX;
        float posY;
        boolean selected;
        boolean touched;

        public Dot() {
            reset();
        }

        /**
         * Collapses the rect to a point at the center; onMeasure then inflates it.
         */
        public void setPosition(float x, float y) {
            this.posX = x;
            this.posY = y;

            left = right = x;
            top = bottom = y;
        }

        public Dot setIndex(int index) {
            this.index = index;
            return this;
        }

        public Dot setOrder(int order) {
            this.order = order;
            return this;
        }

        /**
         * Leaves index and position alone, so the grid layout survives a clear.
         */
        Dot reset() {
            selected = false;
            touched = false;
            order = -1;
            return this;
        }
    }
}
