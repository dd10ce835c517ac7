/*
 * Click handler that opens a DatePickerDialog preset to dateText parsed with
 * DateUtils.DATE_YYMMDD_FORMAT, handing this listener to the DateSetListener that receives the
 * picked date.
 */
package com.tencent.zebra.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

final class DatePickerClickListener implements View.OnClickListener {

    final String dateText;
    final Context context;
    final TextView dateView;

    DatePickerClickListener(String dateText, Context context, TextView dateView) {
        this.dateText = dateText;
        this.context = context;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        // With an empty dateText the click does nothing and no picker opens.
        if (!TextUtils.isEmpty(dateText)) {
            Date date = null;
            try {
                date = DateUtils.DATE_YYMMDD_FORMAT.parse(dateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing failed, the calendar keeps the current date, so the picker opens on
            // today.
            Calendar calendar = Calendar.getInstance();
            if (date != null) {
                calendar.setTime(date);
            }
            final int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, the same convention DatePickerDialog takes, so the
            // value is passed unchanged.
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog d = new DatePickerDialog(context, new DateSetListener(this), year, month, day);
            d.show();
        }
    }
}
