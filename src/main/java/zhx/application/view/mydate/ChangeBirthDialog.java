/*
 * Dialog around a DatePicker. The sure button sends the year unpadded and the month and day as
 * two-digit strings to the listener, then dismisses; cancel only dismisses. setDate presets the
 * date, and setStartDate and setEndDate bound the range.
 */
package zhx.application.view.mydate;

import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Locale;

import zhx.application.R;
import zhx.application.util.DateUtil;

/**
 * 日期选择弹窗：选择年、月、日(可选范围 startDate ~ endDate，格式 yyyy-MM-dd)，确定后交给 OnBirthListener
 */
public class ChangeBirthDialog extends Dialog {
    private final DatePicker mDatePicker;
    private OnBirthListener mOnBirthListener;

    public interface OnBirthListener {
        /** 月、日为两位数字 */
        void onClick(String year, String month, String day);
    }

    public ChangeBirthDialog(Context context) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_change_birth);
        mDatePicker = findViewById(R.id.dp_birth);
        findViewById(R.id.btn_birth_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_birth_sure).setOnClickListener(v -> {
            // The listener is not null-checked, so setBirthdayListener must be called before the
            // user can press sure. DatePicker months are 0-based: March gives getMonth() 2, sent
            // as "03".
            mOnBirthListener.onClick(String.valueOf(mDatePicker.getYear()),
                    String.format(Locale.CHINA, "%02d", mDatePicker.getMonth() + 1),
                    String.format(Locale.CHINA, "%02d", mDatePicker.getDayOfMonth()));
            dismiss();
        });
    }

    /** month 为 1-12 */
    public void setDate(int year, int month, int day) {
        // This converts from the 1–12 month to DatePicker's 0–11 month. For example, setDate(2000,
        // 1, 5) selects January.
        mDatePicker.updateDate(year, month - 1, day);
    }

    public void setStartDate(String startDate) {
        // The date parsed by DateUtil as yyyy-MM-dd becomes the minimum in epoch milliseconds.
        // DatePicker moves a date that is already selected into the new range.
        mDatePicker.setMinDate(DateUtil.strToDate(startDate, "yyyy-MM-dd").getTime());
    }

    public void setEndDate(String endDate) {
        // The end date bounds the range from above in the same way.
        mDatePicker.setMaxDate(DateUtil.strToDate(endDate, "yyyy-MM-dd").getTime());
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        mOnBirthListener = onBirthListener;
    }
}
