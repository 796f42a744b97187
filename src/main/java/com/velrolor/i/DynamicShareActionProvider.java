/*
 * Supplies an action bar view whose share intent is built at tap time. onCreateActionView makes an
 * ImageButton styled as an action button. Its click handler creates an ACTION_SEND intent with the
 * current data type, adds the extras the listener returns at that moment, and starts a chooser
 * titled with the button's content description. The type and listener fields are read inside the
 * click, so setting them after the view exists still affects later taps.
 */
package com.velrolor.i;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.view.ActionProvider;

/**
 * Share button of the action bar: a tap asks the listener for the extras of that moment and sends
 * them as ACTION_SEND of the set data type through a chooser.
 */
public class DynamicShareActionProvider extends ActionProvider {

    private final Context mContext;
    /**
     * Stays text/plain until setShareDataType changes it.
     */
    private String mShareDataType = "text/plain";
    private OnShareIntentUpdateListener mOnShareIntentUpdateListener;

    public DynamicShareActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    public void setShareDataType(String shareDataType) {
        mShareDataType = shareDataType;
    }

    public void setOnShareIntentUpdateListener(OnShareIntentUpdateListener listener) {
        mOnShareIntentUpdateListener = listener;
    }

    @Override
    public View onCreateActionView() {
        // Without a MenuItem the button gets no icon and no content description, so the chooser is
        // started with a null title.
        return onCreateActionView(null);
    }

    @Override
    public View onCreateActionView(MenuItem forItem) {
        ImageButton button = new ImageButton(mContext, null, androidx.appcompat.R.attr.actionButtonStyle);
        if (forItem != null) {
            button.setImageDrawable(forItem.getIcon());
            button.setContentDescription(forItem.getTitle());
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType(mShareDataType);
                // With no listener set, the intent carries only its type and no extras.
                if (mOnShareIntentUpdateListener != null) {
                    shareIntent.putExtras(mOnShareIntentUpdateListener.onShareIntentExtrasUpdate());
                }
                mContext.startActivity(Intent.createChooser(shareIntent, v.getContentDescription()));
            }
        });
        return button;
    }

    public interface OnShareIntentUpdateListener {
        Bundle onShareIntentExtrasUpdate();
    }
}
