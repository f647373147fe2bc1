/*
 * Shows the current user's cached, not-yet-sent picture batches from a private serialized file and
 * uploads them, either all in order or one chosen entry. A batch upload works on the head entry:
 * its image files go out under code 20840, the server reply is posted as photoList to the entry's
 * urlPath under 20872, and that confirmation drops the head and starts the cycle again. A single
 * upload goes through 20841 and then 732, and removes the entry at position. Each removal,
 * deletion or new entry in picsFiles is followed by save(), so the file on disk tracks the list
 * the adapter shows.
 */
package com.mobile.cloudcubic.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.adapter.UploadPicsAdapter;
import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.GetFileSize;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog.SheetItemColor;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class UploadPicsActivity extends BaseActivity implements OnItemClickListener,OnItemLongClickListener{
	
/**
 * Shared by the adapter and the network callbacks; index 0 is the entry a batch upload works on.
 */
private ArrayList<PicsFile> picsFiles;
private UploadPicsAdapter uploadPicster;
private ListViewScroll gencenter_list;

/**
 * Index of the last long-pressed row; the single-upload callbacks read it later, so it must still
 * point at the same entry when the 732 reply arrives.
 */
private int position;

private boolean isItemClick;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		SysApplication.getInstance().addActivity(this);
		setOperationContent("上传");
		setLoadingContent("上传图片中");
			// The existence check builds the same name that openFileOutput writes in save(), under
			// the app's files directory, so each user name gets its own cache.
			if(UploadPicsUtils.fileIsExists(getFilesDir().getPath()+"/clouduploadpics"+Utils.getUsername(UploadPicsActivity.this)+".txt")){
			picsFiles=load(UploadPicsActivity.this,Utils.getUsername(UploadPicsActivity.this));
		}
		// A missing or unreadable cache leaves an empty list here instead of a null adapter
		// source.
		if(picsFiles==null){
			picsFiles=new ArrayList<PicsFile>();
		}
		
		gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);
		uploadPicster=new UploadPicsAdapter(UploadPicsActivity.this, R.layout.home_uploadpics_item,picsFiles);
		gencenter_list.setAdapter(uploadPicster);
		ScrollConstants.setListViewEmpty(gencenter_list, UploadPicsActivity.this);
		gencenter_list.setOnItemClickListener(this);
		gencenter_list.setOnItemLongClickListener(this);
		
		// Starts hidden; when shown, it opens the image picker with an empty preselection and
		// request code 732, and onActivityResult turns the picked paths into a new entry.
		TextView uploadButton=(TextView) findViewById(R.id.iii);
		uploadButton.setVisibility(View.GONE);
		uploadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UploadPicsActivity.this, ImagesSelectorActivity.class);
				// max number of images to be selected
				intent.putExtra("selector_max_image_number", 100);
				// min size of image which will be shown; to filter tiny images (mainly icons)
				intent.putExtra("selector_min_image_size", 100000);
				// show camera or not
				intent.putExtra("selector_show_camera", true);
				// pass current selected images as the initial value
				ArrayList<String> temp = new ArrayList<String>();
				intent.putStringArrayListExtra("selector_initial_selected_list",temp);

				// start the selector
				startActivityForResult(intent, 732);
			}
		});
	}
	
	@Override
	public void onSuccess(String result, int requestCode) {
		// Request codes pair the two steps of each flow: 20840 and 20841 answer file uploads, and
		// 20872 and 732 answer the follow-up posts of their photoList.
		if(requestCode==20840){
			setAllUpPicsData(result);
		}else if(requestCode==SINGLEUPIMG_CODE){
			setUpPicsData(result);
		}else if(requestCode==20872){
			// The 20872 reply confirms the head entry, so it is dropped, the file is rewritten, and
			// the next head's images go out as 20840. The chain ends when the list is empty.
			picsFiles.remove(0);
			uploadPicster.notifyDataSetChanged();
			if(picsFiles.size()==0){
				setLoadingDiaLog(false);
				save();
				DialogBox.alert(UploadPicsActivity.this,"缓存图片已上传完成!");
			}else{
				save();
				_Volley().volleyUpload(picsFiles.get(0).filePath, 20840,UploadPicsActivity.this);			
			}
		}else if(requestCode==732){
			// Single-upload confirmation removes the long-pressed entry, not the head.
			picsFiles.remove(position);
			uploadPicster.notifyDataSetChanged();
			setLoadingDiaLog(false);
			save();
			DialogBox.alert(UploadPicsActivity.this,"缓存图片已上传完成!");
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		// Nothing is removed on failure, so a batch chain stops at the failing head and a later
		// upload starts again from that entry.
		setLoadingDiaLog(false);
		Config.setRequestFailure(UploadPicsActivity.this, error);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_uploadpics_activity);
	}

	@Override
	protected String setTitleString() {
		return "缓存图片上传";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// The toolbar action starts a batch upload from index 0.
		setUpImg(20840);
	}

	private void setUpPicsData(String responseBody) {
		setLoadingDiaLog(true);//单个图片请求后台
		Map<String, String> map = new HashMap<String, String>();
		// The file-upload reply body is forwarded unchanged as photoList.
		map.put("photoList", responseBody);
		try {
			_Volley().volleyStringRequest_POST(picsFiles.get(position).urlPath,732, map, this);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShortCenterToast(UploadPicsActivity.this,"上传失败");
		}
	}
	
	private void setAllUpPicsData(String responseBody) {
		setLoadingDiaLog(true);//所有图片上传完成后请求后台
		Map<String, String> map = new HashMap<String, String>();
		map.put("photoList", responseBody);
		try {
			// Posts to the head entry's own urlPath, so each cached batch reports to the endpoint
			// it was saved with.
			_Volley().volleyStringRequest_POST(picsFiles.get(0).urlPath,20872, map, this);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShortCenterToast(UploadPicsActivity.this,"上传失败");
		}
	}
	/***
	 * 判断网络状态进行上传
	 * @param code 图片上传请求码
	 */
	private void setUpImg(final int code) {
		// With an empty list nothing is sent and a notice is shown instead.
		if(picsFiles.size()>0){		
			// a single upload sends the long-pressed entry, otherwise the first one
			final int index = code == SINGLEUPIMG_CODE ? position : 0;
			// Off WiFi the upload waits for confirmation in a dialog; cancelling sends nothing and
			// leaves the loading state as it was.
			if(!Utils.isWifi(UploadPicsActivity.this)){
				new AlertDialog(
						UploadPicsActivity.this)
						.builder()
						.setTitle("流量提醒")
						.setMsg("当前处于移动网络环境下，继续上传将产生手机流量")
						.setCancelable(false)
						.setPositiveButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								setLoadingDiaLog(true);
								_Volley().volleyUpload(picsFiles.get(index).filePath, code,UploadPicsActivity.this);
							}
						})
						.setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}else{
				setLoadingDiaLog(true);
				_Volley().volleyUpload(picsFiles.get(index).filePath, code,UploadPicsActivity.this);
			}
		}else{
			DialogBox.alert(UploadPicsActivity.this,"暂无缓存的图片!");
		}
	}
	/**
	 * Request code of a single-entry file upload; its success leads to setUpPicsData.
	 */
	private int SINGLEUPIMG_CODE=20841;
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {
		// Stored before the sheet opens because the upload action and its later callbacks need it.
		UploadPicsActivity.this.position=position;
		 new ActionSheetDialog(UploadPicsActivity.this)
         .builder()
         .setCancelable(false)
         .setCanceledOnTouchOutside(false)
         .addSheetItem("上传", SheetItemColor.Blue,
                 new OnSheetItemClickListener() {
                     @Override
                     public void onClick(int which) {
                    setUpImg(SINGLEUPIMG_CODE);

                     }
                 })
         .addSheetItem("删除", SheetItemColor.Red,
                 new OnSheetItemClickListener() {
                     @Override
                     public void onClick(int which) {
                    	 // Deleting persists at once, as each confirmed step of the batch chain
                    	 // does.
                    	 picsFiles.remove(position);
                    	 uploadPicster.notifyDataSetChanged();
                    	save();
                     }
                 }).show();		
		return true; 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		// This 732 is the picker's activity request and arrives here; the 732 handled in onSuccess
		// is a network request code and arrives through that callback.
		if (requestCode == 732&& resultCode == RESULT_OK) {
			ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
			
            assert mResults != null;
        	PicsFile entity=new PicsFile();
			// Sums the byte sizes of all picked files, for example 1000 + 2000 + 3000 = 6000, and
			// formats the total once for display.
			long filesum=0;
			for (int i = 0; i < mResults.size(); i++) {
				filesum+=Utils.getFileSumSize(mResults.get(i));
			}
			GetFileSize fileSizeFormatter=new GetFileSize();
			entity.urlPath="/mobileHandle/myproject/calenderprogramme.ashx?action=adddaily";
			entity.projectNameStr="锦绣中华今有奶昔";
			entity.nameStr="新增验收";
			entity.fileSize=fileSizeFormatter.FormentFileSize(filesum);
			// The first picked path serves as the row's thumbnail.
			entity.picsImgStr=mResults.get(0);
			entity.filePath=mResults;
			if(isItemClick){
				isItemClick=false;
				picsFiles.set(position, entity);
			}else{
				picsFiles.add(entity);
			}
			save();
			uploadPicster.notifyDataSetChanged();
		}
	}
	/***
	 * 保存缓存图片信息
	 */
	private void save(){
     FileOutputStream outputStream;
     try {
    	 // MODE_PRIVATE truncates and rewrites the file with the whole list each time, so save()
    	 // has to run after every change or the next load brings removed entries back.
    	 outputStream = this.openFileOutput("clouduploadpics"+Utils.getUsername(UploadPicsActivity.this)+".txt", Context.MODE_PRIVATE);
    	 try {
    	 ObjectOutputStream oos = new ObjectOutputStream(outputStream);
         oos.writeObject(picsFiles);
         oos.close();
    	 } finally {
         outputStream.close();
    	 }
     } catch (FileNotFoundException e) {
     	
         e.printStackTrace();
     } catch (IOException e) {
         e.printStackTrace();		
           
         // Write failures are reported to the user, while the in-memory list keeps the change.
         DialogBox.alert(UploadPicsActivity.this, "没有可用数据存储");
     }
 }
 	/***
 	 * 获取缓存图片信息
 	 */
 	public static ArrayList<PicsFile> load(Context context,String username) {
         // Returns null, not an empty list, when the file is missing, unreadable or holds an
         // unknown class; callers must handle null. UploadPicsUtils reads the same file.
         return UploadPicsUtils.load(context, username);
     }

}
