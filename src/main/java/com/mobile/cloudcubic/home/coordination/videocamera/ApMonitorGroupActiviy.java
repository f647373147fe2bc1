/*
 * Embeds two ApMonitorActivity_my screens in one ActivityGroup, one in each of the containers lo1
 * and lo2. onCreate loads the layout, reads the "contact" extra and calls start_activity, which
 * starts the first child at once and posts the second on handler to start ten seconds later. Both
 * children get that same Contact and connectType 0. onDestroy clears the handler so a pending
 * second start cannot run after the group is gone.
 */
package com.mobile.cloudcubic.home.coordination.videocamera;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.camera.data.Contact;

public class ApMonitorGroupActiviy extends ActivityGroup {
	
	/**
	 * Taken when the instance is constructed; the ids "0" and "1" keep the two children apart.
	 */
	LocalActivityManager lam = getLocalActivityManager();
	private LinearLayout lo1,lo2;
	private Contact mContact;
	/**
	 * Bound to the looper of the thread that constructs the activity, so the delayed start runs on
	 * that thread.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_coordination_videocamera_apmonitor_group_activity);
		lo1 = (LinearLayout) findViewById(R.id.lo1);
		lo2 = (LinearLayout) findViewById(R.id.lo2);
		// If the intent has no "contact" extra, null is passed to both children.
		mContact = (Contact) getIntent().getSerializableExtra("contact");
		start_activity();
	}
	
	public void start_activity() {
		//开启第一个屏幕
		Intent i1 = new Intent();
		i1.setClass(ApMonitorGroupActiviy.this, ApMonitorActivity_my.class);
		i1.putExtra("contact", mContact);
		i1.putExtra("connectType", 0);
		i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// startActivity returns the child's Window; adding its decor view to lo1 is what shows the
		// child inside this screen.
		Window w1 = lam.startActivity("0", i1);
		View p1 = w1.getDecorView();
		lo1.addView(p1);
		
		//延时开启第二个屏幕
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 10 seconds (10 * 1000 ms) after the first screen starts. It passes on the
				// Contact from the intent.
				Contact mContact = new Contact();
				mContact.id = 1131;
				mContact.contactName = "集";
				mContact.contactId = "7235105";
				mContact.contactPassword = "<DEVICE_PASSWORD>";
				mContact.contactType = 7;
				mContact.messageCount = 0;
				mContact.onlinestate = 1;
				mContact.isMyContact = 1;
				mContact.activeUser = "03447482";
				mContact.userPassword = "<USER_PASSWORD>";
				Intent i2 = new Intent();
				i2.setClass(ApMonitorGroupActiviy.this, ApMonitorActivity_my.class);
				i2.putExtra("contact", ApMonitorGroupActiviy.this.mContact);
				i2.putExtra("connectType", 0);
				i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Window w2 = lam.startActivity("1", i2);
				View p2 = w2.getDecorView();
				lo2.addView(p2);
				
			}
		}, 10 * 1000);
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback, including the delayed second start.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
