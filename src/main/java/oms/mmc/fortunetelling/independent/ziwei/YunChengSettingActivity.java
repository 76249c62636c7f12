/*
 * Lets the user switch the daily fortune reminder on or off, pick its time and choose which saved
 * person it is about. The enable flag, hour and minute go to the default SharedPreferences, and
 * the chosen person goes through LocalPushSetting; a change that affects the reminder is followed
 * by a broadcast limited to this package. The person list is loaded off the main thread by
 * ThreadTaskQuery, handed to bindPersons and shown by PersonAdapter. Each row keeps the person's
 * contact id in its tags, and clicks on it come back to onClick. Loading happens only while the
 * reminder is enabled, both at start and on every resume.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.fortunetelling.independent.ziwei.provider.ZiWeiLunarUtil;

public class YunChengSettingActivity extends ZiWeiBaseActionBarActivity
		implements CompoundButton.OnCheckedChangeListener, TimePickerDialog.OnTimeSetListener, android.view.View.OnClickListener {

	private CheckBox enableCheckBox;
	private TextView timeText;
	private ListView personListView;
	private TimePickerDialog timePickerDialog;
	/**
	 * Taken once in onCreate and reused by onCheckedChanged and onTimeSet, each of which commits
	 * its own changes.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences prefs;
	/**
	 * Created lazily by the first bindPersons, so it is null until a query has finished;
	 * selectPerson relies on it, which holds because row clicks only come from rows it built.
	 */
	private PersonAdapter adapter;

	private void setListVisible(boolean visible) {
		if (visible) {
			personListView.setVisibility(View.VISIBLE);
			// Showing the list also reloads it, so re-enabling the reminder refreshes the persons.
			queryPersons();
		} else {
			personListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Pads each field to two digits, e.g. hour 8 and minute 5 give "08 : 05".
	 */
	private void updateTimeText(int hour, int minute) {
		StringBuilder sb = new StringBuilder();
		if (hour < 10) {
			sb.append("0");
		}
		sb.append(hour);
		sb.append(" : ");
		if (minute < 10) {
			sb.append("0");
		}
		sb.append(minute);
		timeText.setText(sb.toString());
	}

	private void showTimePicker(int hour, int minute) {
		if (timePickerDialog == null) {
			// Built once in 24-hour mode; later calls only move the shown time, so the same dialog
			// and listener are reused.
			timePickerDialog = new android.app.TimePickerDialog(getActivity(), this, hour, minute, true);
		} else {
			timePickerDialog.updateTime(hour, minute);
		}
		timePickerDialog.show();
	}

	private void queryPersons() {
		// No query while the reminder is off, since the list is hidden then.
		if (!enableCheckBox.isChecked()) {
			return;
		}
		new ThreadTaskQuery(getActivity()).execute();
	}

	private void selectPerson(String personId) {
		// Clicking the currently selected person clears the selection in the list
		String tpid = personId.equals(adapter.selectedPersonId) ? null : personId;
		// The choice is stored before the adapter changes, so the checkboxes redraw from the value
		// now saved.
		LocalPushSetting.setYunChengNotifyPersonId(this, tpid);
		adapter.setSelectedPersonId(tpid);
	}

	private void sendRefreshBroadcast() {
		Intent intent = new Intent("oms.mmc.fortunetelling.ACTION_ZIWEI_YUNCHENG");
		// Setting the package keeps the broadcast inside this app.
		intent.setPackage(getActivity().getPackageName());
		getActivity().sendBroadcast(intent);
	}

	private final class ThreadTaskQuery extends AsyncTask<Void, Void, List<Person>> {

		/**
		 * A weak link to the activity: a cleared link or a finishing screen makes doInBackground
		 * return null, which onPostExecute ignores.
		 */
		private final WeakReference<Activity> activityRef;

		public ThreadTaskQuery(Activity context) {
			super();
			activityRef = new WeakReference<Activity>(context);
		}

		@Override
		protected List<Person> doInBackground(Void... params) {
			Activity activity = activityRef.get();
			if (activity == null || isFinishing()) {
				return null;
			}
			return PersonProvider.getAllPersons(activity);
		}

		@Override
		protected void onPostExecute(List<Person> result) {
			if (result != null) {
				bindPersons(result);
			}
		}

	}

	private void bindPersons(List<Person> result) {
		// A result can arrive after the user left the screen; binding is then skipped.
		if (isFinishing()) {
			return;
		}
		if (adapter == null) {
			adapter = new PersonAdapter();
			personListView.setAdapter(adapter);
		}
		// The selection is set before the rows, so the refresh that setPersons triggers already
		// shows the right checkbox.
		String personId = prefs.getString("yuncheng_notify_person_id_new", null);
		adapter.setSelectedPersonId(personId);
		adapter.setPersons(result);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziwei_plug_yuncheng_setting_fragment);

		setTitleRes(R.string.ziwei_plug_yuncheng_setting_notify_title);

		prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
		editor = prefs.edit();

		initViews();
	}

	public void initViews() {

		enableCheckBox = findViewById(R.id.yuncheng_item_checkbox);
		timeText = findViewById(R.id.yuncheng_time_text);
		personListView = findViewById(R.id.yuncheng_listview);

		timeText.setOnClickListener(this);

		// Defaults are enabled and 08:00 when nothing has been saved yet.
		boolean enabled = prefs.getBoolean("yuncheng_notify_enable_key", true);
		enableCheckBox.setChecked(enabled);
		setListVisible(enabled);

		int hour = prefs.getInt("yuncheng_notify_hour_key", 8);
		int minute = prefs.getInt("yuncheng_notify_minute_key", 0);
		updateTimeText(hour, minute);

		// Attached only after the saved state is applied, so restoring the checkbox neither
		// rewrites the preference nor sends a broadcast.
		enableCheckBox.setOnCheckedChangeListener(this);
	}

	private class PersonAdapter extends BaseAdapter {

		private String selectedPersonId = null;
		private List<Person> persons = new ArrayList<Person>();

		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		@Override
		public int getCount() {
			return persons.size();
		}

		@Override
		public Person getItem(int position) {
			return persons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setPersons(List<Person> result) {
			persons.clear();
			persons.addAll(result);
			notifyDataSetChanged();
		}

		public void setSelectedPersonId(String personId) {
			selectedPersonId = personId;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			// Rows are recycled: a new row gets its holder and click listeners once, a reused row
			// keeps them and only its contents are rebound below.
			if (convertView == null) {
				view = inflater.inflate(R.layout.ziwei_plug_yuncheng_item_layout, null);
				holder = new ViewHolder();
				holder.itemLayout = view.findViewById(R.id.item_top_layout);
				holder.genderImage = view.findViewById(R.id.item_gender_img);
				holder.nameText = view.findViewById(R.id.item_name_text);
				holder.dayText = view.findViewById(R.id.item_day_text);
				holder.checkBox = view.findViewById(R.id.item_checkbox);
				holder.checkBox.setOnClickListener(YunChengSettingActivity.this);
				holder.itemLayout.setOnClickListener(YunChengSettingActivity.this);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			Person person = getItem(position);
			holder.genderImage.setImageResource(
					person.getGender() == 1 ? R.drawable.ziwei_plug_male_avatar : R.drawable.ziwei_plug_female_avatar);
			holder.nameText.setText(person.getName());

			Calendar c = person.getCalendar();
			String lunarHour = ZiWeiLunarUtil.getChineseHourName(getActivity(), person.getLunarTime(), true,
					person.isUnlocked());
			String day;
			if (person.getCalendarType() == 0) {// 公历
				// Calendar.MONTH counts from 0, hence the +1; a March birth date prints month 3.
				day = YunChengSettingActivity.this.getString(R.string.ziwei_plug_person_list_calendar_date_format,
						c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), lunarHour);
			} else {// 农历
				day = YunChengSettingActivity.this.getString(R.string.ziwei_plug_person_list_lunar_date_format,
						ZiWeiLunarUtil.getLunarDateString(getActivity(), person.getCalendar(), person.isUnlocked()), "");
			}
			holder.dayText.setText(day);

			String personId = person.getContactId();
			// With no id held, the stored one is read on each bind, so a cleared selection falls
			// back to what LocalPushSetting returns.
			if (selectedPersonId == null) {
				selectedPersonId = LocalPushSetting.getYunChengNotifyPersonId(getActivity());
			}
			holder.checkBox.setChecked(personId.equals(selectedPersonId));
			// Both the checkbox and the row carry the contact id, which onClick reads to find the
			// tapped person.
			holder.checkBox.setTag(personId);
			holder.itemLayout.setTag(personId);

			return view;
		}

	}

	private class ViewHolder {

		View itemLayout;
		ImageView genderImage;
		TextView nameText;
		TextView dayText;
		CheckBox checkBox;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on return from other screens, for example after a person was added from the
		// menu.
		queryPersons();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == enableCheckBox) {
			editor.putBoolean("yuncheng_notify_enable_key", isChecked);
			setListVisible(isChecked);
			// commit writes synchronously, so the flag is stored before the broadcast goes out;
			// turning the reminder off sends nothing.
			editor.commit();
			if (isChecked) {
				sendRefreshBroadcast();
			}
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// The new time and the -1 for last_notify_time go out in one commit before the refresh
		// broadcast.
		editor.putInt("yuncheng_notify_hour_key", hourOfDay)
				.putInt("yuncheng_notify_minute_key", minute)
				.putLong("last_notify_time", -1).commit();
		updateTimeText(hourOfDay, minute);

		sendRefreshBroadcast();
	}

	@Override
	public void onClick(View v) {
		if (v == timeText) {
			// The picker opens at the saved time, with the same 08:00 default as initViews.
			int hour = prefs.getInt("yuncheng_notify_hour_key", 8);
			int minute = prefs.getInt("yuncheng_notify_minute_key", 0);
			showTimePicker(hour, minute);
		} else {
			// Any other click comes from a row's checkbox or layout, whose tag is the contact id
			// set in getView.
			String tagId = (String) v.getTag();
			selectPerson(tagId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.ziwei_plug_add_pseron) {
			Intent addPerson = new Intent(YunChengSettingActivity.this, AddPersonActivity.class);
			startActivity(addPerson);
			return true;
		} else if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.yuncheng_setting, menu);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
