/*
 * Lays out a two-column grid of four cards, each 50 px tall, at a fixed 220 by 400 px, and checks
 * the offsets PagerCardGridDivider adds. The divider is built with size 10 and a grey colour, and
 * the test expects that size as a gap to the right of and below each card.
 */
package com.evtaza.pagerCard.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The card grid's divider: a gap of its size right of and below every card. */
@RunWith(RobolectricTestRunner.class)
public class PagerCardGridDividerTest {

    @Test
    public void cardsOfAGridAreSetApartByTheDividerSize() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(screen);
        grid.setLayoutManager(new GridLayoutManager(screen, 2));
        grid.addItemDecoration(new PagerCardGridDivider(10, Color.GRAY));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View card = new View(parent.getContext());
                card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(card) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        screen.setContentView(grid);
        // The grid is measured and laid out by hand with exact specs, so the sizes do not depend
        // on the activity's window.
        grid.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 220, 400);

        // Each column gets 220 / 2 = 110 px, and the 10 px right gap leaves 100 for the card.
        assertEquals(100, grid.getChildAt(0).getWidth());
        // Child 2 is the first card of the second row, so its top is 0 + 50 for the first card
        // plus the 10 px gap below it.
        assertEquals(60, grid.getChildAt(2).getTop());
    }
}
