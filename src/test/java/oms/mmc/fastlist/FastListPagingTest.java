package oms.mmc.fastlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fast.multitype.RAdapter;
import oms.mmc.fastlist.base.BaseFastListFragment;
import oms.mmc.fastlist.view.FastListView;
import oms.mmc.fastlist.viewmodel.BaseFastViewModel;

/** A list screen loads page 1, appends later pages of 10 until a short page, and a refresh starts again at page 1. */
@RunWith(RobolectricTestRunner.class)
public class FastListPagingTest {

    /** 25 rows served in pages of 10. */
    public static class RowsViewModel extends BaseFastViewModel {
        final List<Integer> pages = new ArrayList<>();

        @Override
        public void onLoadData(@NonNull RefreshLayout refreshLayout, int page) {
            pages.add(page);
            List<Object> rows = new ArrayList<>();
            for (int i = (page - 1) * 10; i < Math.min(page * 10, 25); i++) rows.add("row " + i);
            dispatchData(rows, page);
        }
    }

    public static class RowsFragment extends BaseFastListFragment {
        final RowsViewModel viewModel = new RowsViewModel();

        @Override
        public void onItemRegister(@NonNull RAdapter adapter) {
            adapter.register(String.class, new ItemViewBinder<String, RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, String item) {
                    ((TextView) holder.itemView).setText(item);
                }
            });
        }

        @NonNull
        @Override
        public BaseFastViewModel createViewModel() {
            return viewModel;
        }

        FastListView list() {
            return getFastListView();
        }
    }

    @Test
    public void pagesAppendUntilAShortPageAndRefreshStartsOver() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RowsFragment fragment = new RowsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        FastListView list = fragment.list();
        assertEquals(10, list.getItems().size());

        list.loadNextPage();
        list.loadNextPage();
        assertEquals(25, list.getItems().size());
        list.loadNextPage(); // the short third page ended the list
        assertEquals(java.util.Arrays.asList(1, 2, 3), fragment.viewModel.pages);

        fragment.viewModel.getOnRefreshStart().invoke();
        assertEquals(10, list.getItems().size());
        assertEquals(java.util.Arrays.asList(1, 2, 3, 1), fragment.viewModel.pages);
    }
}
