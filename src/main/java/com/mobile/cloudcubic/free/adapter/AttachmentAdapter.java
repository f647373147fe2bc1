/*
 * Binds a list of AttachmentEntity rows into a RecyclerView, each row showing a name and a
 * nine-slot image grid. Tapping a row's camera icon records that row in currentPosition and offers
 * continuous camera or gallery picking. Both are launched for result with request code 732 on the
 * hosting AddAttachmentActivity, which can then call getCurrentPosition to learn which row the
 * result belongs to. Changes made inside a grid are written straight back into the entity's
 * imageRows in the shared list, and a payload bind refreshes only the images.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraActivity;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.free.staff.AddAttachmentActivity;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ImageSelectViewResult;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {
    /**
     * Same list object the caller passed in, not a copy; bindings write edited image lists back
     * into it, and getList returns it.
     */
    private List<AttachmentEntity> picsDataList;
    private int currentPosition;
    private Context context;
    /**
     * When 1, rows whose imageRows is empty are collapsed to zero size.
     */
    private int isEdit;

    public AttachmentAdapter(Context context, List<AttachmentEntity> dataList, int isEdit) {
        this.isEdit = isEdit;
        picsDataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder h = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.free_staff_addattachment_item, parent, false));
        return h;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Runs before both bind paths so that a partial refresh also collapses or restores the
        // row; with any other isEdit value, visibility is never touched.
        if (isEdit == 1) {
            if (picsDataList.get(position).imageRows.size() == 0) {
                holder.setVisibility(false);
            } else {
                holder.setVisibility(true);
            }
        }
        // An empty payload list means a full bind; any payload, as from notifyItemChanged with a
        // payload, only pushes the entity's imageRows into the grid.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.imageSelectView.setResults(picsDataList.get(position).imageRows);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AttachmentEntity entity = picsDataList.get(position);
        holder.attachmentTx.setText(entity.name);
        ViewHolder finalHolder1 = holder;
        // Images are reloaded only when the entity's state differs from the state tagged on the
        // view, so rebinding the same row keeps what the grid already shows. A null state and an
        // untagged view both compare as "", so in that case the grid is not reset.
        String state = entity.state == null ? "" : entity.state;
        Object textTag = holder.imageSelectView.getTag() == null ? "" : holder.imageSelectView.getTag();
        if (!state.equals(textTag)) {
            holder.imageSelectView.setResults(picsDataList.get(position).imageRows);
            holder.imageSelectView.setTag(entity.state);
        }
        // A showType of 1 hides the add icon, so no new pictures can be added.
        if (entity.showType == 1) { //查看
            holder.imageSelectView.setImageIconGone(View.GONE);
        } else {
            holder.imageSelectView.setImageIconGone(View.VISIBLE);
        }
        holder.imageSelectView.setImageIcon(R.mipmap.icon_adjunction_nor);
        holder.imageSelectView.clearMargin();
        // Nine columns match the limit of 9 passed to both pickers and shown in the sheet title,
        // for example "[3/9]" when three images are present.
        holder.imageSelectView.setGridNum(9);
        holder.imageSelectView.clearStyle(R.color.trans);
        holder.imageSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Saved so that the activity's result handler can route the images picked for
                // request 732 to this row.
                currentPosition = position;
                new ActionSheetDialog(context).builder()
                        .setTitle("选择照片来源[" + finalHolder1.imageSelectView.getResults().size() + "/9]")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(context, ContinuityCameraActivity.class);
                                        intent.putExtra("selector_max_image_number", 9);
                                        intent.putExtra("selector_min_image_size", 100000);
                                        intent.putExtra("selector_show_camera", true);
                                        // Current picks are passed as the initial selection, so
                                        // the picker starts from the existing list; the cast that
                                        // follows requires the adapter's context to be an
                                        // AddAttachmentActivity.
                                        intent.putStringArrayListExtra("selector_initial_selected_list", finalHolder1.imageSelectView.getResults());
                                        ((AddAttachmentActivity) context).startActivityForResult(intent, 732);
                                    }
                                })
                        .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(context, ImagesSelectorActivity.class);
                                        intent.putExtra("selector_max_image_number", 9);
                                        intent.putExtra("selector_min_image_size", 100000);
                                        intent.putExtra("selector_show_camera", true);
                                        intent.putStringArrayListExtra("selector_initial_selected_list", finalHolder1.imageSelectView.getResults());
                                        ((AddAttachmentActivity) context).startActivityForResult(intent, 732);
                                    }
                                }).show();
            }
        });
        holder.imageSelectView.setonPicListChange(new ImageSelectViewResult.onPicListChange() {
            @Override
            public void change(ArrayList<String> picList) {
                // Stores the new list on the entity captured at bind time and puts that same
                // object back at its index.
                entity.imageRows = picList;
                picsDataList.set(position, entity);
            }
        });
    }

    public List<AttachmentEntity> getList() {
        return picsDataList;
    }

    @Override
    public int getItemCount() {
        return picsDataList.size();
    }

    /**
     * Last row whose camera icon was tapped; 0 before any tap.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView attachmentTx;
        ImageSelectViewResult imageSelectView;

        public ViewHolder(View view) {
            super(view);
            attachmentTx = view.findViewById(R.id.attachment_tx);
            imageSelectView = view.findViewById(R.id.imgage_select_view);
        }

        /**
         * Hiding sets GONE and shrinks the layout params to 0 by 0 so the row takes no space;
         * showing restores MATCH_PARENT width and WRAP_CONTENT height.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }
}
