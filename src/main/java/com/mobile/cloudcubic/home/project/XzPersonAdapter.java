/*
 * Renders people from a Plan list as rows with an optional letter header, an avatar and a name. A
 * tapped row's id, name and type go to the listener set through setOnCityClickListener. A header
 * appears only at the first row of each run of equal pinyin letters, so the list must already be
 * sorted by letter for each letter to appear once. letterIndexes, supplied by the caller, maps a
 * letter to its row, and getLetterPosition reads from it.
 */
package com.mobile.cloudcubic.home.project;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 选人列表：按拼音首字母分组(每组第一行显示字母)，每行头像和姓名，点一行即选中该人
 */
public class XzPersonAdapter extends BaseAdapter {
    private Activity mContext;
    private List<Plan> mList;
    private LayoutInflater inflater;
    // 字母在列表中的位置索引
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    /**
     * Null until setOnCityClickListener is called; taps before that are ignored.
     */
    private OnCopyClickListener onCityClickListener;

    public interface OnCopyClickListener {
        void onCopyClick(String id, String name, String type);
    }

    public XzPersonAdapter(Activity context, List<Plan> list, HashMap<String, Integer> letterIndexes, String[] sections) {
        this.mContext = context;
        this.mList = list;
        this.letterIndexes = letterIndexes;
        this.sections = sections;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnCityClickListener(OnCopyClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    // 根据字母查找该字母对应的下标，没有时为 -1
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        // Unboxing is guarded, so an unknown letter returns -1 instead of throwing.
        return integer == null ? -1 : integer;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Plan getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // No holder is used: child views are looked up on every bind, and every field of a
        // recycled row is overwritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_project_person_letter_item, parent, false);
        }
        final Plan plan = mList.get(position);
        TextView letterTx = (TextView) convertView.findViewById(R.id.person_letter_tx);
        String currentLetter = PinyinUtils.getCopyLetter(plan.getPinyin());
        // Row 0 compares against "", so it gets a header unless its own letter is empty. Letters
        // A, B, B over rows 0 to 2, for example, show headers on rows 0 and 1 and hide the header
        // on row 2.
        String previousLetter = position >= 1 ? PinyinUtils.getCopyLetter(mList.get(position - 1).getPinyin()) : "";
        if (!TextUtils.equals(currentLetter, previousLetter)) {
            letterTx.setVisibility(View.VISIBLE);
            letterTx.setText(currentLetter);
        } else {
            // GONE rather than INVISIBLE removes the header's space, so rows in one group sit
            // together.
            letterTx.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.person_name_tx)).setText(plan.getName());
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(plan.getAvtars()),
                (ImageView) convertView.findViewById(R.id.person_head_img), R.drawable.userhead_portrait);
        // The check mark is always hidden, since a tap selects the person directly.
        convertView.findViewById(R.id.person_check).setVisibility(View.GONE);
        // A new listener is attached on each bind and captures this row's plan, so a recycled row
        // reports its current person; the id is passed as text.
        convertView.findViewById(R.id.person_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    onCityClickListener.onCopyClick(String.valueOf(plan.getId()), plan.getName(), plan.getType());
                }
            }
        });
        return convertView;
    }
}
