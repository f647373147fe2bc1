/*
 * Binds a list of CustomAttrs to RecyclerView form rows, each showing a name, a required marker,
 * an editable field or a read-only label, an auxiliary button and a divider. onBindViewHolder
 * picks visibility, input type, length filters and colours from each item's isShow, isRequired,
 * isinput, type and keyId, and stores the row position in view tags. A per-holder AttTextWatcher,
 * plus the adapter itself as click and focus listener, read those tags and report edits, taps,
 * auxiliary taps and focus loss to the one AddCustomerItemClickListener set through
 * setOnItemClickListener.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.List;

public class StaffAddAdapter extends RecycleAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;
    private List<CustomAttrs> lists;
    /**
     * Null until setOnItemClickListener is called; every callback path checks it and does nothing
     * while it is null.
     */
    private AddCustomerItemClickListener mListener;
    /**
     * Passed back as the first argument of every listener callback.
     */
    private RecyclerViewRelease mRecyView;

    public StaffAddAdapter(Context context, List<CustomAttrs> lists, RecyclerViewRelease mRecyView) {
        super(context, lists);
        this.context = context;
        this.lists = lists;
        this.mRecyView = mRecyView;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_customer_addcustom_definedadd_item, parent);
        StaffAddAdapter.ViewHolder itemViewHolder = new StaffAddAdapter.ViewHolder(view);
        // The watcher is made once per holder and finds the current row through the edit's tag, so
        // it never stores a position itself.
        itemViewHolder.textWatcher = new AttTextWatcher(itemViewHolder);
        itemViewHolder.inputEdit.addTextChangedListener(itemViewHolder.textWatcher);
        return itemViewHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, int viewType) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final CustomAttrs bean = lists.get(position);
        // Row root and edit both carry the position in their tag, read later by onClick,
        // onFocusChange and the text watcher.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);

        holder.inputEdit.setTag(position);
        holder.inputEdit.setOnFocusChangeListener(this);
        holder.inputEdit.setTag(position);

        // isShow of 1 hides the row; any other value shows it.
        if (bean.isShow == 1) {
            holder.setVisibility(false);
        } else {
            holder.setVisibility(true);
        }

        holder.nameTv.setText(bean.name);

        // isRequired 1 or 2 shows the marker. Otherwise the marker is INVISIBLE and keeps its
        // space, except for keyId 1011 and 2013, where it is GONE and the name may be 90dp wide
        // instead of 80dp.
        if (bean.isRequired == 1 || bean.isRequired == 2) {
            holder.requiredTx.setVisibility(View.VISIBLE);
            holder.nameTv.setMaxWidth(Utils.dp2px(context, 80));
        } else {
            if (bean.keyId == 1011 || bean.keyId == 2013) {
                holder.requiredTx.setVisibility(View.GONE);
                holder.nameTv.setMaxWidth(Utils.dp2px(context, 90));
            } else {
                holder.nameTv.setMaxWidth(Utils.dp2px(context, 80));
                holder.requiredTx.setVisibility(View.INVISIBLE);
            }
        }

        if (bean.isinput == 1) {
            // Filters and min lines are reset first because a recycled holder may still carry
            // another row's filters or five-line height; each branch below then sets its own input
            // type.
            holder.inputEdit.setFilters(new InputFilter[]{});
            holder.inputEdit.setMinLines(1);
            if (bean.type == 9 || bean.keyId == 15 || bean.keyId == 17) {
                // For type 9 and keyId 15 and 17 the edit takes decimal numbers, limited by the
                // CustomViewUtils filter.
                InputFilter[] afilters ={new CustomViewUtils().getFilter()};
                holder.inputEdit.setFilters(afilters);
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (bean.keyId == 6002 || bean.keyId == 6003 || bean.keyId == 6004) {
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (bean.keyId == 1005) {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (bean.keyId == 1007) {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The keyboard is numeric, but the key listener also accepts x in either case.
                // Input is capped at 18 characters.
                holder.inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            } else if (bean.keyId == 1002 || bean.keyId == 2009) {
                // The input type is numeric, but the key listener accepts digits and ASCII letters
                // in both cases.
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
            } else if (bean.keyId == 1004 || bean.keyId == 4007) {
                // keyId 1004 and 4007 take phone input up to 11 characters; 5003 and 5004 below
                // allow 13.
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (bean.keyId == 5003 || bean.keyId == 5004) { // 固话
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);

            } else if (bean.keyId == 2010) {//密码
                // isPass of 0 masks the text; any other value shows it.
                if (bean.isPass == 0) {
                    holder.inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                Utils.setEditCursorLast(holder.inputEdit);
            } else {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                // keyId 3004 gets a multi-line field at least five lines high.
                if (bean.keyId == 3004) {
                    holder.inputEdit.setMinLines(5);
                    holder.inputEdit.setSingleLine(false);
                }
            }
            // keyId 2007 shows the read-only label in the wuse40 colour; every other editable row
            // uses wuse41.
            if (bean.keyId == 2007) {
                holder.inputEdit.setVisibility(View.GONE);
                holder.lableTx.setVisibility(View.VISIBLE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse40));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse40));
            } else {
                // keyId 16 shows the label instead of the edit even though isinput is 1.
                if (bean.keyId == 16) {
                    holder.inputEdit.setVisibility(View.GONE);
                    holder.lableTx.setVisibility(View.VISIBLE);
                } else {
                    // The edit is disabled when the name contains "登录密码" and the hint contains
                    // "未填写"; otherwise enabling and focus are restored, since a recycled holder
                    // may have been disabled.
                    if (bean.name.contains("登录密码") && bean.inputHint.contains("未填写")) {
                        holder.inputEdit.setEnabled(false);
                        holder.inputEdit.setFocusable(false);
                    } else {
                        holder.inputEdit.setEnabled(true);
                        holder.inputEdit.setFocusable(true);
                        holder.inputEdit.setFocusableInTouchMode(true);
                    }
                    holder.inputEdit.setVisibility(View.VISIBLE);
                    holder.lableTx.setVisibility(View.GONE);
                }
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            }

        } else {
            // Rows whose isinput is not 1 show only the label.
            holder.inputEdit.setVisibility(View.GONE);
            holder.lableTx.setVisibility(View.VISIBLE);

            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
        }

        // Label and edit both get the hint and the text, and only the visible one shows them.
        // The text watcher is removed around setText on the edit, so binding reports nothing
        // through onInputContent or onMobileRequest.
        holder.lableTx.setHint(bean.inputHint);
        holder.lableTx.setText(bean.inputStr);

        holder.inputEdit.setHint(bean.inputHint);
        holder.inputEdit.removeTextChangedListener(holder.textWatcher);
        holder.inputEdit.setText(bean.inputStr);
        holder.inputEdit.addTextChangedListener(holder.textWatcher);

        // auIcon is used as a background resource id; the tag lets onClick tell which row's
        // auxiliary view was tapped.
        holder.auxiliaryTx.setText(bean.auStr);
        holder.auxiliaryTx.setBackgroundResource(bean.auIcon);
        holder.auxiliaryTx.setTag(position);
        holder.auxiliaryTx.setOnClickListener(this);

        // Rows with keyId 1010, 2004, 2008 or 2012 get a 10dp full-width gap in a lighter colour;
        // all others get a 0.5dp line indented 10dp on the left.
        if (bean.keyId != 1010 && bean.keyId != 2004 && bean.keyId != 2008 && bean.keyId != 2012) {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10), 0, 0, 0, holder.line);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.Gray_White_Segmenting_line));
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f), holder.line);
        } else {
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.line);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.Light_Gray_White_Segmenting_line_back));
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10), holder.line);
        }

        // The last row has no divider.
        if (position == lists.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;
        TextView requiredTx, lableTx,auxiliaryTx;
        EditText inputEdit;
        View line, view;
        AttTextWatcher textWatcher;


        public ViewHolder(View convertView) {
            super(convertView);
            line = convertView.findViewById(R.id.line_view);
            nameTv = (TextView) convertView.findViewById(R.id.name_tx);
            requiredTx = (TextView) convertView.findViewById(R.id.required_tx);
            inputEdit = (EditText) convertView.findViewById(R.id.input_edit);
            lableTx = (TextView) convertView.findViewById(R.id.lable_tx);
            auxiliaryTx = (TextView) convertView.findViewById(R.id.auxiliary_view_tx);
            view = convertView;
        }

        /**
         * Hiding sets GONE and shrinks the params to 0 by 0 so the RecyclerView gives the row no
         * space; showing restores MATCH_PARENT by WRAP_CONTENT. The params are reassigned so the
         * change is laid out again.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param =
                    (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.width = FrameLayout.LayoutParams.MATCH_PARENT;
                param.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }

    }

    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the row from the edit's tag, so the report goes to the item the holder
            // currently shows.
            int position = (int) holder.inputEdit.getTag();

            if (mListener != null) {
                // Content is reported only for editable rows, and never for keyId 13 or 14.
                if (lists.get(position).isinput == 1 && lists.get(position).keyId != 13 && lists.get(position).keyId != 14) {
                    mListener.onInputContent(mRecyView, position, s.toString());
                }

                // Fires when a keyId 1004 field reaches exactly 11 characters, e.g. on the 11th
                // digit typed; the 11-character filter stops further growth, and deleting then
                // retyping a digit fires it again. Both callbacks may fire for one edit.
                if (s.length() == 11 && lists.get(position).keyId == 1004) {
                    mListener.onMobileRequest(mRecyView, position, s.toString());
                }

            }

        }

    }

    @Override
    public void onClick(View v) {
        // The auxiliary view is told apart by its id; any other view using this listener is the
        // row root.
        switch (v.getId()) {
            case R.id.auxiliary_view_tx:
                if (mListener != null) {
                    mListener.onAuxiliaryClick(mRecyView, (int) v.getTag());
                }
                break;
            default:
                if (mListener != null) {
                    mListener.onItemClick(mRecyView, (int) v.getTag());
                }
                break;
        }
    }


    public void setOnItemClickListener(AddCustomerItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * onContentCheck is raised only on focus loss in onFocusChange.
     */
    public interface AddCustomerItemClickListener {
        abstract void onItemClick(RecyclerViewRelease view, int position);

        abstract void onContentCheck(RecyclerViewRelease view, int position);

        abstract void onInputContent(RecyclerViewRelease view, int position, String content);

        abstract void onMobileRequest(RecyclerViewRelease view, int position, String content);

        abstract void onAuxiliaryClick(RecyclerViewRelease view, int position);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The empty-list and size checks skip a tag that points past the end of the list.
        if (lists.size() != 0) {
            EditText met = (EditText) view;
            int index = (int) met.getTag();
            if (lists.size() > index) {
                // Only losing focus on a keyId 1001, 1002 or 1007 field asks the listener to check
                // the content; gaining focus does nothing.
                if (!b && (lists.get(index).keyId == 1001 || lists.get(index).keyId == 1002 || lists.get(index).keyId == 1007)) {
                    if (mListener != null) {
                        mListener.onContentCheck(mRecyView, index);
                    }
                }
            }
        }
    }

}
