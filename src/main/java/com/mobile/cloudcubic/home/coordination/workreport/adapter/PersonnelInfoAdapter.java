/*
 * Shows a list of people, each with a head image, name, company and a checkbox, and reports
 * selection changes to other screens through EventBus. Tapping a row flips its checkbox and posts
 * a SelectedInfo event, and also posts the integer 1 first when the row is deselected.
 * Long-pressing a row, when allowed, opens a popup that asks the server to set or cancel that
 * person as the default for the current module. On a 200 status the reply updates the person's
 * flags and checkbox and posts the same events as a tap. longClickItem and itemView carry the
 * pressed row from the long press to the popup click and the dismiss callback.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 通讯录列表
 */
public class PersonnelInfoAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener, HttpManagerIn {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<PersonnelInfo> list;
    /**
     * When false, the long-press listener still consumes the press but opens no popup.
     */
    private boolean canLongClick = true;//是否可以长按
    /**
     * Position of the most recently long-pressed row, read later by the popup click handler and
     * its server callback.
     */
    private int longClickItem;
    /**
     * View of the most recently long-pressed row; its tag supplies the holder whose checkbox is
     * updated, and its background is highlighted and then restored.
     */
    private View itemView;
    private int module;//1代表可见人员，2代表抄送人员，6代表执行人员
    /**
     * When 1, requests send typeid and add datamodel=1 to the URL; otherwise they take the older
     * form.
     */
    private int isNews;//是否是新手机办公字段
    /**
     * Leaves isNews at 0, so this adapter always uses the older request format.
     */
    public PersonnelInfoAdapter(Context context, List<PersonnelInfo> list, boolean canLongClick, int module) {
        this.context = context;
        this.list = list;
        this.canLongClick = canLongClick;
        this.module = module;
        layoutInflater = LayoutInflater.from(context);
    }

    public PersonnelInfoAdapter(Context context, List<PersonnelInfo> list, boolean canLongClick, int module,int isNews) {
        this.context = context;
        this.list = list;
        this.canLongClick = canLongClick;
        this.module = module;
        this.isNews = isNews;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PersonnelViewHolder holder;
        if (convertView == null) {
            holder = new PersonnelViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_personnel_item, null);
            holder.headIv = convertView.findViewById(R.id.iv_head);
            holder.nameTv = convertView.findViewById(R.id.tv_name);
            holder.departmentTv = convertView.findViewById(R.id.tv_department);
            holder.checkCb = convertView.findViewById(R.id.cb_check);
            convertView.setTag(holder);
        } else {
            holder = (PersonnelViewHolder) convertView.getTag();
        }

        final PersonnelInfo pInfo = list.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(pInfo.headUrl, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(pInfo.userName);
        holder.departmentTv.setText(pInfo.companyName);
        // Tags the checkbox with the row position, because recycled views are rebound to other
        // rows.
        holder.checkCb.setTag(position);
        holder.checkCb.setOnCheckedChangeListener(this);
        // Restores the model's selection state, since a recycled checkbox may still hold another
        // row's state.
        holder.checkCb.setChecked(pInfo.selectStatus);
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (canLongClick) {
                    longClickItem = position;
                    showItemPopWindow(v);
                }
                return true;
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the checkbox from a tap anywhere on the row, not only on the box itself.
                boolean isChecked = !holder.checkCb.isChecked();
                holder.checkCb.setChecked(isChecked);
                // The integer 1 is posted only on deselection, and always before the SelectedInfo
                // event.
                if (!isChecked){
                    EventBus.getDefault().post(1);
                }
                try {
                    SelectedInfo selectedInfo = new SelectedInfo();
                    selectedInfo.type = 1;
                    selectedInfo.isAdd = isChecked;
                    selectedInfo.personnelInfo = list.get(position);
                    EventBus.getDefault().post(selectedInfo);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        return convertView;
    }

    private void showItemPopWindow(View view) {
        itemView = view;
        // Captures the default state when the popup opens; this one value picks the popup label,
        // the URL action and the final state set on success.
        final boolean isDefalt = list.get(longClickItem).isdefault == 1;
        View popV = LayoutInflater.from(context).inflate(R.layout.home_workreport_add_people_set_default, null);
        TextView tv = popV.findViewById(R.id.tv_set);
        final PopupWindow window = new PopupWindow(popV, Utils.dip2px(context, 160), Utils.dip2px(context, 58));
        window.setOutsideTouchable(true);
        popV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the holder from the long-pressed row view saved in itemView, not from the
                // popup view that was tapped.
                final PersonnelViewHolder holder = (PersonnelViewHolder) itemView.getTag();
                holder.checkCb.setTag(longClickItem);
                HashMap<String, String> map = new HashMap<>();
                // The user id is sent with a trailing space appended.
                map.put("useridstr", list.get(longClickItem).id + " ");
                // New format sends the module as typeid; old format sends it as module, except for
                // module 6, which sends neither.
                if (isNews == 1){
                    map.put("typeid",""+module);
                }else if (module != 6){
                    map.put("module", "" + module);
                }
                map.put("departidstr", "");
                String url = "";
                // The action is cancel when the person is already a default and set otherwise; the
                // new format adds datamodel=1.
                if (isNews == 1){
                    if (isDefalt) {
                        url = "/newmobilehandle/newcalenderprogramme.ashx?action=cancledefaultuser&datamodel=1";
                    } else {
                        url = "/newmobilehandle/newcalenderprogramme.ashx?action=setdefaultuser&datamodel=1";
                    }
                }else {
                    if (isDefalt) {
                        url = "/newmobilehandle/newcalenderprogramme.ashx?action=cancledefaultuser";
                    } else {
                        url = "/newmobilehandle/newcalenderprogramme.ashx?action=setdefaultuser";
                    }
                }
                Log.e("personnel", "onClick: " + map);
                final LoadingDialog mDialog = new LoadingDialog(context, R.style.LodingDialogStyle);
                mDialog.show();
                // The loading dialog is dismissed on both success and failure, so it never stays
                // on screen after a reply.
                HttpCilentManager.getInstance().volleyStringRequest_POST(url, 20872, map, new HttpManagerIn() {
                    @Override
                    public void onSuccess(String data, int methodCode) {
                        mDialog.dismiss();
                        JSONObject jsonO = Utils.jsonIsTrue(data);
                        if (jsonO.getIntValue("status") == 200) {
                            ToastUtils.showShortToast(context, jsonO.getString("msg"));
                            PersonnelInfo pInfo = list.get(longClickItem);
                            // On success the checkbox shows the new default state: making someone
                            // a default selects them, and cancelling deselects them.
                            holder.checkCb.setChecked(!isDefalt);
                            if (isDefalt){
                                pInfo.isdefault = 0;
                                pInfo.selectStatus = false;
                            }else {
                                pInfo.isdefault = 1;
                                pInfo.selectStatus = true;
                            }
                            // Writes the updated object back at the same position.
                            list.set(longClickItem, pInfo);
                            // Posts events in the same order as a tap: 1 on deselection, then
                            // SelectedInfo with isAdd true only when the person became a default.
                            if (isDefalt){
                                EventBus.getDefault().post(1);
                            }
                            SelectedInfo selectedInfo = new SelectedInfo();
                            selectedInfo.type = 1;
                            selectedInfo.isAdd = isDefalt?false:true;
                            selectedInfo.personnelInfo = list.get(longClickItem);
                            EventBus.getDefault().post(selectedInfo);
                        } else {
                            DialogBox.alert(context, jsonO.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Object tag, int methodCode) {
                        mDialog.dismiss();
                        Config.setRequestFailure(context, tag);
                    }
                });
                // Closes the popup as soon as the request is sent, without waiting for the reply;
                // onDismiss then restores the row background.
                window.dismiss();
            }
        });
        // Module values other than 1, 2 and 6 leave the label with the layout's own text.
        if (isDefalt) {
            switch (module) {
                case 1:
                    tv.setText("取消设置默认可见人员");
                    break;
                case 2:
                    tv.setText("取消设置默认抄送人员");
                    break;
                case 6:
                    tv.setText("取消设置默认执行人员");
                    break;
            }
        } else {
            switch (module) {
                case 1:
                    tv.setText("设置默认可见人员");
                    break;
                case 2:
                    tv.setText("设置默认抄送人员");
                    break;
                case 6:
                    tv.setText("设置默认执行人员");
                    break;
            }
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shifts the popup right by a third of the row width and up by half its height, so it
        // overlaps the pressed row.
        window.showAsDropDown(view, view.getWidth() / 3, -view.getHeight() / 2);
        window.setOnDismissListener(this);
        // Highlights the pressed row in gray while the popup is open.
        itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_gray));

    }

    @Override
    public void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
    }

    @Override
    public void onDismiss() {
        itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public void onSuccess(String data, int methodCode) {
        JSONObject jsonO = Utils.jsonIsTrue(data);
        if (jsonO.getIntValue("status") == 200) {
            ToastUtils.showShortToast(context, jsonO.getString("msg"));
        } else {
            DialogBox.alert(context, jsonO.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object tag, int methodCode) {
        Config.setRequestFailure(context,tag);
    }

    private class PersonnelViewHolder {
        ImageView headIv;
        TextView nameTv, departmentTv;
        CheckBox checkCb;
    }
}
