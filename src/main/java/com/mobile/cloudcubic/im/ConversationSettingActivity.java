/*
 * Settings screen for a conversation opened by a URI whose last path segment names the
 * conversation type. onCreateView picks the layout from that type, and onCreate sets the title.
 * For group conversations, onCreate also posts "EditGroup" on the event bus, which this activity
 * receives itself in onEventMainThread to show an edit action. Tapping that action opens
 * EditGroupActivity for the targetId from the URI. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.im.newchat.activity.EditGroupActivity;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ConversationSettingActivity extends BaseFragmentActivity{
    private Conversation.ConversationType mConversationType;
    private int isEdit = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // mConversationType is assigned in onCreateView, so that method must have run before this
        // check.
        if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            setTitleContent("好友资料");
        } else if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            setTitleContent("群组资料");
            // Posted after the register call above, so this activity's own handler receives it and
            // turns on editing.
            EventBus.getDefault().post("EditGroup");
        }
    }

    public void onEventMainThread(String isRefresh) {
        if (isRefresh.equals("EditGroup")) {
            isEdit = 1;
            setOperationContent("编辑");
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The last path segment is upper-cased to match the enum names, so a segment of "group"
        // becomes GROUP; a segment that names no ConversationType makes valueOf throw
        // IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
        if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            setContentView(R.layout.im_rong_userinfodata_setting);
        } else if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            setContentView(R.layout.im_rong_groupinfodata_setting);
        } else {
            setContentView(R.layout.im_rong_setting);
        }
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
        // isEdit becomes 1 only after the "EditGroup" event, so taps in private conversations do
        // nothing.
        if (isEdit == 1) {
            Intent intent = new Intent(ConversationSettingActivity.this, EditGroupActivity.class);
            intent.putExtra("groupStatus", 1);
            intent.putExtra("isEdit", isEdit);
            intent.putExtra("id", getIntent().getData().getQueryParameter("targetId"));
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
