/*
 * Lists the option rows of one offline-cart goods item, each with a name, price, unit, stock and
 * an editable quantity. getView inflates a row once and wires its delete, quantity-dialog and
 * value-change handlers, which read the current option from odUnitV's tag. On every call it then
 * rebinds the row from the option model. A quantity change updates the model's count, zsNum and
 * chosen price, and refreshTips then checks it against the minimum order and stock and reports it
 * to the AdapterClickListener. getTierPrice picks a price from the number_price ranges, converting
 * container quantities to base units first, and the static invalidCount is shared by every
 * instance and adjusted in refreshTips.
 */
package rs.dhb.manager.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rs.dhb.view.InputView;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

class MCartSubAdapter extends BaseAdapter {
    /**
     * Goods item whose options are shown; it supplies units, conversion number, minimum order and
     * the gift flag.
     */
    private MCartOfflineGoodsModel goods;
    /**
     * Same list object as goods.optionsList, so a removal here also changes the goods model.
     */
    private List<MCartOfflineOptionsModel> options;
    // Shared counter of option rows whose quantity failed validation
    public static int invalidCount = 0;
    private Context context;
    /**
     * Called without a null check, so it must be passed in non-null.
     */
    private AdapterClickListener adapterCallback;
    /**
     * Optional; it is set through setListener, and each use checks it for null first.
     */
    private CartActionListener listener;
    /**
     * Index of this goods item in the enclosing list; it is stored in the input view's group tag
     * and passed back in callbacks.
     */
    private int groupPosition;

    public MCartSubAdapter(MCartOfflineGoodsModel model, Context context, AdapterClickListener callback, int gp) {
        groupPosition = gp;
        options = model.optionsList;
        goods = model;
        this.context = context;
        adapterCallback = callback;
    }

    @Override
    public int getCount() {
        // Counts every option, including those with zero quantity; getView keeps such rows but
        // hides them.
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Read before the recycle check so that both branches bind the same model below.
        final MCartOfflineOptionsModel model = options.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_m_spc_sub_layout, parent, false);
            // Temporary tag; it is replaced by the holder at the end of this branch.
            convertView.setTag(position);
            holder = new ViewHolder(convertView);
            // The listeners read the option from odUnitV's tag rather than capturing model,
            // because a recycled row later shows another option.
            final ViewHolder rowHolder = holder;
            holder.inputV.setFlag(2);
            // Single-option goods get white backgrounds for the row and the edit box, and
            // multi-option goods get light gray ones.
            if (!goods.isMultiOptions) {
                holder.layout2.setBackgroundColor(PriceFormatter.getColor(R.color.white));
                holder.inputV.setEditBackground(PriceFormatter.getColor(R.color.white));
            } else {
                holder.layout2.setBackgroundColor(PriceFormatter.getColor(R.color.com_gray_light1));
                holder.inputV.setEditBackground(PriceFormatter.getColor(R.color.com_gray_light1));
            }
            holder.inputV.setTag(R.id.tag_group, groupPosition);
            holder.inputV.setTag(R.id.tag_child, position);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirm it removes the shown option and refreshes the list. It then tells
                    // the listener to remove the whole goods when no options remain, otherwise to
                    // remove a gift or an option by price_id. Finally it reports a zero count for
                    // the goods.
                    new DHBConfirmDialog(context, R.style.MyDialog, "要删除所选商品吗?", "", "", new DHBConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    MCartOfflineOptionsModel buyChildrenModel = (MCartOfflineOptionsModel) rowHolder.odUnitV.getTag();
                                    options.remove(buyChildrenModel);
                                    notifyDataSetChanged();
                                    if (options.size() == 0 && listener != null) listener.removeGoods(goods.goods_id);
                                    else if (listener != null && goods.isGift) listener.removeGift(goods.goods_id, buyChildrenModel.price_id);
                                    else if (listener != null) listener.removeOption(goods.goods_id + "_GIFT", buyChildrenModel.price_id);
                                    adapterCallback.valueChange(0, new String[]{goods.goods_id, "0"});
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }

                            }

                    ).show();
                }
            });
            holder.inputV.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    MCartOfflineOptionsModel model = (MCartOfflineOptionsModel) rowHolder.odUnitV.getTag();
                    // Default cap when available_number is not numeric; in that case the row click
                    // is also reported before the dialog opens.
                    double maxStockNum = 99999999;
                    if (StringUtils.isNumeric(model.available_number)) {
                        maxStockNum = Double.valueOf(model.available_number);
                    } else {
                        adapterCallback.adapterViewClicked(position, rowHolder.inputV, new String[]{goods.goods_id, model.options_id, model.price_id, String.valueOf(groupPosition)});
                    }
                    SimpleEditItem inputItem = new SimpleEditItem();
                    // For example, min_order 2 with container unit box gives "2box", and a
                    // conversion number of 12 with base unit pc appends "    1box=12pc"; a
                    // conversion of exactly 1 adds nothing.
                    String unitName = goods.order_units.equals("base_units") ? goods.base_units : goods.container_units;
                    String infoText = goods.min_order + "" + unitName;
                    if (goods.conversion_number != null && Double.valueOf(goods.conversion_number) != 1.0) {
                        infoText = infoText + "    1" + goods.container_units + "=" + goods.conversion_number + goods.base_units;
                    }
                    inputItem.info = infoText;
                    inputItem.minOrder = Double.valueOf(goods.min_order);
                    // A missing conversion number counts as 1.
                    inputItem.cvsNumber = goods.conversion_number != null ? Double.valueOf(goods.conversion_number) : 1.0;
                    inputItem.orderUnit = goods.order_units;
                    inputItem.baseUnit = goods.base_units;
                    inputItem.inputNumber = rowHolder.inputV.getNum();
                    inputItem.isSaleLimit = false;
                    inputItem.maxStock = maxStockNum;
                    inputItem.limitNumber = maxStockNum;
                    inputItem.baseUnit = goods.base_units;

                    inputItem.unit = model.unit_cn;
                    inputItem.chosenUnit = model.units;
                    inputItem.offerPrice = model.offer_price;
                    // A specialPrice of -1.0 means none is set, so the dialog's default price
                    // falls back to whole_price.
                    inputItem.dfPrice = model.specialPrice == -1.0 ? StringUtils.toDouble(model.whole_price) : model.specialPrice;
                    inputItem.numberPrice = model.number_price;
                    inputItem.specialPrice = model.specialPrice;
                    inputItem.oldPrice = Double.valueOf(model.whole_price);
                    inputItem.zsNumber = model.zsNum;
                    inputItem.zsUnit = model.base_unit;
                    rowHolder.inputV.showInputDialog(inputItem, R.id.tag_group, R.id.tag_child);
                }
            });
            holder.inputV.setValueChanged(new InputView.ValueChangedListener() {
                @Override
                public void onValueChanged(String no_num, String zsNum, String price) {
                    MCartOfflineOptionsModel buyChildrenModel = (MCartOfflineOptionsModel) rowHolder.odUnitV.getTag();

                    double total = 0;
                    // Only a numeric or empty quantity updates the model; any other input goes
                    // straight to the tip refresh and the row callback.
                    if (StringUtils.isNumeric(no_num) || "".equals(no_num)) {
                        double no_total;
                        no_total = "".equals(no_num) ? 0 : Double.valueOf(no_num);
                        String count;
                        // A zero, negative or empty quantity clears both the stored count and the
                        // input box.
                        if (no_total <= 0) {
                            rowHolder.inputV.setNum(null);
                            buyChildrenModel.options_count = "";
                            count = null;
                        } else {
                            buyChildrenModel.options_count = no_num;
                            count = no_num;
                        }
                        buyChildrenModel.zsNum = zsNum;
                        Double chosenPrice = null;
                        // A numeric dialog price becomes specialPrice unless it equals
                        // whole_price, which resets specialPrice to -1.0. Without a price, the
                        // tier price for the count is used, and an empty count counts as 0.
                        if (StringUtils.isNumeric(price)) {
                            chosenPrice = Double.valueOf(price);
                            if (chosenPrice != StringUtils.toDouble(buyChildrenModel.whole_price)) buyChildrenModel.specialPrice = chosenPrice;
                            else {
                                buyChildrenModel.specialPrice = -1.0;
                            }
                        }else{
                            no_total = StringUtils.isEmpty(count) ? total : Double.valueOf(count);
                            Double offer_price = Double.valueOf(buyChildrenModel.whole_price);
                            chosenPrice = Double.valueOf(getTierPrice(offer_price, no_total, buyChildrenModel) + "");
                        }
                        buyChildrenModel.chosen_price = chosenPrice;
                    }
                    refreshTips(no_num, zsNum, buyChildrenModel, rowHolder);
                    // Reports the change with a null view, unlike the call in onLoad, which passes
                    // the input view.
                    adapterCallback.adapterViewClicked(position, null, new String[]{goods.goods_id, buyChildrenModel.options_id, buyChildrenModel.price_id, String.valueOf(groupPosition)});
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An option without a name hides its name and makes the delete icon invisible, while the
        // icon still takes up space.
        if (StringUtils.isEmpty(model.options_name)) {
            holder.nameV.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.INVISIBLE);
        } else {
            holder.nameV.setText(model.options_name);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }

        // chosen_price is recomputed from the tier table on every bind; for example, count 5 with
        // a tier from 1 to 10 at 8.0 gives 8.0, and an empty count is priced as 0.
        double chosen_number = StringUtils.isEmpty(model.options_count) ? 0 : Double.valueOf(model.options_count);
        Double offer_price = Double.valueOf(model.whole_price);
        model.chosen_price = getTierPrice(offer_price, chosen_number, model);
        holder.priceV.setText(PriceFormatter.formatPrice(model.getPrice(goods.conversion_number)));
        holder.unitV.setText("/" + model.unit_cn);
        holder.odUnitV.setText(model.unit_cn);
        holder.odUnitV.setTag(model);
        holder.inputV.setNum(model.options_count);
        // The dialog's stock cap uses the same 99999999 fallback as onLoad when stock is not
        // numeric.
        holder.inputV.setDialogStock(StringUtils.isNumeric(model.available_number) ? Double.valueOf(model.available_number) : 99999999.0);
        refreshTips(model.options_count, model.zsNum, model, holder);

        if (StringUtils.isNumeric(model.available_number)) {
            holder.stockV.setText("" + PriceFormatter.formatNumber(model.available_number));
        } else {
            holder.stockV.setText("");
        }

        // Gift rows show a fixed zsNum quantity in base units instead of the editor and tips.
        if (goods.isGift) {
            holder.tipsLayout.setVisibility(View.GONE);
            holder.inputV.setVisibility(View.GONE);
            holder.odUnitV.setText("" + model.zsNum + goods.base_units);
        } else {
            holder.tipsLayout.setVisibility(View.VISIBLE);
            holder.inputV.setVisibility(View.VISIBLE);
        }

        // A non-gift row whose count parses to 0 is hidden, but its option stays in the list.
        if (goods.isGift) {
            holder.rootLayout.setVisibility(View.VISIBLE);
        } else if (NumberParser.parseDouble(model.options_count).doubleValue() == 0) {
            holder.rootLayout.setVisibility(View.GONE);
        } else {
            holder.rootLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Returns the price of the first tier whose start-to-end range contains number, or
     * defaultPrice when the table is empty or no tier matches. An empty start means 0 and an empty
     * end means no upper bound. For example, 2 container units at a conversion of 12 become 24 and
     * match a tier from 20 to 30.
     */
    private double getTierPrice(double defaultPrice, double number, MCartOfflineOptionsModel childModel) {
        if (childModel.number_price == null || childModel.number_price.size() == 0) {
            return defaultPrice;
        }
        for (MCartOfflineOptionsModel.NumberPrice priceModel : childModel.number_price) {
            double start = 0;
            double end = Double.MAX_VALUE;
            if (!StringUtils.isEmpty(priceModel.getStart())) {
                start = Double.valueOf(priceModel.getStart());
            }
            if (!StringUtils.isEmpty(priceModel.getEnd())) {
                end = Double.valueOf(priceModel.getEnd());
            }
            // Tier ranges are matched in base units, so container quantities are converted first
            if ("container_units".equals(childModel.units) && StringUtils.isNumeric(goods.conversion_number)) {
                number = number * Double.valueOf(goods.conversion_number);
            }
            if (number >= start && number <= end) {
                return Double.valueOf(priceModel.getPrice());
            }
            // This undoes the conversion so that the next tier starts from the original count and
            // does not multiply twice.
            if ("container_units".equals(childModel.units) && StringUtils.isNumeric(goods.conversion_number)) {
                number = number / Double.valueOf(goods.conversion_number);
            }
        }
        return defaultPrice;
    }

    /**
     * Reports the quantity, the formatted special price (null when it is -1.0) and zsNum, then
     * sets the tip view and the model's min_ok and available_ok flags and adjusts invalidCount.
     */
    private void refreshTips(String final_number, String zsNum, MCartOfflineOptionsModel buyChildrenModel, ViewHolder holder) {
        adapterCallback.valueChange(0, new String[]{buyChildrenModel.goods_id, final_number,
                buyChildrenModel.specialPrice == -1.0 ? null : PriceFormatter.formatPrice(buyChildrenModel.specialPrice), zsNum});
        if (StringUtils.isNumeric(final_number)) {
            double final_curNum = Double.valueOf(final_number);
            double min_order = Double.valueOf(goods.min_order);
            // Integer.MAX_VALUE means no stock limit. available_number replaces it only when it is
            // present and the system's inventory control setting is non-empty.
            double max_available = Integer.MAX_VALUE;
            if (buyChildrenModel.available_number != null && !"".equals(MHomeActivity.systemInfo.getInventory_set().getInventory_control())) {
                max_available = Double.valueOf(buyChildrenModel.available_number);
            }
            double conversion_number = Double.valueOf(goods.conversion_number);
            double rightNum = NumberParser.parseDouble(buyChildrenModel.zsNum);
            // Container counts are converted to base units to match min_order; for example, 3
            // boxes at 12 give 36, which is below a min_order of 40. The stock is converted only
            // when it is a real limit.
            if (!StringUtils.isEmpty(goods.container_units) && buyChildrenModel.units.equals("container_units")) {
                final_curNum = final_curNum * conversion_number;
                if (max_available != Integer.MAX_VALUE)
                    max_available = max_available * conversion_number;
            }
            if (final_curNum <= max_available) {
                buyChildrenModel.available_ok = "";
            }
            // The checks run in order: below the minimum, count plus zsNum above stock, then an
            // empty available_ok. Only a row that passes all three hides its tip and decrements
            // invalidCount.
            if (final_curNum < min_order) {
                holder.tipsV.setText("");
                holder.tipsV.setVisibility(View.VISIBLE);
                buyChildrenModel.min_ok = "";
                invalidCount++;
            } else if (final_curNum + rightNum > max_available) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText("");
            } else if ("".equals(buyChildrenModel.available_ok)) {
                holder.tipsV.setText("");
                holder.tipsV.setVisibility(View.VISIBLE);
            } else {
                invalidCount--;
                holder.tipsV.setText(null);
                holder.tipsV.setVisibility(View.GONE);
                buyChildrenModel.min_ok = "";
            }

        } else {
            // A non-numeric quantity shows the tip and is counted as invalid.
            holder.tipsV.setText("");
            invalidCount++;
            holder.tipsV.setVisibility(View.VISIBLE);
            buyChildrenModel.min_ok = "";
        }
        // A row whose count parses to zero has both flags cleared, whatever the checks above
        // decided.
        if (NumberParser.parseDouble(buyChildrenModel.options_count).doubleValue() == 0) {
            buyChildrenModel.min_ok = "";
            buyChildrenModel.available_ok = "";
        }
        // A gift row always ends with its tip hidden, both flags cleared and invalidCount
        // decremented.
        if (goods.isGift) {
            invalidCount--;
            holder.tipsV.setText(null);
            holder.tipsV.setVisibility(View.GONE);
            buyChildrenModel.min_ok = "";
            buyChildrenModel.available_ok = "";
        }
    }

    /**
     * Called after a confirmed delete, with at most one method per delete, chosen by whether any
     * options remain and by the gift flag.
     */
    public interface CartActionListener {
        void removeGoods(String goodsId);

        void removeGift(String goodsId, String priceId);

        void removeOption(String goodsId, String priceId);

    }

    /**
     * Its fields are filled by the generated binding from the row layout; each inflated row gets
     * one holder, stored as the row's tag.
     */
    public class ViewHolder {
        @BindView(R.id.tips)
        LinearLayout tipsLayout;
        @BindView(R.id.tips_v)
        TextView tipsV;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;
        @BindView(R.id.layout2)
        LinearLayout layout2;
        @BindView(R.id.name_v)
        TextView nameV;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.priceV)
        TextView priceV;
        @BindView(R.id.unitV)
        TextView unitV;
        @BindView(R.id.n_goods_l_num_unit_l_et)
        InputView inputV;
        @BindView(R.id.goods_num_unit)
        TextView odUnitV;
        @BindView(R.id.stock_v)
        TextView stockV;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Can be set after construction; a delete made before then skips the listener but still
     * reports to adapterCallback.
     */
    public void setListener(CartActionListener listener) {
        this.listener = listener;
    }
}
