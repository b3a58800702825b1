// Stand-in for DialogXSample's CityPickerDialog: a bottom DialogX CustomDialog with province, city and district
// WheelViews over the region list in assets/dialogx_citypicker/regions.json; 确定 hands the names to
// OnCitySelected, 取消 just closes.
package com.kongzue.dialogx.citypicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.kongzue.dialogx.citypicker.interfaces.OnCitySelected;
import com.kongzue.dialogx.customwheelpicker.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CityPickerDialog {
    /** [{"name": province, "cities": [{"name": city, "districts": [district, ...]}, ...]}, ...] */
    private static final String DATA_ASSET = "dialogx_citypicker/regions.json";

    private String title;
    private String defaultProvince, defaultCity, defaultDistrict;

    private JSONArray regions;
    private final List<String> provinces = new ArrayList<>();
    private final List<String> cities = new ArrayList<>();
    private final List<String> districts = new ArrayList<>();
    private WheelView provinceWheel, cityWheel, districtWheel;

    public static CityPickerDialog build() {
        return new CityPickerDialog();
    }

    public CityPickerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Opens on these names; a name not in the data leaves that wheel on its first entry. */
    public CityPickerDialog setDefaultSelect(String province, String city, String district) {
        defaultProvince = province;
        defaultCity = city;
        defaultDistrict = district;
        return this;
    }

    public CityPickerDialog show(OnCitySelected callback) {
        CustomDialog.build()
                .setAlign(CustomDialog.ALIGN.BOTTOM)
                .setMaskColor(0x4D000000)
                .setCustomView(new OnBindView<CustomDialog>(R.layout.dialogx_custom_wheel_picker) {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        bind(dialog, v, callback);
                    }
                })
                .show();
        return this;
    }

    private void bind(CustomDialog dialog, View v, OnCitySelected callback) {
        Context context = v.getContext();
        ((TextView) v.findViewById(R.id.txt_dialog_title)).setText(
                title != null ? title : context.getString(R.string.dialogx_custom_wheel_picker_please_select_date));
        regions = loadRegions(context);
        LinearLayout box = v.findViewById(R.id.box_wheel);
        box.removeAllViews();
        provinceWheel = addWheel(box, provinces);
        cityWheel = addWheel(box, cities);
        districtWheel = addWheel(box, districts);

        names(regions, provinces);
        provinceWheel.setCurrentItem(Math.max(0, provinces.indexOf(defaultProvince)));
        fillCities();
        cityWheel.setCurrentItem(Math.max(0, cities.indexOf(defaultCity)));
        fillDistricts();
        districtWheel.setCurrentItem(Math.max(0, districts.indexOf(defaultDistrict)));

        provinceWheel.setOnItemSelectedListener(index -> {
            fillCities();
            cityWheel.setCurrentItem(0);
            fillDistricts();
            districtWheel.setCurrentItem(0);
        });
        cityWheel.setOnItemSelectedListener(index -> {
            fillDistricts();
            districtWheel.setCurrentItem(0);
        });

        v.findViewById(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
        v.findViewById(R.id.tv_ok).setOnClickListener(view -> {
            String province = pick(provinces, provinceWheel);
            String city = pick(cities, cityWheel);
            String district = pick(districts, districtWheel);
            // A municipality is its own city (北京市/北京市), so its name is not repeated in the text.
            String text = province + (city.equals(province) ? "" : city) + district;
            callback.onSelect(text, province, city, district);
            dialog.dismiss();
        });
    }

    private static WheelView addWheel(LinearLayout box, List<String> items) {
        WheelView wheel = new WheelView(box.getContext());
        wheel.setCyclic(false);
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        box.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static String pick(List<String> items, WheelView wheel) {
        return items.isEmpty() ? "" : items.get(wheel.getCurrentItem());
    }

    private JSONArray citiesOfPickedProvince() {
        JSONObject province = regions.optJSONObject(provinceWheel.getCurrentItem());
        JSONArray cities = province == null ? null : province.optJSONArray("cities");
        return cities == null ? new JSONArray() : cities;
    }

    private void fillCities() {
        names(citiesOfPickedProvince(), cities);
        cityWheel.invalidate();
    }

    private void fillDistricts() {
        JSONObject city = citiesOfPickedProvince().optJSONObject(cityWheel.getCurrentItem());
        districts.clear();
        JSONArray list = city == null ? null : city.optJSONArray("districts");
        for (int i = 0; list != null && i < list.length(); i++) districts.add(list.optString(i));
        districtWheel.invalidate();
    }

    private static void names(JSONArray entries, List<String> into) {
        into.clear();
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null) into.add(entry.optString("name"));
        }
    }

    private static JSONArray loadRegions(Context context) {
        try (InputStream in = context.getAssets().open(DATA_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new JSONArray(out.toString(StandardCharsets.UTF_8.name()));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the city picker's region data " + DATA_ASSET, e);
        }
    }
}
