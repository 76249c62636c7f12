/*
 * Shows a menu grid for one stored person's chart. Each grid cell, and the separate dashi button,
 * opens MingPanAnalysisDetailActivity at a fixed analysis index with that person's contact id.
 * onCreate reads a "person_id" extra, loads the person and sets the title, then builds the grid
 * and window transitions that reveal the grid on enter and hide it on return. An int extra can
 * jump straight to one analysis on start. onResume reloads the person whenever ContactManager's
 * current record differs from the one shown.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviria.ziweibazicommon.contact.ContactManager;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.fortunetelling.independent.ziwei.util.WindowTransitionManager;

public class MenuActivity extends ZiWeiBaseActionBarActivity implements View.OnClickListener {

	private GridView gridView;
	private Person person;
	private Button dashiButton;
	private WindowTransitionManager transitionManager;


    /**
     * Twelve drawables in grid order. The adapter reads labels from a string array at the same
     * position, so that array needs at least as many entries.
     */
    public static final int[] menuIcons = {
            R.drawable.ziwei_plug_menu_00, R.drawable.ziwei_plug_menu_02,
            R.drawable.ziwei_plug_menu_08, R.drawable.ziwei_plug_menu_04,
            R.drawable.ziwei_plug_menu_07, R.drawable.ziwei_plug_menu_01,
            R.drawable.ziwei_plug_menu_10, R.drawable.ziwei_plug_menu_03,
            R.drawable.ziwei_plug_menu_09, R.drawable.ziwei_plug_menu_11,
            R.drawable.ziwei_plug_menu_05, R.drawable.ziwei_plug_menu_06
    };

    /**
     * Replaces the shown person and the title; every later analysis launch reads the contact id
     * from this field.
     */
    private void loadPerson(String recordId) {
		person = PersonProvider.getPerson(this, recordId);
		setTitleText(person.getName());
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setupTransitions() {
		transitionManager = new WindowTransitionManager(this);
		// The listener removes itself when the enter transition ends, so the grid reveal runs only
		// once.
		transitionManager.applyEnterTransition(new Transition.TransitionListener() {
			@Override
			public void onTransitionCancel(Transition transition) {

			}

			@Override
			public void onTransitionEnd(Transition transition) {
				transition.removeListener(this);
				transitionManager.showWithReveal(gridView);
			}

			@Override
			public void onTransitionPause(Transition transition) {

			}

			@Override
			public void onTransitionResume(Transition transition) {

			}

			@Override
			public void onTransitionStart(Transition transition) {

			}
		});
		// When the return transition starts, the grid is hidden with a reveal. Removing the
		// listener keeps this one-shot.
		transitionManager.applyReturnTransition(new Transition.TransitionListener() {
			@Override
			public void onTransitionCancel(Transition transition) {

			}

			@Override
			public void onTransitionEnd(Transition transition) {

			}

			@Override
			public void onTransitionPause(Transition transition) {

			}

			@Override
			public void onTransitionResume(Transition transition) {

			}

			@Override
			public void onTransitionStart(Transition transition) {
				transition.removeListener(this);
				transitionManager.hideWithReveal(gridView);
			}
		});
	}

	/**
	 * The key must match the one onCreate reads.
	 */
	public static Bundle createArgs(String contactId) {
		Bundle b = new Bundle();
		b.putString("person_id", contactId);
		return b;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDisplayTitleEnabled(true);
		setHomeUpEnabled(true);
		setContentView(R.layout.ziwei_plug_mingpan_menu);
		final BaseBundle extras = getIntent().getExtras();
		// With no extras or no id, onCreate stops here, so the grid, button and transitions are
		// not set up.
		if (extras == null) {
			return;
		} else {
			String recordID = extras.getString("person_id");
			if (recordID == null) {
				return;
			}
			loadPerson(recordID);
		}
		initViews();
		setupTransitions();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    /**
     * Serves menuIcons and label strings by position. Every item id is 0, because items are only
     * handled by position.
     */
    class MyGridViewAapter extends BaseAdapter {
		String[] str;

		public MyGridViewAapter() {
			str = getResources().getStringArray(R.array.ziwei_plug_mingpan_menu_analysis);
		}
		
		@Override
		public int getCount() {
			return menuIcons.length;
		}

		@Override
		public Object getItem(int position) {
			return menuIcons[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getActivity())
						.inflate(R.layout.ziwei_plug_mingpan_menu_item, null);
				holder.icon = view.findViewById(R.id.menu_item_img);
				holder.label = view.findViewById(R.id.menu_item_txt);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.icon.setImageResource(menuIcons[position]);
			holder.label.setText(str[position]);
			// Each cell is a quarter of the grid's current height, so 800px gives 200px cells and
			// four rows span the grid; before layout the height is 0.
			int gridHeight = (MenuActivity.this.gridView.getHeight()) / 4;
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, gridHeight));
			return view;
		}

    }
	
	private class ViewHolder {
		ImageView icon;
		TextView label;
	}

	/**
	 * 初始化View
	 */
	public void initViews() {
		gridView = findViewById(R.id.ziwei_plug_gridview);
		gridView.setAdapter(new MyGridViewAapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openAnalysisAt(position);
			}

		});
		
		dashiButton = findViewById(R.id.ziwei_plug_menu_dashi_btn);
		dashiButton.setOnClickListener(this);
		
		// A value from 1 to 10 opens the analysis one position lower, so 3 opens position 2. The
		// default 0 and any value outside that range open nothing.
		int loadPos = getIntent().getIntExtra("key_main_to_menu_id", 0);
		if(loadPos >= 1 && loadPos <= 10){
			switch (loadPos) {
			case 1:
				openAnalysisAt(0);
				break;
			case 2:
				openAnalysisAt(1);
				break;
			case 3:
				openAnalysisAt(2);
				break;
			case 4:
				openAnalysisAt(3);
				break;
			case 5:
				openAnalysisAt(4);
				break;
			case 6:
				openAnalysisAt(5);
				break;
			case 7:
				openAnalysisAt(6);
				break;
			case 8:
				openAnalysisAt(7);
				break;
			case 9:
				openAnalysisAt(8);
				break;
			case 10:
				openAnalysisAt(9);
				break;
			default:
				break;
			}
		}
	}

    /**
     * Uses a plain startActivity, so no result comes back to this screen.
     */
    private void openAnalysisAt(int position) {
        Bundle b = MingPanAnalysisDetailActivity.newArguments(position, person.getContactId(), false);
        Intent i = new Intent(MenuActivity.this, MingPanAnalysisDetailActivity.class);
        i.putExtras(b);
        startActivity(i);
    }

    @Override
	public void onClick(View v) {
		if (v == dashiButton) {
			// Index 12 lies past the grid's positions 0 to 11, so only this button reaches that
			// analysis.
			Bundle b = MingPanAnalysisDetailActivity.newArguments(12, person.getContactId(), false);
			Intent i = new Intent(MenuActivity.this, MingPanAnalysisDetailActivity.class);
			i.putExtras(b);
			startActivity(i);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If the current record changed while this screen was hidden, the person and title are
		// swapped. This also loads a person when onCreate returned early without one, and it needs
		// currentId to be non-null.
		String currentId = ContactManager.getInstance().getCurrentRecordId();
		if (person == null || !currentId.equals(person.getContactId())) {
			loadPerson(currentId);
		}
	}
}
