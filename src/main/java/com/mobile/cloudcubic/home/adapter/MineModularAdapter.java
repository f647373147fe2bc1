/*
 * Backs a grid of the user's own modules, held as a list of HomeModular, and switches each cell
 * between a normal look and an edit look with a delete corner. setList and setLong must be called
 * before the grid draws, because getView reads both, and setOnClick must be called before any
 * touch reaches a cell. The adapter handles long presses, cell taps and corner taps itself and
 * passes them on through MineModularClick. exchange reorders the shared list in place and hands it
 * back through getList.
 */
package com.mobile.cloudcubic.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.util.ArrayList;

/**
 * 我的模块的adpter类
 *
 */
@SuppressLint("ViewHolder")
public class MineModularAdapter extends BaseAdapter implements View.OnLongClickListener,View.OnClickListener {
	
	private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;
    /**
     * Mode string read by getView and by the click handlers: "A" shows the delete corners, and
     * only "C" lets a cell tap through to click.
     */
    private String isLong;

    private MineModularClick onClickListener;
    
    /**
     * Held by reference, so the reordering done by exchange is seen by whoever passed this list to
     * setList.
     */
    private ArrayList<HomeModular> modulars;
    
    public void setList(ArrayList<HomeModular> modulars) {
        this.modulars = modulars;
    }
    
    /**
     * 判断是C还是A 
     * @param name
     */
    public void setLong(String name){
    	isLong=name;
    }
    
    public MineModularAdapter(Context mContext, int resourceId) {
        this.mContext = mContext;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	@Override
	public int getCount() {
		return modulars==null?0:modulars.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for both a missing list and an empty one; otherwise the index goes straight
		// to the list.
		return modulars==null||modulars.size()==0?null:modulars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		  // Builds a new row on every call and never reuses convertView, so each row is set up
		  // from scratch below.
		  View v = inflater.inflate(resourceId, null);
          
          RelativeLayout homerela=(RelativeLayout) v.findViewById(R.id.home_item_rela);
          RelativeLayout img_rela=(RelativeLayout) v.findViewById(R.id.img_rela);
          ImageView img = (ImageView) v.findViewById(R.id.img_sudo_item);
          ImageView img_item = (ImageView) v.findViewById(R.id.img_item);
          TextView name = (TextView) v.findViewById(R.id.text_sudo_item);
          
          //将这个布局显示出来
          homerela.setVisibility(View.VISIBLE);
          
          HomeModular entity = modulars.get(position);
          HomeJudgmentIcon.setCloudCubicIcon(img.getContext(),entity.iconStr, img);
          name.setText(entity.name);
          homerela.setOnLongClickListener(this);
          if(isLong.equals("A")){
        	  img_rela.setVisibility(View.VISIBLE);
        	  // A blank name marks an empty slot: it gets a plain white cell and a transparent
        	  // corner, though the corner still takes taps.
        	  if(entity.name.equals("")){
        		  homerela.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        		  img_item.setBackgroundResource(R.drawable.transparent);
        	  }else{
	        	  homerela.setBackgroundResource(R.drawable.home_modular);
	        	  img_item.setBackgroundResource(R.drawable.icon_delete_nor);
        	  }
        	  // The position rides on the view's tag so onClick can tell which row was hit.
        	  img_rela.setTag(position);
        	  img_rela.setOnClickListener(this);
          }else{
        	  img_rela.setVisibility(View.GONE);
        	  homerela.setBackgroundResource(R.drawable.home_itembg);
        	  homerela.setTag(position);
              homerela.setOnClickListener(this);
          }
          return v;
	}

	@Override
	public boolean onLongClick(View v) {
		// Both branches report "A" to the listener, and then the grid is redrawn; returning false
		// leaves the long press unconsumed.
		if(isLong.equals("C")){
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
    public interface MineModularClick {
    	//长按事件
    	void IsClickc(String Cc);
    	
    	//删除事件
    	void DeleteClick(int position);
    	
    	//拖动后重新赋值
    	void getList(ArrayList<HomeModular> list);
    	
    	//点击事件
        void click(int position);
    }

    public void setOnClick(MineModularClick onClickListener){
    	this.onClickListener = onClickListener;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_item_rela://跳转
            	if(isLong.equals("C")){
            		onClickListener.click((int)v.getTag());
            	}
                break;
            case R.id.img_rela://删除
            	int position = (int) v.getTag();//为删除的标记的position
        		onClickListener.DeleteClick(position);
            	break;
        }
    }
    
    /**
	 * 移动位置交换
	 * @param dragPostion
	 * @param dropPostion
	 */
	public void exchange(int dragPostion, int dropPostion) {
		// Moves one item from drag to drop by inserting it at the new place first and then
		// removing the old slot. Moving down in [a,b,c,d,e] with drag 1 and drop 3, b goes in at
		// index 4 and index 1 is removed, giving [a,c,d,b,e]. Moving up with drag 3 and drop 1, d
		// goes in at index 1, which pushes the old d to index 4, and that index is removed, giving
		// [a,d,b,c,e].
		HomeModular dragItem = (HomeModular) getItem(dragPostion);
	
		if(dragPostion < dropPostion){
			modulars.add(dropPostion+1, dragItem);
			modulars.remove(dragPostion);
		}else{
			modulars.add(dropPostion, dragItem);
			modulars.remove(dragPostion+1);
		}
		//交换后重新赋值给之前的数组
		onClickListener.getList(modulars);
	}
	
}
