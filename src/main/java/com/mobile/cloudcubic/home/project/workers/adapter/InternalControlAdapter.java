/*
 * Binds an editable list of cost-structure rows and reports user actions to a listener rather than
 * changing the list itself. Each row shows cost info, a quota, a money field and a purchase label.
 * Tapping the label reports edit, tapping the delete control reports delete, and typing in the
 * money field reports input and end, each with the row position. The position travels on view tags
 * that getView refreshes on every bind, so recycled rows and their single text watcher report the
 * row they currently show. With no listener set, every action is dropped.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;

import java.util.List;

@SuppressLint("InflateParams")
public class InternalControlAdapter extends BaseAdapter implements View.OnClickListener {

	private List<CostStructure> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	
    /**
     * Receiver for all row actions; it stays null until setOprationListener is called.
     */
    private OperationCostStructure icallBack = null;
    public void setOprationListener(OperationCostStructure iBack) {  
    	icallBack = iBack;  
    }  
    /**
     * edit and delete carry the row position; input carries the money text during a change, and
     * end carries the text after it.
     */
    public interface OperationCostStructure {
        public void edit(int index);
        public void delete(int index);
        public void input(int index,String content);
        public void end(int index,String content);
    } 
    
	public InternalControlAdapter(Context context, List<CostStructure> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// There is no null check, so the list passed to the constructor must not be null.
		return mList.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.home_project_workers_internalcontrol_item, null);
			holder = new ViewHolder();
			holder.deteleRela = (RelativeLayout) view.findViewById(R.id.delete_rela);
			holder.delete = view.findViewById(R.id.delete_view);
			holder.quota = (EditText) view.findViewById(R.id.rece_name_edit);
			holder.moeny = (EditText) view.findViewById(R.id.rece_money_edit);
			holder.recePro =(TextView) view.findViewById(R.id.rece_pro_name_tx);
			holder.costInfo= (TextView) view.findViewById(R.id.cost_info);
	        // The money field's tag holds the row position that its watcher reads; it is set again
	        // on reuse because the watcher is attached only once, when the row is inflated.
	        holder.moeny.setTag(index);  
			view.setTag(holder);
	        holder.moeny.addTextChangedListener(new AttTextWatcher(holder)); 
		} else {
			holder = (ViewHolder) view.getTag();
	        holder.moeny.setTag(index);
		}
		
		holder.costInfo.setText(mList.get(index).costInfo);
		 holder.deteleRela.setVisibility(View.VISIBLE);
		// Only the last row gets a visible delete control and a position tag, so rows can be
		// removed only from the end.
		if(index==mList.size()-1){
			holder.delete.setVisibility(View.VISIBLE);
			holder.delete.setTag(index);
			holder.delete.setOnClickListener(this);
		}
		else {
			holder.delete.setVisibility(View.GONE);
		}
		holder.quota.setText(mList.get(index).quota);
		// binding is raised around the programmatic setText so that beforeTextChanged skips
		// reporting the old text; onTextChanged and afterTextChanged still fire and report input
		// and end with the bound value.
		holder.binding = true;
		holder.moeny.setText(mList.get(index).money);
		holder.binding = false;
		holder.recePro.setText(mList.get(index).hirePurchase);
		// The tag and listener are set on every bind, so a reused row reports its current
		// position.
		holder.recePro.setTag(index);
		holder.recePro.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Integer index;
		switch (v.getId()) {
		case R.id.delete_view://删除
			if(icallBack!=null){
				// Tags are boxed Integers set in getView.
				index=(Integer)v.getTag();
				icallBack.delete(index);
			}
			break;
		case R.id.rece_pro_name_tx://编辑
			if(icallBack!=null){
				index=(Integer)v.getTag();
				icallBack.edit(index);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * @annotation 列表项的viewholder
	 */
	class ViewHolder {
		public EditText quota;
		public EditText moeny;
		public TextView recePro;
		public View delete;
		public TextView costInfo;
		public RelativeLayout deteleRela;
		public boolean binding;
	}

	
    /**
     * One watcher per inflated row; it reads the position from the holder's money field when each
     * event fires, not at construction.
     */
    private class AttTextWatcher implements TextWatcher {  
        ViewHolder holder = null;  
        public AttTextWatcher(ViewHolder holder) {  
            this.holder= holder;  
        }  
  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) { 	
            if( icallBack != null ){  
                int position = (Integer) holder.moeny.getTag();  
    			icallBack.input(position, s.toString());
            }
        }  
  
        /**
         * Also reports through input, with the text as it was before the change, except while
         * getView is binding the row.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
            if( icallBack != null && !holder.binding ){  
                int position = (Integer) holder.moeny.getTag();  
    			icallBack.input(position, s.toString());
    		}  
        }
		@Override
		public void afterTextChanged(Editable s) {
            if( icallBack != null ){  
                int position = (Integer) holder.moeny.getTag();  
    			icallBack.end(position, s.toString());
    		}   
		}  
    }
	
}
