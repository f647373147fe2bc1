/*
 * Lists departments with a checkbox, a head count and a next-level link. Tapping a row toggles its
 * selection and posts EventBus events, and the link opens DeailDepartmentActivity for that
 * department, after first posting any SelectListInfo given through setSelectInfo as a sticky
 * event. When long press is allowed, a popup lets the user set or cancel the department as a
 * default for the current module through a POST request, and a success updates the item and posts
 * the same events as a manual toggle. longClickItem and itemView hold the row last long-pressed
 * and are shared by showItemPopWindow, its popup click handler, the request callback and
 * onDismiss.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.workreport.activity.DeailDepartmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 日程部门、人员选择适配器
 */
public class DailyDepartmentAdapter extends BaseAdapter implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Context context;
    private List<DepartmentInfo> list;
    private LayoutInflater layoutInflater;
    /**
     * Set just before showItemPopWindow runs and read again when the server responds, so it must
     * still point at the same item then.
     */
    private int longClickItem;// 当前长按的item
    private boolean canLongClick = true;// 是否允许长按
    private SelectListInfo selectInfo;
    /**
     * The row view last long-pressed: its tagged holder is reused by the popup click and its
     * background is grey while the popup is open.
     */
    private View itemView;
    /**
     * Chooses the popup wording, is sent as the "module" parameter except for 6, and is passed on
     * as the "type" extra.
     */
    private int module;// 类型  1：可见  2：抄送  6：执行人

    public DailyDepartmentAdapter(Context context, List<DepartmentInfo> list, boolean canLongClick, int module) {
        this.context = context;
        this.list = list;
        this.canLongClick = canLongClick;
        this.module = module;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        DepartViewHolder itemHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_workreport_depart_item, null);
            itemHolder = new DepartViewHolder();
            itemHolder.classifyTv = (TextView) view.findViewById(R.id.tv_classify);
            itemHolder.countTv = (TextView) view.findViewById(R.id.tv_count);
            itemHolder.nextTv = (TextView) view.findViewById(R.id.tv_next);
            itemHolder.iconIv = (ImageView) view.findViewById(R.id.iv_next_level);
            itemHolder.checkCb = (CheckBox) view.findViewById(R.id.cb_check);
            itemHolder.allView = view.findViewById(R.id.all_view);
            itemHolder.lineView = view.findViewById(R.id.line_view);
            view.setTag(itemHolder);
        } else {
            itemHolder = (DepartViewHolder) view.getTag();
        }
        // The divider is hidden on the last row only.
        itemHolder.lineView.setVisibility(i == list.size() - 1 ? View.GONE : View.VISIBLE);
        final DepartViewHolder holder = itemHolder;
        final DepartmentInfo departmentInfo = list.get(i);
        holder.classifyTv.setText(departmentInfo.name);
        // A personCount of 5 shows as "(5人)".
        holder.countTv.setText("(" + departmentInfo.personCount + "人)");
        // 改变每个项状态
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is toggled here and departmentInfo.selectStatus, which getView
                // applies on rebind, is kept in step with it.
                boolean isCheck = !holder.checkCb.isChecked();
                holder.checkCb.setChecked(isCheck);
                departmentInfo.selectStatus = isCheck;
                // 如果取消选中，清空选择所有的人
                if (!isCheck){
                    // Posted before the SelectedInfo, so subscribers clear chosen people before
                    // they see the department removed.
                    EventBus.getDefault().post(1);// 清空选择的人
                }
                SelectedInfo selectedInfo = new SelectedInfo();
                // Every SelectedInfo this adapter posts has type 0.
                selectedInfo.type = 0;
                selectedInfo.isAdd = isCheck;
                selectedInfo.departmentInfo = departmentInfo;
                EventBus.getDefault().post(selectedInfo);
                // 选中后不可以点击下一级
                if (isCheck) {
                    holder.nextTv.setEnabled(false);
                    holder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                    holder.nextTv.setTextColor(context.getResources().getColor(R.color.wuse377));
                } else {
                    holder.nextTv.setEnabled(true);
                    holder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_junior));
                    holder.nextTv.setTextColor(context.getResources().getColor(R.color.buleSky));
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true even when long press is not allowed, so the long press is consumed
                // and the row's click does not fire after it.
                if (canLongClick) {
                    longClickItem = i;
                    showItemPopWindow(v);
                }
                return true;
            }
        });
        // 改变状态
        if (departmentInfo.selectStatus) {
            holder.nextTv.setEnabled(false);
            holder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
            holder.nextTv.setTextColor(context.getResources().getColor(R.color.wuse377));
        } else {
            holder.nextTv.setEnabled(true);
            holder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_junior));
            holder.nextTv.setTextColor(context.getResources().getColor(R.color.buleSky));
        }
        holder.checkCb.setChecked(departmentInfo.selectStatus);
        holder.checkCb.setTag(i);
        // Only nextTv uses this adapter as its click listener; its tag gives the position onClick
        // reads.
        holder.nextTv.setOnClickListener(this);
        holder.nextTv.setTag(i);
        return view;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // 缓存选择人数计算
        if (selectInfo != null) {
            // Sticky, so the next screen can still receive it if it subscribes after this post;
            // skipped when setSelectInfo was never called.
            EventBus.getDefault().postSticky(selectInfo);
        }
        Intent intent = new Intent(context, DeailDepartmentActivity.class);
        intent.putExtra("departId", list.get(position).id);
        intent.putExtra("titleName", list.get(position).name);
        intent.putExtra("type", module);
        context.startActivity(intent);
    }


    // 长按之后弹出 设置默认人员按钮
    private void showItemPopWindow(View v) {
        this.itemView = v;
        // isdefault of 1 selects the cancel wording and the cancel URL; module values other than
        // 1, 2 and 6 leave the layout's own text.
        final boolean isSetDefault = list.get(longClickItem).isdefault == 1;// 是否已设为默认
        View popView = LayoutInflater.from(context).inflate(R.layout.home_workreport_add_people_set_default, null);
        TextView contentTv = (TextView) popView.findViewById(R.id.tv_set);
        if (isSetDefault) {
            switch (module) {
                case 1:
                    contentTv.setText("取消设置默认可见人员");
                    break;
                case 2:
                    contentTv.setText("取消设置默认抄送人员");
                    break;
                case 6:
                    contentTv.setText("取消设置默认执行人员");
                    break;
            }
        } else {
            switch (module) {
                case 1:
                    contentTv.setText("设置默认可见人员");
                    break;
                case 2:
                    contentTv.setText("设置默认抄送人员");
                    break;
                case 6:
                    contentTv.setText("设置默认执行人员");
                    break;
            }
        }
        // Popup is 160dp by 58dp; a background drawable together with setOutsideTouchable lets a
        // touch outside dismiss it.
        final PopupWindow window = new PopupWindow(popView, Utils.dip2px(context, 160), Utils.dip2px(context, 58));
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // For a row 900px wide and 120px high the popup drops 300px in from the left and 60px up,
        // over the lower half of the row.
        window.showAsDropDown(v, v.getWidth() / 3, -v.getHeight() / 2);
        window.setOnDismissListener(this);
        contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder comes from the long-pressed row view, so its checkbox is updated
                // directly on success.
                final DepartViewHolder mHolder = (DepartViewHolder) itemView.getTag();
                mHolder.checkCb.setTag(longClickItem);
                HashMap<String, String> map = new HashMap<>();
                // useridstr is always sent empty; the department goes in departidstr.
                map.put("useridstr", "");
                // 执行人不传模块
                if (module != 6) {
                    map.put("module", module + "");
                }
                map.put("departidstr", list.get(longClickItem).id + "");
                String url;
                if (isSetDefault) {
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=cancledefaultuser";
                } else {
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=setdefaultuser";
                }
                final LoadingDialog mDialog = new LoadingDialog(context, R.style.LodingDialogStyle);
                mDialog.show();
                // 建立网络连接
                HttpCilentManager.getInstance().volleyStringRequest_POST(url, 20872, map, new HttpManagerIn() {
                    // 加载成功
                    @Override
                    public void onSuccess(String result, int requestCode) {
                        mDialog.dismiss();
                        JSONObject json = Utils.jsonIsTrue(result);
                        // Any status other than 200 shows the server's msg in an alert and leaves
                        // the item unchanged.
                        if (json.getIntValue("status") != 200) {
                            DialogBox.alert(context, json.getString("msg"));
                        } else {
                            ToastUtils.showShortToast(context, json.getString("msg"));
                            // 改变ui和记录
                            DepartmentInfo info = list.get(longClickItem);
                            // Setting a default also selects the department; cancelling clears
                            // both the default flag and the selection.
                            mHolder.checkCb.setChecked(!isSetDefault);
                            if (isSetDefault) {
                                info.isdefault = 0;
                                info.selectStatus = false;
                            } else {
                                info.isdefault = 1;
                                info.selectStatus = true;
                            }
                            list.set(longClickItem, info);
                            // 告知已选人员界面需要更新
                            if (isSetDefault){
                                EventBus.getDefault().post(1);
                            }
                            SelectedInfo selectedInfo = new SelectedInfo();
                            selectedInfo.type = 0;
                            selectedInfo.isAdd = !isSetDefault;
                            selectedInfo.departmentInfo = list.get(longClickItem);
                            EventBus.getDefault().post(selectedInfo);
                        }
                    }

                    // 加载失败
                    @Override
                    public void onFailure(Object error, int requestCode) {
                        mDialog.dismiss();
                        Config.setRequestFailure(context, error);
                    }
                });
                // Dismissed as soon as the request is sent, so onDismiss restores the white
                // background while the loading dialog shows progress.
                window.dismiss();
            }
        });
        // Grey marks the long-pressed row until the popup is dismissed.
        itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_gray));
    }

    @Override
    public void onDismiss() {
        itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    public void setSelectInfo(SelectListInfo selectInfo) {
        this.selectInfo = selectInfo;
    }

    private class DepartViewHolder {
        TextView classifyTv, nextTv, countTv;
        ImageView iconIv;
        CheckBox checkCb;
        View allView,lineView;
    }
}
