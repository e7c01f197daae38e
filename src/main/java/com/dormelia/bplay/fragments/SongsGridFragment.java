/*
 * Shows one date's playlist for a show type in a GridView and lets the user set a reminder for
 * that show. onActivityCreated reads listDate and screen_type from the arguments and sets the
 * label once. onResume loads the playlist through Constants.getPlaylistForDate and binds it, or
 * starts a SyncManager fetch whose success callback binds it. showAlert opens a dialog that reads
 * any stored alert through getShowTimings and getShowAlerts and on OK saves a new alert or deletes
 * the old one. dbManager, set in onCreateView, and the two argument values must exist before the
 * alert methods run.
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
import com.dormelia.bplay.adapters.SongsGridStyleAdapter;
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

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SongsGridFragment extends Fragment {
	@InjectView(R.id.songsListview)
	public GridView songsListview;
	@InjectView(R.id.alertTextView)
	public TextView alertTextView;
	public ArrayList<Song> songsList;
	public Dialog alertDialog;
	/**
	 * Set from the "playlist_date" argument in onActivityCreated; each page keeps its own date.
	 */
	public String listDate = "";
	SongsGridStyleAdapter songListAdapter;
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


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final Bundle bundle = getArguments();
		// The arguments must carry playlist_date and current_screen_type; the label, playlist and
		// alert lookups all depend on them.
		listDate = bundle.getString("playlist_date");
		screen_type = (SCREEN_TYPE) bundle.getSerializable("current_screen_type");

		// Set once here from Toolbox.getShortDate, not on each resume.
		alertTextView.setText(Html.fromHtml("Add Alert for  "
				+ Toolbox.getShortDate(listDate)));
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
		// Reloaded on every resume; an empty or missing playlist starts a sync instead, and
		// songsListner binds the stored list once it succeeds.
		songsList = Constants.getPlaylistForDate(listDate, screen_type);
		if (songsList!=null && songsList.size() > 0){
			setSongListAdapter();
		}else{
			SyncManager.getPlaylist(getActivity(), songsListner, listDate, screen_type);	
		}
	}

	/**
	 * Rebinds from the stored playlist whenever a sync succeeds with a non-null response. Start,
	 * progress and failure are ignored, so a failed sync leaves the grid as it was.
	 */
	public SyncListener songsListner = new SyncListener() {
		@Override
		public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
			if (responseObject != null) {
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
	 * Chains two lookups, the timing for listDate and screen_type and then the alerts stored under
	 * its show_timing string, returning the first alert or null if either finds nothing.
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
	 * Returns the first timing row for the date and show type, or null for a null or empty result;
	 * other matching rows are ignored.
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
	 * Ticks the box for a stored 15, 30 or 60; other values leave all three clear. Called before
	 * the exclusivity listeners are set, so it clears no other box.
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
	 * Builds and shows the reminder dialog; an exception while building or showing it is logged
	 * and no dialog appears.
	 */
	public void showAlert() {
		try {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this
					.getActivity());
			LayoutInflater inflater = getActivity().getLayoutInflater();
			alertDialog = null;

			// Inflate and set the layout for the dialog
			// Pass null as the parent view because its going in the dialog
			// layout
			View dialogView = inflater
					.inflate(R.layout.dialog_set_alert, null);

			Button btn_ok = (Button) dialogView.findViewById(R.id.btnOk);
			Button btn_cancel = (Button) dialogView.findViewById(R.id.btnCancel);
			final CustomCheckBox cb15 = (CustomCheckBox) dialogView
					.findViewById(R.id.cb15);
			final CustomCheckBox cb30 = (CustomCheckBox) dialogView
					.findViewById(R.id.cb30);
			final CustomCheckBox cb1 = (CustomCheckBox) dialogView
					.findViewById(R.id.cb1);
		final ShowAlerts showAlerts =getShowAlerts();
			if(showAlerts!=null){
			setPreviousCheckBoxSelection(cb15, cb30, cb1,
					showAlerts.getAlert_interval());
			}
			// A checked box clears the other two, so at most one interval is chosen; unchecking
			// does nothing, so all may end up clear.
			cb15.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						cb30.setChecked(false);
						cb1.setChecked(false);
					}
				}
			});
			cb30.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						cb15.setChecked(false);
						cb1.setChecked(false);
					}
				}
			});
			cb1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						cb30.setChecked(false);
						cb15.setChecked(false);
					}
				}
			}); 
			ImageButton btn_close = (ImageButton) dialogView.findViewById(R.id.btnAlertCross);
			// The first checked box in the order 15, 30, 60 picks the interval. With none checked,
			// the alert read when the dialog opened, if any, is deleted and its alarm cancelled;
			// the dialog closes in every case, using the alertDialog stored below.
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(cb15.isChecked()){
						setShowAlert(15);
					}else if(cb30.isChecked()){
						setShowAlert( 30);
					}else if(cb1.isChecked()){
						setShowAlert(60);
					}else{
							// nothing checked: drop any existing alert
							if(showAlerts!=null){
								removeShowAlert(showAlerts);
								Constants.removeAlarm(getActivity(),showAlerts);
						}
					}
					alertDialog.dismiss();
				}
			});
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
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
			Log.e(TAG, "Unable to show the alert dialog : " + e);
		}
	}

	/**
	 * Builds a ShowAlerts from the timing string, show type, mins and that string parsed as
	 * yyyy-MM-dd HH:mm:ss in the default time zone to epoch milliseconds, then inserts it and
	 * schedules the alarm. Any exception is logged and swallowed, skipping the later steps.
	 */
	public void setShowAlert(int mins) {
		try {
			ShowTimings timings = getShowTimings(listDate, screen_type.toString());
			if (timings != null && timings.getShow_timing() != null) {
				final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = dateFormat.parse(timings.getShow_timing());
				ShowAlerts alert=new ShowAlerts(timings.getShow_timing(), screen_type.toString(), mins, date.getTime());
				dbManager.insertShowAlerts(alert);
				Constants.setAlarm(getActivity(), alert);
			}
		} catch (Exception e) {
			Log.e(TAG, "Unable to set Alert!!!");

		}
	}
	/**
	 * An SQLException is printed, not rethrown, so the OK handler still cancels the alarm
	 * afterwards.
	 */
	public void removeShowAlert(ShowAlerts alert) {
		try {
			dbManager.removeShowAlerts(alert);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Does nothing for a null or empty list. Otherwise binds a fresh SongsGridStyleAdapter and,
	 * only for tias_show, makes items open another screen through Constants.changeScreen with the
	 * date, song and show type.
	 */
	public void setSongListAdapter(){
		if (songsList != null && songsList.size() > 0) {
			songListAdapter = new SongsGridStyleAdapter(getActivity(), songsList, screen_type);
			songsListview.setAdapter(songListAdapter);
			if (screen_type == SCREEN_TYPE.tias_show) {
				songsListview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Log.e(TAG, "onItemClick()--> " + position);
						SongsGridStyleAdapter adapter = (SongsGridStyleAdapter) parent.getAdapter();
						Song selectedSong = adapter.getItem(position);
						if (selectedSong != null) {
							Log.e(TAG, "onItemClick()--> " + selectedSong.getTitle());

							Bundle bundle = new Bundle();
							bundle.putString("playlist_date", listDate);
							bundle.putSerializable("song_serializable", selectedSong);
							bundle.putSerializable("current_screen_type",screen_type);

							Constants.changeScreen(getActivity(), 8, true, bundle);
						}
					}
				});
			}
		}	
	}
}
