/*
 * Shows a full-width bottom sheet offering the camera or the gallery and forwards the choice to
 * OnItemClickListener. Only the cancel row and outside taps close it here. The two choices call
 * the listener and leave the sheet open. The listener comes from setOnItemClickListener and is
 * read on each click.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.xylogistics.R;

/**
 * 拍照/相册 chooser at the bottom. 拍照 calls pickPhone, 从相册选择 calls choosePhone; the caller
 * closes the dialog once it has started the camera or the gallery. 取消 closes it.
 */
public class ShowPickDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnItemClickListener listener;

    public ShowPickDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_dialog, null);
        setContentView(view);
        // The params come from setContentView, so they are read afterwards and widened to the
        // screen width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);
        view.findViewById(R.id.takePhoto).setOnClickListener(this);
        view.findViewById(R.id.choosePhoto).setOnClickListener(this);
        view.findViewById(R.id.dismmPhoto).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takePhoto:
                if (listener != null) {
                    // Without a listener this tap does nothing, and the sheet stays open.
                    listener.pickPhone();
                }
                break;
            case R.id.choosePhoto:
                if (listener != null) {
                    listener.choosePhone();
                }
                break;
            case R.id.dismmPhoto:
                // Closes the sheet without telling the listener.
                dismiss();
                break;
        }
    }

    /**
     * Read at click time, so it may be set before or after show.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        //相册
        void choosePhone();

        //拍照
        void pickPhone();
    }
}
