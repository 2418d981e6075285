package app.ui;

import android.content.Intent;
import android.os.Bundle;

import app.base.TitleBarActivity;
import app.model.Region;
import app.view.RegionPicker;

import com.jinguanjia.R;

import java.util.List;

/**
 * Picks a region down to the level asked for in newIntent and returns its names; read them with
 * getResult.
 */
public class ActCityPicker extends TitleBarActivity {
    static final String EXTRA_LEVEL = "level";
    static final String EXTRA_CITY = "city";
    static final String EXTRA_REGION = "region";

    RegionPicker vPicker;

    /**
     * city: name of the picked city, null when the level asked for is above a city. region: name
     * of the last picked region.
     */
    public static class Result {
        public final String city;
        public final String region;

        public Result(String city, String region) {
            this.city = city;
            this.region = region;
        }
    }

    public static Intent newIntent(RegionPicker.Level level) {
        return new Intent().setClassName("com.jinguanjia", ActCityPicker.class.getName())
                .putExtra(EXTRA_LEVEL, level);
    }

    /**
     * Null when nothing was picked.
     */
    public static Result getResult(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_REGION)) return null;
        return new Result(data.getStringExtra(EXTRA_CITY), data.getStringExtra(EXTRA_REGION));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_city_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RegionPicker.Level level = (RegionPicker.Level) getIntent().getSerializableExtra(EXTRA_LEVEL);
        final RegionPicker.Level target = level == null ? RegionPicker.Level.CITY : level;
        setTitle(target == RegionPicker.Level.CITY ? "选择城市" : "选择省份");
        vPicker = (RegionPicker) findViewById(R.id.city_picker);
        vPicker.start(this, target, new RegionPicker.OnPickListener() {
            @Override
            public void onPicked(List<Region> picked) {
                int cityIndex = RegionPicker.Level.CITY.ordinal();
                String city = picked.size() > cityIndex ? picked.get(cityIndex).name : null;
                String region = picked.get(picked.size() - 1).name;
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_CITY, city).putExtra(EXTRA_REGION, region));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes up one level first; at the top it closes the picker.
        if (vPicker == null || !vPicker.back()) {
            super.onBackPressed();
        }
    }
}
