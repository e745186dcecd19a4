/*
 * Stand-in for the SmoothDateRangePicker library's dialog, which no package registry here
 * serves. Only the members the app calls: newInstance(listener), OnDateRangeSetListener and
 * show(FragmentManager, tag) (inherited). It shows a plain date picker; the date picked is
 * handed to the listener as both the start and the end of the range, months 0-based.
 */
package com.leavjenn.smoothdaterangepicker.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class SmoothDateRangePickerFragment extends DialogFragment {

    public interface OnDateRangeSetListener {
        void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart, int dayStart,
                            int yearEnd, int monthEnd, int dayEnd);
    }

    private OnDateRangeSetListener mListener;

    public static SmoothDateRangePickerFragment newInstance(OnDateRangeSetListener listener) {
        SmoothDateRangePickerFragment fragment = new SmoothDateRangePickerFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
            if (mListener != null) {
                mListener.onDateRangeSet(this, year, month, day, year, month, day);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }
}
