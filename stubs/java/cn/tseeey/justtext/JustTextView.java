/*
 * Stand-in for JustTextView (cn.tseeey.justtext), which no registry here serves. The app only sets
 * text (and a movement method) on it: a TextView that justifies its lines where the platform can
 * (API 26+) and draws plain text elsewhere.
 */
package cn.tseeey.justtext;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustTextView extends AppCompatTextView {

    public JustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
