/*
 * Wires the views of one MOutStockSubAdapter.Holder row by id lookup: the option name, two
 * quantity labels, a tips label and the InputView. unbind drops those references again.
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

public class MOutStockSubAdapter$Holder_ViewBinding implements Unbinder {
	private MOutStockSubAdapter.Holder holder;

	@UiThread
	public MOutStockSubAdapter$Holder_ViewBinding(MOutStockSubAdapter.Holder holder, View source) {
		this.holder = holder;
		holder.optionsName = Utils.findRequiredViewAsType(source, R.id.options_name, "field 'optionsName'", TextView.class);
		holder.stockNum = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stockNum'", TextView.class);
		holder.willStockNum = Utils.findRequiredViewAsType(source, R.id.will_stock_num, "field 'willStockNum'", TextView.class);
		holder.tipsVIew = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tipsVIew'", TextView.class);
		holder.inputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputView'", InputView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MOutStockSubAdapter.Holder holder = this.holder;
		if (holder == null) throw new IllegalStateException("Bindings already cleared.");
		// The binding's own reference is cleared before the fields, so a repeated call hits the
		// null check above and throws.
		this.holder = null;
		holder.optionsName = null;
		holder.stockNum = null;
		holder.willStockNum = null;
		holder.tipsVIew = null;
		holder.inputView = null;
	}
}
