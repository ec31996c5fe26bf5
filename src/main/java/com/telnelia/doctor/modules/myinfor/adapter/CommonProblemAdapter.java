/*
 * Adapter for the common-problem list built on ViewHolderAdapter. Each row inflates
 * item_common_problem into a ProblemHolder, which keeps the question and answer TextViews. Binding
 * copies the entity's question and answer into them.
 */
package com.telnelia.doctor.modules.myinfor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;

import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.myinfor.bean.CommonProblemBean;

import java.util.List;

/**
 * 常见问题列表：问题与解答
 */
public class CommonProblemAdapter extends ViewHolderAdapter<CommonProblemAdapter.ProblemHolder, CommonProblemBean.ListEntity> {

    public CommonProblemAdapter(Context context, List<CommonProblemBean.ListEntity> list) {
        super(context, list);
    }

    @Override
    public ProblemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProblemHolder(inflate(R.layout.item_common_problem, parent));
    }

    @Override
    public void onBindViewHolder(ProblemHolder holder, int position) {
        CommonProblemBean.ListEntity entity = getItem(position);
        holder.question.setText(entity.question);
        holder.answer.setText(entity.answer);
    }

    /**
     * Finds the two TextViews once per inflated row, so binding does no view lookups.
     */
    static class ProblemHolder extends ViewHolder {
        private TextView question, answer;

        public ProblemHolder(View view) {
            super(view);
            question = (TextView) view.findViewById(R.id.question);
            answer = (TextView) view.findViewById(R.id.answer);
        }
    }
}
