/*
 * Binds a list of CustomAttrs field descriptions to rows that each show a name, a required marker,
 * either an editable input or a read-only label, an auxiliary button and a divider.
 * onBindViewHolder sets up each recycled row from its bean by isShow, isRequired, isinput, type
 * and keyId. Each view keeps its list position in its tag, and the click handler and the
 * per-holder AttTextWatcher read that tag back. They pass the position to the
 * AddCustomerItemClickListener, along with the RecyclerViewRelease given to the constructor. Text
 * typed by the user goes back through onInputContent and onMobileRequest, not into the list.
 */
package com.mobile.cloudcubic.home.customer.addcustom.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.List;

/**
 * 功能:自定义添加客户adapter
 */
public class DefinedAddAdapter extends RecycleAdapter implements View.OnClickListener {
    private Context context = null;
    private RecyclerViewRelease mRecyView;
    /**
     * The same list is handed to the superclass. Positions read from view tags index into it in
     * binding, in clicks and in the text watcher.
     */
    private List<CustomAttrs> lists = null;
    private AddCustomerItemClickListener mListener;

    /**
     * _recyclerView is stored only so it can be passed back as the parent argument of every
     * listener callback.
     */
    public DefinedAddAdapter(Context c, List<CustomAttrs> list, RecyclerViewRelease _recyclerView) {
        super(c, list);
        this.context = c;
        this.lists = list;
        this.mRecyView = _recyclerView;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_customer_addcustom_definedadd_item, parent);
        ViewHolder itemViewHolder = new ViewHolder(view);
        // Each holder gets one watcher when it is created, never one per bind. The watcher reads
        // the position from the edit's tag, so it follows whichever row the holder is showing now.
        itemViewHolder.textWatcher = new AttTextWatcher(itemViewHolder);
        itemViewHolder.inputEdit.addTextChangedListener(itemViewHolder.textWatcher);
        return itemViewHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        ViewHolder holder = (ViewHolder) viewHolder;
        CustomAttrs bean = lists.get(position);
        // The row view and the edit carry the position so onClick and AttTextWatcher can find the
        // bean again.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
        holder.inputEdit.setTag(position);

        // An isShow of 1 collapses the row, and any other value shows it.
        if (bean.isShow == 1) {
            holder.setVisibility(false);//不显示
        } else {
            holder.setVisibility(true);//显示
        }

        holder.nameTv.setText(bean.name);
        // INVISIBLE, not GONE, keeps the marker's space when the field is optional.
        if (bean.isRequired == 1 || bean.isRequired == 2) {
            holder.requiredTx.setVisibility(View.VISIBLE);
        } else {
            holder.requiredTx.setVisibility(View.INVISIBLE);
        }

        // Only isinput == 1 rows get a configured edit; all other rows fall to the label-only
        // branch below.
        if (bean.isinput == 1) {
            // A recycled holder may still hold the last row's length filter or min lines, so both
            // are reset before each branch sets its own. The email branch and the plain text
            // branch leave the filters empty.
            holder.inputEdit.setFilters(new InputFilter[]{});//清空筛选器
            holder.inputEdit.setMinLines(1);
            // type 9 and keyIds 15 and 17 take decimal numbers, limited by the filter from
            // CustomViewUtils.
            if (bean.type == 9 || bean.keyId == 15 || bean.keyId == 17) {
                InputFilter[] filters = {new CustomViewUtils().getFilter()};
                holder.inputEdit.setFilters(filters);
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (bean.keyId == 4) {//电话
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (bean.keyId == 5) {//邮箱
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (bean.keyId == 31) {//身份证号
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The key listener is set after the input type, so it decides which characters are
                // accepted: digits plus x in either case.
                holder.inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});//最多输入18个字符
            } else if (bean.keyId == 3 || bean.keyId == 19) { //手机,联系人手机
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (bean.keyId == 9) {//传真
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                // Only type 2 or keyId 30 get the five-line multi-line box; the other text rows
                // keep one minimum line.
                if (bean.type == 2 || bean.keyId == 30) {
                    holder.inputEdit.setMinLines(5);
                    holder.inputEdit.setSingleLine(false);
                }
            }

            // keyIds 13 and 14 show the label in wuse40 even when isinput is 1, so they can't be
            // edited. AttTextWatcher skips these keys too.
            if (bean.keyId == 13 || bean.keyId == 14) {//创建时间,创建人
                holder.inputEdit.setVisibility(View.GONE);
                holder.lableTx.setVisibility(View.VISIBLE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse40));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse40));
            } else {
                holder.inputEdit.setVisibility(View.VISIBLE);
                holder.lableTx.setVisibility(View.GONE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            }
        } else {
            // Rows that are not inputs always show the label in the normal wuse41 colour.
            holder.inputEdit.setVisibility(View.GONE);
            holder.lableTx.setVisibility(View.VISIBLE);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
        }
        // The label and the edit get the same hint and text, so whichever one is visible shows
        // inputStr. The text watcher is removed around setting the edit's text, so binding
        // reports nothing through onInputContent or onMobileRequest.
        holder.lableTx.setHint(bean.inputHint);
        holder.lableTx.setText(bean.inputStr);
        holder.inputEdit.setHint(bean.inputHint);
        holder.inputEdit.removeTextChangedListener(holder.textWatcher);
        holder.inputEdit.setText(bean.inputStr);
        holder.inputEdit.addTextChangedListener(holder.textWatcher);
        // The auxiliary view takes its text and background from the bean, and its tag holds the
        // position for onAuxiliaryClick.
        holder.auxiliaryTx.setText(bean.auStr);
        holder.auxiliaryTx.setBackgroundResource(bean.auIcon);
        holder.auxiliaryTx.setTag(position);
        holder.auxiliaryTx.setOnClickListener(this);

        //动态设置下划线
        if (position == 5) {
            // The row at position 5 gets a full-width 10dp band with no margin, and every other
            // row gets a 0.5dp line with a 10dp left margin. Both branches set margin and size, so
            // a recycled holder doesn't keep the other style.
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.line);
            DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10), holder.line);
        } else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10), 0, 0, 0, holder.line);
            DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f), holder.line);
        }
        //动态设置下划线是否显示
        if (position == lists.size() -1) {
            // The last row (position lists.size() - 1) has no divider.
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the row view and the auxiliary view get this listener. Any id other than
        // auxiliary_view_tx is therefore a row click, and both cases read the position from the
        // tag.
        switch (v.getId()) {
            case R.id.auxiliary_view_tx://辅助按钮点击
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


    //使用自定义的接口
    public interface AddCustomerItemClickListener {
        void onItemClick(RecyclerViewRelease parent, int viewPosition);

        void onAuxiliaryClick(RecyclerViewRelease parent, int viewPosition);

        /**
         * Called after the user changes an editable row's text. Binding doesn't trigger it because
         * the watcher is detached while the text is set.
         */
        void onInputContent(RecyclerViewRelease parent, int ViewPosition, String content);

        void onMobileRequest(RecyclerViewRelease parent, int ViewPosition, String content);
    }

    public void setOnItemClickListener(AddCustomerItemClickListener listener) {
        this.mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView requiredTx, nameTv, lableTx, auxiliaryTx;
        public EditText inputEdit;
        public View line, view;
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

        public void setVisibility(boolean isVisible) {
            // A GONE item would keep its layout size, so the params are also zeroed to 0×0. Making
            // a row visible again must restore MATCH_PARENT and WRAP_CONTENT, or a recycled hidden
            // holder stays collapsed.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * 输入内容改变时回调
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            // The edit's tag is rewritten on every bind, so this is the position of the row being
            // typed into.
            int position = (int) holder.inputEdit.getTag();
            //输入框显示时输入回调
            if (mListener != null) {
                //输入回调
                if (lists.get(position).isinput == 1 && lists.get(position).keyId != 13 && lists.get(position).keyId != 14) {//创建时间,创建人
                    mListener.onInputContent(mRecyView, position, s.toString());
                }
                //手机号正确请求回调
                if (s.length() == 11 && (lists.get(position).keyId == 3 || lists.get(position).keyId == 9//手机号，传真
                        || lists.get(position).keyId == 19)) {//联系人手机号
                    mListener.onMobileRequest(mRecyView, position, s.toString());
                }
            }
        }
    }
}
