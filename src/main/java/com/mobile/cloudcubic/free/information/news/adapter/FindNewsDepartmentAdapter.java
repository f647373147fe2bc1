/*
 * Lists departments or companies for picking people, and lets the user tick a whole department,
 * open its next level, or long-press to set or cancel it as default-visible. Selection changes are
 * reported over EventBus rather than stored here: a row tap posts a SelectedInfo carrying isAdd,
 * and an untick also posts the Integer 1. Tapping the next-level text posts the saved
 * SelectListInfo as a sticky event, then asks the FindNewsDepartment listener to open that index.
 * The long-press popup shares longClickItem and itemView with its click handler and onDismiss. A
 * successful server reply updates the item's isdefault and selectStatus, then posts a
 * SelectedInfo.
 */
package com.mobile.cloudcubic.free.information.news.adapter;

import android.content.Context;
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
 * 添加人员选择部门
 */

public class FindNewsDepartmentAdapter extends BaseAdapter implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Context context;

    private List<DepartmentInfo> list;

    private LayoutInflater layoutInflater;

    //是否需要长按设置默认可见人员
    private boolean canLongClick = true;

    //底部选择的人员list集合
    private SelectListInfo selectInfo;

    //当前的模块
    private int module;

    //是否是公司,1是公司，0不是
    private int isCompany;

    //操作的item
    private int longClickItem;

    /**
     * canLongClick gates the long-press popup. isCompany 1 makes row taps post type 2 instead of
     * 0. module is sent with the default-user request unless it is 6.
     */
    public FindNewsDepartmentAdapter(Context context, List<DepartmentInfo> list, boolean canLongClick, int module, int isCompany) {
        this.context = context;
        this.list = list;
        this.canLongClick = canLongClick;
        this.module = module;
        this.isCompany = isCompany;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        DepartViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_workreport_depart_item, null);
            holder = new DepartViewHolder();
            holder.classifyTv = (TextView) view.findViewById(R.id.tv_classify);
            holder.countTv = (TextView) view.findViewById(R.id.tv_count);
            holder.nextTv = (TextView) view.findViewById(R.id.tv_next);
            holder.iconIv = (ImageView) view.findViewById(R.id.iv_next_level);
            holder.checkCb = (CheckBox) view.findViewById(R.id.cb_check);
            holder.allView = view.findViewById(R.id.all_view);
            holder.lineView = view.findViewById(R.id.line_view);
            view.setTag(holder);
        } else {
            holder = (DepartViewHolder) view.getTag();
        }
        // The divider under the last row is hidden.
        holder.lineView.setVisibility(i == list.size() - 1 ? View.GONE : View.VISIBLE);
        final DepartmentInfo departmentInfo = list.get(i);
        holder.classifyTv.setText(departmentInfo.name);
        // With no chosen count the label shows the total, for example (12人); with 3 chosen out of
        // 12 it reads (3/12), in a different colour.
        if (departmentInfo.chonseCount <= 0) {
            holder.countTv.setText("(" + departmentInfo.personCount + "人)");
            holder.countTv.setTextColor(context.getResources().getColor(R.color.wuse40));
        } else {
            holder.countTv.setText("(" + departmentInfo.chonseCount + "/" + departmentInfo.personCount + ")");
            holder.countTv.setTextColor(context.getResources().getColor(R.color.wuse37));
        }
        // Copied into a final local so the listener below keeps this row's holder.
        final DepartViewHolder clickHolder = holder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles from the checkbox's current view state; on each bind that state is reset
                // from departmentInfo.selectStatus.
                boolean isChecked = !clickHolder.checkCb.isChecked();
                clickHolder.checkCb.setChecked(isChecked);
                if (!isChecked) {
                    // Unticking posts the Integer 1 before the SelectedInfo.
                    EventBus.getDefault().post(1);
                }
                SelectedInfo selectedInfo = new SelectedInfo();
                if (isCompany == 1) {
                    selectedInfo.type = 2;
                } else {
                    selectedInfo.type = 0;
                }
                selectedInfo.isAdd = isChecked;
                // Both fields carry the same DepartmentInfo; only type, 2 or 0, varies with
                // isCompany.
                selectedInfo.companyInfo = departmentInfo;
                selectedInfo.departmentInfo = departmentInfo;
                EventBus.getDefault().post(selectedInfo);

                // While ticked, the next-level text is disabled and greyed, so it takes no taps
                // until unticked.
                if (isChecked) {
                    clickHolder.nextTv.setEnabled(false);
                    clickHolder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                    clickHolder.nextTv.setTextColor(context.getResources().getColor(R.color.wuse377));
                } else {
                    clickHolder.nextTv.setEnabled(true);
                    clickHolder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_junior));
                    clickHolder.nextTv.setTextColor(context.getResources().getColor(R.color.buleSky));
                }
            }
        });
        // A long press always returns true, so it never also fires the row click. The popup
        // appears only when canLongClick is set, and the position is stored in longClickItem
        // first, because showItemPopWindow reads it from there.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (canLongClick) {
                    longClickItem = i;
                    showItemPopWindow(view);
                }
                return true;
            }
        });
        // Bind-time state mirrors the click handler: selected departments get the disabled arrow
        // and greyed text.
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
        // An id of 0 hides the next-level arrow and text, so that row can be ticked but not
        // opened.
        if (departmentInfo.id == 0) {
            holder.iconIv.setVisibility(View.GONE);
            holder.nextTv.setVisibility(View.GONE);
        } else {
            holder.iconIv.setVisibility(View.VISIBLE);
            holder.nextTv.setVisibility(View.VISIBLE);
        }
        // The adapter itself handles next-level taps; one listener serves all rows, so the
        // position travels in the view's tag.
        holder.nextTv.setOnClickListener(this);
        holder.nextTv.setTag(i);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Reads the position stored by getView.
        int index = (int) v.getTag();
        if (selectInfo != null) {
            // The current selection is posted sticky before the listener is called, so a screen
            // opened by SelectIntent can still receive it if it subscribes later.
            EventBus.getDefault().postSticky(selectInfo);
        }
        if (findNewsDepartmentLis != null) {
            findNewsDepartmentLis.SelectIntent(index);
        }
    }

    private class DepartViewHolder {
        TextView classifyTv, countTv, nextTv;

        ImageView iconIv;

        CheckBox checkCb;

        View allView, lineView;
    }

    /**
     * Receives the position of a tapped next-level entry; when it is null, only the sticky post
     * happens.
     */
    private FindNewsDepartment findNewsDepartmentLis;

    public interface FindNewsDepartment {
        void SelectIntent(int position);
    }

    public void setFindNewsDepartment(FindNewsDepartment lis) {
        this.findNewsDepartmentLis = lis;
    }

    //popup
    private View itemView;

    /**
     * 设置的弹窗
     *
     * @param view
     */
    private void showItemPopWindow(View view) {
        // Kept so the popup's click handler and onDismiss can reach the long-pressed row.
        itemView = view;
        // The popup text and the request chosen below both depend on whether the item is currently
        // default (isdefault == 1).
        final boolean isDefault = list.get(longClickItem).isdefault == 1 ? true : false;
        View popV = LayoutInflater.from(context).inflate(R.layout.home_workreport_add_people_set_default, null);

        TextView tv = (TextView) popV.findViewById(R.id.tv_set);
        if (isDefault) {
            tv.setText("取消设置默认可见人员");
        } else {
            tv.setText("设置默认可见人员");
        }
        // The popup is 160 by 58 dip, converted to pixels.
        int width = Utils.dip2px(context, 160);
        int height = Utils.dip2px(context, 58);
        final PopupWindow window = new PopupWindow(popV, width, height);
        window.setOutsideTouchable(true);
        // A transparent background lets the outside-touch setting dismiss the window. The window
        // sits a third of the row's width in from the left and half the row's height up from its
        // bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.showAsDropDown(view, view.getWidth() / 3, -view.getHeight() / 2);
        window.setOnDismissListener(this);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is taken from the long-pressed row's tag, not from a newly bound
                // view.
                final DepartViewHolder holder = (DepartViewHolder) itemView.getTag();
                holder.checkCb.setTag(longClickItem);
                HashMap<String, String> map = new HashMap<String, String>();
                // useridstr is sent empty; only departidstr names the target department.
                map.put("useridstr", "");
                if (module != 6) {
                    map.put("module", module + "");
                }
                if (isCompany == 1) {
                    map.put("departidstr", list.get(longClickItem).id + "");
                } else {
                    map.put("departidstr", list.get(longClickItem).id + "");
                }
                String url;
                if (isDefault) {
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=cancledefaultuser&datamodel=1";
                } else {
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=setdefaultuser&datamodel=1";
                }
                // The loading dialog is closed in both the success and the failure callback.
                final LoadingDialog mDialog = new LoadingDialog(context, R.style.LodingDialogStyle);
                mDialog.show();
                HttpCilentManager.getInstance().volleyStringRequest_POST(url, 20872, map, new HttpManagerIn() {
                    @Override
                    public void onSuccess(String result, int id) {
                        mDialog.dismiss();
                        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                        if (jsonIsTrue.getIntValue("status") != 200) {
                            DialogBox.alert(context, jsonIsTrue.getString("msg"));
                        } else {
                            ToastUtils.showShortToast(context, jsonIsTrue.getString("msg"));
                            // longClickItem is read again here when the reply arrives, not
                            // captured at tap time.
                            DepartmentInfo dInfo = list.get(longClickItem);
                            // On success the default flag and the selection flip together.
                            // Cancelling sets isdefault to 0 and selectStatus to false; setting
                            // makes them 1 and true. The checkbox follows the same change.
                            holder.checkCb.setChecked(!isDefault);
                            if (isDefault) {
                                dInfo.isdefault = 0;
                                dInfo.selectStatus = false;
                            } else {
                                dInfo.isdefault = 1;
                                dInfo.selectStatus = true;
                            }
                            list.set(longClickItem, dInfo);
                            // Cancelling also posts the Integer 1, just as an untick does in the
                            // row click.
                            if (isDefault) {
                                EventBus.getDefault().post(1);
                            }
                            SelectedInfo selectedInfo = new SelectedInfo();
                            // Type is always 0 here, whatever isCompany is.
                            selectedInfo.type = 0;
                            selectedInfo.isAdd = isDefault ? false : true;
                            selectedInfo.departmentInfo = list.get(longClickItem);
                            EventBus.getDefault().post(selectedInfo);
                        }
                    }

                    @Override
                    public void onFailure(Object error, int id) {
                        // On failure the item is left unchanged, and the error goes to
                        // Config.setRequestFailure.
                        mDialog.dismiss();
                        Config.setRequestFailure(context, error);
                    }
                });
                // The popup closes right after the request is sent, without waiting for the reply.
                window.dismiss();
            }
        });
        // The row stays greyed while the popup is open; onDismiss turns it white again.
        itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_gray));
    }

    @Override
    public void onDismiss() {
        itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    /**
     * 保存选择的人员数据
     *
     * @param selectInfo
     */
    public void setSelectInfo(SelectListInfo selectInfo) {
        // Stored only so it can be posted sticky on the next next-level tap.
        this.selectInfo = selectInfo;
    }
}
