/*
 * Loads one property listing from the server by id, fills the detail screen, and lets the user
 * reply, call the poster, bookmark the listing, or share it to WeChat or QQ. onCreate reads the id
 * from the intent, builds the detail URL and sends request code 355. onSuccess hands that JSON to
 * Bind, which fills the text views, label chips, image grid and the reply list held in housings.
 * Bind only appends, so every reload path clears housings and notifies the adapter before sending
 * 355 again. Bind also stores tel, topImage and the collect URL, which the click handlers and
 * share methods read later.
 */
package com.mobile.cloudcubic.home.push.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.push.house.adapter.ReplyRowAdapter;
import com.mobile.cloudcubic.home.push.house.entity.ReplyRows;
import com.mobile.cloudcubic.information.adapter.NoScrollGridAdapter;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源详情
 */
@SuppressLint("HandlerLeak")
public class HousingReDetilsActivity extends BaseObjectActivity implements View.OnClickListener{
	/**
	 * Views filled by Bind; houdetitle and houdesurvey are also read back as the share title and
	 * description.
	 */
	private TextView houseprice,houdetitle,houdecreatetime,houdeprice,houdelayout,houdemearea,houdeunitprice,houdeorientation,houdefloor,houderenovation,houdeyears,houdequarters,houdeaddress,hooudemetro,houdesurvey,houdecomment,housenickname,phonenum;
	private GridViewScroll house_gridview;
	private ListViewScroll gencenter_list;
	/**
	 * Per-response arrays that Bind rebuilds with the sizes of the lableRow and imageRow arrays.
	 */
	private String[] lablelite = null ,img = null;
	private LinearLayout housephone_linear,conversation_linear,lable_inear;
	/**
	 * housings backs repAdapter and holds top-level replies; childrow collects the nested replies
	 * of the reply being built and is replaced after each one.
	 */
	private List<ReplyRows> childrow,housings;
	/**
	 * id comes from the launching intent's "data" bundle; shareType is passed to the QQ share as
	 * its key type and stays 1 here.
	 */
	private int id,shareType = 1;
	private PullToRefreshScrollView mScrollView;
	/**
	 * requestUrl is reused by every reload; collect is chosen in Bind from the isCollect flag and
	 * sent by onIntentClick1.
	 */
	private String tel,requestUrl,topImage,collect;
	private ReplyRowAdapter repAdapter;
	private ArrayList<PicsItems> thedatas;
	private RelativeLayout inflan,reply_rela;
	private ImageActi shareWeichat,shareWeiFri,shareQQchat,shareQZone;//微信好友，朋友圈，QQ好友，QQ空间
	private ImageView nocontent_img;
	private IWXAPI wxApi;
	private QQShare mQQShare = null;
	public QQAuth mQQAuth;
	/**
	 * Read once when the activity is constructed, and passed to QQAuth in initView.
	 */
	public String mAppid = ProjectDisUtils.getSDKAppId("QQAppId");
	private TextView share_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		initView();
		initData();
		// requestUrl depends on id, so it can only be built after initView has read the intent.
		requestUrl = "/mobileHandle/houseresource/houseresuorce.ashx?action=detail&id="+id;
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(requestUrl, 355, this);//房源详情
    }

	private void initData() {
		childrow = new ArrayList<ReplyRows>();
		housings = new ArrayList<ReplyRows>();
		// The adapter keeps the housings list, so later Bind calls only add to it and call
		// notifyDataSetChanged instead of creating a new adapter.
		repAdapter = new ReplyRowAdapter(this, housings, R.layout.home_push_house_jobdetailsitemlist,id);
		gencenter_list.setAdapter(repAdapter);
	}

	/**初始化控件**/
	void initView(){
		Bundle data = getIntent().getBundleExtra("data");
		// Expects a "data" bundle holding an int "id" and a String "title".
		id = data.getInt("id");
		houseprice = (TextView) findViewById(R.id.houseprice);
		houdetitle = (TextView) findViewById(R.id.houdetitle);
		houdecreatetime = (TextView) findViewById(R.id.houdecreatetime);
		houdeprice = (TextView) findViewById(R.id.houdeprice);
		houdelayout = (TextView) findViewById(R.id.houdelayout);
		houdemearea = (TextView) findViewById(R.id.houdemearea);
		houdeunitprice = (TextView) findViewById(R.id.houdeunitprice);
		houdeorientation = (TextView) findViewById(R.id.houdeorientation);
		houdefloor = (TextView) findViewById(R.id.houdefloor);
		houderenovation = (TextView) findViewById(R.id.houderenovation);
		houdeyears = (TextView) findViewById(R.id.houdeyears);
		houdequarters = (TextView) findViewById(R.id.houdequarters);
		houdeaddress = (TextView) findViewById(R.id.houdeaddress);
		hooudemetro = (TextView) findViewById(R.id.hooudemetro);
		houdesurvey = (TextView) findViewById(R.id.houdesurvey);
		houdecomment = (TextView) findViewById(R.id.houdecomment);
		housenickname = (TextView) findViewById(R.id.housenickname);
		phonenum = (TextView) findViewById(R.id.phonenum);
		shareWeichat = (ImageActi) findViewById(R.id.img_sudo_item1);
		shareWeiFri = (ImageActi) findViewById(R.id.img_sudo_item2);
		shareQQchat = (ImageActi) findViewById(R.id.img_sudo_item3);
		shareQZone = (ImageActi) findViewById(R.id.img_sudo_item4);
		inflan = (RelativeLayout) findViewById(R.id.share_rela);
		share_view = (TextView) findViewById(R.id.share_view);
		reply_rela = (RelativeLayout) findViewById(R.id.reply_rela);
		lable_inear = (LinearLayout) findViewById(R.id.lable_inear);
		housephone_linear = (LinearLayout) findViewById(R.id.housephone_linear);
		conversation_linear = (LinearLayout) findViewById(R.id.conversation_linear);
		house_gridview = (GridViewScroll) findViewById(R.id.house_gridview);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
		// Gives the empty-reply image the full screen width and a height of 64% of it, rounded.
		// For example, a width of 1080 gives 1080*0.64+0.5 = 691.7, cast to 691.
		DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicWidth(this)*0.64f+0.5f), nocontent_img);
		setTitleContent(data.getString("title"));
		// For two listing categories, identified by the title text, the price caption is replaced
		// with a different label.
		if(getTitleContent().equals("租房") || getTitleContent().equals("商铺写字楼")){
			houseprice.setText("月租");
		}
		setOperationImage(R.mipmap.icon_all_share);//房源分享
		share_view.setOnClickListener(this);
		shareWeichat.setOnClickListener(this);
		shareWeiFri.setOnClickListener(this);
		shareQQchat.setOnClickListener(this);
		shareQZone.setOnClickListener(this);
		mQQAuth = QQAuth.createInstance(mAppid, this);
		mQQShare = new QQShare(this, mQQAuth.getQQToken());
		reply_rela.setOnClickListener(this);
		housephone_linear.setOnClickListener(this);
		conversation_linear.setOnClickListener(this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only pull-down reloads. Pull-up only ends the
		// refresh animation.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The list is cleared first because Bind appends replies. Without this, a refresh
				// would show every reply twice.
				housings.clear();
				repAdapter.notifyDataSetChanged();
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(requestUrl, 355, HousingReDetilsActivity.this);//房源详情
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
	}
	@Override
    protected void onResume() {
        super.onResume();
		// A shared static flag equal to 1 triggers one reload on return to this screen. It is
		// reset to 0 first, so later resumes do not reload again.
		if(Utils.ISDISCIP == 1){
			Utils.ISDISCIP = 0;
			housings.clear();
			repAdapter.notifyDataSetChanged();
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(requestUrl, 355, this);//房源详情
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Ends the pull-to-refresh animation whether the response came from a pull or not.
		mScrollView.onRefreshComplete();
		if(code == 355){//房源详情
			JSONObject josnobj = Utils.jsonIsTrue(result);
	    	if (josnobj.getIntValue("status") == 200) {
	    		// Bind parses the whole raw string again instead of reusing josnobj.
	    		Bind(result);
			}else {
				DialogBox.alertFins(this, josnobj.getString("msg"));
			}
		}else if(code == 357){//收藏
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				DialogBox.alert(this,  josnobj.getString("msg"));
				// After a bookmark change the detail is fetched again, so Bind picks up the new
				// isCollect and swaps the icon and the collect URL. The list is cleared here for
				// the same append reason. No loading dialog is shown for this reload.
				housings.clear();
				repAdapter.notifyDataSetChanged();
				_Volley().volleyRequest_GET(requestUrl, 355, this);//房源详情
			}else {
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}
	
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// On any failure the empty-content image is shown and the reply list is hidden, even if it
		// already held data.
		nocontent_img.setVisibility(View.VISIBLE);
		gencenter_list.setVisibility(View.GONE);
		Config.setRequestFailure(this, obj);
	}

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_house_housedetils_activity);
    }

    @Override
    protected String setTitleString() {
        // Returns null because the title is set later in initView from the intent's "title"
        // string.
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
		// i tracks the share panel: 1 means hidden, 0 means shown. Each tap of the operation
		// button flips it.
		if (i==1) {
			i = 0;
			inflan.setVisibility(View.VISIBLE);
		}else {
			i = 1;
			inflan.setVisibility(View.GONE);	
		}
    }

	@Override
	protected void onIntentClick1(View v) {
		// collect holds the add or cancel URL chosen by the last Bind. The reply is handled under
		// code 357 in onSuccess.
		_Volley().volleyRequest_GET(collect, 357, this);
	}

    /**
     * Starts at 1 because the share panel starts hidden.
     */
    private int i=1;



	/************************************按钮点击监听********************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reply_rela://回复、
			Intent innt = new Intent();
			Bundle data = new Bundle();
			innt.setClass(this, PostReplyActivity.class);
			data.putInt("id", id);
			// Passes this listing's id together with a fixed num of 3 to the reply screen.
			data.putInt("num", 3);
			innt.putExtra("data", data);
			startActivity(innt);
			break;
		case R.id.housephone_linear://拨打电话、
			// Both null and empty count as no number, because Bind stores whatever "mobile" holds.
			if(tel == null || tel.equals("")){
				DialogBox.alert(this, "暂无号码！");
			}else{
				DialPhoneConstants.getInstance().setDial(this, tel);
			}
			break;
		case R.id.conversation_linear:
			break;
		case R.id.share_view:
			// Tapping the backdrop hides the panel and resets i, so the next operation-button tap
			// opens it again.
			i = 1;
			inflan.setVisibility(View.GONE);
			break;
		case R.id.img_sudo_item1://分享微信
			wechatShare(0);
			break;
		case R.id.img_sudo_item2://分享微信朋友圈
			wechatShare(1);
			break;
		case R.id.img_sudo_item3://分享QQ
			qQchatShare(0);
			break;
		case R.id.img_sudo_item4://分享QQ空间
			qQchatShare(1);
			break;
		default:
			break;
		}
	}
	/**分享微信**/
	private void wechatShare(int flag) {
		String shareImage;
		// An empty or missing top image falls back to a fixed default image address. Otherwise the
		// server host is prefixed to the stored relative path.
		if(topImage == null || topImage.equals("") ){
			shareImage = "http://m.cloudcubic.net/html/images/cloudcubic.png";
		}else{
			shareImage = Utils.getHost() + topImage;
		}
		wxApi = WXAPIFactory.createWXAPI(this, ProjectDisUtils.getSDKAppId("WxAppId"));
		wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = Utils.getHost() + "/mobileHandle/houseresource/share.html?id=" + id;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = houdetitle.getText().toString();
		msg.description = ""+houdesurvey.getText().toString();
		// If the image cannot be loaded synchronously and the result is null, a bundled drawable
		// is used as the thumbnail.
		if(ImageLoader.getInstance().loadImageSync(shareImage)!=null){
			msg.setThumbImage(ImageLoader.getInstance().loadImageSync(shareImage));
		}else{
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.house_circle_share);
			msg.setThumbImage(thumb);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// flag 0 sends to a chat session; any other value posts to the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**分享qqchat  **/
	private void qQchatShare(int flag) {
		String shareImage;
		if(topImage == null || topImage.equals("")){
			shareImage = "http://m.cloudcubic.net/html/images/cloudcubic.png";
		}else{
			shareImage = Utils.getHost() + topImage;
		}
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, houdetitle.getText().toString());// 标题
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, Utils.getHost() + "/mobileHandle/houseresource/share.html?id=" + id);// 分享时跳转URL
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY,  ""+houdesurvey.getText().toString());			  // 分享描述
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImage);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME,  getResources().getString(R.string.activity_name));			  // 手机QQ客户端顶部，替换“返回”按钮文字，如果为安卓客户端，此项无效
		// 分享类型
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
		// The only difference between a QQ friend share and a QQ Zone share here is this "cflag"
		// extra, set to 1 when flag is 1.
		if(flag==1){
			params.putInt("cflag",1);
		}
		doShareToQQ(params);
	}

	/**
	 * The QQ share call runs on a newly started thread. The listener shows a toast for cancel,
	 * success or error.
	 */
	private void doShareToQQ(final Bundle params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mQQShare.shareToQQ(HousingReDetilsActivity.this, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                        Toast.makeText(HousingReDetilsActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(Object response) {
                        Toast.makeText(HousingReDetilsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(UiError e) {
                        Toast.makeText(HousingReDetilsActivity.this, "分享错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Expects "data" to be a nested JSON string with the listing fields plus lableRow, replyRows
     * and imageRow arrays. Any of these arrays missing would make parseArray return null.
     */
    public void Bind(String json){
    	JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
		houdetitle.setText(Utils.isContentHtml(data.getString("title")));
		houdecreatetime.setText("发布于  " + data.getString("createTime"));
		houdeprice.setText(data.getString("price"));
		houdelayout.setText(data.getString("houseType"));
		houdemearea.setText(data.getString("area")+ "平米");
		houdeunitprice.setText(returnText("单价：" + data.getString("unitprice")));
		houdeorientation.setText(returnText("朝向：" + data.getString("orientation")));
		houdefloor.setText(returnText("楼层："+ data.getString("floor")));
		houderenovation.setText(returnText("装修："+ data.getString("renovation")));
		houdeyears.setText(returnText("年代："+ data.getString("year")));
		houdequarters.setText(returnText("小区："+ data.getString("community")));	
		houdeaddress.setText(returnText("地址："+ data.getString("address")));
		hooudemetro.setText(returnText("地铁："+ data.getString("subway")));
		// Turns each "&092;" sequence back into a backslash before the content is rendered as
		// HTML.
		houdesurvey.setText(Utils.isContentHtml(data.getString("content").replace("&092;","\\")));
		houdecomment.setText("评论  （"+ data.getString("replyCount")+"）");
		housenickname.setText( data.getString("name"));
		tel = data.getString("mobile");
		topImage = data.getString("topImage");
		phonenum.setText(tel);
		// isCollect 0 means not yet bookmarked: Bind shows the empty icon and arms the add URL.
		// Any other value shows the filled icon and arms the cancel URL.
		if(data.getIntValue("isCollect") == 0){
			setOperationImage1(R.drawable.top_collection02);
			collect ="/mobileHandle/houseresource/houseresuorce.ashx?action=collect_add&id="+id;
		}else{
			setOperationImage1(R.drawable.top_collection); 
			collect ="/mobileHandle/houseresource/houseresuorce.ashx?action=collect_cancle&id="+id;
		}
		
		//标签
		JSONArray lableRow = JSON.parseArray(data.getString("lableRow"));
		lablelite = new String[lableRow.size()];
		for (int j = 0; j < lableRow.size(); j++) {
			JSONObject objone = JSON.parseObject(lableRow.get(j).toString());
			lablelite[j] = objone.getString("lable");
		}
		// Old chips are removed first because Bind runs again on every reload.
		lable_inear.removeAllViews();
		if(lablelite.length>0){
			lable_inear.setVisibility(View.VISIBLE);
			for (int i = 0; i < lablelite.length; i++) {
				TextView lable = new TextView(this);
				DynamicView.dynamicMarginLinear(0, 0, 12, 0, lable);
				lable.setTextColor(getResources().getColor(R.color.wuse46));
				lable.setTextSize(11);
				lable.setBackgroundResource(R.drawable.lablecontentbk);	
				lable.setText(lablelite[i]);
				lable_inear.addView(lable);
			}
		}else{
			lable_inear.setVisibility(View.GONE);
		}
		
		//评论列表
		JSONArray row = JSON.parseArray(data.getString("replyRows"));	
		// Each top-level reply gets the child replies gathered into childrow. Entries that parse
		// to null are skipped.
		for (int i = 0; i < row.size(); i++) {
			JSONObject obj = JSON.parseObject(row.get(i).toString());
	    	if (obj!=null) {						
					JSONArray childRow = JSON.parseArray(obj.getString("childRow"));
					for (int j1 = 0; j1 < childRow.size(); j1++) {
						JSONObject chiobj = JSON.parseObject(childRow.get(j1).toString());
						if (chiobj!= null) {
							ReplyRows entity = new ReplyRows(chiobj.getIntValue("id"), chiobj.getString("replycontent"), chiobj.getString("nickName"),chiobj.getString("avatar"), chiobj.getString("createtime"));
							childrow.add(entity);
						}
					}
						ReplyRows entity = new ReplyRows(obj.getIntValue("id"), obj.getString("replycontent"), obj.getString("nickName"), obj.getString("avatar"), obj.getString("createtime"),childrow);
						housings.add(entity);
						// A fresh list is needed because the entity just added keeps the old
						// childrow. Clearing it instead would empty that reply's children.
						childrow = new ArrayList<ReplyRows>();
			}
		}
		
		//图片
		JSONArray imageRow = JSON.parseArray(data.getString("imageRow"));
		img = new String[imageRow.size()];
		for (int j = 0; j < imageRow.size(); j++) {
			JSONObject objone = JSON.parseObject(imageRow.get(j).toString());
			img[j] = objone.getString("path");
		}
		thedatas = new ArrayList<PicsItems>();
		// Each stored path is turned into a full image URL with Utils.getImageFileUrl, in the same
		// order, so grid positions match thedatas indexes.
		for (int k = 0; k < img.length; k++) {
			PicsItems ps = new PicsItems();
			ps.setImg_url(Utils.getImageFileUrl(img[k]));
			thedatas.add(ps);
		}
		//图片
		if(img.length==0){
			// With no images the grid is hidden. Otherwise a new adapter and click listener are
			// set on every Bind.
			house_gridview.setVisibility(View.GONE);
		}else{
			NoScrollGridAdapter adapter2 = new NoScrollGridAdapter(this,thedatas,2);
			house_gridview.setAdapter(adapter2);
			house_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					Bundle data = new Bundle();
					// Sends the tapped position and the whole image list, so the viewer can open
					// at that image.
					data.putInt("position", position);
					data.putString("title", "房源详情");
					intent.putExtra("data", data);
					intent.putExtra("img_data", thedatas);
					intent.setClass(HousingReDetilsActivity.this, PhotoViewActivity.class);
					startActivity(intent);
				}
			});
		}
		// Shows the empty image only when no top-level reply was added. Child replies alone cannot
		// occur without a parent.
		if(housings.size()==0){//暂无回复
			nocontent_img.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		}else{
			nocontent_img.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}
		repAdapter.notifyDataSetChanged();	
    }
    
    /**
     * Colours the first three characters of content. Each caller in Bind passes a caption that
     * starts with two characters and a colon, so only that caption is coloured and the value keeps
     * its default colour.
     */
    SpannableStringBuilder returnText(String content){
    	SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.wuse40));
        builder.setSpan(redSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
}
