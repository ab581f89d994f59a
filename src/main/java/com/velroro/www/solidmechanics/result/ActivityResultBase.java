package com.velroro.www.solidmechanics.result;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velroro.www.solidmechanics.R;
import com.velroro.www.solidmechanics.utilities.EigenAdLoader;
import com.velroro.www.solidmechanics.utilities.EigenAppRater;

/**
 * Base of the strain analysis, Hooke's law and failure theory result screens, as
 * ActivityStressAnalysisResult behaves: a toolbar with Up, the banner, the rating card, and Up and
 * Back leading to the screen's input screen.
 */
abstract class ActivityResultBase extends AppCompatActivity {
    private Class<?> inputScreen;

    void setUpScreen(int layoutId, String title, Class<?> _inputScreen) {
        setContentView(layoutId);
        // Subclasses call this in onCreate; Up and Back start the class stored here.
        inputScreen = _inputScreen;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        EigenAdLoader.loadBannerAd(this);
    }

    /** The symmetric tensor of six components in table order xx, xy, xz, yy, yz, zz. */
    static float[][] symmetricTensor(float[] components) {
        // Needs at least six components, for example {1,2,3,4,5,6} gives rows {1,2,3}, {2,4,5} and
        // {3,5,6}.
        return new float[][]{{components[0], components[1], components[2]},
                {components[1], components[3], components[4]},
                {components[2], components[4], components[5]}};
    }

    /** Writes the values into the TextViews of the table's rows, row by row. */
    void fillTable(int tableId, float[][] values) {
        TableLayout table = (TableLayout) findViewById(tableId);
        // The table needs at least as many rows as values, and each row as many TextView cells.
        for (int i = 0; i < values.length; i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            for (int j = 0; j < values[i].length; j++) {
                ((TextView) row.getChildAt(j)).setText(String.valueOf(values[i][j]));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rating check runs on every resume, not only at creation.
        EigenAppRater.appLaunched(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up starts a fresh input screen instead of finishing, so this result stays on the
            // back stack.
            startActivity(new Intent(this, inputScreen));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Up.
        startActivity(new Intent(this, inputScreen));
    }
}
