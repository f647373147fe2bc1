package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EditText that tracks @-mentions in two parallel lists. Entry i of list (value = shown text, key
 * = id) matches entry i of selList, which is that mention's end offset. A new mention goes in
 * after the last one, which ends at lastIndex; text typed before a mention moves its offset.
 */
public class MessageEditText extends EditText {

    private Context context;
    private List<Map<String, Object>> list;

    public MessageEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MessageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageEditText(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        list = new ArrayList<>();
        selList = new ArrayList<>();
        clearFocus();
        setMaxLines(4);
    }

    int lastIndex = 0;
    private List<Integer> selList;

    public void addPersion(String id, String addName) {
        Log.i("TAG", "获取的ID:" + id);
        if (!isContansMap(id)) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("value", addName);
            map.put("key", id);
            list.add(map);
            try {
                Editable text = getText();
                text.insert(lastIndex, addName);
                int index = lastIndex + addName.length();
                Log.i("TAG", "光标位置:" + index);
                lastIndex = index;
                selList.add(index);
                // setText replaces all spans, so every mention is coloured again from its end
                // offset minus its length; the cursor and the current mention are set after it.
                SpannableString spannableString = new SpannableString(text.toString());
                for (int i = 0; i < selList.size(); i++) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#14a4f4")), selList.get(i) -
                            list.get(
                                    i).get("value").toString().length(), selList.get(i),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setText(spannableString);
                setSelection(index);
                curkey = id;
            } catch (Exception e) {
                Log.i("TAG", "光标位置:" + e.toString());
            }
        }
    }

    /**
     * Appends content, moves the cursor to the end and re-applies the mention colours, which the
     * new text would otherwise lose.
     */
    public void setSelection(String content) {
        try {
            setText(getText().toString() + content);
            SpannableString spannableString = new SpannableString(getText().toString());
            for (int i = 0; i < selList.size(); i++) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#14a4f4")), selList.get(i) -
                                list.get(i).get("value").toString().length(), selList.get(i),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(spannableString);
            Editable extext = getText();        //获取EditText的文字
            Selection.setSelection(extext, extext.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String curkey = "";

    /**
     * Any replacement of the text drops the currently selected mention.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        curkey = "";
        super.setText(text, type);
    }

    /**
     * Shifts the end offsets of the mentions that start at or after the changed range by the change
     * in length. A mention whose text no longer stands at its place (cleared or cut) is dropped; a
     * replacement of the whole text (setText) with the same text keeps every mention and moves none.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (selList == null) {
            return;
        }
        for (int i = selList.size() - 1; i >= 0; i--) {
            if (selList.get(i) - list.get(i).get("value").toString().length() >= start + lengthBefore) {
                selList.set(i, selList.get(i) + lengthAfter - lengthBefore);
            } else if (!text.toString().startsWith(list.get(i).get("value").toString(),
                    selList.get(i) - list.get(i).get("value").toString().length())) {
                list.remove(i);
                selList.remove(i);
            }
        }
        reSelList();
    }

    /**
     * 遍历key
     */
    private boolean isContansMap(String id) {
        boolean state = false;
        for (int i = 0; i < list.size(); i++) {
            String key = (String) list.get(i).get("key");
            Log.i("TAG", "Key:" + key);
            if (key.equals(id)) {
                state = true;
                break;
            }
        }
        return state;
    }

    /**
     * A cursor inside a mention jumps to that mention's end, and that mention becomes current, so
     * the next backspace removes all of it. With mentions at [0, 5) and [5, 9], a cursor at 7
     * moves to 9. A cursor at 0, at a mention's start, between mentions or past lastIndex selects
     * nothing.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (selStart == 0) {
            curkey = "";
        } else {
            if (selList == null || selStart > lastIndex) {
                curkey = "";
            } else {
                for (int i = 0; i < selList.size(); i++) {
                    int size = selList.get(i);
                    if (selStart <= size && selStart > size - list.get(i).get("value").toString().length()) {
                        try {
                            setSelection(size);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        curkey = (String) list.get(i).get("key");
                        return;
                    }
                }
                curkey = "";
            }

            super.onSelectionChanged(selStart, selEnd);
        }

    }

    /**
     * 键盘监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            if (list != null && list.size() > 0 && !TextUtils.isEmpty(curkey)) {
                int deletePerson = deletePerson();
                reSelList();
                Editable editable = getText();

                editable.delete(getSelectionStart() - deletePerson, getSelectionStart());
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void reSelList() {
        if (selList.size() > 0) {
            lastIndex = selList.get(selList.size() - 1);
        } else {
            lastIndex = 0;
        }
    }

    /**
     * Removes the current mention's entries and returns its length minus one. It returns 0 if no
     * key matches.
     */
    private int deletePerson() {

        int lenght = 0;
        for (int i = 0; i < list.size(); i++) {
            String key = (String) list.get(i).get("key");
            if (curkey.equals(key)) {
                if (getSelectionStart() == lastIndex) {
                    lenght = list.get(i).get("value").toString().length() - 1;
                } else {
                    lenght = list.get(i).get("value").toString().length() - 1;
                }



                list.remove(i);
                selList.remove(i);
            }
        }
        return lenght;
    }

    /**
     * Forgets all mentions, as when the text they were in has been sent and cleared.
     */
    public void clearPersons() {
        list.clear();
        selList.clear();
        lastIndex = 0;
    }

    /**
     * Returns the live list. Callers that change it also change the mentions this field tracks.
     */
    public List<Map<String, Object>> getPersons() {
        return list;
    }
}
