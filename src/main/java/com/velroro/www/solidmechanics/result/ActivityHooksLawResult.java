package com.velroro.www.solidmechanics.result;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velroro.www.solidmechanics.ActivityHooksLaw;
import com.velroro.www.solidmechanics.R;
import com.velroro.www.solidmechanics.engines.HooksLawEngine;
import com.velroro.www.solidmechanics.utilities.EigenAdLoader;
import com.velroro.www.solidmechanics.utilities.EigenAppRater;
import com.velroro.www.solidmechanics.utilities.EigenMath;
import com.velroro.www.solidmechanics.utilities.Keys;

/**
 * Shows the strain tensor for a given stress tensor, or the stress tensor for a given strain
 * tensor, by Hooke's law, together with the elastic constants.
 */
public class ActivityHooksLawResult extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hooks_law_result);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Stress-Strain Relation");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        EigenAdLoader.loadBannerAd(this);

        Bundle extras = getIntent().getExtras();
        // Six components in table order xx, xy, xz, yy, yz, zz.
        float[] v = extras.getFloatArray(Keys.INPUT_STRESS);
        boolean isStressToStrain = extras.getBoolean(Keys.IS_STRESS_TO_STRAIN);
        HooksLawEngine engine = new HooksLawEngine(v, extras.getFloat(Keys.YOUNGS_MODULUS),
                extras.getFloat(Keys.POISSIONS_RATIO), isStressToStrain);

        // The output comes in the order xx, yy, zz, xy, yz, zx; strains keep more decimals.
        float[] o = EigenMath.round(engine.getOutput(), isStressToStrain ? 6f : 2f);
        float[] constants = EigenMath.round(engine.getElasticConstants(), 2f);

        ((TextView) findViewById(R.id.input_heading)).setText(isStressToStrain ? "Stress tensor" : "Strain tensor");
        ((TextView) findViewById(R.id.output_heading)).setText(isStressToStrain ? "Strain tensor" : "Stress tensor");
        fillTable(R.id.input_table, new float[][]{{v[0], v[1], v[2]}, {v[1], v[3], v[4]}, {v[2], v[4], v[5]}});
        fillTable(R.id.output_table, new float[][]{{o[0], o[3], o[5]}, {o[3], o[1], o[4]}, {o[5], o[4], o[2]}});

        int[] constantViews = {R.id.youngs_modulus_value, R.id.poissions_ratio_value, R.id.shear_modulus,
                R.id.bulk_modulus, R.id.lame_constant};
        for (int i = 0; i < constantViews.length; i++) {
            ((TextView) findViewById(constantViews[i])).setText(String.valueOf(constants[i]));
        }
    }

    private void fillTable(int tableId, float[][] values) {
        TableLayout table = (TableLayout) findViewById(tableId);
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
        EigenAppRater.appLaunched(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, ActivityHooksLaw.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ActivityHooksLaw.class));
    }
}
