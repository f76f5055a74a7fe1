/*
 * Binds the six views of a MOutStockCartAdapter.SingleOptionViewHolder, from the name and code
 * labels to the InputView, by looking each one up by id in the row, and releases them again in
 * unbind.
 */
package rs.dhb.manager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rs.dhb.view.InputView;

public class MOutStockCartAdapter$SingleOptionViewHolder_ViewBinding implements Unbinder {
	private MOutStockCartAdapter.SingleOptionViewHolder holder;

	@UiThread
	public MOutStockCartAdapter$SingleOptionViewHolder_ViewBinding(MOutStockCartAdapter.SingleOptionViewHolder holder, View source) {
		this.holder = holder;
		holder.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
		holder.codeView = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'codeView'", TextView.class);
		holder.stockView = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stockView'", TextView.class);
		holder.tipsView = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tipsView'", TextView.class);
		holder.willStock = Utils.findRequiredViewAsType(source, R.id.will_out, "field 'willStock'", TextView.class);
		holder.inputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputView'", InputView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MOutStockCartAdapter.SingleOptionViewHolder holder = this.holder;
		// A second unbind finds holder already null and throws, so each binding can be cleared
		// only once.
		if (holder == null) throw new IllegalStateException("Bindings already cleared.");
		this.holder = null;
		holder.nameView = null;
		holder.codeView = null;
		holder.stockView = null;
		holder.tipsView = null;
		holder.willStock = null;
		holder.inputView = null;
	}
}
