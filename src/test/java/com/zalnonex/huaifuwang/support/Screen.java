package com.zalnonex.huaifuwang.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a person sees: the texts shown on the screen (the activity and a dialog over it), and a PNG
 * of it (needs native graphics mode).
 */
public final class Screen {

    private Screen() {
    }

    /** The visible texts of the activity, then of the latest dialog if it is showing. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** The visible view of the activity or its showing dialog that shows exactly this text. */
    public static View withText(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is searched first because it lies over the activity and would take a person's
        // tap.
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        return found != null ? found : find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text as a person would: the tap lands on the nearest clickable view that holds it. */
    public static void click(Activity activity, String text) {
        View view = withText(activity, text);
        if (view == null) {
            throw new AssertionError("no visible \"" + text + "\" in " + texts(activity));
        }
        // The text view itself is often not clickable, so the tap goes to the nearest clickable
        // ancestor. If there is none, it goes to the root.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Opens, as the system would, the screen that from has just started (fails when it started none),
     * and returns it once its calls to the server are answered.
     */
    public static Activity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity next = Robolectric.buildActivity(type, intent).setup().get();
            // Waits for the calls the screen makes while being set up, so callers see it filled
            // in.
            TestServer.awaitAnswers();
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the activity, and the showing dialog centred over it, into a PNG file. */
    public static void save(Activity activity, String file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Dims the activity with black at alpha 100 of 255 before drawing the dialog.
            canvas.drawARGB(100, 0, 0, 0);
            canvas.save();
            // Centres the dialog: a decor 1080 wide and a dialog 800 wide give an offset of 140.
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. getGlobalVisibleRect is false for views clipped or scrolled
        // off, so pages of a pager that are off screen do not count.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // Unlike collect, there is no on-screen check here: the first shown match in depth-first
        // order is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
