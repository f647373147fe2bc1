/*
 * Binds each follow-up template row to a card with three status radios, an explanation field, an
 * actual-value field and up to nine attached photos. The adapter edits the FollowDetailInfo
 * objects inside the list it was given, the same list AddFollowActivity reads back through getList
 * when submitting. Every listener is tied to one row position and writes its change straight into
 * that row. Picking photos is handed off: the camera button records currentPosition and opens a
 * camera or gallery screen through the activity with request code 732. The activity later stores
 * the result and asks for a partial refresh, which the payload variant of onBindViewHolder
 * handles.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraActivity;
import com.mobile.cloudcubic.home.entity.ManyCamera;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.AddFollowActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ImageSelectViewResult;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class AddFollowAdapter extends RecyclerView.Adapter<AddFollowAdapter.ItemHolder> {

    /**
     * The constructor keeps the caller's reference, so rows are mutated in place and set back at
     * the same index.
     */
    private List<FollowDetailInfo> followDetailInfoList;
    private Context context;
    /**
     * Row whose camera button was last tapped, 0 until then; AddFollowActivity reads it to decide
     * where a RESULT_OK picture list belongs.
     */
    private int currentPosition;

    public AddFollowAdapter(Context context, List<FollowDetailInfo> followDetailInfoList) {
        this.followDetailInfoList = followDetailInfoList;
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder holder = new ItemHolder(LayoutInflater.from(context)
                .inflate(R.layout.home_project_dynamic_add_flollow_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. Any payload, such as the 100
        // AddFollowActivity sends after photos are picked, only reloads the image grid from
        // addPicList.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.imageSelectView.setResults(followDetailInfoList.get(position).addPicList);
        }
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        // The listeners below capture this row object and the bind-time position, so each write
        // lands on the row this holder shows at this bind.
        final FollowDetailInfo followDetailInfo = followDetailInfoList.get(position);
        holder.recyvPic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Template reference pictures from picList go in a horizontal strip, separate from the
        // user's own photos in imageSelectView.
        holder.recyvPic.setAdapter(new FollowPictureAdapter(context, followDetailInfoList.get(position).picList, true));
        String ss = "标准：" + followDetailInfoList.get(position).remark;
        SpannableStringBuilder builder = new SpannableStringBuilder(ss);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#004386"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#3e3a39"));
        // The prefix 标准： is three characters, so span 0..3 colours the label #004386 and 3..end
        // colours the remark #3e3a39. For remark "A" the text has length 4, and the second span
        // covers only index 3.
        builder.setSpan(colorSpan1, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan2, 3, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.standardTv.setMovementMethod(LinkMovementMethod.getInstance());
        holder.standardTv.setText(builder);
        // Detaching the listener before setting the checked state stops the restore below from
        // firing a listener left over from an earlier bind, which would write into another row.
        holder.checkRg.setOnCheckedChangeListener(null);
        // Status codes: 1 is rb_check, 0 is rb_check_not, 2 is rb_check_without. Anything else,
        // such as -1 before a choice, clears the group, and submit rejects a -1 row.
        switch (followDetailInfoList.get(position).checkStatus) {
            case 1:
                holder.checkRb.setChecked(true);
                break;
            case 0:
                holder.checkNotRb.setChecked(true);
                break;
            case 2:
                holder.withoutRb.setChecked(true);
                break;
            default:
                holder.checkRg.clearCheck();
                break;
        }
        holder.checkRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the chosen button back to the same codes; an id outside the three leaves
                // the status unchanged.
                switch (checkedId) {
                    case R.id.rb_check:
                        followDetailInfo.checkStatus = 1;
                        break;
                    case R.id.rb_check_not:
                        followDetailInfo.checkStatus = 0;
                        break;
                    case R.id.rb_check_without:
                        followDetailInfo.checkStatus = 2;
                        break;
                }
                followDetailInfoList.set(position, followDetailInfo);
            }
        });

        final ItemHolder finalHolder = holder;
        holder.imageSelectView.clearMargin();
        // Nine matches the selector_max_image_number passed to both pickers and the [n/9] count
        // shown in the sheet title.
        holder.imageSelectView.setGridNum(9);
        holder.imageSelectView.clearStyle(R.color.trans);
        holder.imageSelectView.setResults(followDetailInfoList.get(position).addPicList);
        holder.imageSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Recorded before a picker opens so the activity's onActivityResult can place a
                // single-row result on this row.
                currentPosition = position;
                new ActionSheetDialog(context).builder()
                        .setTitle("选择照片来源[" + finalHolder.imageSelectView.getResults().size() + "/9]").setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Both pickers are started from the activity with request
                                        // code 732 and receive this row's current pictures as
                                        // selector_initial_selected_list.
                                        Intent intent = new Intent(context, ContinuityCameraActivity.class);
                                        intent.putExtra("selector_max_image_number", 9);
                                        intent.putExtra("selector_min_image_size", 100000);
                                        intent.putExtra("selector_show_camera", true);
                                        intent.putStringArrayListExtra("selector_initial_selected_list", finalHolder.imageSelectView.getResults());
                                        // The camera screen also gets every row's remark and
                                        // picture list under many, plus the tapped row under
                                        // position.
                                        ArrayList<ManyCamera> manyCameras = new ArrayList<>();
                                        for (int i = 0; i < followDetailInfoList.size(); i++) {
                                            ManyCamera entity = new ManyCamera();
                                            entity.title = followDetailInfoList.get(i).remark;
                                            entity.pic = followDetailInfoList.get(i).addPicList;
                                            manyCameras.add(entity);
                                        }
                                        intent.putExtra("many", manyCameras);
                                        intent.putExtra("position", currentPosition);
                                        intent.putExtra("isWaterMark", 1);
                                        ((AddFollowActivity) context).startActivityForResult(intent, 732);
                                    }
                                }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Gallery picking gets only this row's current pictures,
                                        // with the same 9-image cap and minimum-size extra.
                                        Intent intent = new Intent(context, ImagesSelectorActivity.class);
                                        intent.putExtra("selector_max_image_number", 9);
                                        intent.putExtra("selector_min_image_size", 100000);
                                        intent.putExtra("selector_show_camera", true);
                                        intent.putStringArrayListExtra("selector_initial_selected_list", finalHolder.imageSelectView.getResults());
                                        ((AddFollowActivity) context).startActivityForResult(intent, 732);
                                    }
                                }).show();
            }
        });
        // Changes reported by the grid replace this row's addPicList directly, so the activity
        // sees them without any refresh.
        holder.imageSelectView.setonPicListChange(new ImageSelectViewResult.onPicListChange() {
            @Override
            public void change(ArrayList<String> result) {
                followDetailInfo.addPicList = result;
                followDetailInfoList.set(position, followDetailInfo);
            }
        });
        // Each holder keeps its watcher so the one from the previous bind can be removed;
        // otherwise a recycled EditText would pile up watchers that keep writing into rows it no
        // longer shows.
        holder.explainEt.removeTextChangedListener(holder.explainWatcher);
        holder.explainWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field stores "" rather than leaving an older text in explainStr, so the
                // explanation slot in the mark string comes out empty.
                if (s.length() > 0) {
                    followDetailInfo.explainStr = s.toString();
                } else {
                    followDetailInfo.explainStr = "";
                }
                followDetailInfoList.set(position, followDetailInfo);
            }
        };
        holder.explainEt.addTextChangedListener(holder.explainWatcher);
        // Same detach-then-attach pattern as the explanation field, for the actual-value field.
        holder.realityEt.removeTextChangedListener(holder.realityWatcher);
        holder.realityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared field stores "" because submit compares reality with "" and sends 0 in
                // that case.
                if (s.length() > 0) {
                    followDetailInfo.reality = s.toString();
                } else {
                    followDetailInfo.reality = "";
                }
                followDetailInfoList.set(position, followDetailInfo);
            }
        };
        holder.realityEt.addTextChangedListener(holder.realityWatcher);
    }

    /**
     * Returns the live list held by this adapter, so the activity sees every edit made through the
     * listeners.
     */
    public List<FollowDetailInfo> getList() {
        return followDetailInfoList;
    }

    @Override
    public int getItemCount() {
        return followDetailInfoList.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Caches the row's views plus the two TextWatchers currently attached, which onBindViewHolder
     * detaches before attaching new ones.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        RecyclerView recyvPic;
        ImageSelectViewResult imageSelectView;
        TextView standardTv;
        RadioButton checkRb, checkNotRb, withoutRb;
        RadioGroup checkRg;
        EditText explainEt, realityEt;
        TextWatcher explainWatcher, realityWatcher;

        public ItemHolder(View itemView) {
            super(itemView);
            recyvPic = (RecyclerView) itemView.findViewById(R.id.recyv_picture);
            imageSelectView = (ImageSelectViewResult) itemView.findViewById(R.id.image_selelt);
            standardTv = (TextView) itemView.findViewById(R.id.tv_standard);
            checkRb = (RadioButton) itemView.findViewById(R.id.rb_check);
            checkNotRb = (RadioButton) itemView.findViewById(R.id.rb_check_not);
            withoutRb = (RadioButton) itemView.findViewById(R.id.rb_check_without);
            checkRg = (RadioGroup) itemView.findViewById(R.id.rgroup_check);
            explainEt = (EditText) itemView.findViewById(R.id.et_explain);
            realityEt = (EditText) itemView.findViewById(R.id.et_reality);
        }

    }
}
