/*
 * A Dialog with no title bar and a custom background, showing an optional title, message and
 * image, plus either two fixed buttons or a generated row or column of action buttons. Views are
 * looked up in onCreate, so the setters must run after the dialog is created or shown. Every
 * button click is routed through onClick, which calls the stored listener and then dismisses the
 * dialog. Fixed buttons report BUTTON_NEGATIVE or BUTTON_POSITIVE, and generated buttons report
 * their array index.
 */
package com.renritor.emord.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.emord.R;

public class CustomAlertDialog extends Dialog implements View.OnClickListener {
    
	private Context context;
	
	private TextView mTitle;
    private TextView mMessage;
    private ImageView mImage;
    
    private LinearLayout mButtons;
    private TextView mButton1;
    private TextView mButton2;
    private View mDivider1;
    private View mDivider2;
    

	private DialogInterface.OnClickListener mNegtiveListener;
    /**
     * Receives clicks from the positive button and also from every button made by setActions.
     */
    private DialogInterface.OnClickListener mPositiveListener;

    public CustomAlertDialog(Context context) {
        super(context);
        this.context = context;
        init(context);
    }
    
    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public CustomAlertDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Runs in each constructor because requestFeature must be called before any content is set,
     * and onCreate sets the content later.
     */
    private void init(Context context) {
        Window window = getWindow();
        window.requestFeature( Window.FEATURE_NO_TITLE );      	
        window.setBackgroundDrawableResource(R.drawable.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields below stay null until this runs, so calling a setter earlier throws
        // NullPointerException.
        setContentView(R.layout.custom_alert_dialog);

        mTitle = (TextView) findViewById(R.id.title);
        mMessage = (TextView) findViewById(R.id.message);
        mImage = (ImageView) findViewById(R.id.image);
        
        mButtons = (LinearLayout) findViewById(R.id.buttons);
        mButton1 = (TextView) findViewById(R.id.button1);
        mButton2 = (TextView) findViewById(R.id.button2);
        mDivider1 = findViewById(R.id.divider1);
        mDivider2 = findViewById(R.id.divider2);
        
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
    }

    public void setCustomTitle(String title) {
        // Null or empty text hides the title view.
        if (TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
            mTitle.setText(null);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }
    }
    
    public void setMessage(String text, int colorId, int textSize) {
    	if (TextUtils.isEmpty(text)) {
    		mMessage.setVisibility(View.GONE);
            mMessage.setText(null);
        } else {
        	mMessage.setVisibility(View.VISIBLE);
            mMessage.setText(text); 
            // Colour and size are applied only when both are non-zero. Otherwise the layout
            // defaults stay.
            if (colorId != 0 && textSize != 0) {
            	mMessage.setTextColor(colorId);
            	mMessage.setTextSize(textSize); 
            }
        }
    }
      
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        mButton2.setText(text);
        mPositiveListener = listener;
        
        mButtons.setVisibility(View.VISIBLE);
        mButton2.setVisibility(View.VISIBLE);
        mDivider1.setVisibility(View.VISIBLE);
        // Each button method checks the other, so the second divider appears once both buttons are
        // visible, whichever is set first.
        if(mButton1.getVisibility() == View.VISIBLE){
        	mDivider2.setVisibility(View.VISIBLE);
        }
    }
    
    public void setNegtiveButton(String text, DialogInterface.OnClickListener listener) {
    	mButton1.setText(text);
    	mNegtiveListener = listener;
    	
    	mButtons.setVisibility(View.VISIBLE);
    	mButton1.setVisibility(View.VISIBLE);
        mDivider1.setVisibility(View.VISIBLE);
    	if(mButton2.getVisibility() == View.VISIBLE){
        	mDivider2.setVisibility(View.VISIBLE);
        }
    }
    
    public void setActions(String[] actions, boolean vertical, DialogInterface.OnClickListener l) {
        // Clears everything inside the button container, including the two fixed buttons and their
        // dividers. After this, setPositiveButton and setNegtiveButton change views that are no
        // longer attached.
        mButtons.removeAllViews();
        mButtons.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        // One params object is shared by every divider: 1×1, then stretched across the layout's
        // cross axis below.
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(1, 1);
        if (actions == null || actions.length == 0) {
            mButtons.setVisibility(View.GONE);
        } else {
        	mButtons.setVisibility(View.VISIBLE);
        	
            if (vertical) {
                dividerLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                dividerLp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            // A divider goes before each button, the first one included. For example, {"A","B"}
            // laid out horizontally gives divider, A, divider, B, with A and B sharing the width
            // equally through weight 1 and width 0.
            for (int i=0;i<actions.length;i++) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xffAFB2B2);
                mButtons.addView(divider, dividerLp);
                
                LayoutInflater inflater = getLayoutInflater();
                TextView button = (TextView) inflater.inflate(R.layout.custom_alert_dialog_button, mButtons, false);
                button.setText(actions[i]);
                LinearLayout.LayoutParams btnLp = (LinearLayout.LayoutParams) button.getLayoutParams();
                if (vertical) {
                    btnLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                } else {
                    btnLp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    btnLp.width = 0;
                    btnLp.weight = 1;
                }
                mButtons.addView(button, btnLp);
                
                // The index tag is how onClick tells generated buttons apart. Indices start at 0,
                // so they never collide with the negative BUTTON_* constants.
                button.setTag(i);
                button.setOnClickListener(this);
            }
            // The listener is replaced only when actions are present. An empty array keeps the
            // previous one.
            mPositiveListener = l;
        }
    }
    
    /**
     * The image view is made visible only by this call.
     */
    public void setImageResouce(int resid) {
    	mImage.setImageResource(resid);
    	mImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The fixed buttons are matched by identity first. Any other view reaches the listener
        // only if it carries an Integer tag.
        if (v == mButton1) {
            if (mNegtiveListener != null) {
            	mNegtiveListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (v == mButton2) {
            if (mPositiveListener != null) {
            	mPositiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        }else {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(this, (Integer)tag);
                }
            }
        }
        // Dismisses after every click, after the listener runs, even when no listener is set.
        dismiss();
    }
}
