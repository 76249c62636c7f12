/*
 * Shows a fixed list of book names read from a string array resource; nothing is fetched, so
 * loadData reports SUCCEED at once. Each entry gets its array index as its id. Tapping an entry
 * opens BazixuetangZixunActivity and passes that id under "key_book_position".
 */
package oms.mmc.app.baziyunshi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.activity.BazixuetangZixunActivity;
import oms.mmc.app.baziyunshi.adapter.CommonAdapter;
import oms.mmc.app.baziyunshi.entity.BaziXuetang;
import oms.mmc.app.baziyunshi.widget.CommonPager;

/**
 * 八字学堂界面
 */

public class BazixuetangBazixuetangFragment extends BaseFragment {

    /**
     * Assigned in bindViews each time createSucceedView inflates a new layout.
     */
    private ListView listView;

    @Override
    protected View createSucceedView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list, container, false);
        bindViews(view);
        setupList();

        return view;
    }

    @Override
    protected int getShareType() {
        return 0;
    }

    private void bindViews(View view) {
        listView = view.findViewById(R.id.lv_fragment_content_list);
    }

    private void setupList() {
        // Ids are array indexes, so the third name gets id 2 and the extra sent on tap equals the
        // book's position in the resource array.
        String[] names = getResources().getStringArray(R.array.eightcharacter_bazi_xuetang_books);
        List<BaziXuetang> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            BaziXuetang baziXuetang = new BaziXuetang();
            baziXuetang.setName(names[i]);
            baziXuetang.setId(i);
            items.add(baziXuetang);
        }
        CommonAdapter<BaziXuetang> adapter = new CommonAdapter<BaziXuetang>(getActivity(), items, R.layout.eightcharacters_bazi_xuetang_listview_item) {
            @Override
            public void convert(ViewHolder holder, BaziXuetang item) {
                // Only the name is bound into each row.
                holder.setText(R.id.bookName_textView_bazi_xuetang_item, item.getName());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item at the tapped position, so its id is the index assigned in the
                // loop above.
                BaziXuetang book = (BaziXuetang) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), BazixuetangZixunActivity.class);
                intent.putExtra("key_book_position", book.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        // The list is built from local resources in createSucceedView, so there is nothing to load
        // here.
        return CommonPager.LoadResult.SUCCEED;
    }
}
