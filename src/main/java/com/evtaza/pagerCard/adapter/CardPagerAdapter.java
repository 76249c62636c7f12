/*
 * Binds a list of PagerCardBean items into cards inflated from cardpager_item, each with a label,
 * an icon and a badge view. onCreateViewHolder stores the parent's Context, which onBindViewHolder
 * and loadImage then use for resource lookups and Glide, so binding relies on a holder having been
 * created first. onBindViewHolder applies the optional PagerCardAttribute styling (background,
 * margins, padding, badge size and position, text and icon size). It then resolves the image name
 * to a resource id, picks Glide options from the crop type and hands off to loadImage. Clicks are
 * passed to the optional ClickPagerCardListener.
 */
package com.evtaza.pagerCard.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evtaza.guide.R;
import com.evtaza.guide.utils.GuideViewUtils;
import com.evtaza.pagerCard.bean.PagerCardAttribute;
import com.evtaza.pagerCard.bean.PagerCardBean;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and has to
 * cast it.
 */
public class CardPagerAdapter<T extends PagerCardBean> extends RecyclerView.Adapter {

    private List<T> items;
    private PagerCardAttribute attribute;
    private ClickPagerCardListener clickListener;
    /**
     * Taken from the parent in onCreateViewHolder and null until the first holder is created.
     */
    private Context context;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no cards instead of failing.
        if(items==null){
             return 0;
        }
        return items.size();
    }

    /**
     * Loads the icon with Glide and applies options only when they are non-null. A non-zero img is
     * used as a resource id. Otherwise the name is looked up again as a mipmap, and if that also
     * fails the name itself is handed to Glide as a string model, such as a file path or URL.
     */
    public void loadImage(int img,RequestOptions options,CardViewHolder holder,T item){
        if(options!=null){
            if(img!=0){
                Glide.with(context).load(img).apply(options).into(holder.iconView);
            }else{
                if(context.getResources().getIdentifier(item.getImageName(), "mipmap", context.getPackageName())!=0){
                    Glide.with(context).
                            load(context.getResources().getIdentifier(item.getImageName(), "mipmap", context.getPackageName()))
                            .apply(options).into(holder.iconView);

                }else{
                    Glide.with(context).
                            load(item.getImageName())
                            .apply(options).into(holder.iconView);
                }
            }

        }else{
            if(img!=0){
                Glide.with(context).load(img).into(holder.iconView);

            }else{
                if(context.getResources().getIdentifier(item.getImageName(), "mipmap", context.getPackageName())!=0){
                    Glide.with(context).
                            load(context.getResources().getIdentifier(item.getImageName(), "mipmap", context.getPackageName()))
                            .into(holder.iconView);

                }else{
                    Glide.with(context).
                            load(item.getImageName())
                            .into(holder.iconView);
                }
            }
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept because onBindViewHolder and loadImage need a Context for getIdentifier, pxToSp,
        // dpToPx and Glide.
        this.context=parent.getContext();
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.cardpager_item,parent,false);
        return new CardViewHolder(view);
    }

    @RequiresApi
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only CardViewHolder instances.
        CardViewHolder viewHolder = (CardViewHolder)holder;
        T item = items.get(position);
        // Every styling step below is skipped when attribute is null, and the image is then
        // loaded with no options.
        if(attribute!=null){
            //设置item背景色
            if(attribute.getItemBackground()!=null){
                // A background drawable takes precedence over the background colour.
                viewHolder.itemView.setBackground(attribute.getItemBackground());
            }else {
                viewHolder.itemView.setBackgroundColor(attribute.getItemBackgroundColor());
            }

            //设置item margin
            GridLayoutManager.LayoutParams layoutParams=
                    (GridLayoutManager.LayoutParams)viewHolder.itemView.getLayoutParams();
            // The cast above expects a GridLayoutManager. A non-zero itemMargin is applied to all
            // four sides and overrides the per-side values; zero falls back to them.
            if(layoutParams!=null){
                if(attribute.getItemMargin()!=0){
                    layoutParams.leftMargin=attribute.getItemMargin();
                    layoutParams.rightMargin=attribute.getItemMargin();
                    layoutParams.topMargin=attribute.getItemMargin();
                    layoutParams.bottomMargin=attribute.getItemMargin();
                }else {
                    layoutParams.leftMargin=attribute.getItemMarginLeft();
                    layoutParams.rightMargin=attribute.getItemMarginRight();
                    layoutParams.topMargin=attribute.getItemMarginTop();
                    layoutParams.bottomMargin=attribute.getItemMarginBottom();
                }
                // Padding follows the same rule: a non-zero itemPadding sets all four sides, and
                // zero uses the per-side values.
                if(attribute.getItemPadding()!=0){
                    viewHolder.itemView.setPadding(attribute.getItemPadding(),attribute.getItemPadding(),attribute.getItemPadding(),attribute.getItemPadding());
                }else{
                    viewHolder.itemView.setPadding(attribute.getItemPaddingLeft(),attribute.getItemPaddingTop(),attribute.getItemPaddingRight(),attribute.getItemPaddingBottom());
                }
                // Setting the params again makes the changed margins take effect on the next
                // layout pass.
                viewHolder.itemView.setLayoutParams(layoutParams);
            }
            //设置pointSize
            viewHolder.redPointView.setTextSize(GuideViewUtils.pxToSp(context,attribute.getPointTextSize()));
            // pointTextSize is in pixels, and the line above converts it to sp because
            // TextView.setTextSize(float) reads sp. The badge background from the layout must be a
            // GradientDrawable, or the cast on the next line throws ClassCastException.
            viewHolder.redPointView.setTextColor(attribute.getPointTextColor());
            ((GradientDrawable)(viewHolder.redPointView.getBackground())).setColor(attribute.getPointBackgroundColor());
            // With badge text the badge is always shown with that text. Without it, the badge
            // becomes a plain dot that is shown only when showBadge is true.
            if(item.getBadgeText()!=null&&!item.getBadgeText().isEmpty()){
                viewHolder.redPointView.setText(item.getBadgeText());
                viewHolder.redPointView.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams)viewHolder.redPointView.getLayoutParams();
                // A single character gets a fixed square of pointTextSize plus 4dp with no
                // padding, and subtracting half the side centres it on the icon's right edge.
                // Example: iconWidth 120px, pointTextSize 30px and 4dp = 8px at density 2 give
                // side 38 and leftMargin 120 - 19 = 101.
                if(viewHolder.redPointView.getText().toString().length()==1){
                    viewHolder.redPointView.setPadding(0,0,0,0);
                    params1.height=attribute.getPointTextSize()+ GuideViewUtils.dpToPx(context,4);
                    params1.width=attribute.getPointTextSize()+GuideViewUtils.dpToPx(context,4);

                    if(attribute.getIconHeight()>0&&attribute.getIconWidth()>0){
                        params1.leftMargin=attribute.getIconWidth()-((attribute.getPointTextSize()+GuideViewUtils.dpToPx(context,4))/2);
                    }else {
                        // Without a positive icon width and height the icon is later sized 50dp
                        // square, so 50dp is used as its width here.
                        params1.leftMargin=(GuideViewUtils.dpToPx(context,50))-((attribute.getPointTextSize()+GuideViewUtils.dpToPx(context,4))/2);
                    }
                }else {
                    // Longer text is measured unconstrained (0 is MeasureSpec.UNSPECIFIED) to get
                    // its natural width. leftMargin plus that width then equals the icon width
                    // plus 6dp. Example: iconWidth 120, measured 40 and 6dp = 12 give leftMargin
                    // 92 and a right edge at 132.
                    viewHolder.redPointView.measure(0,0);
                    int redPointWidth = viewHolder.redPointView.getMeasuredWidth();
                    if(attribute.getIconHeight()>0&&attribute.getIconWidth()>0){
                        params1.leftMargin=attribute.getIconWidth()-redPointWidth+GuideViewUtils.dpToPx(context,6);
                    }else {
                        params1.leftMargin=(GuideViewUtils.dpToPx(context,50))-redPointWidth+GuideViewUtils.dpToPx(context,6);
                    }

                    // -2 is WRAP_CONTENT, so the badge grows with its text.
                    params1.height=-2;
                    params1.width=-2;
                }
                viewHolder.redPointView.setLayoutParams(params1);
            }else {
                ConstraintLayout.LayoutParams params1 =
                        (ConstraintLayout.LayoutParams)viewHolder.redPointView.getLayoutParams();
                // In the dot case the size comes from pointWidth and pointHeight.
                params1.height=attribute.getPointHeight();
                params1.width=attribute.getPointWidth();
                if(attribute.getIconHeight()>0&&attribute.getIconWidth()>0){
                    // The dot is centred on the icon's right edge.
                    params1.leftMargin=attribute.getIconWidth()-attribute.getPointWidth()/2;
                }else{
                    params1.leftMargin=(GuideViewUtils.dpToPx(context,50))-((attribute.getPointTextSize()+GuideViewUtils.dpToPx(context,4))/2);
                }
                viewHolder.redPointView.setLayoutParams(params1);
                // The text is cleared because a recycled holder may still carry an earlier item's
                // badge text.
                viewHolder.redPointView.setText("");
                if(item.isShowBadge()){
                    viewHolder.redPointView.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.redPointView.setVisibility(View.GONE);
                    
                }
            }

            //设置文字大小颜色
            viewHolder.nameView.setTextSize(GuideViewUtils.pxToSp(context,attribute.getTextSize()));
            viewHolder.nameView.setTextColor(attribute.getTextColor());
            //调整icon size
            if(attribute.getIconHeight()>0&&attribute.getIconWidth()>0){
                // New params pin the icon to the top centre of the card, and a topMargin of half
                // the point height moves it down by half the dot's height.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
                params.height=attribute.getIconHeight();
                params.width=attribute.getIconWidth();
                params.endToEnd= ConstraintSet.PARENT_ID;
                params.startToStart= ConstraintSet.PARENT_ID;
                params.topToTop= ConstraintSet.PARENT_ID;
                params.topMargin=attribute.getPointHeight()/2;
                viewHolder.iconView.setLayoutParams(params);
            }else{
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // The default icon is 50dp square, which matches the 50dp width used above to
                // place the badge.
                params.height=GuideViewUtils.dpToPx(context,50);
                params.width=GuideViewUtils.dpToPx(context,50);
                params.endToEnd= ConstraintSet.PARENT_ID;
                params.startToStart= ConstraintSet.PARENT_ID;
                params.topToTop= ConstraintSet.PARENT_ID;
                params.topMargin=attribute.getPointHeight()/2;
                viewHolder.iconView.setLayoutParams(params);
            }
        }

        // A null name hides the label, and a non-null name shows it again on a recycled holder.
        if(item.getName()==null){
            viewHolder.nameView.setVisibility(View.GONE);
        }else{
            viewHolder.nameView.setText(item.getName());
            viewHolder.nameView.setVisibility(View.VISIBLE);
        }
        // Resolves imageName as a drawable first and then as a mipmap. A result of 0 means neither
        // exists, and loadImage then falls back to the name as a string.
        int img = context.getResources().getIdentifier(item.getImageName(), "drawable", context.getPackageName());
        if(img==0){
            img=context.getResources()
                    .getIdentifier(item.getImageName(), "mipmap", context.getPackageName());
        }
        // Crop types: 0 crops to a circle, 1 uses rounded corners of iconCornerRadius, and 2 or any
        // other value loads with no options.
        if(attribute==null){
            loadImage(img,null,viewHolder,item);
        }else if(attribute.getIconCropType()==0){
            loadImage(img,RequestOptions.circleCropTransform(),viewHolder,item);
        }else if(attribute.getIconCropType()==1){
            // RoundedCorners takes iconCornerRadius in pixels.
            loadImage(img,RequestOptions.bitmapTransform(new RoundedCorners(attribute.getIconCornerRadius())),viewHolder,item);
        }else if(attribute.getIconCropType()==2) {
            //no crop
            loadImage(img,null,viewHolder,item);
        }else {
            loadImage(img,null,viewHolder,item);
        }

        //set the container listener
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so a listener set after binding is
                // still called. position is the value captured when the holder was bound.
                if(clickListener!=null){
                    clickListener.onCardClick(item,position);
                }
            }
        });
    }

    /**
     * Finds the three child views once per inflated layout so that binding does not search for
     * them again.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;
        private TextView redPointView;
        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.homeFuncName);
            iconView = itemView.findViewById(R.id.homeFunImg);
            redPointView = itemView.findViewById(R.id.redPoint);
        }
    }

    /**
     * Callback for card clicks that receives the bound item and its position.
     */
    public interface ClickPagerCardListener<T> {
        public void onCardClick(T item,int position);
    }
}
