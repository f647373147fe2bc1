/*
 * Backs a grid of modules that can be added, built from parallel arrays that share one index: ids,
 * dataIds, menucode, pics, names and isSelect. getView gives each cell either a normal look or,
 * when the mode string is "A", an edit look whose corner shows whether the module is already
 * added. Taps are handled in the adapter and passed on through IsClick. A corner tap on a module
 * not yet added sends that row's values to AddClick.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.io.Serializable;

/**
 * 可添加的模块的adpter类
 *
 */
public class ModularAdapter extends BaseAdapter implements View.OnLongClickListener,View.OnClickListener {
	
	private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;
    /**
     * Mode string fixed at construction: "A" shows the add corners, and only "C" lets a cell tap
     * through to click.
     */
    private String name;

    private IsClick onClickListener;
    
    private String[] pics;
    
    private int[] ids;
    
    private int[] dataIds;
    
    private String[] names;
    
    private String[] menucode;
    
    /**
     * One flag per row: 1 shows the already-added icon and 0 allows AddClick. Every array must be
     * at least as long as names, which sets the row count.
     */
    private int[] isSelect;
    
    private int count;
    
    public ModularAdapter(Context mContext, int resourceId,int[] ids,int[] dataIds,String[] menucode,String[] pics,String[] names,int[] isSelect,int count,String name) {
        this.mContext = mContext;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ids=ids;
        this.dataIds=dataIds;
        this.menucode=menucode;
        this.pics=pics;
        this.isSelect=isSelect;
        this.count=count;
        this.names=names;
        this.name=name;
    }

	@Override
	public int getCount() {
		return names==null?0:names.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
          
          ViewHolder holder = null;
          // Rows are reused. A fresh row looks up its child views once and stores them on its tag,
          // and a reused row takes them back from the tag, so everything set below overwrites what
          // the row showed before.
          if (convertView == null) {
        	  convertView = inflater.inflate(resourceId, null);
              holder = new ViewHolder();
              holder.homerela=(RelativeLayout) convertView.findViewById(R.id.home_item_rela);
              holder.img_rela=(RelativeLayout) convertView.findViewById(R.id.img_rela);
              holder.img= (ImageView) convertView.findViewById(R.id.img_sudo_item);
              holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
              holder.name = (TextView) convertView.findViewById(R.id.text_sudo_item);
              convertView.setTag(holder);
          } else {
              holder = (ViewHolder) convertView.getTag();
          }
          HomeJudgmentIcon.setCloudCubicIcon(mContext,pics[position],holder.img);
          holder.name.setText(names[position]);
          holder.homerela.setOnLongClickListener(this);
          if(name.equals("A")){
        	  holder.img_rela.setVisibility(View.VISIBLE);
        	  holder.homerela.setBackgroundResource(R.drawable.home_modular);
        	  // With isSelect {1,0}, row 0 shows the already-exists icon and row 1 shows the add
        	  // icon.
        	  if(isSelect[position]==1){
        		  holder.img_item.setBackgroundResource(R.drawable.icon_already_exist_nor);
        	  }else{
        		  holder.img_item.setBackgroundResource(R.drawable.icon_adjunction_nor);
        	  }
        	  holder.img_rela.setTag(position);
        	  holder.img_rela.setOnClickListener(this);
          }else{
        	  holder.img_rela.setVisibility(View.GONE);
        	  holder.homerela.setBackgroundResource(R.drawable.home_itembg);
        	  holder.homerela.setTag(position);
        	  holder.homerela.setOnClickListener(this);
          }
          return convertView;
	}

	@Override
	public boolean onLongClick(View v) {
		if(name.equals("C")){
			onClickListener.IsClickc("A");
		}else{
			onClickListener.IsClickc("A");
		}
		notifyDataSetChanged();
		return false;
	}
	
	/**
     * 长按时回调接口
     *
     */
    public interface IsClick {
    	//长按事件
    	void IsClickc(String Cc);
    	
    	//添加到常用模块
    	void AddClick(int id,int dataId,String code,String name,String url,int position);
    	
    	//点击事件
        void click(int position);
    }

    public void setOnClick(IsClick onClickListener){
    	this.onClickListener = onClickListener;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_item_rela://跳转
            	if(name.equals("C")){
            		onClickListener.click((int)v.getTag());
            	}
                break;
            case R.id.img_rela://添加
            	int position = (int) v.getTag();
            	// Only rows with flag 0 send their values. The flag is not changed here, so after
            	// the redraw the row keeps its add icon unless the listener changes the array it
            	// passed in.
            	if(isSelect[position]==0){
            		onClickListener.AddClick(ids[position], dataIds[position], menucode[position], names[position], pics[position], position);
            		notifyDataSetChanged();
            	}
            	break;
        }
    }
    
    /**
     * Holds a row's child views so that a reused row skips the findViewById lookups.
     */
    class ViewHolder implements Serializable {
    	/** 正常模块 */
    	RelativeLayout homerela;
    	
    	RelativeLayout img_rela;
    	ImageView img;
    	ImageView img_item;
    	TextView name;
  
    }
    
	
}
