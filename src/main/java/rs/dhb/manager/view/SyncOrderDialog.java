/*
 * Progress dialog whose whole content is one text view, shown with the Dialog_NoFullscreen style;
 * its owner updates the text through setProgressText.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * 订单同步页：同步本地订单时的进度框，进度文字由同步页给出
 */
public class SyncOrderDialog extends Dialog {

    private final TextView progressView;

    public SyncOrderDialog(Context context) {
        super(context, R.style.Dialog_NoFullscreen);
        progressView = new TextView(context);
        setContentView(progressView);
    }

    public void setProgressText(String text) {
        progressView.setText(text);
    }
}
