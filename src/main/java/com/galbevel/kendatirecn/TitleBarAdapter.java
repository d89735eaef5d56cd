/*
 * Adapter for the bookmark bar's GridView over a list that the caller keeps and changes in place.
 * It reads the list on each call, so the caller only needs notifyDataSetChanged or isSelected to
 * refresh it. One position is marked selected, and getView styles each cell from that mark.
 */
package com.galbevel.kendatirecn;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbevel.kendatirecn.model.S_getBookMark;

import java.util.ArrayList;

/**
 * The bookmark bar: one cell per entry with its MenuName; the selected cell stands out.
 */
public class TitleBarAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<S_getBookMark> mBookMarks;
    /**
     * Starts at 0 and is not checked against the list size; a position past the end simply matches
     * no cell.
     */
    private int selectedPosition = 0;

    public TitleBarAdapter(Context context, ArrayList<S_getBookMark> bookMarks) {
        this.mContext = context;
        this.mBookMarks = bookMarks;
    }

    /** Makes that cell the selected one and the others unselected. */
    public void isSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBookMarks.size();
    }

    @Override
    public Object getItem(int position) {
        return mBookMarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell comes back as convertView; text, selection and colors are set on every
        // call, so it keeps none of its old cell's state.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(mContext);
            cell.setGravity(Gravity.CENTER);
            // MATCH_PARENT fills the column width and row height that the GridView gives the cell.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        cell.setText(mBookMarks.get(position).getMenuName());
        boolean selected = position == selectedPosition;
        cell.setSelected(selected);
        cell.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        cell.setBackgroundColor(selected ? Color.rgb(0x0D, 0x47, 0xA1) : Color.rgb(0xEC, 0xEF, 0xF1));
        return cell;
    }
}
