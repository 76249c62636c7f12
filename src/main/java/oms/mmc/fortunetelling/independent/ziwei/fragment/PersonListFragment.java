/*
 * Shows the stored contacts in a list headed by an example contact, with a header for the current
 * contact, and lets the user switch, delete, add or recover contacts. onCreateView inflates one
 * root view and reuses it. onViewCreated binds the header views and configures the FastListView,
 * whose load callback rebuilds the shared contacts list from ContactManager. onResume, a
 * successful add result and a finished recovery all trigger the list's refresh. Tapping a row
 * saves it as current, redraws the header and rows, notifies the LeftOnClick listener and sends a
 * broadcast. A long press offers deletion only for a contact that is neither the example nor the
 * current one.
 */
package oms.mmc.fortunetelling.independent.ziwei.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavan.pay.ToastUtil;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;
import com.velviria.ziweibazicommon.contact.ContactRepository;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.fast.multitype.RItemViewBinder;
import oms.mmc.fast.multitype.RViewHolder;
import oms.mmc.fastlist.config.FastListConfig;
import oms.mmc.fastlist.view.FastListView;
import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.AddPersonActivity;
import oms.mmc.fortunetelling.independent.ziwei.MainActivityNew;
import oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.util.Contants;
import oms.mmc.fortunetelling.independent.ziwei.util.TimeUtil;
import oms.mmc.fortunetelling.independent.ziwei.util.ZiWeiDirControl;
import oms.mmc.fortunetelling.independent.ziwei.view.CircleImageView;

import org.jetbrains.annotations.NotNull;

/**
 * 功能描述：主页面的左侧列表
 */
public class PersonListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Backing list that loadContacts, switchCurrentPerson and the delete dialog all share. After a
     * load it holds the example contact at index 0, then ContactManager's contacts in order. The
     * list view only ever receives copies of it.
     */
    private List<ContactWrapper> contacts;

    private FastListView listView;

    private View rootView;
    private CircleImageView headImage;
    private TextView nameText;
    private TextView infoText;

    /**
     * Set only through setLeftOnClickListener. switchCurrentPerson calls it with no null check, so
     * it must be set before any row can be tapped.
     */
    private LeftOnClick leftClickListener;

    @Override
    public String getPageName() {
        return "ziwei_main_person_list";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once per fragment instance and returned again whenever the view is
        // recreated. It is inflated with a null parent, so no layout params from the container are
        // applied.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ziwei_plug_person_list_main_fragment, null);
        }
        // A reused root may still be attached to the container it had before. A view that already
        // has a parent cannot be added to another one, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Refreshes the header on every return to this screen, because the current contact may have
     * changed elsewhere, and then reloads the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        ContactWrapper contact = ContactManager.getInstance().getCurrentContact(true);
        // with no person chosen yet the header shows the example person, as the home screen does
        showCurrentPerson(contact != null ? contact : ContactManager.getInstance().getExampleContact());
        // This needs listView, which is assigned in onViewCreated; that callback runs before
        // onResume.
        finishRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initList();
        // Unlike onResume, no example fallback is applied here, so with no current contact the
        // header stays empty until onResume fills it.
        ContactWrapper contact = ContactManager.getInstance().getCurrentContact(true);
        if (contact != null) {
            showCurrentPerson(contact);
        }
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.person_list_view);
        headImage = (CircleImageView) findViewById(R.id.current_person_head_img);
        infoText = (TextView) findViewById(R.id.current_person_Info);
        nameText = (TextView) findViewById(R.id.current_person_name);
        infoText = (TextView) findViewById(R.id.current_person_Info);
        // Both header buttons go to this fragment's onClick, which tells them apart by view id.
        findViewById(R.id.ziwei_plug_order_recover).setOnClickListener(this);
        findViewById(R.id.ziwei_plug_person_add_btn).setOnClickListener(this);
    }

    // 初始化列表
    private void initList() {
        // The list must exist before reload() below, because loadContacts clears and refills it.
        contacts = new ArrayList<>();
        FastListConfig listConfig = new FastListConfig(getContext());
        // Each ContactWrapper in the data is drawn by ContactListItemBinder.
        listConfig.setItemRegisterListener(adapter -> adapter.register(ContactWrapper.class, new ContactListItemBinder()));
        listConfig.setAutoLoad(true);
        // With load-more off, loadContacts always rebuilds the whole list, and its page argument
        // is ignored.
        listConfig.setLoadMoreEnabled(false);
        listConfig.setLoadDataListener(this::loadContacts);

        listView.applyConfig(listConfig);
        listView.reload();
    }

    /**
     * Rebuilds contacts from scratch on each load. For example, three stored contacts give four
     * rows, with the example first and the stored ones at indexes 1 to 3.
     */
    private void loadContacts(RefreshLayout refreshLayout, int page) {
        contacts.clear();
        List<ContactWrapper> list = ContactManager.getInstance().getContacts();
        contacts.addAll(list);
        // The entry from ContactManager.getInstance().getExampleContact() is inserted at index 0 and always heads the list,
        // ahead of the stored contacts.
        contacts.add(0, ContactManager.getInstance().getExampleContact());
        // A copy is handed over, so later edits to contacts reach the view only through
        // replaceItems.
        listView.handleData(new ArrayList<Object>(contacts), 100);
    }

    private class ContactListItemBinder extends RItemViewBinder<ContactWrapper> {

        @Override
        protected int getLayoutId() {
            return R.layout.ziwei_plug_person_list_item_left;
        }

        @Override
        public void onBindViewHolder(@NotNull RViewHolder holder, ContactWrapper item) {
            TextView dateTV = holder.getView(R.id.ziwei_person_list_date);
            TextView nameTV = holder.getView(R.id.ziwei_person_list_name);
            TextView sexTV = holder.getView(R.id.ziwei_person_list_sex);

            TextView imgSFB = holder.getView(R.id.ziwei_person_list_shili);
            ImageView imgUr = holder.getView(R.id.ziwei_person_list_head);
            ImageView imgPay = holder.getView(R.id.ziwei_person_list_pay);
            ContactManager.getInstance().getCurrentRecordId();
            String id = item.getContactId();
            // Rows whose contact id is null or empty are not bound at all. Their texts, images and
            // click listeners keep whatever the recycled view last showed.
            if (!TextUtils.isEmpty(id)) {
                int sex = item.getGender();
                int drawTmp;
                // Gender 1 selects the male default picture; any other value, including 0, selects
                // the female one.
                if (sex == 1) {
                    drawTmp = R.drawable.ziwei_plug_male_person_list;
                } else {
                    drawTmp = R.drawable.ziwei_plug_famale_person_list;
                }
                // A stored head picture for this contact id takes precedence over the gender
                // default.
                Bitmap bimap = ZiWeiDirControl.loadHeadPic(PersonListFragment.this.getContext(), id);
                if (bimap != null) {
                    imgUr.setImageBitmap(bimap);
                } else {
                    imgUr.setImageResource(drawTmp);
                }

                // The example row shows its sample label and never the payment badge, whatever
                // orders exist.
                if (item.getIsExample()) {
                    imgPay.setVisibility(View.GONE);
                    imgSFB.setVisibility(View.VISIBLE);
                } else {
                    imgSFB.setVisibility(View.GONE);
                    boolean hasorders = UnlockManager.get().hasOrders(item);
                    // Every bind of a row with orders also calls Contants.setHeideAdShown, besides
                    // showing the badge.
                    if (hasorders) {
                        Contants.setHeideAdShown(PersonListFragment.this.getContext());
                        imgPay.setImageResource(R.drawable.ziwei_plug_pay_part);
                        imgPay.setVisibility(View.VISIBLE);
                    } else {
                        imgPay.setVisibility(View.GONE);
                    }
                }
                String shi = TimeUtil.getDateText(PersonListFragment.this.getContext(), item.getBirthday(), item.getCalendarType());
                dateTV.setText(shi);
                sexTV.setText(item.getGender() == 1 ? R.string.ziwei_plug_male : R.string.ziwei_plug_famale);
                nameTV.setText(item.getName());
                // Listeners are set again on each bind, so a recycled row always acts on the item
                // it currently shows.
                holder.getConvertView().setOnClickListener(v -> onItemClicked(item, v));
                holder.getConvertView().setOnLongClickListener(v -> onItemLongClicked(holder, item, v));
            }
        }

        /**
         * Returns true, so the long press is marked as consumed.
         */
        private boolean onItemLongClicked(RViewHolder holder, ContactWrapper item, View v) {
            showDeleteDialog(holder.getLayoutPosition(), item);
            return true;
        }

        private void onItemClicked(ContactWrapper item, View v) {
            // Tapping the row that is already current does nothing; see switchCurrentPerson.
            switchCurrentPerson(item);

        }
    }

    /**
     * Starts a refresh of the list's SmartRefreshLayout, which reloads the contacts (on return to
     * this screen, after adding a person, after the order recovery). It assumes the list has already
     * been inflated with that child.
     */
    private void finishRefresh() {
        // Looks up the refresh layout inside FastListView by that library's own id. The cast
        // assumes the view with that id is a SmartRefreshLayout.
        SmartRefreshLayout refreshLayout = ((SmartRefreshLayout) listView.findViewById(oms.mmc.fastlist.R.id.vSmartRefresh));
        refreshLayout.autoRefresh();
    }

    // 显示当前页信息
    private void showCurrentPerson(ContactWrapper cw) {
        int sexImage;
        if (cw.getGender() == 1) {
            sexImage = R.drawable.ziwei_plug_male_person_list;
        } else {
            sexImage = R.drawable.ziwei_plug_famale_person_list;
        }
        // A null id falls back to the gender picture. An empty id is still passed to loadHeadPic,
        // unlike the binder, which skips empty ids.
        if (cw.getContactId() != null) {
            Bitmap bimap = ZiWeiDirControl.loadHeadPic(getActivity(), cw.getContactId());
            if (bimap != null) {
                headImage.setImageBitmap(bimap);
            } else {
                headImage.setImageResource(sexImage);

            }
        } else {
            headImage.setImageResource(sexImage);
        }
        int sex = cw.getGender() == 1 ? R.string.ziwei_plug_male : R.string.ziwei_plug_famale;
        // For example, a contact named Li with gender 1 is shown as "Li " followed by the male
        // label string.
        nameText.setText(cw.getName() + " " + getString(sex));
        infoText.setText(TimeUtil.getDateText(getContext(), cw.getBirthday(), cw.getCalendarType()));
    }


    /**
     * The id is non-empty here, because the binder attaches the click listener only to rows with a
     * non-empty contact id.
     */
    private void switchCurrentPerson(ContactWrapper item) {
        ContactManager Manager = ContactManager.getInstance();
        final String id = item.getContactId();
        if (id.equals(Manager.getCurrentRecordId())) {
            return;
        }
        // The new id is saved before the header, the rows, the listener and the broadcast are
        // updated. Anything that reads getCurrentRecordId during those steps gets the new id.
        Manager.saveCurrentRecordId(item.getContactId());
        // 左侧设置默认显示
        showCurrentPerson(item);
        // 列表刷新
        listView.replaceItems(new ArrayList<Object>(contacts));
        // The second argument, updata, is passed as false.
        leftClickListener.onPersonChanged(item.getContactId(), false);
        // 通知其他页面加载此记录的信息
        Intent intent = new Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi");
        getActivity().sendBroadcast(intent);
    }

    /**
     * The id argument is not read. Only contactId and the example flag decide whether the dialog
     * appears.
     */
    public void showDeleteDialog(final int id, final ContactWrapper item) {
        if (item.getIsExample()) {
            // 如果是示例记录，禁止删除
            return;
        }
        final String contactId = item.getContactId();
        // Long-pressing the current contact silently does nothing, so the current record can never
        // be deleted from here.
        if (contactId.equals(ContactManager.getInstance().getCurrentRecordId())) {
        } else {//不是默认默示记录，可以删除
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.ziwei_plug_button_shanchu);
            builder.setMessage(R.string.ziwei_plug_dialog_alert_message2);
            builder.setPositiveButton(R.string.ziwei_plug_dialog_confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The repository delete runs first. Only on success is the contact dropped
                    // from ContactManager, from contacts and from the view; a failure leaves all
                    // three unchanged. The callback returns null to satisfy a Kotlin function
                    // returning Unit.
                    ContactRepository.deleteRecord(contactId, success -> {
                        if (success) {
                            ContactManager.getInstance().deleteContact(contactId);
                            contacts.remove(item);
                            listView.replaceItems(new ArrayList<Object>(contacts));
                        }
                        return null;
                    });
                }
            });
            builder.setNegativeButton(R.string.ziwei_plug_dialog_cancel, null);
            builder.show();
        }
    }

    public interface LeftOnClick {

        /***
         * 人物数据发生变化，
         * updata为是否刷新
         * @param updata
         */
        public void onPersonChanged(String contactid, boolean updata);
    }

    public void setLeftOnClickListener(LeftOnClick listener) {
        this.leftClickListener = listener;
    }

    /**
     * Stores the given id in the arguments under "key_person_id".
     */
    public static PersonListFragment newInstance(String ziweiid) {
        final Bundle args = new Bundle();
        PersonListFragment fragment = new PersonListFragment();
        args.putString("key_person_id", ziweiid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the request code used when starting AddPersonActivity in onClick. A cancelled
        // or failed add leaves the list as it is.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ziwei_plug_person_add_btn) {
            // The cast requires the host activity to be a MainActivityNew. The drawer is opened
            // right after the add screen is started, without waiting for its result.
            startActivityForResult(new Intent(getActivity(), AddPersonActivity.class), 10086);
            ((MainActivityNew) getActivity()).openDrawer();
        } else if (v.getId() == R.id.ziwei_plug_order_recover) {
            // The waiting toast shows before the asynchronous fetch starts. Any result, empty or
            // not, leads to onRecoverSuccess.
            ToastUtil.showResToast(getContext(), R.string.ziwei_plug_watting);
            ContactRepository.fetchRecords(success -> {
                onRecoverSuccess(success);
                return null;
            });
        }
    }

    /**
     * Called when the recover request returns. The list passed in is not read; the callback
     * reloads the list from the store and shows the success toast.
     */
    private Unit onRecoverSuccess(List<?> success) {
        finishRefresh();
        ToastUtil.showResToast(getContext(), R.string.ziwei_plug_order_recover_success);
        return null;
    }

}
