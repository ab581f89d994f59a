// Stand-in for the design library's NavigationView (not served by Maven Central): a vertical list
// of the items of a menu resource, the checked one highlighted, reporting a pick to its listener.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The framework's PopupMenu holds a real Menu that a MenuInflater can fill.
        menu = new PopupMenu(context, this).getMenu();
    }

    public void inflateMenu(int resId) {
        new android.view.MenuInflater(getContext()).inflate(resId, menu);
        showItems();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (menu != null && visibility == VISIBLE) showItems();
    }

    private void showItems() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextSize(18);
            row.setTextColor(Color.WHITE);
            row.setPadding((int) (16 * density), (int) (14 * density), 0, (int) (14 * density));
            row.setBackgroundColor(item.isChecked() ? Color.rgb(0, 105, 92) : Color.TRANSPARENT);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onNavigationItemSelected(item);
                }
            });
            addView(row);
        }
    }
}
