/*
 * Lists the directions from the string array R.array.jiajv_fangxiang, each entry split into a
 * displayed label and a value reported on click. The list stays empty until loadDirections() fills
 * it. Position 1 always carries the "（大门）" door marker and position 4 the centre image, whatever
 * the array holds. Clicks reach the ClickFagnweiListen only while setDoorEnabled(true) is in
 * effect. That flag is read at click time, so toggling it needs no rebind.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;

public class JiajvGuideRecAdapter extends RecyclerView.Adapter<JiajvGuideRecAdapter.Jgra> {

    private Activity activity;
    private ClickFagnweiListen clickListener;
    private boolean doorEnabled = false;
    private String[] directions;
    private String pendingText;

    public JiajvGuideRecAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // directions is null until loadDirections runs, so the list shows no rows until then.
        if (directions == null) return 0;
        return directions.length;
    }

    @NonNull
    @Override
    public Jgra onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the activity's inflater but still passes parent, so layout params come
        // from the RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_jiajv_guide, parent, false);
        return new Jgra(view);
    }

    public void loadDirections() {
        directions = activity.getResources().getStringArray(R.array.jiajv_fangxiang);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull Jgra holder, final int position) {
        // Each entry needs a second field. It is read only when the row is clicked, so a one-field
        // entry fails at click time, not during binding.
        final String[] parts = directions[position].split(",");
        holder.directionText.setText(parts[0]);
        // Recycled views may hold another row's door marker, so the else branch clears it.
        if (position == 1) {
            holder.doorLabel.setVisibility(View.VISIBLE);
            holder.doorText.setText("（大门）");
        } else {
            holder.doorLabel.setVisibility(View.GONE);
            holder.doorText.setText("");
        }
        if (position == 4) {
            holder.centerImage.setVisibility(View.VISIBLE);
        } else {
            holder.centerImage.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks run on each click, so clicks before a listener is set or while doors
                // are disabled are dropped.
                if (doorEnabled && clickListener != null) {
                    clickListener.onDirectionClick(parts[1]);
                }
            }
        });
    }

    public class Jgra extends RecyclerView.ViewHolder {

        private TextView directionText;
        private TextView doorLabel;
        private TextView doorText;
        private ImageView centerImage;

        public Jgra(@NonNull View itemView) {
            super(itemView);
            directionText = itemView.findViewById(R.id.jiajvGuideFangwei);
            doorLabel = itemView.findViewById(R.id.jiajvGuideDoor);
            doorText = itemView.findViewById(R.id.door);
            centerImage = itemView.findViewById(R.id.jiajvCenterImg);
        }
    }

    public interface ClickFagnweiListen {
        void onDirectionClick(String fangxiang);
    }

    /**
     * Does not notify the adapter; no rebind is needed because onClick reads the flag itself.
     */
    public void setDoorEnabled(boolean enabled) {
        doorEnabled = enabled;
    }

    public void setPendingText(String text) {
        pendingText = text;
    }

    public void setClickListener(ClickFagnweiListen listener) {
        this.clickListener = listener;
    }
}
