/*
 * Runs a form screen that creates or edits a property listing; the Bundle value "num" selects the
 * mode: 1 creates from a preset title and type, 3 creates with the type picked by buttons, and any
 * other value edits record "id". Each mode first requests either a default location (code 357) or
 * the record detail (code 355), and the response comes back through onSuccess. Submit or save
 * first uploads the local images (code 20840), then setloadpath posts the fields with the returned
 * image string (code 20872). Picker screens share request code 0x3f2 and are told apart by result
 * code, and the image selector returns on 732.
 */
package com.mobile.cloudcubic.home.push.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.CityPickerActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 房源添加
 */
@SuppressLint("HandlerLeak")
public class AddAvailabilityActivity extends BaseActivity implements View.OnClickListener {
    private Button submit_btn, preservation_btn;
    /**
     * Views whose text is read back at submit time: choic_address, chice_lable, chice_metro and
     * choic_other are both display and data holders, so setloadpath sends their visible text.
     */
    private TextView choic_address, chice_lable, chice_metro, choic_other, monthly_price, houadtype1, houadtype2, houadtype3, houadtype4, housetype_text, housearea_text;
    private LinearLayout housetype_linear, prices_linear, monthly_linear, years_linear, quarters_linear;
    private EditText adddepobeizhu_ed, input_titlename, input_housetype, input_houseoffice, input_housearea, input_detailaddress, input_price, input_monthly,
            input_years, input_quarters, input_contactname, input_contactmoblie;
    /**
     * type is the listing kind sent in the URL: the buttons set "0", "1", "2" or "3", and it stays
     * null in mode 3 until one is tapped. deco, chaox and floor keep the raw picker or detail
     * values, which may contain "--" placeholders that are stripped when shown or sent.
     */
    private String title,
            type, deco = "", chaox = "", floor = "", city = "", lablenum = "", cityarea;
    /**
     * Holds only images that already carry a server URL, as tested by Utils.mIncluteDomainUrl;
     * local paths live only in mSelectView until they are uploaded.
     */
    private ArrayList<String> gallPics;
    private ImageSelectView mSelectView;
    /**
     * num is the screen mode, id is the edited record, and referenceValue records which button
     * started the submit: 1 for submit and 2 for save, which adds addType=save to the URL.
     */
    private int num, id, referenceValue;
    private LinearLayout findroom;
    /**
     * typetrue is a one-shot gate against double submission: cleared when an upload starts, and
     * set again only by onFailure or a non-200 response to the final post.
     */
    private boolean isReplace, typetrue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Requires a "data" Bundle extra; every mode reads "num" and "title" from it.
        Bundle bundle = getIntent().getBundleExtra("data");
        // num must be read before the branch below, and initView must run before any visibility
        // change, because the branches hide and show rows right away.
        num = bundle.getInt("num");
        initView();
        if (num == 1) {
            title = bundle.getString("title");
            type = bundle.getString("type");
            // The rental title shows only the monthly price row, in 元; the shop/office title also
            // hides the room-count row and prices in 万元. Any other title keeps the layout
            // defaults.
            if (title.equals("房屋出租")) {
                prices_linear.setVisibility(View.GONE);
                monthly_linear.setVisibility(View.VISIBLE);
                years_linear.setVisibility(View.GONE);
                quarters_linear.setVisibility(View.GONE);
                monthly_price.setText("元");
            } else if (title.equals("出售商铺写字楼")) {
                housetype_linear.setVisibility(View.GONE);
                prices_linear.setVisibility(View.GONE);
                monthly_linear.setVisibility(View.VISIBLE);
                years_linear.setVisibility(View.GONE);
                quarters_linear.setVisibility(View.GONE);
                monthly_price.setText("万元");
            }
            setTitleContent(title);
            setLoadingDiaLog(true);
            // Code 357 asks for a default location; onSuccess fills city and cityarea, which the
            // submit checks and the metro picker need.
            _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=prov", 357, AddAvailabilityActivity.this);
        } else if (num == 3) {
            title = bundle.getString("title");
            setTitleContent(title);
            // Mode 3 shows the findroom section and blanks the two unit labels; type is not set
            // here, so submitting fails with the type prompt until a type button is tapped.
            findroom.setVisibility(View.VISIBLE);
            housearea_text.setText(" ");
            housetype_text.setText(" ");

            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=prov", 357, AddAvailabilityActivity.this);
        } else {
            id = bundle.getInt("id");
            title = bundle.getString("title");
            // Edit mode: the title names the listing kind and drives both the layout and the type
            // code below.
            setTitleContent("编辑房源");
            if (title.equals("租房")) {
                prices_linear.setVisibility(View.GONE);
                monthly_linear.setVisibility(View.VISIBLE);
                years_linear.setVisibility(View.GONE);
                quarters_linear.setVisibility(View.GONE);
                monthly_price.setText("元");
            } else if (title.equals("商铺写字楼")) {
                housetype_linear.setVisibility(View.GONE);
                prices_linear.setVisibility(View.GONE);
                monthly_linear.setVisibility(View.VISIBLE);
                years_linear.setVisibility(View.GONE);
                quarters_linear.setVisibility(View.GONE);
                monthly_price.setText("万元");
            }
            // Maps the kind to the type code used by the buttons: rent "2", shop/office "3", new
            // house "0", anything else "1".
            if (title.equals("租房")) {
                type = "2";
            } else if (title.equals("商铺写字楼")) {
                type = "3";
            } else if (title.equals("新房")) {
                type = "0";
            } else {
                type = "1";
            }
            setLoadingDiaLog(true);
            // Code 355 fetches the existing record; Bind fills the form from it.
            _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=detail&id=" + id, 355, AddAvailabilityActivity.this);
        }

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        // The grid holds at most 9 images, and the camera handler below keeps the combined count
        // within that limit.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images: hosted URLs are kept in gallPics and counted, local
                // paths are handed to the selector as its preselection. For example, 3 hosted and
                // 2 local images give a limit of 9 - 3 = 6 and an initial list of 2 paths.
                int pathSum = 0;
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<>();

                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum = pathSum + 1;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(AddAvailabilityActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - (pathSum));
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // Request code 732 is handled in onActivityResult, which puts gallPics in front of
                // the selector's results.
                startActivityForResult(intent, 732);
            }
        });
        // Assigned here, after the listener is registered; the listener, nullViewValue and Bind
        // only run later, on a click or a network callback, so the list exists by then.
        gallPics = new ArrayList<>();
        submit_btn.setOnClickListener(this);
        preservation_btn.setOnClickListener(this);
        choic_address.setOnClickListener(this);
        chice_lable.setOnClickListener(this);
        chice_metro.setOnClickListener(this);
        choic_other.setOnClickListener(this);
        houadtype1.setOnClickListener(this);
        houadtype2.setOnClickListener(this);
        houadtype3.setOnClickListener(this);
        houadtype4.setOnClickListener(this);
    }

    /**
     * Binds every view field; the views come from the layout set in onCreateView, so this must run
     * after super.onCreate.
     */
    void initView() {
        submit_btn = (Button) findViewById(R.id.submit_btn);
        preservation_btn = (Button) findViewById(R.id.preservation_btn);
        choic_address = (TextView) findViewById(R.id.choic_address);
        chice_lable = (TextView) findViewById(R.id.chice_lable);
        chice_metro = (TextView) findViewById(R.id.chice_metro);
        choic_other = (TextView) findViewById(R.id.choic_other);
        monthly_price = (TextView) findViewById(R.id.monthly_price);

        housetype_linear = (LinearLayout) findViewById(R.id.housetype_linear);
        prices_linear = (LinearLayout) findViewById(R.id.prices_linear);
        monthly_linear = (LinearLayout) findViewById(R.id.monthly_linear);
        years_linear = (LinearLayout) findViewById(R.id.years_linear);
        quarters_linear = (LinearLayout) findViewById(R.id.quarters_linear);
        findroom = (LinearLayout) findViewById(R.id.findroom);
        adddepobeizhu_ed = (EditText) findViewById(R.id.adddepobeizhu_ed);
        input_titlename = (EditText) findViewById(R.id.input_titlename);
        input_housetype = (EditText) findViewById(R.id.input_housetype);
        input_houseoffice = (EditText) findViewById(R.id.input_houseoffice);
        input_housearea = (EditText) findViewById(R.id.input_housearea);
        input_detailaddress = (EditText) findViewById(R.id.input_detailaddress);
        input_price = (EditText) findViewById(R.id.input_price);
        input_monthly = (EditText) findViewById(R.id.input_monthly);
        input_years = (EditText) findViewById(R.id.input_years);
        input_quarters = (EditText) findViewById(R.id.input_quarters);
        input_contactname = (EditText) findViewById(R.id.input_contactname);
        input_contactmoblie = (EditText) findViewById(R.id.input_contactmoblie);

        houadtype1 = (TextView) findViewById(R.id.houadtype1);
        houadtype2 = (TextView) findViewById(R.id.houadtype2);
        houadtype3 = (TextView) findViewById(R.id.houadtype3);
        houadtype4 = (TextView) findViewById(R.id.houadtype4);
        housetype_text = (TextView) findViewById(R.id.housetype_text);
        housearea_text = (TextView) findViewById(R.id.housearea_text);
    }

    /**
     * Resets the fields that depend on the listing type when a type button is tapped. The overview
     * text, city, county and address selection are kept, so a type switch does not undo the
     * required address choice.
     */
    void nullViewValue() {
        input_titlename.setText("");
        input_monthly.setText("");
        input_price.setText("");
        input_housetype.setText("");
        input_houseoffice.setText("");
        choic_other.setText("");
        deco = chaox = floor = "";
        input_years.setText("");
        input_housearea.setText("");
        input_quarters.setText("");

        input_detailaddress.setText("");
        chice_metro.setText("");
        input_contactname.setText("");
        input_contactmoblie.setText("");
        // The image grid is emptied only when gallPics holds entries.
        if (gallPics.size() > 0) {
            mSelectView.setResults(new ArrayList<String>());
        }
        chice_lable.setText("");
    }

    @Override
    public void onSuccess(String result, int code) {
        // Each request code has its own branch; any code not listed, such as an unknown one, only
        // hides the loading dialog.
        setLoadingDiaLog(false);
        if (code == 357) {
            JSONObject josnbase = Utils.jsonIsTrue(result);
            if (josnbase.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(josnbase.getString("data"));
                // An empty city leaves the address showing the prompt text, so the submit check on
                // city still blocks until a city is picked.
                city = data.getString("city");
                cityarea = data.getString("county");
                if (city.equals(""))
                    choic_address.setText("请选择");
                else
                    choic_address.setText(city + " " + cityarea);
            } else {
                DialogBox.alert(this, josnbase.getString("msg"));
            }
        } else if (code == 355) {
            JSONObject josnbase = Utils.jsonIsTrue(result);
            if (josnbase.getIntValue("status") == 200) {
                // Bind parses the whole response again, not just the data part.
                Bind(result);
            } else {
                DialogBox.alert(this, josnbase.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject josnbase = Utils.jsonIsTrue(result);
            if (josnbase.getIntValue("status") == 200) {
                // The subway response only decides whether the metro picker opens; it is not
                // passed on.
                metroBind(result);
            } else {
                DialogBox.alert(this, josnbase.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // On success a global flag in Utils is set and alertFins is used instead of alert;
                // typetrue stays false, so the form cannot be sent a second time.
                Utils.ISDISCIP = 1;
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                // A rejected post opens the gate again so the user can correct the form and retry.
                typetrue = true;
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 20840) {
            // The upload response is passed on as the image string to post; setloadpath does not
            // parse it.
            setloadpath(result);
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Any failed request reopens the submit gate, including failures of the location, detail
        // or subway requests.
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(AddAvailabilityActivity.this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_house_houaddavail_main);
    }

    @Override
    protected String setTitleString() {
        // Returns null because the title is set later through setTitleContent, once the mode is
        // known.
        return null;
    }

    @Override
    protected void onBackClick(View backBtn) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentBtn) {
    }

    /**
     * Opens MetroActivity with the current city only when the subway line list has rows; with an
     * empty list it shows a notice, and with a missing "row" it does nothing.
     */
    public void metroBind(String json) {
        JSONObject josnbase = JSON.parseObject(json);
        JSONObject subJsonObj = JSON.parseObject(josnbase.getString("data"));
        JSONArray row = JSON.parseArray(subJsonObj.getString("row"));
        if (row != null) {
            if (row.size() > 0) {
                Intent intentt = new Intent(this, MetroActivity.class);
                Bundle dataa = new Bundle();
                dataa.putString("city", city);
                intentt.putExtra("data", dataa);
                // Shares request code 0x3f2 with the other pickers; the metro screen's answer is
                // told apart by result code 10012.
                startActivityForResult(intentt, 0x3f2);
            } else {
                DialogBox.alert(this, "当前城市暂未开放地铁线路");
            }
        }
    }

    /**
     * Marks txt as the selected type button and resets the other three, so exactly one of the four
     * looks active after any tap.
     */
    void isButton(TextView txt, TextView txt1, TextView txt2, TextView txt3) {
        txt.setBackgroundResource(R.drawable.decobtnbkto);
        txt.setTextColor(getResources().getColor(R.color.wuse37));
        txt1.setBackgroundResource(R.drawable.decobtnbk);
        txt1.setTextColor(getResources().getColor(R.color.wuse41));
        txt2.setBackgroundResource(R.drawable.decobtnbk);
        txt2.setTextColor(getResources().getColor(R.color.wuse41));
        txt3.setBackgroundResource(R.drawable.decobtnbk);
        txt3.setTextColor(getResources().getColor(R.color.wuse41));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle data;
        switch (v.getId()) {
            case R.id.submit_btn:
                // Overview, title, address and (in mode 3, where no type comes with the screen) a
                // type button are required. Other fields may be sent empty.
                if (adddepobeizhu_ed.length() < 1) {
                    // These checks match the save branch below; keep both in step when the
                    // required fields change.
                    DialogBox.alert(AddAvailabilityActivity.this, "请输入房源概况！");

                } else if (input_titlename.length() < 1) {
                    DialogBox.alert(AddAvailabilityActivity.this, "请输入标题！");
                } else if (choic_address.getText().toString().length() < 1 || city.equals("")) {
                    DialogBox.alert(AddAvailabilityActivity.this, "请选择地址！");
                } else if (type == null) {
                    DialogBox.alert(AddAvailabilityActivity.this, "请选择房源类型！");
                } else {
                    // Ignores repeat taps while an upload or post is in flight.
                    if (typetrue) {
                        typetrue = false;
                        referenceValue = 1;
                        ArrayList<String> filePath = new ArrayList<>();
                        // Only local paths are uploaded; images that already carry a server URL
                        // are merged back in setloadpath in edit mode.
                        for (int i = 0; i < mSelectView.getResults().size(); i++) {

                            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                                String path = mSelectView.getResults().get(i);
                                filePath.add(path);
                            }
                        }
                        // The upload message is shown only when there are files; an empty list is
                        // still sent so that the 20840 callback drives the post.
                        if (filePath.size() > 0) {
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        _Volley().volleyUpload(filePath, 20840, AddAvailabilityActivity.this);
                    }
                }
                break;
            case R.id.houadtype1:
                // Each type button sets the type code, clears the type-dependent fields, and shows
                // the price rows for that kind: the first two show total price, year and community
                // in 万元, type "3" shows only the monthly row in 万元, and type "2" shows room count
                // and the monthly row in 元.
                type = "0";
                nullViewValue();
                housetype_linear.setVisibility(View.VISIBLE);
                prices_linear.setVisibility(View.VISIBLE);
                monthly_linear.setVisibility(View.GONE);
                years_linear.setVisibility(View.VISIBLE);
                quarters_linear.setVisibility(View.VISIBLE);
                monthly_price.setText("万元");
                isButton(houadtype1, houadtype2, houadtype3, houadtype4);
                break;
            case R.id.houadtype2:
                type = "1";
                nullViewValue();
                housetype_linear.setVisibility(View.VISIBLE);
                prices_linear.setVisibility(View.VISIBLE);
                monthly_linear.setVisibility(View.GONE);
                years_linear.setVisibility(View.VISIBLE);
                quarters_linear.setVisibility(View.VISIBLE);
                monthly_price.setText("万元");
                isButton(houadtype2, houadtype1, houadtype3, houadtype4);
                break;
            case R.id.houadtype4:
                type = "3";
                nullViewValue();
                housetype_linear.setVisibility(View.GONE);
                prices_linear.setVisibility(View.GONE);
                monthly_linear.setVisibility(View.VISIBLE);
                years_linear.setVisibility(View.GONE);
                quarters_linear.setVisibility(View.GONE);
                monthly_price.setText("万元");
                isButton(houadtype4, houadtype2, houadtype3, houadtype1);
                break;
            case R.id.houadtype3:
                type = "2";
                nullViewValue();
                housetype_linear.setVisibility(View.VISIBLE);
                prices_linear.setVisibility(View.GONE);
                monthly_linear.setVisibility(View.VISIBLE);
                years_linear.setVisibility(View.GONE);
                quarters_linear.setVisibility(View.GONE);
                monthly_price.setText("元");
                isButton(houadtype3, houadtype2, houadtype1, houadtype4);
                break;
            case R.id.choic_address:
                // num 3 asks the city picker for the mode whose reply carries result code 20023
                // with city and cityarea.
                intent = new Intent(AddAvailabilityActivity.this, CityPickerActivity.class);
                data = new Bundle();
                data.putInt("num", 3);
                intent.putExtra("data", data);
                startActivityForResult(intent, 0x3f2);
                break;
            case R.id.chice_lable://房源选择标签
                // num 1 opens the label choice; the reply comes back as result code 10001.
                intent = new Intent(AddAvailabilityActivity.this, ChoiceActivity.class);
                data = new Bundle();
                data.putInt("num", 1);
                intent.putExtra("data", data);
                startActivityForResult(intent, 0x3f2);
                break;
            case R.id.chice_metro: //房源地铁
                // The subway lookup is keyed by city, so an empty city is refused before any
                // request.
                if (city.equals("")) {
                    DialogBox.alert(AddAvailabilityActivity.this, "请先选择地址城市");
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=subwayline&city=" + city, 732, AddAvailabilityActivity.this);
                }
                break;
            case R.id.choic_other: //其他
                // num 3 opens the decoration/orientation/floor choice; the reply is result code
                // 10003.
                intent = new Intent(AddAvailabilityActivity.this, ChoiceActivity.class);
                data = new Bundle();
                data.putInt("num", 3);
                intent.putExtra("data", data);
                startActivityForResult(intent, 0x3f2);
                break;
            case R.id.preservation_btn:
                if (adddepobeizhu_ed.length() < 1) {
                    DialogBox.alert(AddAvailabilityActivity.this, "请输入房源概况！");

                } else if (input_titlename.length() < 1) {
                    DialogBox.alert(AddAvailabilityActivity.this, "请输入标题！");
                } else if (choic_address.getText().toString().length() < 1 || city.equals("")) {
                    DialogBox.alert(AddAvailabilityActivity.this, "请选择地址！");
                } else if (type == null) {
                    DialogBox.alert(AddAvailabilityActivity.this, "请选择房源类型！");
                } else {
                    if (typetrue) {
                        typetrue = false;
                        // Same path as submit, but referenceValue 2 makes setloadpath use the
                        // addType=save URL.
                        referenceValue = 2;
                        ArrayList<String> filePath = new ArrayList<>();
                        for (int i = 0; i < mSelectView.getResults().size(); i++) {

                            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                                filePath.add(mSelectView.getResults().get(i));
                            }
                        }
                        if (filePath.size() > 0) {
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        _Volley().volleyUpload(filePath, 20840, AddAvailabilityActivity.this);
                    }
                }
                break;
        }
    }

    /**
     * Builds the post from the current view text and sends it with code 20872; the URL depends on
     * num, on referenceValue and, in edit mode, on id.
     */
    public void setloadpath(String avatars) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        setLoadingDiaLog(true);
        Map<String, String> param = new HashMap<>();
        param.put("content", adddepobeizhu_ed.getText().toString());
        param.put("title", input_titlename.getText().toString());
        param.put("houseCount", input_housetype.getText().toString());
        param.put("lobbyCount", input_houseoffice.getText().toString());
        param.put("area", input_housearea.getText().toString());
        param.put("address", input_detailaddress.getText().toString());
        // Only one of the two price rows is shown for a type, and nullViewValue clears both on a
        // type switch, so joining them normally yields the visible value.
        param.put("salePrice", input_price.getText().toString() + input_monthly.getText().toString());
        param.put("year", input_years.getText().toString());
        param.put("community", input_quarters.getText().toString());
        param.put("name", input_contactname.getText().toString());
        param.put("mobile", input_contactmoblie.getText().toString());
        param.put("city", city);
        param.put("county", cityarea);
        // Labels are shown with full-width commas and sent with ASCII commas; onActivityResult
        // does the reverse.
        param.put("lable", chice_lable.getText().toString().replace("，", ","));
        param.put("subway", chice_metro.getText().toString());
        // Packs the three picks as prefixed pairs. With deco "A", chaox "--" and floor "B" this
        // gives "Z|A," + "" + "F|B" = "Z|A,F|B".
        param.put("other", isOther("Z", deco.replace("--", "")) + isOther("T", chaox.replace("--", "")) + isOther("F", floor.replace("--", "")));
        if (num == 1) {
            // In both create modes the image string is exactly what the upload returned.
            param.put("imageStr", avatars);

            if (referenceValue == 1) {
                _Volley().volleyStringRequest_POST("/mobileHandle/houseresource/houseresuorce.ashx?action=add&type=" + type, 20872, param, AddAvailabilityActivity.this);
            } else {
                _Volley().volleyStringRequest_POST("/mobileHandle/houseresource/houseresuorce.ashx?action=add&addType=save&type=" + type, 20872, param, AddAvailabilityActivity.this);
            }
        } else if (num == 3) {
            param.put("imageStr", avatars);

            if (referenceValue == 1) {
                // Mode 3 posts the same add action with relase_type=1 added.
                _Volley().volleyStringRequest_POST("/mobileHandle/houseresource/houseresuorce.ashx?action=add&type=" + type + "&relase_type=1", 20872, param, AddAvailabilityActivity.this);
            } else {
                _Volley().volleyStringRequest_POST("/mobileHandle/houseresource/houseresuorce.ashx?action=add&addType=save&type=" + type + "&relase_type=1", 20872, param, AddAvailabilityActivity.this);
            }
        } else {
            // Edit mode keeps the hosted images by stripping Utils.getHost() and joining with
            // commas, then adds the upload result. With hosted "H/a.jpg" and "H/b.jpg" and avatars
            // "c.jpg", where H is the host, this sends "a.jpg,b.jpg,c.jpg".
            String path = "";
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                    if (path.equals("")) {
                        path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                    } else {
                        path += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                    }
                }
            }
            if (avatars.equals("")) {
                param.put("imageStr", path);
            } else {
                param.put("imageStr", path.equals("") ? avatars : path + "," + avatars);
            }

            if (referenceValue == 1) {
                _Volley().volleyStringRequest_POST("/mobileHandle/houseresource/houseresuorce.ashx?action=edit&id=" + id + "&type=" + type, 20872, param, AddAvailabilityActivity.this);
            } else {
                _Volley().volleyStringRequest_POST("/mobileHandle/houseresource/houseresuorce.ashx?action=edit&addType=save&id=" + id + "&type=" + type, 20872, param, AddAvailabilityActivity.this);
            }
        }
    }

    /**
     * Returns "" for an empty value, otherwise type|value, with a trailing comma for every prefix
     * except "F", which setloadpath places last.
     */
    String isOther(String type, String other) {
        String content = other.equals("") ? "" : (type.equals("F") ? (type + "|" + other) : (type + "|" + other + ","));
        return content;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x3f2:
                // All pickers reply on 0x3f2 and are told apart by result code: 10001 labels,
                // 10012 subway, 10003 decoration/orientation/floor, 20023 city. Any other result
                // code, such as a cancel, changes nothing.
                if (resultCode == 10001) {
                    chice_lable.setText(data.getStringExtra("lable").replace(",", "，"));
                } else if (resultCode == 10012) {
                    chice_metro.setText(data.getStringExtra("subway"));
                } else if (resultCode == 10003) {
                    deco = data.getStringExtra("deco");
                    chaox = data.getStringExtra("chaox");
                    floor = data.getStringExtra("floor");
                    // The display joins the three values with full-width commas and skips empty or
                    // "--" parts; for example "A", "--", "B" shows "A" + "" + "B" = "AB".
                    choic_other.setText(fuContent(deco, chaox) + fuContent(chaox, floor) + floor);
                } else if (resultCode == 20023) {//城市标识 20023
                    city = data.getStringExtra("city");
                    cityarea = data.getStringExtra("cityarea");
                    // When the picker returns the same name for city and area, the area is
                    // dropped, so "X","X" shows "X " and posts an empty county.
                    if (city.equals(cityarea))
                        cityarea = "";
                    choic_address.setText(city + " " + cityarea);
                }
                break;
        }

        // Rebuilds the grid as the hosted images that the camera handler saved in gallPics,
        // followed by the new picks; this relies on gallPics having been refilled on that click.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            ArrayList<String> mResultsFile = new ArrayList<>();
            for (int i = 0; i < gallPics.size(); i++) {
                mResultsFile.add(gallPics.get(i));
            }
            for (int i = 0; i < mResults.size(); i++) {
                mResultsFile.add(mResults.get(i));
            }
            mSelectView.setResults(mResultsFile);
        }
    }

    /**
     * Returns content followed by a full-width comma when both parts are real, content alone when
     * name is empty or "--", and "" when content is empty or "--".
     */
    String fuContent(String content, String name) {
        String cc = "";
        if (content.replace("--", "").equals("")) {
            cc = "";
        } else if (name.replace("--", "").equals("")) {
            cc = content;
        } else {
            cc = content + "，";
        }
        return cc;
    }

    //房源详情数据
    public void Bind(String json) {
        // Fills the edit form from the detail response. It appends to lablenum and gallPics, so it
        // expects them to start empty, as they do after onCreate.
        JSONObject josnbase = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(josnbase.getString("data"));
        input_titlename.setText(data.getString("title"));
        // Rent and shop/office prices go into the monthly field, others into the total price
        // field; the unit characters are stripped, and the negotiable marker leaves the field
        // blank.
        if (title.equals("租房") || title.equals("商铺写字楼")) {
            if (!data.getString("price").equals("面议"))
                input_monthly.setText(data.getString("price").replace("万", "").replace("元", ""));
        } else {
            if (!data.getString("price").equals("面议"))
                input_price.setText(data.getString("price").replace("万", "").replace("元", ""));
        }

        input_housetype.setText(data.getString("room_count"));
        input_houseoffice.setText(data.getString("lobby_count"));
        // The raw values are kept with any "--" so that setloadpath and fuContent can strip them
        // the same way as picker values.
        deco = data.getString("renovation");
        chaox = data.getString("orientation");
        floor = data.getString("floor");
        choic_other.setText(fuContent(deco, chaox) + fuContent(chaox, floor) + floor.replace("--", ""));
        input_years.setText(data.getString("year").replace("--", ""));
        input_housearea.setText(data.getString("area").replace("--", ""));
        input_quarters.setText(data.getString("community").replace("--", ""));
        input_detailaddress.setText(data.getString("address1").replace("--", ""));
        // The city from the record replaces the default location, so the subway lookup and the
        // submit check use it.
        city = data.getString("city");
        cityarea = data.getString("county");
        choic_address.setText(city.replace("--", "") + " " + cityarea.replace("--", ""));
        chice_metro.setText(data.getString("subway").replace("--", ""));
        adddepobeizhu_ed.setText(Utils.isContentHtml(data.getString("content")));
        //标签
        JSONArray lableRow = JSON.parseArray(data.getString("lableRow"));
        // Label names are joined with full-width commas, matching how chice_lable shows picker
        // results.
        for (int j = 0; j < lableRow.size(); j++) {
            JSONObject objone = JSON.parseObject(lableRow.get(j).toString());
            if (lablenum.equals(""))
                lablenum = objone.getString("lable");
            else
                lablenum += "，" + objone.getString("lable");
        }
        JSONArray imageRow = JSON.parseArray(data.getString("imageRow"));
        // Stored paths are turned into full URLs, so later code treats them as already hosted and
        // does not upload them again.
        for (int j = 0; j < imageRow.size(); j++) {
            JSONObject objone = JSON.parseObject(imageRow.get(j).toString());
            gallPics.add(Utils.getImageFileUrl(objone.getString("path")));
        }
        mSelectView.setResults(gallPics);
        chice_lable.setText(lablenum.replace("--", ""));

        // Contact fields are set as returned, without "--" stripping, unlike most fields above.
        input_contactname.setText(data.getString("name"));
        input_contactmoblie.setText(data.getString("mobile"));
    }
}
