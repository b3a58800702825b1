// Stand-in for DialogXSample's DatePickerDialog: a bottom DialogX CustomDialog with year, month and day
// WheelViews kept inside the min/max dates; 确定 hands the date to OnDateSelected, 取消 just closes.
package com.kongzue.dialogx.datepicker;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatePickerDialog {
    private String title;
    private int minYear = 1900, minMonth = 1, minDay = 1;
    private int maxYear = 2100, maxMonth = 12, maxDay = 31;
    private int[] defaultDate;

    // Wheel state while shown: the picked date and the first month and day each wheel offers.
    private int year, month, day, firstMonth, firstDay;
    private final List<String> years = new ArrayList<>();
    private final List<String> months = new ArrayList<>();
    private final List<String> days = new ArrayList<>();
    private WheelView yearWheel, monthWheel, dayWheel;

    public static DatePickerDialog build() {
        return new DatePickerDialog();
    }

    public DatePickerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DatePickerDialog setMinTime(int year, int month, int day) {
        minYear = year;
        minMonth = month;
        minDay = day;
        return this;
    }

    public DatePickerDialog setMaxTime(int year, int month, int day) {
        maxYear = year;
        maxMonth = month;
        maxDay = day;
        return this;
    }

    public DatePickerDialog setDefaultSelect(int year, int month, int day) {
        defaultDate = new int[]{year, month, day};
        return this;
    }

    public DatePickerDialog show(OnDateSelected callback) {
        CustomDialog.build()
                .setAlign(CustomDialog.ALIGN.BOTTOM)
                .setMaskColor(0x4D000000)
                .setCustomView(new OnBindView<CustomDialog>(R.layout.dialogx_date_picker) {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        bind(dialog, v, callback);
                    }
                })
                .show();
        return this;
    }

    private void bind(CustomDialog dialog, View v, OnDateSelected callback) {
        ((TextView) v.findViewById(R.id.txt_dialog_title)).setText(
                title != null ? title : v.getContext().getString(R.string.dialogx_date_picker_please_select_date));
        int[] start = defaultDate;
        if (start == null) {
            Calendar today = Calendar.getInstance();
            start = new int[]{today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                    today.get(Calendar.DAY_OF_MONTH)};
        }
        int key = Math.max(key(minYear, minMonth, minDay), Math.min(key(start[0], start[1], start[2]),
                key(maxYear, maxMonth, maxDay)));
        year = key / 10000;
        month = key / 100 % 100;
        day = key % 100;

        years.clear();
        for (int y = minYear; y <= maxYear; y++) years.add(y + "年");
        yearWheel = wheel(v, R.id.id_year, years);
        monthWheel = wheel(v, R.id.id_month, months);
        dayWheel = wheel(v, R.id.id_day, days);
        yearWheel.setCurrentItem(year - minYear);
        refresh();
        yearWheel.setOnItemSelectedListener(index -> {
            year = minYear + index;
            refresh();
        });
        monthWheel.setOnItemSelectedListener(index -> {
            month = firstMonth + index;
            refresh();
        });
        dayWheel.setOnItemSelectedListener(index -> day = firstDay + index);

        v.findViewById(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
        v.findViewById(R.id.tv_ok).setOnClickListener(view -> {
            callback.onSelect(String.format(Locale.US, "%04d-%02d-%02d", year, month, day), year, month, day);
            dialog.dismiss();
        });
    }

    private static WheelView wheel(View root, int id, List<String> items) {
        WheelView wheel = root.findViewById(id);
        wheel.setCyclic(false);
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        return wheel;
    }

    /** Refills the month and day wheels for the picked year and month, keeping the date in range. */
    private void refresh() {
        firstMonth = year == minYear ? minMonth : 1;
        int lastMonth = year == maxYear ? maxMonth : 12;
        month = Math.max(firstMonth, Math.min(month, lastMonth));
        months.clear();
        for (int m = firstMonth; m <= lastMonth; m++) months.add(m + "月");
        monthWheel.setCurrentItem(month - firstMonth);

        firstDay = year == minYear && month == minMonth ? minDay : 1;
        int lastDay = Math.min(daysInMonth(year, month), year == maxYear && month == maxMonth ? maxDay : 31);
        day = Math.max(firstDay, Math.min(day, lastDay));
        days.clear();
        for (int d = firstDay; d <= lastDay; d++) days.add(d + "日");
        dayWheel.setCurrentItem(day - firstDay);
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private static int daysInMonth(int year, int month) {
        if (month == 2) return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
        return month == 4 || month == 6 || month == 9 || month == 11 ? 30 : 31;
    }
}
