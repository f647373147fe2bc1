/*
 * Shows the repair, consultation, suggestion and complaint lists as four fragments that share one
 * container and are switched from a tabbed title bar. onCreate sets up the title bar and search
 * field. It then either recovers fragments from the manager by their class-name tags after
 * recreation, or adds the repair fragment as the first visible tab. Each tab callback creates its
 * fragment on first use and hands it to showFragment. That method adds, hides and shows inside one
 * transaction, so only the chosen fragment stays visible.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.parentFragment.ComplainAllFragment;
import com.mobile.cloudcubic.home.aftersale.serviceman.parentFragment.ConsultAllFragment;
import com.mobile.cloudcubic.home.aftersale.serviceman.parentFragment.ServiceAllFragment;
import com.mobile.cloudcubic.home.aftersale.serviceman.parentFragment.SuggestAllFragment;
import com.mobile.cloudcubic.home.analysisreport.statement.view.SignTitleView;
import com.mobile.cloudcubic.widget.view.SearchView;

//维修列表汇总
public class ServiceManActivity extends BaseFragmentActivity implements SignTitleView.CheckChangListener {
    private SearchView searchView;
    private SignTitleView signTitleView;
    /**
     * Each fragment field stays null until its tab is first opened or it is recovered by tag, and
     * showFragment skips null ones when hiding.
     */
    private Fragment fragment1;//维修
    private Fragment fragment2;//咨询
    private Fragment fragment3;//建议
    private Fragment fragment4;//投诉

    private FragmentManager manager;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_activity);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        signTitleView = (SignTitleView) findViewById(R.id.sign_title);
        signTitleView.setColor(R.color.colorTitleBar_textcolor,R.color.colorTitleBar);
        signTitleView.setText("维修","咨询","建议","投诉");
        // Tab taps come back to this activity through the button1 to button4 callbacks below.
        signTitleView.setChangeListener(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("请输入关键字进行搜索");

        /**添加碎片内容**/
        // manager must be set here before any tab callback runs, because showFragment uses it
        // without a null check.
        manager = getSupportFragmentManager();
        // After recreation the manager has already restored the fragments that were added before,
        // so they are looked up by the same class-name tag used when adding them. A tab that was
        // never opened stays null and is built later.
        if (savedInstanceState != null) {
            fragment1 = manager.findFragmentByTag(ServiceAllFragment.class.getName());
            fragment2 = manager.findFragmentByTag(ConsultAllFragment.class.getName());
            fragment3 = manager.findFragmentByTag(SuggestAllFragment.class.getName());
            fragment4 = manager.findFragmentByTag(ComplainAllFragment.class.getName());
        }
        // The repair fragment is added only when none was recovered, so a restored activity does
        // not get a second copy stacked in the frame.
        if (fragment1 == null) {
            fragment1=new ServiceAllFragment();
            FragmentTransaction ft= manager.beginTransaction();
            ft.add(R.id.frame, fragment1, fragment1.getClass().getName()).show(fragment1).commit();
        }

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String json, int id) {

    }

    @Override
    public void onFailure(Object error , int id) {

    }

    @Override
    public void button1() {
        // Reusing the existing instance means switching back to this tab shows the same fragment
        // instead of adding a new one.
        if(fragment1==null){
            fragment1=new ServiceAllFragment();
        }
        showFragment(fragment1);
    }

    @Override
    public void button2() {
        if(fragment2==null){
            fragment2=new ConsultAllFragment();
        }
        showFragment(fragment2);
    }

    @Override
    public void button3() {
        if(fragment3==null){
            fragment3=new SuggestAllFragment();
        }
        showFragment(fragment3);
    }

    @Override
    public void button4() {
        if(fragment4==null){
            fragment4=new ComplainAllFragment();
        }
        showFragment(fragment4);
    }
    /**
     * Builds one transaction that adds the fragment under its class name if it is not yet
     * attached, hides every fragment created so far, including the target, then shows the target.
     * Operations apply in order, so the final show wins. Example: a first tap on the suggestion
     * tab, with only repair created, adds fragment3, hides fragment1 and fragment3, skips the null
     * fragment2 and fragment4, then shows fragment3.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = manager.beginTransaction();
        // The isAdded check keeps a repeated tap on a tab from adding the same fragment to the
        // frame twice.
        if (!fragment.isAdded()) {
            ft.add(R.id.frame, fragment, fragment.getClass().getName());
        }
        if (fragment1 != null) {
            ft.hide(fragment1);
        }
        if (fragment2 != null) {
            ft.hide(fragment2);
        }
        if (fragment3 != null) {
            ft.hide(fragment3);
        }
        if(fragment4 != null){
            ft.hide(fragment4);
        }
        ft.show(fragment).commit();
    }
}
