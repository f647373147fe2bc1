/*
 * Renders a list of CustomAttrs as an editable form in a RecyclerView, where each row shows a
 * name, a required marker, and either an EditText or a label. Which of these appear, and how the
 * editor accepts input, is chosen per row from the bean's isinput, keyId and type values. All user
 * events go to one AddCustomerItemClickListener: row and auxiliary taps arrive through onClick,
 * and typed text arrives through a per-holder AttTextWatcher. Losing focus on certain rows arrives
 * through onFocusChange. Each handler finds its row by reading the position that onBindViewHolder
 * stored as a view tag, and does nothing until a listener is set.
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
 * 自定义添加客户adapter
 *
 */
public class WorkerAddAdapter extends RecycleAdapter implements View.OnClickListener,View.OnFocusChangeListener{

	/**
	 * The same list handed to the base adapter; bind and every handler index it by the tagged
	 * position, so it must stay in step with what is shown.
	 */
	private List<CustomAttrs> lists;
	private Context context;
	/**
	 * Stays null until setOnItemClickListener is called; each handler checks for null, so earlier
	 * events are simply dropped.
	 */
	private AddCustomerItemClickListener mListener;
	/**
	 * Not read here except to be passed back as the first argument of every listener callback.
	 */
	private RecyclerViewRelease mRecyView;


	public WorkerAddAdapter(Context context, List<CustomAttrs> list, RecyclerViewRelease recyclerViewRelease) {
		super(context, list);
		this.context = context;
		this.lists = list;
		this.mRecyView = recyclerViewRelease;

	}

	class ViewHolder extends RecyclerView.ViewHolder{
		View line;
		TextView nameTv;//名称
		TextView requiredTx;//必填写
		EditText inputEdit;
		TextView lableTx;// 可成为标识
		TextView auxiliaryTx;// 无客户点击添加
		View view;
		/**
		 * Created once per holder and never replaced; it reads the row position from the editor's
		 * tag when text changes, so it follows the holder when it is recycled to another row.
		 */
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
			textWatcher = new AttTextWatcher(this);
			inputEdit.addTextChangedListener(textWatcher);
		}


		/**
		 * Hiding sets both width and height to 0 as well as GONE so the row takes no space in the
		 * list; showing must restore MATCH_PARENT by WRAP_CONTENT, because a reused holder may
		 * still carry the zero size.
		 */
		public void setVisibility(boolean visible) {
			RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
			if (visible) {
				param.width = RecyclerView.LayoutParams.MATCH_PARENT;
				param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
				itemView.setVisibility(View.VISIBLE);
			} else {
				itemView.setVisibility(View.GONE);
				param.height = 0;
				param.width = 0;
			}

			// Reassigning the params is what makes the changed size take effect.
			itemView.setLayoutParams(param);
		}
	}


	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflate(R.layout.home_customer_addcustom_definedadd_item, parent);
		ViewHolder itemViewHolder = new ViewHolder(view);
		return	itemViewHolder;
	}



	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position,int viewType) {
		final ViewHolder holder = (ViewHolder) viewHolder;
		CustomAttrs bean = lists.get(position);
		// The row view and the editor both carry the position as a tag, so onClick and
		// onFocusChange can find the bean without holding a reference to it.
		holder.view.setTag(position);
		holder.view.setOnClickListener(this);
		holder.inputEdit.setTag(position);
		// onFocusChange casts its view to EditText, so only the editor should receive this
		// listener.
		holder.inputEdit.setOnFocusChangeListener(this);
		holder.inputEdit.setTag(position);
		//动态隐藏布局
		if(bean.isShow==1){
			// An isShow value of 1 hides the row; every other value shows it, and both branches
			// are needed because holders are reused.
			holder.setVisibility(false);
		}else{
			holder.setVisibility(true);
		}
		holder.nameTv.setText(bean.name);
		//默认背景
		holder.view.setBackgroundColor(context.getResources().getColor(R.color.background_white));
		//1、或者2都为必填
		if(bean.isRequired==1||bean.isRequired==2){
			holder.requiredTx.setVisibility(View.VISIBLE);
			holder.nameTv.setMaxWidth(Utils.dp2px(context, 80));
		}else{
			//为特殊类型
			if(bean.keyId==32||bean.keyId==2013){
				holder.requiredTx.setVisibility(View.GONE);
				holder.nameTv.setMaxWidth(Utils.dp2px(context, 150));
			}else if(bean.keyId==321){
				holder.requiredTx.setVisibility(View.GONE);
				holder.nameTv.setMaxWidth(Utils.dp2px(context, 150));
				holder.view.setBackgroundColor(context.getResources().getColor(R.color.wuseback));
			}else{
				holder.nameTv.setMaxWidth(Utils.dp2px(context, 80));
				holder.requiredTx.setVisibility(View.INVISIBLE);
			}
		}
		//可输入类型
		if(bean.isinput == 1){
			// Filters and minimum lines are reset first so a recycled holder does not keep, for
			// example, the 18-character limit or the 5-line minimum of the row it showed before.
			holder.inputEdit.setFilters(new InputFilter[]{});
			holder.inputEdit.setMinLines(1);
			// Type 109 or keyIds 1500 and 1700 take decimal numbers through the CustomViewUtils
			// filter.
			if(bean.type==109||bean.keyId==1500||bean.keyId==1700){
				InputFilter[] filters={ new CustomViewUtils().getFilter()};
				holder.inputEdit.setFilters(filters);
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);//带小数点的数字输入
			}else if(bean.keyId==5005){
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}else if(bean.keyId==2004){
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				//身份证号为字母数字
			}else if(bean.keyId==3001){
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);  //只能输入数字，字母xX
				String digits ="0123456789xX";
				// DigitsKeyListener narrows the accepted characters to the twelve in digits, and
				// the length filter then caps the text at 18.
				holder.inputEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
				holder.inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });  //身份证18位
			}else if(bean.keyId==1002||bean.keyId==1011||bean.keyId==1017){
				// The 11-character cap matches the exact-length check in afterTextChanged, so
				// onMobileRequest fires when the text reaches its full length.
				holder.inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });  //限制11位
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			}else{
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);//正常的输入方式，不过滤
				//可多行显示
				if(bean.keyId==2011){
					holder.inputEdit.setMinLines(5);
					holder.inputEdit.setSingleLine(false);
				}else if(bean.keyId==2005){
					holder.inputEdit.setSingleLine(false);
				}
			}
			// Rows 2007 and 321 show the label instead of the editor in wuse40, and row 16 does
			// the same in wuse41, even though they are input rows.
			if(bean.keyId==2007||bean.keyId==321){
				holder.inputEdit.setVisibility(View.GONE);
				holder.lableTx.setVisibility(View.VISIBLE);
				holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse40));
				holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse40));
			}else if(bean.keyId==16){
				holder.inputEdit.setVisibility(View.GONE);
				holder.lableTx.setVisibility(View.VISIBLE);
				holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
				holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
			}else{
				holder.inputEdit.setVisibility(View.VISIBLE);
				holder.lableTx.setVisibility(View.GONE);
				holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
				holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
			}
		}else{
			// Non-input rows always show the label, which is filled from inputStr below; tapping
			// them reaches onItemClick through the row click.
			holder.inputEdit.setVisibility(View.GONE);
			holder.lableTx.setVisibility(View.VISIBLE);
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
			holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
		}
		//填充可点击选择类型
		holder.lableTx.setHint(bean.inputHint);
		holder.lableTx.setText(bean.inputStr);
		//填充可输入类型
		holder.inputEdit.setHint(bean.inputHint);
		// The text watcher is removed around this call, so setting the text here does not run
		// afterTextChanged, and onInputContent and onMobileRequest do not fire during binding.
		holder.inputEdit.removeTextChangedListener(holder.textWatcher);
		holder.inputEdit.setText(bean.inputStr);
		holder.inputEdit.addTextChangedListener(holder.textWatcher);
		//动态添加辅助功能
		holder.auxiliaryTx.setText(bean.auStr);
		holder.auxiliaryTx.setBackgroundResource(bean.auIcon);
		holder.auxiliaryTx.setTag(position);
		holder.auxiliaryTx.setOnClickListener(this);
		// The divider is indented 10dp on the left and is 0.5dp tall.
		DynamicView.dynamicMarginLinear(Utils.dip2px(context,10.0f), 0, 0, 0, holder.line);
		holder.line.setBackgroundColor(context.getResources().getColor(R.color.Gray_White_Segmenting_line));
		DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f),holder.line);
		// The last row has no divider; in a list of 5, only position 4 hides it.
		if(position==lists.size()-1){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onClick(View v) {
		// The auxiliary view is matched by its id; any other clicked view, in practice the row
		// itself, goes to onItemClick with its tagged position.
		switch (v.getId()) {
			case R.id.auxiliary_view_tx://辅助功能
				if(mListener!=null){
					mListener.onAuxiliaryClick(mRecyView, (Integer) v.getTag());
				}
				break;
			default:// 所有都处理
				if(mListener!=null){
					mListener.onItemClick(mRecyView, (Integer) v.getTag());
				}
				break;
		}
	}



	public interface AddCustomerItemClickListener{
		void onItemClick(RecyclerViewRelease mRecyView, int postion);
		void onInputContent(RecyclerViewRelease mRecyView, int postion, String content);//可输入编辑
		void onContentCheck(RecyclerViewRelease mRecyView, int postion);// 检测是否重复
		void onMobileRequest(RecyclerViewRelease mRecyView, int postion, String content);//请求服务器是否重复
		void onAuxiliaryClick(RecyclerViewRelease mRecyView, int postion);//辅助功能
	}

	/**
	 * Replaces any earlier listener; passing null silences all callbacks.
	 */
	public void setOnItemClickListener(AddCustomerItemClickListener listener) {
		this.mListener = listener;
	}


	/**
	 * 将输入的内容发送给监听者
	 *
	 */
	private class AttTextWatcher implements TextWatcher {
		ViewHolder holder = null;

		public AttTextWatcher(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The position is read when the text changes rather than when the watcher is made,
			// which keeps it right after recycling.
			int position = (Integer) holder.inputEdit.getTag();
			if(mListener!=null){
				// Content is sent only for input rows, except keyIds 13 and 14.
				if(lists.get(position).isinput==1&&lists.get(position).keyId!=13&&
						lists.get(position).keyId!=14){
					mListener.onInputContent(mRecyView, position, s.toString());
				}
				// For phone keyIds 1002, 1011 and 1017, only text of exactly 11 characters is
				// sent; typing the 11th digit sends the full number, and 10 characters send
				// nothing.
				if(s.length()==11&&(lists.get(position).keyId==1002
						||lists.get(position).keyId==1011||lists.get(position).keyId==1017) ){
					mListener.onMobileRequest(mRecyView, position, s.toString());
				}
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The list may be empty or shorter than a stale tag, in which case the focus change is
		// ignored instead of indexing out of range.
		if (lists.size() == 0) {
			return;
		}
		EditText met = (EditText) v;
		int position = (Integer) met.getTag();
		if (lists.size() <= position) {
			return;
		}
		// Only losing focus counts, and only for the three phone keyIds and 2004; the listener
		// gets the position but not the text, so it must read the bean itself.
		if (!hasFocus) {
			//失去焦点时检测内容是否重复
			if ((lists.get(position).keyId == 1002 || lists.get(position).keyId == 1011 || lists.get(position).keyId == 1017 || lists.get(position).keyId == 2004)) {
				if (mListener != null) {
					mListener.onContentCheck(mRecyView, position);
				}
			}
		}
	}
}
