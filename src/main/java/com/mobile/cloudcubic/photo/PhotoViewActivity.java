/*
 * Shows a list of PicsItems in a ViewPager of zoomable images, starting at the "position" from the
 * intent; the "title" extra chooses the mode. With "套图" the right-hand button toggles a collection
 * flag over the network, and a long-press menu can save the picture. "图片预览" shows Utils.bit on
 * every page, and "预览" shows remote URLs or local files. Any other title shows remote images, and
 * the right button saves the current one. Saving runs GetPictThread, which fetches the bitmap off
 * the main thread and posts it to handler. handler then calls saveImageToGallery to write a JPEG,
 * register it with MediaStore and trigger a media scan. datas, mImageViews and the position fields
 * are shared by the adapter, the page listener and the save thread.
 */
package com.mobile.cloudcubic.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.NoNumberRoundProgressBar;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class PhotoViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	/**
	 * Photo-set id, used in the collect URLs and in the refresh request after a toggle.
	 */
	private int id;
	/**
	 * Full URL for the next toggle. It carries type=add while the set is not collected and omits
	 * it once collected, and it is rebuilt from every refresh.
	 */
	private String collect;
	private int iscollect;
	private String name;
	private int currentPosition;
	private TextView name_txt,posi_txt,size_txt;
	private RelativeLayout proress_bar,mPhotoTopRela;
	private ArrayList<PicsItems> datas;
	private PicsItems pic;
	private ViewPager mViewPager;
	/**
	 * One slot per item, filled by instantiateItem; a slot stays null until the pager has built
	 * that page.
	 */
	private ImageView[] mImageViews;
	/**
	 * Holds the last fetched bitmap. saveImageToGallery recycles it, which is why onDestroy checks
	 * isRecycled first.
	 */
	private Bitmap bitmap;
	private NoNumberRoundProgressBar mProgressCircle;

	private  int inPosition; //当前切换到的视图编号
	private TranslateAnimation mShowAction, mHiddenAction;

	/**
	 * Cleared when a drag starts and set when the pager settles onto a new page. IDLE with it
	 * still false means the drag changed nothing, e.g. pulling past the last page.
	 */
	private boolean isScrolled;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Code 291 carries the bitmap from GetPictThread; a null bitmap gets a toast from
				// saveImageToGallery and then the failure alert here.
				case 291:
					try{
						bitmap=(Bitmap) msg.obj;
						saveImageToGallery(PhotoViewActivity.this, bitmap);
						if(bitmap != null){
							DialogBox.alert(PhotoViewActivity.this, "图片保存成功!");
						}else{
							DialogBox.alert(PhotoViewActivity.this, "图片保存失败!");
						}
						setLoadingDiaLog(false);
					}catch(Exception e)
					{
						setLoadingDiaLog(false);
						ToastUtils.showShortToast(PhotoViewActivity.this, "图片保存失败!");
					}
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// A user who is not logged in ends the activity and the whole process.
		if (!Utils.isUser(this)) {
			finish();
			System.exit(0);
		}else{
			Bundle data=getIntent().getBundleExtra("data");
			currentPosition=data.getInt("position");
			String title=data.getString("title");
			// title must be present in the "data" bundle; a null title would throw on equals.
			if(title.equals("套图")){
				iscollect=data.getInt("iscollect");
				id=data.getInt("id");
				// iscollect 0 means not yet collected, so the add URL and the unselected icon are
				// used.
				if(iscollect==0)
				{
					collect=Utils.getHost()+"/mobileHandle/users/collect.ashx?action=photo&type=add&id="+id;
					setOperationImage(R.mipmap.icon_all_collection_nor);
				}
				else
				{
					collect=Utils.getHost()+"/mobileHandle/users/collect.ashx?action=photo&id="+id;
					setOperationImage(R.mipmap.icon_all_collection_sel);
				}
				setOperationContent("");
			}


			name=title;
			datas= (ArrayList<PicsItems>) getIntent().getSerializableExtra("img_data");
			// A null list or an out-of-range position is caught here, and the screen closes with a
			// toast.
			try {
				pic=datas.get(currentPosition);
			}catch (Exception e){
				ToastUtils.showShortToast(PhotoViewActivity.this,"图片获取失败！");
				finish();
				return;
			}
			int positx=currentPosition+1;
			inPosition =currentPosition;
			int sizeda=datas.size();
			// The save label appears for every title except "图片预览" and is then cleared again for
			// "套图" and "预览". Only other titles keep the text.
			if(!title.equals("图片预览")){
				setOperationContent("保存");
			}
			if(title.equals("套图")||title.equals("预览"))
			{
				setOperationContent("");
			}
			
			// Sized to the list so slots line up with pager positions.
			mImageViews=new ImageView[datas.size()];

			
			name_txt=(TextView) findViewById(R.id.imagename_txt);
			posi_txt=(TextView) findViewById(R.id.position_txt);
			size_txt=(TextView) findViewById(R.id.sumsize_txt);
			proress_bar=(RelativeLayout) findViewById(R.id.proress_bar);
			mPhotoTopRela = (RelativeLayout) findViewById(R.id.photo_top_rela);
			mProgressCircle=(NoNumberRoundProgressBar) findViewById(R.id.mProgr_circle);
			mViewPager= (ViewPager) findViewById(R.id.id_viewpager);
			posi_txt.setText(positx+"");
			size_txt.setText(sizeda+"");
			setTitleContent(title);
			
			name_txt.setText(pic.getTitle());

			// Both animations are built once and reused by every tap handler.
			showTranslate(); //顶部栏从隐藏到显示动画
			hideTranslate(); //顶部栏从显示到隐藏动画

			proress_bar.setVisibility(View.GONE); //默认隐藏加载进度

			mViewPager.setAdapter(new PhotoAdapter());
			mViewPager.setOnPageChangeListener(this); //ViewPager 滑动的监听
			mViewPager.setCurrentItem(currentPosition);
			int pid = android.os.Process.myPid();
			Map<String, String> map = new HashMap<>();
			map.put("module", "PhotoView");
			map.put("process", pid+"");
			// Registers this process id with code 5513; onSuccess does nothing for it beyond
			// closing the dialog.
			_Volley().volleyStringRequest_POST("/newmobilehandle/androidProcessTemp.ashx?action=add", 5513, map, this);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.all_photo_view);
	}
	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Outside "套图", the preview titles return early, and every other title saves the image at
		// currentPosition.
		if(name.equals("套图"))
		{
			if(!Utils.isUser(this))
			{
				Utils.loginError=5;
				ProjectDisUtils.startIntentLogin(this);
			}else{
				setLoadingDiaLog(true);
				setLoadingContent("收藏图片中");
				_Volley().volleyStringRequest_GET(collect, 355, this);
			}
		}else{
			if(name.equals("图片预览")||name.equals("预览"))
			{
				return;
			}
			setLoadingDiaLog(true);
			setLoadingContent("保存图片中");
			new GetPictThread(currentPosition).start();
		}
	}

	@Override
	public void onSuccess(String result, int what) {
		// Runs for every response code, including 5513.
		setLoadingDiaLog(false);
		if(what==355)
		{
			DialogBox.alert(this,Utils.jsonIsTrue(result).getString("msg"));
			// After a toggle, the set is fetched again (code 357) to learn its new collect state.
			_Volley().volleyRequest_GET("/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id="+id, 357, this);
		}else if(what==357){
			// Same rule as onCreate, so the icon and the next URL follow the server's current
			// value.
			if(Utils.jsonIsTrue(result).getIntValue("iscollect")==0)
			{
				collect=Utils.getHost()+"/mobileHandle/users/collect.ashx?action=photo&type=add&id="+id;
				setOperationImage(R.mipmap.icon_all_collection_nor);
			}
			else
			{
				collect=Utils.getHost()+"/mobileHandle/users/collect.ashx?action=photo&id="+id;
				setOperationImage(R.mipmap.icon_all_collection_sel);
			}
		}
	}

	@Override
	public void onFailure(Object result, int what) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, result);
	}

	private void showTranslate()
	{
		// 从上方滑入显示动画
		mShowAction = new TranslateAnimation( 
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(300);
	}
	private void hideTranslate()
	{
		mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		mHiddenAction.setDuration(300);
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	//ViewPager 滑动监听
	@Override
	public void onPageSelected(int position) {
		// Both indices follow the selected page; the save button reads currentPosition and the
		// action sheet reads inPosition.
		inPosition =position;
		currentPosition=position;
		pic=datas.get(position);
		int posi=position+1;
		name_txt.setText(pic.getTitle());
		posi_txt.setText(posi+"");

		//当前页切换时重新加载当前页的图片
		if(mImageViews[position] != null)
		{
			if(pic.getImg_url().contains(Utils.getHost()))
			{
				ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(Utils.FileHost+pic.getImg_url().replace(Utils.getHost(), "").replace("_thum", ""),mImageViews[position],proress_bar,mProgressCircle);
			}else{
				ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(pic.getImg_url().replace("_thum", ""),mImageViews[position],proress_bar,mProgressCircle);
			}
		}
	}
	@Override
	public void onPageScrollStateChanged(int status) {
		switch (status) {
			case ViewPager.SCROLL_STATE_IDLE:
				// Getting the last page from the adapter count means for 5 items, index 4 alerts
				// "last"; index 0 alerts "first", both only for "单图".
				if(mViewPager.getCurrentItem()==mViewPager.getAdapter().getCount()-1&&!isScrolled){
					if(name.equals("单图"))
						DialogBox.alert(this,"已经是最后一张");
				}else if(mViewPager.getCurrentItem()==0&&!isScrolled&&name.equals("单图")){
					DialogBox.alert(this,"已经是第一张");
				}
				break;
			case ViewPager.SCROLL_STATE_DRAGGING://手势滑动中
				isScrolled = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING://界面切换
				isScrolled = true;
				break;
		}
	}

	class PhotoAdapter extends PagerAdapter{
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is removed from the pager, but its slot in mImageViews keeps the reference.
			container.removeView(mImageViews[position]);  
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView imageView;
			// The pager also builds neighbouring pages, so pic can point at an item other than the
			// current one after this line.
			pic=datas.get(position);

			if(name.equals("图片预览"))//本地图片
			{
				ZoomPhotoView zoomPhotoView;
				zoomPhotoView = new ZoomPhotoView(getApplicationContext());
				imageView = zoomPhotoView;
				zoomPhotoView.setImageBitmap(Utils.bit);
				
				container.addView(imageView); 
				mImageViews[position]=imageView;

			}
			else if(name.equals("预览")){
				if(pic.getImg_url().contains(Utils.mIncluteDomain))
				{
					imageView=new ZoomImageView(getApplicationContext());
					if(pic.getImg_url().contains(Utils.getHost()))
					{
						ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(Utils.FileHost+pic.getImg_url().replace(Utils.getHost(), "").replace("_thum", ""),imageView);
					}else{
						ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(pic.getImg_url().replace("_thum", ""),imageView);
					}
					container.addView(imageView);
					mImageViews[position]=imageView;
				}
				else
				{
					if(pic.getImg_url().contains("http://")){
						imageView=new ZoomImageView(getApplicationContext());
						if(pic.getImg_url().contains(Utils.getHost()))
						{
							ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(Utils.FileHost+pic.getImg_url().replace(Utils.getHost(), "").replace("_thum", ""),imageView);
						}else{
							ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(pic.getImg_url().replace("_thum", ""), imageView);
						}
						container.addView(imageView);
						mImageViews[position]=imageView;		
					}else{
						ZoomPhotoView zoomPhotoView;
						zoomPhotoView = new ZoomPhotoView(getApplicationContext());
						imageView = zoomPhotoView;
						Uri newURI;
						File imageFile = new File(pic.getImg_url());
						if (imageFile.exists())
						{
							newURI = Uri.fromFile(imageFile);
						}
						else
						{
							// A missing local file falls back to the default drawable instead of
							// an empty view.
							newURI = FileUtils.getUriByResId(R.drawable.default_image);
						}
						zoomPhotoView.setImageURI(newURI);

						container.addView(imageView);
						mImageViews[position]=imageView;
						// In "预览" mode only local-file pages toggle the top bar on tap.
						zoomPhotoView.setOnClick(new ZoomPhotoView.ICoallBack() {
							@Override
							public void onClick() {
								if(mPhotoTopRela.getVisibility() == View.VISIBLE){
									mPhotoTopRela.startAnimation(mHiddenAction);
									mPhotoTopRela.setVisibility(View.GONE);
								}else{
									mPhotoTopRela.startAnimation(mShowAction);
									mPhotoTopRela.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				}
			}else
			{
				imageView=new ZoomImageView(getApplicationContext());
				((ZoomImageView) imageView).setonClick(new ZoomImageView.ICoallBack() {
					@Override
					public void onClickButton(ZoomImageView zooi) {
						// The save sheet is offered only for "套图", and it saves the page at
						// inPosition.
						if(name.equals("套图")){
							new ActionSheetDialog(PhotoViewActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("保存图片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									setLoadingDiaLog(true);
									setLoadingContent("保存图片中");
									new GetPictThread(inPosition). start();
								}
							}).show();
						}
					}
					@Override
					public void onClick() {
						if(mPhotoTopRela.getVisibility() == View.VISIBLE){
							mPhotoTopRela.startAnimation(mHiddenAction);
							mPhotoTopRela.setVisibility(View.GONE);
						}else{
							mPhotoTopRela.startAnimation(mShowAction);
							mPhotoTopRela.setVisibility(View.VISIBLE);
						}
					}
				});
				mImageViews[position]=imageView;
				// Only the page matching currentPosition loads here with the progress bar;
				// neighbours stay blank until onPageSelected loads them.
				if(position==currentPosition)
				{
					
					if(pic.getImg_url().contains(Utils.getHost()))
					{
						ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(Utils.FileHost+pic.getImg_url().replace(Utils.getHost(), "").replace("_thum", ""),mImageViews[position],proress_bar,mProgressCircle);
					}else{
						ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(pic.getImg_url().replace("_thum", ""),mImageViews[position],proress_bar,mProgressCircle);
					}
					
								
				}
				container.addView(imageView);

			}
			return imageView;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
	}
	/**保存到相册**/
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		if(bmp==null)
		{
			// A null bitmap only shows a toast; nothing is written.
			ToastUtils.showShortToast(context,"图片获取失败");
			return ;
		}
		// Writes into a "photoic" folder under the external storage root; mkdir creates just that
		// one level.
		File appDir = new File(Environment.getExternalStorageDirectory(), "photoic");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// The file name is the current millisecond count plus ".jpg".
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// JPEG at quality 100 to keep the saved copy as close to the bitmap as possible.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 其次把文件插入到系统图库
		try {
			// Registers the file with the system gallery; a missing file is only logged.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
			public void onScanCompleted(String path, Uri uri) {

			}
		});
		if(bmp!=null&&!bmp.isRecycled())
		{
			// The caller's bitmap is recycled here, so it must not be drawn after this call.
			bmp.recycle();
		}
	}
	private final class GetPictThread extends Thread {
		private int posi;

		public GetPictThread(int  position) {
			posi=position;
		}

		public void run() {

			try {
				String path=datas.get(posi).getImg_url();
				if(path.replace("http://", "").indexOf("/")>0)
				{ 
					// The download runs on this worker thread. handler was created with the
					// activity on the main thread, so case 291 runs there.
					handler.sendMessage(Message.obtain(handler, 291,Utils.getbitmap(path.replace("_thum", ""))));
				}else{
					setLoadingDiaLog(false);
					DialogBox.alert(PhotoViewActivity.this, "保存失败！");
				}
			} catch (Exception e) {
				setLoadingDiaLog(false);
				Log.e("PhotoViewActivity","" +e.toString());
			}
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Frees the last saved bitmap and the page images when the screen closes.
		if(bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
		Utils.ImageViewRecycle(mImageViews);
	}

}
