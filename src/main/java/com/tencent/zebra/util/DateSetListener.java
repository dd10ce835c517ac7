/*
 * Called by the date picker with the chosen day. It formats the day, writes it into the owning
 * listener's dateView, stores it under KEY through WatermarkConfig, then refreshes
 * AnniversaryManager. This order means the value is stored before the refresh runs.
 */
package com.tencent.zebra.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.watermark.WatermarkConfig;

import java.util.Calendar;

/**
 * Takes the day set in the anniversary dialog's date picker: it shows in the dialog's date field
 * and becomes the watermark's anniversary date at once. A cancelled picker changes nothing.
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    /** The watermark value the anniversary date is stored under. */
    static final String KEY = "anniversaryDate";

    final DatePickerClickListener owner;

    DateSetListener(DatePickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields that getInstance fills in, so only the picked day reaches
        // the format. The month is zero-based in both the picker and Calendar and passes through
        // unchanged.
        calendar.clear();
        calendar.set(year, month, day);
        String date = DateUtils.DATE_YYMMDD_FORMAT.format(calendar.getTime());
        owner.dateView.setText(date);
        WatermarkConfig.getInstance().putValue(KEY, date);
        AnniversaryManager.getInstance().refresh();
    }
}
