/*
 * Screen that edits one form field and hands it back to the caller. onCreate reads the type, any
 * existing name and any option list from the starting intent. showItems then draws one editable
 * row per option. Typing writes straight into the FormField objects held in childList, so
 * redrawing never loses input. Adding or deleting an option changes childList and redraws every
 * row. On confirm, onIntentClick checks the name and, for option types, that at least one option
 * is filled. It then returns the data with result code 1334 and closes.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.FormField;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 添加或编辑一个表单字段：字段名；isItem 为 1 的类型（如单选、多选）还可编辑选项。
 * 确定后以 1334 返回 fieldName、typeId、typeName、isItem、childName（选项）和 positionId
 */
public class AddFieldActivity extends BaseActivity implements View.OnClickListener {

    private EditText mFieldNameEdit;
    private LinearLayout mItemLinear;
    private int typeId;
    /**
     * 1 means the field type carries options; this decides whether the option header is shown and
     * whether options are checked and returned.
     */
    private int isItem;
    private String typeName;
    private ArrayList<FormField> childList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        typeId = getIntent().getIntExtra("typeId", 0);
        isItem = getIntent().getIntExtra("isItem", 0);
        typeName = getIntent().getStringExtra("typeName");
        if (typeName != null) {
            setTitleContent(typeName);
        }
        setOperationContent("确定");
        mFieldNameEdit = (EditText) findViewById(R.id.field_name_edit);
        mItemLinear = (LinearLayout) findViewById(R.id.item_linear);
        findViewById(R.id.add_item_tx).setOnClickListener(this);
        // When an existing field is edited, its name arrives under the "filedName" key and
        // prefills the input.
        String fieldName = getIntent().getStringExtra("filedName");
        if (fieldName != null) {
            mFieldNameEdit.setText(fieldName);
        }
        // Without options in the intent the list starts empty, so showItems and the add button
        // always have a list to work on.
        childList = (ArrayList<FormField>) getIntent().getSerializableExtra("childName");
        if (childList == null) {
            childList = new ArrayList<>();
        }
        findViewById(R.id.item_title_linear).setVisibility(isItem == 1 ? View.VISIBLE : View.GONE);
        showItems();
    }

    private void showItems() {
        // Rows are rebuilt from scratch each time, so the index captured for each row always
        // matches the list after any add or delete.
        mItemLinear.removeAllViews();
        for (int i = 0; i < childList.size(); i++) {
            final int position = i;
            final FormField child = childList.get(i);
            View item = LayoutInflater.from(this).inflate(R.layout.free_process_addfield_item, mItemLinear, false);
            EditText name = (EditText) item.findViewById(R.id.item_name_edit);
            name.setText(child.fieldName);
            name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each keystroke is stored on the option object itself. This keeps typed text
                    // across redraws, and it is the value onIntentClick later reads.
                    child.fieldName = s.toString();
                }
            });
            item.findViewById(R.id.item_delete_tx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the index captured when this row was drawn; the full redraw right
                    // after gives every row a fresh index. Example: deleting row 1 of three leaves
                    // two rows, indexed 0 and 1.
                    childList.remove(position);
                    showItems();
                }
            });
            mItemLinear.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_item_tx) {
            FormField child = new FormField();
            // Starts blank; blank options are dropped on confirm, so a row that was added but
            // never filled is not returned.
            child.fieldName = "";
            childList.add(child);
            showItems();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_addfield_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加字段";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The name is trimmed before the empty check, so a name made only of spaces is rejected.
        String fieldName = mFieldNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(fieldName)) {
            ToastUtils.showShortToast(this, "请输入字段名称");
            return;
        }
        // For types without options this list stays empty and is still sent as childName.
        ArrayList<FormField> items = new ArrayList<>();
        if (isItem == 1) {
            for (FormField child : childList) {
                // Option names are not trimmed here, so an option made only of spaces counts as
                // filled.
                if (!TextUtils.isEmpty(child.fieldName)) {
                    items.add(child);
                }
            }
            if (items.size() == 0) {
                ToastUtils.showShortToast(this, "请至少添加一个选项");
                return;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("fieldName", fieldName);
        intent.putExtra("typeId", typeId);
        intent.putExtra("isItem", isItem);
        intent.putExtra("typeName", typeName == null ? "" : typeName);
        intent.putExtra("childName", items);
        // positionId is copied back unchanged from the starting intent (0 if absent), so the
        // caller gets back the slot it sent.
        intent.putExtra("positionId", getIntent().getIntExtra("positionId", 0));
        setResult(1334, intent);
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
