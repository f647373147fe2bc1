/*
 * Screen offering three ways to add a contact, chosen by tapping one of three rows. onCreateView
 * sets the layout that initView later searches, so the rows must exist in it by the time onCreate
 * runs initView. onClick then routes by view id to the scanner screen, the local address book
 * screen or the friend search screen.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.zxing.CaptuActivity;

/**
 * Function：添加好友
 */

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_add_friend);
    }
    /**
     * The three tappable rows, found in initView and all sharing this activity as their click
     * listener.
     */
    private RelativeLayout scannerRela,addressBookRela,recommendRela;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        scannerRela = (RelativeLayout)findViewById(R.id.rela_scanner);
        addressBookRela = (RelativeLayout)findViewById(R.id.rela_address_book);
        recommendRela = (RelativeLayout)findViewById(R.id.rela_recommend);

        scannerRela.setOnClickListener(this);
        addressBookRela.setOnClickListener(this);
        recommendRela.setOnClickListener(this);
    }

    /**
     * Both request callbacks are empty because this screen makes no requests of its own.
     */
    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected String setTitleString() {
        return "添加好友";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * No action is bound to the title bar's operation hook on this screen.
     */
    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rela_scanner:
                // The scanner receives num=1 inside a nested Bundle stored under the "data" extra,
                // not as a top-level extra.
                Intent inte=new Intent(v.getContext(), CaptuActivity.class);
                Bundle data=new Bundle();
                data.putInt("num",1);
                inte.putExtra("data", data);
                startActivity(inte);
                break;
            case R.id.rela_address_book:
                Intent local = new Intent(this,LocalAddressBookActivity.class);
                startActivity(local);
                break;
            case R.id.rela_recommend:
                Intent recommend = new Intent(this,SearchFriendActivity.class);
                startActivity(recommend);
                break;
        }

    }
}
