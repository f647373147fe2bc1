/*
 * Builds a four-option segmented control from customer_sign_title: a RadioGroup of rb1 to rb4
 * separated by line1 to line3, colored by a pair of color resources. onFinishInflate looks up the
 * views; setColor paints them and attaches checkedChangeListener, which swaps text and background
 * colors as buttons check and uncheck and reports each newly checked button through
 * CheckChangListener. Call order matters: setColor works only after inflation, and selections are
 * restyled and reported only after setColor.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.List;

public class SignTitleView extends FrameLayout {
    private Context context;
    private RadioGroup radioGroup;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;

    /**
     * Buttons in order rb1 to rb4; indexes 0 and 3 are the two ends, whose backgrounds are
     * GradientDrawables.
     */
    private List<RadioButton> buttonList = new ArrayList<>();

    /**
     * Color resource ids, not color values; each use resolves them through getColor.
     */
    private int textColor;
    private int backgroundColor;

    private View line1;
    private View line2;
    private View line3;

    public SignTitleView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SignTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(context).inflate(R.layout.customer_sign_title, this);
        radioGroup = findViewById(R.id.radio);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        buttonList.add(rb1);
        buttonList.add(rb2);
        buttonList.add(rb3);
        buttonList.add(rb4);
    }

    /**
     * Outlines the group with a stroke of 1dp rounded to the nearest pixel, in textColor, over
     * backColor. Dividers take textColor. A checked button is shown inverted. The end buttons keep
     * their drawable shape and only its colors change, while the middle buttons get a flat color.
     * The ClassCastException from a non-GradientDrawable background would surface here.
     */
    public void setColor(@ColorRes int textColor, @ColorRes int backColor){
        this.textColor = textColor;
        this.backgroundColor = backColor;
        GradientDrawable gd = (GradientDrawable) radioGroup.getBackground();
        gd.setStroke((int)(dp2px(1) + 0.5), getContext().getResources().getColor(this.textColor));
        gd.setColor(getContext().getResources().getColor(this.backgroundColor));

        line1.setBackgroundColor(getContext().getResources().getColor(this.textColor));
        line2.setBackgroundColor(getContext().getResources().getColor(this.textColor));
        line3.setBackgroundColor(getContext().getResources().getColor(this.textColor));
        for (int i = 0 ;i < buttonList.size();i ++){
            RadioButton button = buttonList.get(i);
            int fore = button.isChecked() ? backColor : textColor;
            int back = button.isChecked() ? textColor : backColor;
            button.setTextColor(getContext().getResources().getColor(fore));
            button.setOnCheckedChangeListener(checkedChangeListener);
            if(i == 0 || i == 3){
                GradientDrawable gradientDrawable = (GradientDrawable) button.getBackground();
                gradientDrawable.setStroke(0, getContext().getResources().getColor(back));
                gradientDrawable.setColor(getContext().getResources().getColor(back));
            }else{
                button.setBackgroundColor(getContext().getResources().getColor(back));
            }
        }
        // Checking rb1 fires the listener only if rb1 changes state, so a listener set before
        // setColor then receives button1, and one set after does not.
        rb1.setChecked(true);
    }

    /**
     * When a RadioGroup selection changes, this runs twice: with false for the old button and true
     * for the new one. Only the true call reaches changListener, so there is one callback per
     * selection.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            GradientDrawable gd = null;
            // rb2 and rb3 get flat colors; any other id, rb1 and rb4 included, is treated as
            // having a GradientDrawable background.
            switch (buttonView.getId()){
                case R.id.rb2:
                case R.id.rb3:
                    break;
                default:
                    gd = (GradientDrawable) buttonView.getBackground();
                    break;
            }

            if(isChecked){
                if(gd == null){
                    buttonView.setBackgroundColor(getContext().getResources().getColor(SignTitleView.this.textColor));
                }else{
                    gd.setStroke(0, getContext().getResources().getColor(SignTitleView.this.textColor));
                    gd.setColor(getContext().getResources().getColor(SignTitleView.this.textColor));
                }
                buttonView.setTextColor(getContext().getResources().getColor(SignTitleView.this.backgroundColor));
            }else {

                if(gd == null){
                    buttonView.setBackgroundColor(getContext().getResources().getColor(SignTitleView.this.backgroundColor));
                }else{
                    gd.setStroke(0, getContext().getResources().getColor(SignTitleView.this.backgroundColor));
                    gd.setColor(getContext().getResources().getColor(SignTitleView.this.backgroundColor));
                }
                buttonView.setTextColor(getContext().getResources().getColor(SignTitleView.this.textColor));
            }

            if(changListener != null && isChecked){
                switch (buttonView.getId()){
                    case R.id.rb1:
                        changListener.button1();
                        break;
                    case R.id.rb2:
                        changListener.button2();
                        break;
                    case R.id.rb3:
                        changListener.button3();
                        break;
                    case R.id.rb4:
                        changListener.button4();
                        break;
                }
            }
        }
    };

    private float dp2px(int dpVal) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * Labels in button order rb1 to rb4; needs inflation first.
     */
    public void setText(String str1, String str2, String str3, String str4){
        rb1.setText(str1);
        rb2.setText(str2);
        rb3.setText(str3);
        rb4.setText(str4);
    }

    /**
     * May be null; then selections only change the colors.
     */
    private CheckChangListener changListener;
    public void setChangeListener(CheckChangListener listener){
        changListener = listener;
    }

    /**
     * One method per button, called only when that button becomes checked.
     */
    public interface CheckChangListener{
        void button1();
        void button2();
        void button3();
        void button4();
    }
}
