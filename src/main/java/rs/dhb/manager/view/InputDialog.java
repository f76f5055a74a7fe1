/*
 * Centered text-entry dialog from the dialog_input layout with a title, a tips line and a hinted
 * input box. Cancel only dismisses. Confirm trims the text; when input is required and the result
 * is empty, it shows the tips as a toast and stays open. Otherwise it dismisses and passes the
 * action code and the trimmed text to the callback.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ActionCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;

/**
 * 填写一段文字的对话框（审核备注、取消原因、订单备注、内部沟通）：
 * 确定后回调 callBack(action, 所填内容)；mustInput 为 true 时不能为空，为空时提示 tips。
 */
public class InputDialog extends Dialog {

    private String title;
    private String tips;
    private String hint;
    /**
     * When false, confirm may deliver an empty string.
     */
    private boolean mustInput;
    private ActionCallback callback;
    private int action;

    public InputDialog(Context context, int theme, String title, String tips, String hint,
                       boolean mustInput, ActionCallback callback, int action) {
        super(context, theme);
        this.title = title;
        this.tips = tips;
        this.hint = hint;
        this.mustInput = mustInput;
        this.callback = callback;
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        ((TextView) findViewById(R.id.input_title)).setText(title);
        ((TextView) findViewById(R.id.input_tips)).setText(tips);
        final EditText inputV = (EditText) findViewById(R.id.input_content);
        inputV.setHint(hint);
        findViewById(R.id.input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty, e.g. "  " becomes ""
                // and is rejected when input is required.
                String content = inputV.getText().toString().trim();
                if (mustInput && StringUtils.isEmpty(content)) {
                    ToastUtil.showToast(getContext(), tips);
                    return;
                }
                // Dismissing before the callback lets the callback show other UI without this
                // dialog on top.
                dismiss();
                callback.callBack(action, content);
            }
        });
        // Full width, centered on the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
