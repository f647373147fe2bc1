/*
 * Helpers for code outside the activity that wants to upload or cache a set of picked images.
 * getIsWifi checks the network and, on mobile data, lets the user choose between uploading now and
 * caching for later; the choice is kept in a static flag, and setImageTerm caches only when that
 * flag is 2. save and load work on the same per-user serialized list that UploadPicsActivity shows
 * and empties.
 */
package com.mobile.cloudcubic.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.GetFileSize;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class UploadPicsUtils {
	/**
	 * 1 after the user chose to upload on mobile data, 2 after choosing offline; it starts at 0
	 * and is static, so it keeps the last choice until set again.
	 */
	private static int isUploadValue;
	
	public static void setImageTerm(Context mContext,ArrayList<String> mResults,String urlpath,String projectNameStr,String nameStr){
		// Any value other than the offline choice makes this a no-op.
		if(getIsUploadValue()==2){
			// An empty path list is rejected because the first path becomes the thumbnail.
			if(mResults.size()==0) {
				ToastUtils.showShortCenterToast(mContext,"缓存失败");
			}else{
				PicsFile entity=new PicsFile();		
				long filesum=0;
				for (int i = 0; i < mResults.size(); i++) {
					filesum+=Utils.getFileSumSize(mResults.get(i));
				}
				GetFileSize fileSizeFormatter=new GetFileSize();
				entity.urlPath=urlpath;
				entity.projectNameStr=projectNameStr;
				entity.nameStr=nameStr;
				entity.fileSize=fileSizeFormatter.FormentFileSize(filesum);
				entity.picsImgStr=mResults.get(0);
				entity.filePath=mResults;

				// Appends to the stored list rather than replacing it.
				save(mContext,entity);
			}
		}
	}
	
	/***
	 * 判断网络状态进行上传
	 * @param results 待上传的图片路径
	 */
	public static int getIsWifi(final Context mContext,final ArrayList<String> results) {
		int status = 0; // 0代表移动网络（弹出提示），1代表wifi网络，2代表没有图片
		if(results.size()>0){		
			// Only on mobile data is a dialog shown; 0 is returned before the user answers, and
			// the upload then comes from the dialog buttons, not from the caller.
			if(!Utils.isWifi(mContext)){
				new AlertDialog(
						mContext)
						.builder()
						.setTitle("流量提醒")
						.setMsg("当前是移动网络，建议使用离线上传，之后在WiFi环境下，到设置-离线图片上传中继续上传图片！")
						.setCancelable(false)
						.setPositiveButton("继续上传", new OnClickListener() {
							@Override
							public void onClick(View v) {
								setIsUploadValue(1);
								// The context is cast to HttpManagerIn, so it must implement that
								// interface to receive the 20840 reply.
								HttpCilentManager.getInstance().volleyUpload(results, 20840,(HttpManagerIn) mContext);
							}
						})
						.setNegativeButton("离线上传", new OnClickListener() {
							@Override
							public void onClick(View v) {
								setIsUploadValue(2);
								// Sends an empty upload under the same 20840 code; the flag set
								// just before is what separates this branch from a real upload.
								HttpCilentManager.getInstance().volleyUpload(new ArrayList<String>(), 20840,(HttpManagerIn) mContext);
							}
						}).show();
			}else{
				status=1;
			}
		}else{
			status=2;
		}
		return status;
	}
	public static int getIsUploadValue() {
		return isUploadValue;
	}

	public static void setIsUploadValue(int isUploadValue) {
		UploadPicsUtils.isUploadValue = isUploadValue;
	}
	
	/***
	 * 保存缓存图片信息
	 */
	public static void save(Context mContext,PicsFile entity){
     FileOutputStream outputStream;
     ArrayList<PicsFile> picsFiles=null;
     try {
		// These casts require mContext to be an Activity.
		if(fileIsExists(mContext.getFilesDir().getPath()+"/clouduploadpics"+Utils.getUsername((Activity) mContext)+".txt")){
			picsFiles=load(mContext,Utils.getUsername((Activity) mContext));
		}
		if(picsFiles==null){
			picsFiles=new ArrayList<PicsFile>();
		}
		// The whole list is loaded, extended by one entry and written back, so two entries saved
		// one after another both survive.
		picsFiles.add(entity);
    	 outputStream = mContext.openFileOutput("clouduploadpics"+Utils.getUsername((Activity) mContext)+".txt", Context.MODE_PRIVATE);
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
           
         DialogBox.alert(mContext, "没有可用数据存储");
     }
 }
 	/***
 	 * 获取缓存图片信息
 	 */
 	public static ArrayList<PicsFile> load(Context context,String username) {
         try {
         FileInputStream inputStream = context.openFileInput("clouduploadpics"+username+".txt");
             try {
             ObjectInputStream ois = new ObjectInputStream(inputStream);
             // The cast is unchecked; the file holds whatever list the two save methods
             // serialized.
             ArrayList<PicsFile> loancatlist = (ArrayList<PicsFile>) ois.readObject();

             ois.close();
             return loancatlist;
             } finally {
             inputStream.close();
             }

         } catch (FileNotFoundException e) {
             e.printStackTrace();
         } catch (IOException e) {
             e.printStackTrace();
         } catch (ClassNotFoundException e) {
             e.printStackTrace();
         }
         return null;
     }
 	public static boolean fileIsExists(String strFile)
	{
	    try
	    {
	        File f=new File(strFile);
	        // Any exception while checking counts as missing, so callers fall back to an empty
	        // list.
	        if(!f.exists()) {
	            return false;
	        }

	    }
	    catch (Exception e)
	    {
	        return false;
	    }

	    return true;
	}
}
