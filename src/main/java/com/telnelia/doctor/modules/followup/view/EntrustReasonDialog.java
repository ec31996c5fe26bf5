/*
 * Dialog that lists the given reason strings in a simple ListView; tapping one copies that string
 * into the target TextView and closes the dialog.
 */
package com.telnelia.doctor.modules.followup.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 委托原因选择框：点选一项写入给定的 TextView 后关闭
 */
public class EntrustReasonDialog extends Dialog {

    public EntrustReasonDialog(Context context, final TextView target, final List<String> reasons) {
        super(context);
        setTitle("请选择委托原因");
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        // The adapter shows the same list that the click handler reads, so a clicked position
        // matches the reason shown.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, reasons));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                target.setText(reasons.get(position));
                dismiss();
            }
        });
        setContentView(list);
    }
}
