/*
 * Shows one drawable resource, given by id, in a dialog with the custom_dialog style, using the
 * ImageView from the item_img_pop layout. The dialog closes on back, on a touch outside it, or
 * when the image itself is tapped, so any of these dismisses it.
 */
package com.dornedex.traffic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dornedex.traffic.R;

public class ImageDialog extends Dialog {

    public ImageDialog(Context context, int resourceId) {
        super(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_img_pop, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        iv.setImageResource(resourceId);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
