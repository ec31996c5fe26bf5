/*
 * Renders a single-choice list of dose-change reasons. The chosen row shows its tick icon and blue
 * text, and every other row hides the tick and uses grey text. The chosen index is kept in
 * selectItem, which setSelectItem writes and convert reads each time a row is bound.
 */
package com.telnelia.doctor.modules.followup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.bean.FollowInfoBean;
import com.telnelia.doctor.utils.CommonAdapter;
import com.telnelia.doctor.utils.ViewHolderHelper;

import java.util.List;

public class SelectChangeDoseReasonAdapter extends CommonAdapter<FollowInfoBean.Option> {
    private ImageView base_item_selected_iv;
    private TextView base_item_select_tv;
    /**
     * The value -1 matches no position, so no row is marked until setSelectItem is called.
     */
    private int selectItem = -1;

    public SelectChangeDoseReasonAdapter(Context context, List<FollowInfoBean.Option> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolderHelper viewHolder, final FollowInfoBean.Option item, final int position) {
        base_item_selected_iv = viewHolder.getView(R.id.base_item_selected_iv);
        base_item_select_tv = viewHolder.getView(R.id.base_item_select_tv);

        // Both branches set visibility and colour, so a row view reused for another position loses
        // any earlier highlight.
        if (position == selectItem) {
            base_item_selected_iv.setVisibility(View.VISIBLE);
            base_item_select_tv.setTextColor(Color.parseColor("#1b7ed9"));
        } else {
            base_item_selected_iv.setVisibility(View.GONE);
            base_item_select_tv.setTextColor(Color.parseColor("#ABABAB"));
        }
        base_item_select_tv.setText(item.itemName);


    }

    /**
     * Only stores the index. Rows already on screen change only when the list binds them again,
     * for example after a data-set-changed notification.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
