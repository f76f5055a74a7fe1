/*
 * Binds a sectioned list of print settings: header rows show a section title, and content rows
 * show a check icon, a name and, for settings that take a value, an editable field. Edits in the
 * field are written straight back into the setting bean kept as the field's tag. Taps on the check
 * icon and the title go to the adapter's child-click listener for the host to handle.
 */
package rs.dhb.manager.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.List;

import rs.dhb.manager.me.model.MPrintSettingContent;
import rs.dhb.manager.me.model.MSettingResult;

public class MPrintSettingAdapter extends BaseSectionQuickAdapter<MPrintSettingContent, BaseViewHolder> {

	public MPrintSettingAdapter(int layoutResId, int sectionHeadResId, List data) {
		super(layoutResId, sectionHeadResId, data);
	}

	@Override
	protected void convertHead(BaseViewHolder helper, MPrintSettingContent item) {
		bindHeader(helper, item);
	}

	@Override
	protected void convert(BaseViewHolder helper, MPrintSettingContent item) {
		bindContent(helper, item);
	}


	/**
	 * The flags are compared against "T" by calling equals on the getter, so they must be
	 * non-null.
	 */
	protected void bindContent(final BaseViewHolder helper, MPrintSettingContent item) {
		MSettingResult.DataBean.PrintBean.SettingContentBean settingContentBean = item.t;

		// A read-only setting always shows the unchecked icon, whatever its selection.
		if (settingContentBean.getIs_readonly().equals("T")) {
			helper.setImageResource(R.id.check, R.drawable.print_uncheck);
		} else if (settingContentBean.getIs_selected().equals("T")) {
			helper.setImageResource(R.id.check, R.drawable.checkbox_action);
		} else {
			helper.setImageResource(R.id.check, R.drawable.print_uncheck);
		}


		helper.setText(R.id.title, settingContentBean.getSet_name());

		final EditText contentView = (EditText) helper.getView(R.id.content);

		// setTag runs before the setText calls below, so any watcher left from an earlier bind of
		// this recycled view writes the new text into the newly bound bean.
		contentView.setTag(settingContentBean);

		ImageView penView = (ImageView) helper.getView(R.id.pen);

		if (settingContentBean.getIs_setvalue().equals("T")) {
			contentView.setVisibility(View.VISIBLE);
			penView.setVisibility(View.VISIBLE);


			String name_value = settingContentBean.getName_value();
			// An empty value shows the hint and clears any text left from a recycled row.
			if (StringUtils.isEmpty(name_value)) {
				contentView.setHint("请填写");
				contentView.setText("");
			} else {
				contentView.setText(name_value);
			}
		} else {
			contentView.setVisibility(View.GONE);
			penView.setVisibility(View.GONE);
			contentView.setText("");
		}

		// A new watcher is added on each bind; every watcher reads the current tag, so all of them
		// update the bean that is bound now.
		contentView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				((MSettingResult.DataBean.PrintBean.SettingContentBean) contentView.getTag()).setName_value(s.toString());
			}
		});
		// These ids are routed to the adapter's item-child click listener, where the host toggles
		// or edits the setting.
		helper.addOnClickListener(R.id.check);
		helper.addOnClickListener(R.id.title);
	}

	/**
	 * Section headers only carry a title taken from the header field.
	 */
	protected void bindHeader(BaseViewHolder helper, MPrintSettingContent item) {
		helper.setText(R.id.title, item.header);

	}
}
