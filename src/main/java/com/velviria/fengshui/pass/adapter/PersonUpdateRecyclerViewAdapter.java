/*
 * Lists saved FengShuiZhaizhuModel profiles. Each row shows the name, a formatted gender label
 * with a matching avatar, and the birthday parsed by Dataupgrade and formatted by FslpDateUtil.
 * Taps and long presses report the row position through OnItemClickListener. Strings and the
 * inflater come from the application context taken in the constructor.
 */
package com.velviria.fengshui.pass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiZhaizhuModel;
import com.velviria.fengshui.pass.order.core.Dataupgrade;
import com.velviria.fengshui.pass.utils.FslpDateUtil;

import java.util.List;

public class PersonUpdateRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<FengShuiZhaizhuModel> models;
    public OnItemClickListener itemClickListener;

    public PersonUpdateRecyclerViewAdapter(Context context, List<FengShuiZhaizhuModel> models) {
        // Keeps the application context instead of the caller's context, so the adapter holds no
        // Activity; both resource lookups and inflation use it.
        this.context = context.getApplicationContext();
        this.models = models;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        // Unlike the other list adapters, this one requires a non-null list; a null list throws
        // here.
        return models.size();
    }

    public String getString(int id) {
        return context.getResources().getString(id);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root's layout params are replaced with LinearLayout params: full width,
        // content height and a 1 px bottom margin, which leaves a one-pixel gap between rows.
        View itemView = inflater.inflate(R.layout.fslp_person_update_item, parent, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 1;
        itemView.setLayoutParams(layoutParams);
        return new ViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        FengShuiZhaizhuModel baziPerson = models.get(position);
        ViewHolder.getName(itemHolder).setText(baziPerson.getName());
        // Gender 1 maps to the male string and the man avatar; every other value, including 0 or
        // an unknown code, maps to female.
        int personGener = baziPerson.getGender();
        String sex = getString(personGener == 1 ? com.velviria.lib.jieyizhuanqu.R.string.eightcharacters_male : com.velviria.lib.jieyizhuanqu.R.string.eightcharacters_female);
        // The sex label is a format string from the jieyizhuanqu library, with the gender word
        // passed in as its argument.
        ViewHolder.getSex(itemHolder).setText(String.format(getString(com.velviria.lib.jieyizhuanqu.R.string.bazi_person_user_info_sex), sex));
        ViewHolder.getHeader(itemHolder).setImageResource(personGener == 1 ? R.drawable.fslp_userinfo_man : R.drawable.fslp_userinfo_female);
        // The stored birthday string is first parsed into a date-time and then formatted for
        // display with the adapter's context.
        String birthday = FslpDateUtil.formatDate(context, Dataupgrade.parseDateTime(baziPerson.getBirthday()));
        ViewHolder.getBirthday(itemHolder).setText(birthday);
        // Both listeners capture the bound position and do nothing while no listener is set.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // Returns true even when no listener is set, so the long press is always consumed and no
        // normal click follows it.
        itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView sexText;
        private TextView birthdayText;
        private ImageView headerImage;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.fslpPersonUpdateUserName);
            sexText = itemView.findViewById(R.id.fslpPersonUpdateUserSex);
            birthdayText = itemView.findViewById(R.id.fslpPersonUpdateUserBirthday);
            headerImage = itemView.findViewById(R.id.baZiPersonUpdateHeader);
        }

        static TextView getName(ViewHolder viewHolder) {
            return viewHolder.nameText;
        }

        static TextView getSex(ViewHolder viewHolder) {
            return viewHolder.sexText;
        }

        static TextView getBirthday(ViewHolder viewHolder) {
            return viewHolder.birthdayText;
        }

        static ImageView getHeader(ViewHolder viewHolder) {
            return viewHolder.headerImage;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
