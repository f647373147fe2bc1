/*
 * Builds and shows a two-button confirmation dialog as soon as it is constructed, with the message
 * in the layout and the buttons routed to IselectResult. Each button dismisses the dialog before
 * calling check or cancel. Tapping outside closes the dialog without calling either one. The
 * second constructor also replaces both button labels.
 */
package com.mobile.cloudcubic.free.information.news.bean;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class ReCheckDialog {

	/**
	 * The dialog is shown during construction, so the caller need not keep the object.
	 */
	public ReCheckDialog(Context context, String message, final IselectResult iselectResult) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
		View v = LayoutInflater.from(context).inflate(R.layout.home_edittext_save_dialog, null);
		TextView text1 = (TextView) v.findViewById(R.id.tv_text1);
		TextView cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
		TextView checkTv = (TextView) v.findViewById(R.id.tv_check);

		text1.setText(message);

		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				iselectResult.cancel();
			}
		});

		checkTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				iselectResult.check();

			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The content is set after show() so the custom layout replaces the one AlertDialog
		// installs when it is first shown.
		dialog.setContentView(v);
	}

	public ReCheckDialog(Context context, String message, String checkText, String cancelText,
			final IselectResult iselectResult) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
		View v = LayoutInflater.from(context).inflate(R.layout.home_edittext_save_dialog, null);
		TextView text1 = (TextView) v.findViewById(R.id.tv_text1);
		TextView cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
		TextView checkTv = (TextView) v.findViewById(R.id.tv_check);

		cancelTv.setText(cancelText);
		checkTv.setText(checkText);
		text1.setText(message);

		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				iselectResult.cancel();
			}
		});

		checkTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				iselectResult.check();
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setContentView(v);
	}

	// 定义事件接口
	public interface IselectResult {
		void check();

		void cancel();
	}
}
