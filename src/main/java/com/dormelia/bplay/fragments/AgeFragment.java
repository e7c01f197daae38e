package com.dormelia.bplay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.MainActivity;
import com.dormelia.bplay.R;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Asks for the date of birth and lets the user past the age gate only from the 18th birthday on,
 * comparing the whole date, not just the year.
 */
public class AgeFragment extends Fragment {

	@InjectView(R.id.tvDateSelection)
	public TextView   tvDateSelection;

	@InjectView(R.id.dpDOB)
	public DatePicker dpDOB;

	@InjectView(R.id.btnOkDOB)
	Button            btnOkDOB;

	public AgeFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_age_selection, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((MainActivity) getActivity()).getSupportActionBar().show();
		// Captured once, when the activity is created. It is both the picker's starting value and
		// the reference date for the age check.
		final Calendar today = Calendar.getInstance();


		btnOkDOB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("AgeFragment", "year:" + dpDOB.getYear());
				Log.e("AgeFragment", "month:" + dpDOB.getMonth());
				Log.e("AgeFragment", "day:" + dpDOB.getDayOfMonth());

				// The date is stored before any validation, even when it is rejected. getMonth()
				// is zero-based, hence the +1. No padding is added, so March 5 1990 is stored as
				// "1990-3-5".
				SharedPreferencesManager.writeString(getActivity(), Constants.PREF_KEY_DOB, "" + dpDOB.getYear() + "-" + (dpDOB.getMonth() + 1) + "-" + dpDOB.getDayOfMonth());

				try {
					// The picker starts at today's date, so an unchanged year means no date was picked
					if (today.get(Calendar.YEAR) != dpDOB.getYear()) {

						// Passes from the 18th birthday on, so month and day count as well as the year.
						if (!new GregorianCalendar(dpDOB.getYear() + 18, dpDOB.getMonth(), dpDOB.getDayOfMonth()).after(today)) {
							SharedPreferencesManager.writeBoolean(getActivity(), Constants.PREF_KEY_AGE_BAR, true);
							Constants.changeScreen(getActivity(), 2, false, null);
						} else {
							((MainActivity) getActivity()).showAgeAlert(13);
						}

					} else {
						Toast.makeText(getActivity(), "Please select a date", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
			}
		});
		// Runs after the listener is attached. It resets the picker to today without a change
		// listener, which the unchanged-year test depends on.
		dpDOB.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), null);

	}

}
