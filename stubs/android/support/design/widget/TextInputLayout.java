// Stand-in for the design library's TextInputLayout (not served by Maven Central): a vertical
// LinearLayout around one EditText, whose hint it shows as a label above it, and an error line
// below it.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private TextView errorView;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextView label = new TextView(getContext());
        label.setText(getEditText().getHint());
        label.setTextColor(Color.rgb(77, 208, 225));
        getEditText().setHint(null);
        addView(label, 0);
    }

    public EditText getEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) return (EditText) getChildAt(i);
        }
        return null;
    }

    public void setError(CharSequence error) {
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(Color.rgb(255, 138, 128));
            addView(errorView);
        }
        errorView.setText(error);
        errorView.setVisibility(VISIBLE);
    }

    public CharSequence getError() {
        return errorView == null || errorView.getVisibility() != VISIBLE ? null : errorView.getText();
    }

    public void setErrorEnabled(boolean enabled) {
        if (!enabled && errorView != null) {
            errorView.setText(null);
            errorView.setVisibility(View.GONE);
        }
    }
}
