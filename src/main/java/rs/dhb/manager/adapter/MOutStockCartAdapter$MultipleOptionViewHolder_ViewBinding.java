/*
 * Binds the three views of a MOutStockCartAdapter.MultipleOptionViewHolder to its fields and
 * clears them again. The constructor looks each view up by id in the row, and unbind nulls the
 * fields so the holder no longer keeps them.
 */
package rs.dhb.manager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.RealHeightListView;

public class MOutStockCartAdapter$MultipleOptionViewHolder_ViewBinding implements Unbinder {
	private MOutStockCartAdapter.MultipleOptionViewHolder holder;

	@UiThread
	public MOutStockCartAdapter$MultipleOptionViewHolder_ViewBinding(MOutStockCartAdapter.MultipleOptionViewHolder holder, View source) {
		this.holder = holder;
		holder.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
		holder.codeView = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'codeView'", TextView.class);
		holder.listView = Utils.findRequiredViewAsType(source, R.id.options_list, "field 'listView'", RealHeightListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MOutStockCartAdapter.MultipleOptionViewHolder holder = this.holder;
		if (holder == null) throw new IllegalStateException("Bindings already cleared.");
		this.holder = null;
		holder.nameView = null;
		holder.codeView = null;
		holder.listView = null;
	}
}
