/*
 * Lists SmsType names as rows with a checkbox that behaves as a single choice. A row tap goes to
 * onClick, which remembers the checked row in lastPosition and sends payload 1 or 0 through
 * notifyItemChanged. The payload form of onBindViewHolder then only sets the checkbox. Whenever a
 * checkbox becomes checked, its row index is posted on the default EventBus, and a long press
 * forwards the index to an optional LongClickListener.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsType;

import io.rong.eventbus.EventBus;

import java.util.List;

/**
 * 分类信息
 *
 */
public class SendSmsClassifyAdapter extends RecyclerView.Adapter<SendSmsClassifyAdapter.ViewHolder>
            implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,View.OnLongClickListener{
    private Context context;
    private LayoutInflater inflater;
    private List<SmsType> list;
    /**
     * Index of the row last checked by a tap, or -1 when no row is checked.
     */
    private int lastPosition=-1;
    public SendSmsClassifyAdapter(Context context,List<SmsType> list){
        this.context=context;
        this.list=list;
        this.inflater=LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder=new ViewHolder(inflater.inflate(R.layout.home_sms_classify_send_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameTv.setText(list.get(position).name);
        // The adapter itself is the single listener for every row, so each view carries its row
        // index in its tag for the handlers to read back.
        holder.allView.setTag(position);
        holder.allView.setOnClickListener(this);
        holder.allView.setOnLongClickListener(this);
        holder.checkBox.setTag(position);
        holder.checkBox.setOnCheckedChangeListener(this);
        if(position==getItemCount()-1){
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full rebind. Otherwise the first payload is the 1 or 0
        // sent by onClick, and only the checkbox is updated.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int flag = (int) payloads.get(0);
            // setChecked triggers onCheckedChanged, so payload 1 leads to an EventBus post of this
            // row's index.
            holder.checkBox.setChecked(flag ==1 );
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }


    /**
     * This is single choice. Tapping row 2 and then row 5 sends 1 to row 5 and 0 to row 2. Tapping
     * row 5 again sends 0 and resets lastPosition to -1, so a further tap on row 5 sends 1 again.
     */
    @Override
    public void onClick(View view) {
        int position=(int) view.getTag();
        if(position==lastPosition){
            notifyItemChanged(position,0);
            position=-1;
        }else{
            notifyItemChanged(position,1);
            if(lastPosition>=0){
                notifyItemChanged(lastPosition,0);
            }
        }
        lastPosition=position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int position=(int)compoundButton.getTag();
        if(isChecked){
            // The index is posted boxed as an Integer. Unchecking posts nothing.
            EventBus.getDefault().post(position);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int position=(int) view.getTag();
        // Long presses are ignored while no listener is set.
        if(this.longClickListener!=null){
            this.longClickListener.click(position);
        }
        // Returning true consumes the long press, so a click is not delivered for the same touch.
        return true;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        CheckBox checkBox;
        TextView nameTv;
        View allView,lineView;
        public ViewHolder(View itemView) {
            super(itemView);
            checkBox=(CheckBox)itemView.findViewById(R.id.check_box);
            nameTv=(TextView)itemView.findViewById(R.id.tv_name);
            allView=itemView.findViewById(R.id.all_view);
            lineView=itemView.findViewById(R.id.line_view);
        }
    }

    public void setLongClickListener(LongClickListener longClickListener){
        this.longClickListener=longClickListener;
    }
    private LongClickListener longClickListener;
    public interface LongClickListener{
        void click(int position);
    }
}
