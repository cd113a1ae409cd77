package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.Arrays;
import java.util.List;

/**
 * Bottom sheet with one wheel over the given items. 确定 hands the item under the wheel to the
 * listener and closes; 取消 only closes. An empty list shows an empty wheel and reports nothing.
 */
public class WheelViewDialog extends Dialog {

    private Context mContext;
    private List<String> items;
    private String selectItem;
    private NumberPicker wheelView;
    private OnWheelViewClickListener listener;

    public WheelViewDialog(Context context, List<String> items) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheelview, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);

        wheelView = view.findViewById(R.id.wheelView);
        wheelView.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheelView.setWrapSelectorWheel(false);
        if (items != null && items.size() > 0) {
            wheelView.setDisplayedValues(items.toArray(new String[0]));
            wheelView.setMinValue(0);
            wheelView.setMaxValue(items.size() - 1);
        }
        showSelectItem();

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && items != null && items.size() > 0) {
                    listener.wheelViewSelect(items.get(wheelView.getValue()));
                }
                dismiss();
            }
        });
    }

    /**
     * Turns the wheel to this item. Callers call it after show(); an item not in the list leaves
     * the wheel on the first entry.
     */
    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
        showSelectItem();
    }

    private void showSelectItem() {
        if (wheelView != null && items != null && items.indexOf(selectItem) >= 0) {
            wheelView.setValue(items.indexOf(selectItem));
        }
    }

    /**
     * Makes row of a filter open the wheel over names, turned to text's name; the chosen name
     * goes into text.
     */
    static void bindChoice(final Context context, View row, final TextView text, final String[] names) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelViewDialog dialog = new WheelViewDialog(context, Arrays.asList(names));
                dialog.setOnWheelViewClickListener(new OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String item) {
                        text.setText(item);
                    }
                });
                dialog.show();
                dialog.setSelectItem(text.getText().toString());
            }
        });
    }

    // The code standing with text's name, names[i] -> codes[i]; the first code when not found.
    static String codeOf(TextView text, String[] names, String[] codes) {
        int index = Arrays.asList(names).indexOf(text.getText().toString());
        return codes[Math.max(index, 0)];
    }

    // The name standing with code; the first name (全部) for an unknown, empty or null code.
    static String nameOf(String code, String[] names, String[] codes) {
        int index = Arrays.asList(codes).indexOf(code);
        return names[Math.max(index, 0)];
    }

    public void setOnWheelViewClickListener(OnWheelViewClickListener listener) {
        this.listener = listener;
    }

    public interface OnWheelViewClickListener {
        void wheelViewSelect(String item);
    }
}
