/*
 * Shows one date's playlist for a show type in a GridView and lets the user set a reminder for
 * that show. onActivityCreated reads listDate and screen_type from the arguments. onResume then
 * loads the playlist through Constants.getPlaylistForDate and binds it, or starts a SyncManager
 * fetch that songsListner binds on success. showAlert reads any stored alert through
 * getShowTimings and getShowAlerts, and on OK saves a new one or deletes the old one, so dbManager
 * from onCreateView and both argument values must already be set.
 */
package com.dormelia.bplay.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.adapters.SongsListStyleAdapter;
import com.dormelia.bplay.database.DBManager;
import com.dormelia.bplay.databasemodel.ShowAlerts;
import com.dormelia.bplay.databasemodel.ShowTimings;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.ui.CustomCheckBox;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.Constants.SCREEN_TYPE;
import com.dormelia.bplay.utils.Toolbox;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SongListFragment extends Fragment {
	@InjectView(R.id.songsListview)
	public GridView songsListview;
	@InjectView(R.id.alertTextView)
	public TextView alertTextView;
	public ArrayList<Song> songsList;
	public Dialog alertDialog;
	public String listDate = "";
	SongsListStyleAdapter songListAdapter;
	private static final String TAG = "SongListFragment";
	DBManager dbManager;

	Constants.SCREEN_TYPE screen_type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_song_list, container, false);
		ButterKnife.inject(this, view);
		dbManager = DBManager.getInstance(getActivity());
		return view;
	}

	/**
	 * Returns the first timing row for the date and show type, or null when the query yields null
	 * or an empty list; extra matching rows are ignored.
	 */
	public ShowTimings getShowTimings(String listDate, String showType) {
		ShowTimings result = null;
		List<ShowTimings> dbtiming = dbManager.getShowTimingsByDateAndShow(listDate, showType);
		if (dbtiming != null && dbtiming.size() > 0) {
			result = dbtiming.get(0);
		}
		return result;
	}

	/**
	 * Chains two lookups: the timing for listDate and screen_type, then the alerts stored under
	 * that timing's show_timing string. Returns the first alert, or null when either lookup finds
	 * nothing.
	 */
	public ShowAlerts getShowAlerts() {
		ShowTimings timings = getShowTimings(listDate, screen_type.toString());
		ShowAlerts result = null;
		if (timings != null && timings.getShow_timing() != null) {
			List<ShowAlerts> showAlerts = dbManager.getShowAlertsByShowTiming(timings.getShow_timing());
			if (showAlerts != null && showAlerts.size() > 0) {
				result = showAlerts.get(0);
			}
		}
		return result;
	}

	/**
	 * Builds a ShowAlerts from the timing string, the show type, mins and the parsed start time,
	 * inserts it and schedules its alarm. With no timing row nothing happens; an exception at any
	 * step is logged and swallowed, skipping the steps after it.
	 */
	public void setShowAlert(int mins) {
		try {
			ShowTimings timings = getShowTimings(listDate, screen_type.toString());

			if (timings != null && timings.getShow_timing() != null) {
				// The timing string must match this pattern exactly; it is parsed in the device's
				// default time zone, which decides the epoch milliseconds stored with the alert.
				final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = dateFormat.parse(timings.getShow_timing());
				ShowAlerts alert = new ShowAlerts(timings.getShow_timing(), screen_type.toString(), mins, date.getTime());
				dbManager.insertShowAlerts(alert);
				Constants.setAlarm(getActivity(), alert);
			}
		} catch (Exception e) {
			Log.e(TAG, "Unable to set Alert!!!");

		}
	}

	/**
	 * An SQLException is printed, not rethrown, so the OK handler still cancels the alarm after a
	 * failed delete.
	 */
	public void removeShowAlert(ShowAlerts alert) {
		try {
			dbManager.removeShowAlerts(alert);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ticks the box for a stored interval of 15, 30 or 60; any other value leaves all three clear.
	 * It runs before the exclusivity listeners are attached, so it clears no other box.
	 */
	public void setPreviousCheckBoxSelection(CustomCheckBox cb15, CustomCheckBox cb30, CustomCheckBox cb1, int mins) {
		switch (mins) {
		case 15:
			cb15.setChecked(true);
			break;
		case 30:
			cb30.setChecked(true);
			break;

		case 60:
			cb1.setChecked(true);
			break;
		}
	}

	/**
	 * Builds and shows the reminder dialog. An exception while building or showing it is caught
	 * and dropped silently, so the user simply sees no dialog.
	 */
	public void showAlert() {
		try {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity());
			LayoutInflater inflater = getActivity().getLayoutInflater();
			alertDialog = null;

			// Inflate and set the layout for the dialog
			// Pass null as the parent view because its going in the dialog
			// layout
			View dialogView = inflater.inflate(R.layout.dialog_set_alert, null);

			Button btn_ok = (Button) dialogView.findViewById(R.id.btnOk);
			Button btn_cancel = (Button) dialogView.findViewById(R.id.btnCancel);
			final CustomCheckBox cb15 = (CustomCheckBox) dialogView.findViewById(R.id.cb15);
			final CustomCheckBox cb30 = (CustomCheckBox) dialogView.findViewById(R.id.cb30);
			final CustomCheckBox cb1 = (CustomCheckBox) dialogView.findViewById(R.id.cb1);
			final ShowAlerts showAlerts = getShowAlerts();
			if (showAlerts != null) {
				setPreviousCheckBoxSelection(cb15, cb30, cb1, showAlerts.getAlert_interval());
			}
			// alertDialog is read at click time, after the dialog created at the end of this
			// method has been stored in it.
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			// Checking a box clears the other two, keeping at most one interval selected;
			// unchecking changes nothing, so all three can end up clear.
			cb15.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						cb30.setChecked(false);
						cb1.setChecked(false);
					}
				}
			});
			cb30.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						cb15.setChecked(false);
						cb1.setChecked(false);
					}
				}
			});
			cb1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						cb30.setChecked(false);
						cb15.setChecked(false);
					}
				}
			});
			ImageButton btn_close = (ImageButton) dialogView.findViewById(R.id.btnAlertCross);
			// The first checked box in the order 15, 30, 60 picks the interval; with none checked,
			// any alert found when the dialog opened is deleted and its alarm cancelled. The
			// dialog closes in every case.
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cb15.isChecked()) {
						setShowAlert(15);
					} else if (cb30.isChecked()) {
						setShowAlert(30);
					} else if (cb1.isChecked()) {
						setShowAlert(60);
					} else {
						// nothing checked: drop any existing alert
						if (showAlerts != null) {
							removeShowAlert(showAlerts);
							Constants.removeAlarm(getActivity(), showAlerts);
						}
					}
					alertDialog.dismiss();
				}
			});
			btn_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			dialogBuilder.setView(dialogView);
			alertDialog = dialogBuilder.create();
			alertDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The arguments must carry playlist_date and current_screen_type; the playlist, label and
		// alert methods all read the values stored here.
		final Bundle bundle = getArguments();
		listDate = bundle.getString("playlist_date");
		screen_type = (SCREEN_TYPE) bundle.getSerializable("current_screen_type");

		alertTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlert();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "listDate is " + listDate + "s");
		songsList = null;
		// Reloaded on every resume; when nothing is stored for the date, a sync is started and
		// songsListner binds the result once it succeeds.
		songsList = Constants.getPlaylistForDate(listDate, screen_type);
		//setting up songs adapter
		if (songsList != null && songsList.size() > 0) {
			setSongListAdapter();
		} else {
			//if no data for the selected date is present, start update.
			SyncManager.getPlaylist(getActivity(), songsListner, listDate, screen_type);
		}

		alertTextView.setText(Html.fromHtml("Add Alert for  " + Toolbox.getShortDate(listDate)));

	}

	/**
	 * Rebinds from the stored playlist after a successful sync, skipped once the fragment has no
	 * activity. Start, progress and failure are ignored, so a failed sync leaves the grid as it
	 * was.
	 */
	public SyncListener songsListner = new SyncListener() {
		@Override
		public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
			if (responseObject != null && getActivity() != null) {
				songsList = Constants.getPlaylistForDate(listDate, screen_type);
				setSongListAdapter();
			}
		}

		@Override
		public void onSyncStart() {
		}

		@Override
		public void onSyncProgress(float percent, long requestTimestamp) {
		}

		@Override
		public void onSyncFailure(String url, String reason, long requestTimestamp) {
		}
	};

	/**
	 * Does nothing for a null or empty list. Otherwise it detaches the old adapter, binds a new
	 * SongsListStyleAdapter that also knows listDate, and only for tias_show makes items
	 * clickable.
	 */
	public void setSongListAdapter() {
		if (songsList != null && songsList.size() > 0) {
			songsListview.setAdapter(null);
			songListAdapter = new SongsListStyleAdapter(getActivity(), songsList, screen_type);
			songListAdapter.setListDate(listDate);
			songsListview.setAdapter(songListAdapter);
			Log.e(TAG, "songsListview.setAdapter(songListAdapter)");
			if (screen_type == SCREEN_TYPE.tias_show) {
				songsListview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Log.e(TAG, "onItemClick()--> " + position);
						SongsListStyleAdapter adapter = (SongsListStyleAdapter) parent.getAdapter();
						Song selectedSong = adapter.getItem(position);
						if (selectedSong != null) {
							Log.e(TAG, "onItemClick()--> " + selectedSong.getTitle());

							Bundle bundle = new Bundle();
							bundle.putString("playlist_date", listDate);
							bundle.putSerializable("song_serializable", selectedSong);
							bundle.putSerializable("current_screen_type", screen_type);

							Constants.changeScreen(getActivity(), 8, true, bundle);
						}
					}
				});
			}
			songListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * After super.onDetach(), nulls the support Fragment's private mChildFragmentManager field
	 * through reflection. If the field does not exist or cannot be set, the checked exception is
	 * rethrown as a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
