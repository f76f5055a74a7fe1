/*
 * Alert dialog from the dialog_dhb layout with a title, a message and cancel/confirm buttons; each
 * button passes the dialog, the clicked view and the data object to a listener. With no listener
 * the cancel button is hidden and confirm only dismisses. With a listener, neither button
 * dismisses by itself, so the listener must call dismiss.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * 提示框：标题、内容与“取消 / 确定”；按钮交给监听处理（没有监听时只关闭自己）
 */
public class DHBDialog extends Dialog {

    public interface DialogClickListener {
        void onConfirm(DHBDialog dialog, View view, Object data);

        void onCancel(DHBDialog dialog, View view, Object data);
    }

    /**
     * Second listener shape; setOnButtonClickListener wraps it into a DialogClickListener.
     */
    public interface OnButtonClickListener {
        void onCancelClick(DHBDialog dialog, View v, Object tag);

        void onConfirmClick(DHBDialog dialog, View v, Object tag);
    }

    private String title;
    private String message;
    /**
     * Payload handed back unchanged to the listener on either button.
     */
    private Object data;
    private DialogClickListener listener;

    public DHBDialog(Context context, int theme, String title, String message, Object data, DialogClickListener listener) {
        super(context, theme);
        this.title = title;
        this.message = message;
        this.data = data;
        this.listener = listener;
    }

    /**
     * Replaces any listener given to the constructor; call it before the first show, because
     * onCreate decides the cancel button's visibility from the listener at that time.
     */
    public void setOnButtonClickListener(final OnButtonClickListener l) {
        listener = new DialogClickListener() {
            @Override
            public void onConfirm(DHBDialog dialog, View view, Object data) {
                l.onConfirmClick(dialog, view, data);
            }

            @Override
            public void onCancel(DHBDialog dialog, View view, Object data) {
                l.onCancelClick(dialog, view, data);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dhb);
        TextView titleV = (TextView) findViewById(R.id.dialog_title);
        titleV.setText(title);
        // A null title hides the title row instead of leaving an empty gap.
        titleV.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        View cancelV = findViewById(R.id.dialog_cancel);
        cancelV.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        cancelV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(DHBDialog.this, v, data);
            }
        });
        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dismiss();
                } else {
                    listener.onConfirm(DHBDialog.this, v, data);
                }
            }
        });
    }
}
