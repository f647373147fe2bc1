/*
 * Person picker list grouped by the first pinyin letter, where a row shows a letter header when
 * its letter differs from the previous row's. Selection is kept in the caller's isSelected map,
 * keyed by list position, so the map matches the rows only while mList keeps its order. In ADD
 * mode several people can be ticked; otherwise ticking one first clears every other entry. Each
 * tap reports the change through OnCopyClickListener with the user id as a string. letterIndexes,
 * also supplied by the caller, lets getLetterPosition turn a letter into a list position.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.CheckPersonBeans;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 选工人列表：按拼音首字母分组，每行头像、姓名和勾选框；点一行切换选中并交给 OnCopyClickListener。
 * 新增(type 2)时可多选，其他时只保留最后选中的一人。
 */
public class CheckPersonListAdapter extends BaseAdapter {
    /**
     * The type value that allows multiple selection; any other type keeps a single tick.
     */
    private static final int ADD = 2;
    private Activity mContext;
    private List<CheckPersonBeans> mList;
    private LayoutInflater inflater;
    /**
     * Letter to list position, supplied by the caller; a letter with no entry gives -1 in
     * getLetterPosition.
     */
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    /**
     * List position to ticked state, shared with the caller; a missing key counts as unticked.
     */
    private HashMap<Integer, Boolean> isSelected;
    private int type;
    private String[] selectedNames = new String[0];
    private OnCopyClickListener onCityClickListener;

    public interface OnCopyClickListener {
        void onCopyClick(String id, CheckPersonBeans plan);

        void onRemoveClick(String id);
    }

    public CheckPersonListAdapter(Activity context, List<CheckPersonBeans> list, HashMap<String, Integer> letterIndexes,
                                  String[] sections, HashMap<Integer, Boolean> isSelected, int type) {
        this.mContext = context;
        this.mList = list;
        this.letterIndexes = letterIndexes;
        this.sections = sections;
        this.isSelected = isSelected;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnCityClickListener(OnCopyClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    /**
     * 已选人员的姓名，刷新列表
     */
    public void updateLocateState(String[] names) {
        // A null array is replaced by an empty one so the field is never null.
        selectedNames = names == null ? new String[0] : names;
        notifyDataSetChanged();
    }

    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        return integer == null ? -1 : integer;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CheckPersonBeans getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_project_person_letter_item, parent, false);
        }
        final CheckPersonBeans bean = mList.get(position);
        TextView letterTx = (TextView) convertView.findViewById(R.id.person_letter_tx);
        String currentLetter = PinyinUtils.getCopyLetter(bean.pinyin);
        // Row 0 compares against an empty string, so it shows its header unless its own letter is
        // empty. For example, letters A, A, B put headers on rows 0 and 2.
        String previousLetter = position >= 1 ? PinyinUtils.getCopyLetter(mList.get(position - 1).pinyin) : "";
        if (!TextUtils.equals(currentLetter, previousLetter)) {
            letterTx.setVisibility(View.VISIBLE);
            letterTx.setText(currentLetter);
        } else {
            letterTx.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.person_name_tx)).setText(bean.userName);
        // A null avatar becomes an empty string; values containing "http" are used as is, and
        // others go through Utils.getImageFileUrl.
        String avatar = bean.userAvatar == null ? "" : bean.userAvatar;
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(avatar.contains("http") ? avatar : Utils.getImageFileUrl(avatar),
                (ImageView) convertView.findViewById(R.id.person_head_img), R.drawable.userhead_portrait);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.person_check);
        check.setVisibility(View.VISIBLE);
        Boolean selected = isSelected.get(position);
        // A missing entry shows as unticked.
        check.setChecked(selected != null && selected);
        convertView.findViewById(R.id.person_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean was = isSelected.get(position);
                // Toggles the stored state; a missing key counts as unticked, so the first tap
                // ticks.
                boolean nowSelected = !(was != null && was);
                // All entries are set to false only when ticking in single mode; unticking leaves
                // the others alone. For example, with row 1 ticked in a non-ADD type, tapping row
                // 3 leaves row 1 false and row 3 true.
                if (nowSelected && type != ADD) {
                    for (Integer key : isSelected.keySet()) {
                        isSelected.put(key, false);
                    }
                }
                isSelected.put(position, nowSelected);
                // Redraws before the listener runs, so the check boxes already show the new state.
                notifyDataSetChanged();
                if (onCityClickListener != null) {
                    // Ticking reports onCopyClick with the bean, and unticking reports
                    // onRemoveClick. In single mode, the person cleared by the loop above gets no
                    // onRemoveClick here.
                    if (nowSelected) {
                        onCityClickListener.onCopyClick(String.valueOf(bean.userId), bean);
                    } else {
                        onCityClickListener.onRemoveClick(String.valueOf(bean.userId));
                    }
                }
            }
        });
        return convertView;
    }
}
