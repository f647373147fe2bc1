/*
 * Shows the cumulative and most recent amounts for four kinds of inspection rewards and penalties
 * linked to one instalment, and opens the matching record list when a tile is tapped. onCreate
 * reads the ids and project id, finds the four tiles, sets one click handler on all of them, sets
 * up pull-to-refresh, builds the URL and loads. The callbacks stop loading and then call Bind or
 * close the screen. Bind writes the eight amounts into the tiles. onClick maps each tile to a
 * fixed index for InspectionRecordsActivity.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.inspection.InspectionRecordsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

public class InspectionListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each of the four tiles uses a layout as its click target, a text view for the latest amount
     * and a text view for the running total; the groups are inspection reward, inspection penalty,
     * other reward and other penalty.
     */
    private RelativeLayout prizeRela;
    private TextView prizeTx;
    private TextView prizeMoney;
    private RelativeLayout penaltyRela;
    private TextView penaltyTx;
    private TextView penaltyMoney;
    private RelativeLayout otherprizeRela;
    private TextView otherprizeTx;
    private TextView otherprizeMoney;
    private RelativeLayout otherpenaltyRela;
    private TextView otherpenaltyTx;
    private TextView otherpenaltyMoney;

    private PullToRefreshScrollView mScrollView;
    private String url;
    private int projectId;
    private String idStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        idStr=getIntent().getStringExtra("idStr");
        // A missing extra defaults to 0 and is used both in the URL and as the "id" in the click
        // Bundle.
        projectId=getIntent().getIntExtra("projectId",0);

        prizeRela=(RelativeLayout)findViewById(R.id.inspection_prize_rela);
        prizeMoney=(TextView)findViewById(R.id.inspection_prize_money);
        prizeTx=(TextView)findViewById(R.id.inspection_prize_tx);

        penaltyRela=(RelativeLayout)findViewById(R.id.inspection_penalty_rela);
        penaltyMoney=(TextView)findViewById(R.id.inspection_penalty_money);
        penaltyTx=(TextView)findViewById(R.id.inspection_penalty_tx);

        otherprizeRela=(RelativeLayout)findViewById(R.id.other_inspection_prize_rela);
        otherprizeMoney=(TextView)findViewById(R.id.other_inspection_prize_money);
        otherprizeTx=(TextView)findViewById(R.id.other_inspection_prize_tx);

        otherpenaltyRela=(RelativeLayout)findViewById(R.id.other_inspection_penalty_rela);
        otherpenaltyMoney=(TextView)findViewById(R.id.other_inspection_penalty_money);
        otherpenaltyTx=(TextView)findViewById(R.id.other_inspection_penalty_tx);
        // All four tiles share this activity as their listener; onClick tells them apart by view
        // id.
        prizeRela.setOnClickListener(this);
        penaltyRela.setOnClickListener(this);
        otherprizeRela.setOnClickListener(this);
        otherpenaltyRela.setOnClickListener(this);

        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pulltorefreshscrollview_inspection);
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // The ids go into projectfenqixunjianids; the URL is fixed for the life of the activity,
        // so each refresh repeats the same query.
        url="/mobileHandle/myproject/projectaccountsdetail.ashx?action=fenqilist&projectfenqixunjianids="+idStr+"&projectid="+projectId;

        initData();

    }


    private void initData(){
        setLoadingDiaLog(true);
        // 355 is the request code returned to the callbacks; onSuccess does not branch on it.
        _Volley().volleyRequest_GET(url,355,InspectionListActivity.this);

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj= Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server msg and finishes the activity, including
        // after a pull-down refresh.
        if(jsonobj.getIntValue("status") == 200){
            Bind(result);
        }else {
            ToastUtils.showShortCenterToast(InspectionListActivity.this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(InspectionListActivity.this,obj);
        // A transport failure also closes the screen after Config reports it.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_inspection_activity);
    }

    @Override
    protected String setTitleString() {
        return "巡检奖罚";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    //绑定数据
    public void Bind(String json) {
        JSONObject jsonobj= JSON.parseObject(json);
        JSONObject jsonrows=JSON.parseObject(jsonobj.getString("data"));//data
        // If data is missing, no view is updated and the tiles keep their previous or
        // layout-default text.
        if(jsonrows!=null){
            String totalAddAmount=jsonrows.getString("totalAddAmount");
            String lastAddAmount=jsonrows.getString("lastAddAmount");
            String totalReduceAmount=jsonrows.getString("totalReduceAmount");
            String lastReduceAmount=jsonrows.getString("lastReduceAmount");

            String totalOtherAddAmount=jsonrows.getString("totalOtherAddAmount");
            String lastOtherAddAmount=jsonrows.getString("lastOtherAddAmount");
            String totalOtherReduceAmount=jsonrows.getString("totalOtherReduceAmount");
            String lastOtherReduceAmount=jsonrows.getString("lastOtherReduceAmount");

            // fastjson's getString returns null for an absent key, so a missing totalAddAmount
            // shows "0.00"; a value of "120.50" is shown as is.
            prizeMoney.setText(totalAddAmount==null?"0.00":totalAddAmount);//累计
            // The latest amount is prefixed with a fixed label; for example, a lastAddAmount of
            // "30" gives "最近一次奖励 30", and an absent one gives "最近一次奖励 0.00".
            prizeTx.setText(lastAddAmount==null?"最近一次奖励 0.00":"最近一次奖励 "+lastAddAmount);

            penaltyMoney.setText(totalReduceAmount==null?"0.00":totalReduceAmount);
            penaltyTx.setText(lastReduceAmount==null?"最近一次罚款 0.00":"最近一次罚款 "+lastReduceAmount);

            otherprizeMoney.setText(totalOtherAddAmount==null?"0.00":totalOtherAddAmount);
            otherprizeTx.setText(lastOtherAddAmount==null?"最近一次奖励 0.00":"最近一次奖励 "+lastOtherAddAmount);

            // The "other" pair follows the same null-to-"0.00" rule as the inspection pair above.
            otherpenaltyMoney.setText(totalOtherReduceAmount==null?"0.00":totalOtherReduceAmount);
            otherpenaltyTx.setText(lastOtherReduceAmount==null?"最近一次罚款 0.00":"最近一次罚款 "+lastOtherReduceAmount);
        }
    }

    @Override
    public void onClick(View v) {
        // The intent and Bundle are built before the switch; a click from any view id not listed
        // below starts nothing.
        Intent intt= new Intent(InspectionListActivity.this, InspectionRecordsActivity.class);
        intt.putExtra("isType",1);
        intt.putExtra("idStr",idStr);
        Bundle data = new Bundle();
        // Tile-to-index mapping: inspection reward 2, inspection penalty 1, other reward 4, other
        // penalty 3; the project id is always sent under "id" in the Bundle.
        switch (v.getId()){
            case R.id.inspection_prize_rela://巡检-奖励
                data.putInt("id",projectId);
                data.putInt("index",2);
                intt.putExtra("data",data);
                startActivity(intt);
                break;
            case R.id.inspection_penalty_rela://巡检-罚款
                data.putInt("id",projectId);
                data.putInt("index",1);
                intt.putExtra("data",data);
                startActivity(intt);
                break;
            case R.id.other_inspection_prize_rela://其他-奖励
                data.putInt("id",projectId);
                data.putInt("index",4);
                intt.putExtra("data",data);
                startActivity(intt);
                break;
            case R.id.other_inspection_penalty_rela://其他-罚款
                data.putInt("id",projectId);
                data.putInt("index",3);
                intt.putExtra("data",data);
                startActivity(intt);
                break;
        }
    }
}
