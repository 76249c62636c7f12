/*
 * Hosts a side drawer with the person list and seven entry buttons, each opening one chart screen
 * for the current person. That person is read from ContactManager each time it is needed: for the
 * name at the top, and in entryIntent, which builds the intent for a tapped entry or for a push's
 * module name. Picking a person in the list calls back onPersonChanged, which refreshes the name
 * and closes the drawer.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.fragment.PersonListFragment;

/**
 * The module's home: a drawer with the person list (PersonListFragment) and the entries to the current person's
 * charts (natal chart, analysis, yearly, monthly, daily, calendar, reminder settings). The app's main screen, the
 * reminders and push open it; a push's module name arrives as "modulename".
 */
public class MainActivityNew extends ZiWeiBaseActionBarActivity implements View.OnClickListener, PersonListFragment.LeftOnClick {

    /**
     * The order and content of this list matter twice: onCreate registers each id for clicks, and
     * handlePushRule tries each in turn, so an entry missing here can neither be tapped nor
     * reached by push.
     */
    private static final int[] ENTRY_IDS = {R.id.ziwei_main_mingpan, R.id.ziwei_main_analysis, R.id.ziwei_main_liunian,
            R.id.ziwei_main_liuyue, R.id.ziwei_main_liuri, R.id.ziwei_main_yueli, R.id.ziwei_main_setting};

    private DrawerLayout drawer;
    private TextView personText;

    public static Bundle createPushBundle(String modulename) {
        Bundle b = new Bundle();
        b.putString("modulename", modulename);
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziwei_main_layout);
        setTitleRes(R.string.ziwei_plug_app_name);
        drawer = findViewById(R.id.ziwei_main_drawer);
        personText = findViewById(R.id.ziwei_main_person);
        for (int id : ENTRY_IDS) findViewById(id).setOnClickListener(this);
        // After recreation the fragment manager restores the list, so a new one is only created
        // when none is found; commitNow adds it synchronously, and the listener is set in both
        // branches.
        PersonListFragment list = (PersonListFragment) getSupportFragmentManager().findFragmentById(R.id.ziwei_main_person_list);
        if (list == null) {
            list = PersonListFragment.newInstance(currentContactId());
            getSupportFragmentManager().beginTransaction().replace(R.id.ziwei_main_person_list, list).commitNow();
        }
        list.setLeftOnClickListener(this);
        showCurrentPerson();
        // A null extra matches no entry, so a plain launch stays on the home.
        handlePushRule(this, getIntent().getStringExtra("modulename"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the name on return, so a change of current person made on another screen shows
        // here.
        showCurrentPerson();
    }

    private String currentContactId() {
        ContactWrapper contact = ContactManager.getInstance().getCurrentContact(false);
        // Null when no person is chosen; the entries then get a null person id, except the
        // analysis entry, which substitutes the example person's id.
        return contact == null ? null : contact.getContactId();
    }

    private void showCurrentPerson() {
        ContactWrapper contact = ContactManager.getInstance().getCurrentContact(false);
        // Without a current person, the example person's name is shown instead.
        personText.setText((contact == null ? ContactManager.getInstance().getExampleContact() : contact).getName());
    }

    public void openDrawer() {
        drawer.openDrawer(Gravity.START);
    }

    @Override
    public void onPersonChanged(String contactid, boolean updata) {
        showCurrentPerson();
        drawer.closeDrawers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button toggles the drawer, closing it when open and opening it otherwise,
            // and consumes the event.
            if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawers();
            else openDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        startActivity(entryIntent(v.getId()));
    }

    /**
     * A push's module name, handed on by the push handler or in the "modulename" extra: the class name of an entry's
     * screen opens that screen for the current person, as the entry does; other names leave the home as it is.
     */
    public void handlePushRule(Context context, String modulename) {
        // Each entry's intent is built and its target class name compared with the module name;
        // the targets are distinct classes, so at most one screen starts, through the given
        // context.
        for (int id : ENTRY_IDS) {
            Intent intent = entryIntent(id);
            if (intent.getComponent().getClassName().equals(modulename)) context.startActivity(intent);
        }
    }

    /**
     * Reads the current person anew on each call. The yearly entry gets the current year, and the
     * monthly and daily entries get the current moment. Any id not matched above, which in
     * ENTRY_IDS is only the setting entry, opens the reminder settings without a person.
     */
    private Intent entryIntent(int vid) {
        String id = currentContactId();
        Intent intent;
        if (vid == R.id.ziwei_main_mingpan) {
            intent = new Intent(this, MingPanActivity.class).putExtra("person_id", id);
        } else if (vid == R.id.ziwei_main_analysis) {
            // the analysis menu grid (12 topics and the master's advice); the example person has no stored id
            intent = new Intent(this, MenuActivity.class).putExtras(MenuActivity.createArgs(id != null ? id
                    : ContactManager.getInstance().getExampleContact().getContactId()));
        } else if (vid == R.id.ziwei_main_liunian) {
            intent = new Intent(this, LiuNianActivity.class).putExtras(LiuNianActivity.createArgs(id, Calendar.getInstance().get(Calendar.YEAR)));
        } else if (vid == R.id.ziwei_main_liuyue) {
            intent = new Intent(this, LiuYuePanActivity.class).putExtras(LiuYuePanActivity.buildArguments(id, Calendar.getInstance()));
        } else if (vid == R.id.ziwei_main_liuri) {
            intent = new Intent(this, LiuRiPanActivity.class).putExtras(LiuRiPanActivity.buildArgumentsForCalendar(id, Calendar.getInstance()));
        } else if (vid == R.id.ziwei_main_yueli) {
            intent = new Intent(this, YueLiActivity.class).putExtras(YueLiActivity.createArguments(id));
        } else {
            intent = new Intent(this, YunChengSettingActivity.class);
        }
        return intent;
    }
}
