/*
 * Shows a list of menu entries, one per bookmark in the list passed to the constructor, with each
 * cell sized from the screen width. Each cell shows the entry's menu name and an icon picked by
 * its type string. Tapping a cell passes the type, parsed as an int, and the cell position to
 * MenuSwitch on the hosting activity. The list is held by reference and read on every bind, so it
 * must not be emptied or shortened while bound rows still point at old positions.
 */
package com.galbevel.kendatirecn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.kendatirecn.databinding.MenuItemBinding;
import com.galbevel.kendatirecn.model.M_getBookMark;

import java.util.ArrayList;

/**
 * RecyclerView 的 Adapter
 */
public class HomeRecyclerAdapter extends RecyclerView.Adapter<HomeRecyclerAdapter.ViewHolder> {
    int screenWidth;
    Context mContext;
    ArrayList<M_getBookMark> mBookMarks = new ArrayList<>();

    public HomeRecyclerAdapter(Context context, int screenWidth, ArrayList<M_getBookMark> mBookMarks) {
        this.mContext = context;
        this.screenWidth = screenWidth;
        this.mBookMarks = mBookMarks;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the item view to the
        // parent itself.
        MenuItemBinding binding = MenuItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
        //重设Item的宽和高

        LinearLayout.LayoutParams LLParams =
                new LinearLayout.LayoutParams((screenWidth / 3), (((screenWidth / 5) / 2) * 4));

        // Integer division sets the cell size: with screenWidth 1080, width is 1080/3 = 360 and
        // height is ((1080/5)/2)*4 = (216/2)*4 = 432.
        binding.itemLL.setLayoutParams(LLParams);
        return new ViewHolder(binding.getRoot());

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.titleTv.setText(mBookMarks.get(position).getMenuName());
        // getType() must not return null, since equals is called on it below.
        final String Type = mBookMarks.get(position).getType();
        final String menuName = mBookMarks.get(position).getMenuName();
        if (Type.equals("1")) {
            holder.img.setImageDrawable(mContext.getDrawable(R.drawable.main_menu01));
        } else if (Type.equals("2")) {
            holder.img.setImageDrawable(mContext.getDrawable(R.drawable.main_menu02));
        } else if (Type.equals("3")) {
            holder.img.setImageDrawable(mContext.getDrawable(R.drawable.main_menu03));
        } else if (Type.equals("4")) {
            holder.img.setImageDrawable(mContext.getDrawable(R.drawable.main_menu04));
        } else if (Type.equals("5")) {
            // Types "5" and "6" map to main_menu06 and main_menu05, in that order; any type not
            // listed sets no drawable here.
            holder.img.setImageDrawable(mContext.getDrawable(R.drawable.main_menu06));
        } else if (Type.equals("6")) {
            holder.img.setImageDrawable(mContext.getDrawable(R.drawable.main_menu05));
        } else if (Type.equals("99")) {
            holder.img.setImageDrawable(mContext.getDrawable(R.drawable.main_menu07));
        }
        // The context must be a MainTireRowActivity and Type must be a decimal integer string, or
        // the cast or parseInt throws on tap.
        holder.itemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTireRowActivity) mContext).MenuSwitch(Integer.parseInt(Type), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBookMarks.size();
    }

    /**
     * 内部类
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View binding;
        ImageView img;
        LinearLayout itemLL;
        TextView titleTv;

        /**
         * Child views are looked up once here so each bind only sets values on them.
         */
        public ViewHolder(View binding) {
            super(binding.getRootView());
            this.binding = binding;
            itemLL = binding.findViewById(R.id.itemLL);
            img = this.binding.findViewById(R.id.img);
            titleTv = this.binding.findViewById(R.id.titleTv);
        }

    }
}
